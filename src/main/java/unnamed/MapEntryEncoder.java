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
    public final void encode(Object value, Object context) throws IOException {
        // Only CustomAttributeImpl is supported, and any other CustomAttribute fails with a ClassCastException.
        CustomAttribute attribute = (CustomAttribute) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // The key is added before the value.
        encoderContext.add(MapEntryEncoder.KEY, ((CustomAttributeImpl) attribute).key);
        encoderContext.add(MapEntryEncoder.VALUE, ((CustomAttributeImpl) attribute).value);
    }
}
