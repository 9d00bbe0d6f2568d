package unnamed;

import java.io.IOException;

/**
 * Map entry encoder
 *
 */
public final class MapEntryEncoder implements ObjectEncoder {
    /**
     * The key for the entry.
     */
    public static final FieldDescriptor KEY = FieldDescriptor.of("key");
    /**
     * The value for the entry.
     */
    public static final FieldDescriptor VALUE = FieldDescriptor.of("value");

    /**
     * Shared instance. The encoder keeps no state.
     */
    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Only PairImpl is supported, and any other Pair fails with a ClassCastException.
        Pair pair = (Pair) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        String str = ((PairImpl) pair).key;
        // The key is added before the value.
        objectEncoderContext.add(MapEntryEncoder.KEY, str);
        String str2 = ((PairImpl) pair).value;
        objectEncoderContext.add(MapEntryEncoder.VALUE, str2);
    }
}
