/*
 * Defines one shared BuiltinSerializer object per built-in Kotlin type, each held in the INSTANCE
 * field of its own holder class and carrying only a type name. MapBuilder is an insertion-ordered
 * map from a Kotlin class to such an object, with a read-only flag and a stored length, so a table
 * built with it keeps the order its entries were put in.
 */
package unnamed;

import java.util.LinkedHashMap;

import kotlin.reflect.KClass;

/**
 * Thin types for TypeEncoders (a copy of kotlinx-serialization's built-in serializer table): the map
 * builder and one named serializer value per built-in type.
 */
final class BuiltinSerializer {
    /**
     * The only state; equals and hashCode are not overridden, so two serializers with the same
     * name are still different objects and compare by identity.
     */
    final String typeName;

    BuiltinSerializer(String typeName) {
        this.typeName = typeName;
    }
}

/**
 * Keyed by KClass in a LinkedHashMap, so iteration follows insertion order and a second put for
 * the same class replaces the value in place.
 */
final class MapBuilder extends LinkedHashMap<KClass<?>, Object> {
    /**
     * One shared instance: an entry put into EMPTY is seen by every user of it.
     */
    static final MapBuilder EMPTY = new MapBuilder(0);
    boolean isReadOnly;
    /**
     * A snapshot of size() taken only by updateLength: after three puts and updateLength it is 3,
     * and a fourth put leaves it at 3 until the next call.
     */
    int length;

    MapBuilder(int capacity) {
        super(capacity);
    }

    void updateLength() {
        length = size();
    }
}

/**
 * Each INSTANCE is built once, when its holder class is first used, so all users of a holder get
 * the same object; it is typed Object, so callers cast it to reach typeName.
 */
final class StringSerializer { static final Object INSTANCE = new BuiltinSerializer("String"); }
final class CharSerializer { static final Object INSTANCE = new BuiltinSerializer("Char"); }
final class CharArraySerializer { static final Object INSTANCE = new BuiltinSerializer("CharArray"); }
final class DoubleSerializer { static final Object INSTANCE = new BuiltinSerializer("Double"); }
final class DoubleArraySerializer { static final Object INSTANCE = new BuiltinSerializer("DoubleArray"); }
final class FloatSerializer { static final Object INSTANCE = new BuiltinSerializer("Float"); }
final class FloatArraySerializer { static final Object INSTANCE = new BuiltinSerializer("FloatArray"); }
final class LongSerializer { static final Object INSTANCE = new BuiltinSerializer("Long"); }
final class LongArraySerializer { static final Object INSTANCE = new BuiltinSerializer("LongArray"); }
final class ULongSerializer { static final Object INSTANCE = new BuiltinSerializer("ULong"); }
final class IntSerializer { static final Object INSTANCE = new BuiltinSerializer("Int"); }
final class IntArraySerializer { static final Object INSTANCE = new BuiltinSerializer("IntArray"); }
final class UIntSerializer { static final Object INSTANCE = new BuiltinSerializer("UInt"); }
final class ShortSerializer { static final Object INSTANCE = new BuiltinSerializer("Short"); }
final class ShortArraySerializer { static final Object INSTANCE = new BuiltinSerializer("ShortArray"); }
final class UShortSerializer { static final Object INSTANCE = new BuiltinSerializer("UShort"); }
final class ByteSerializer { static final Object INSTANCE = new BuiltinSerializer("Byte"); }
final class ByteArraySerializer { static final Object INSTANCE = new BuiltinSerializer("ByteArray"); }
final class UByteSerializer { static final Object INSTANCE = new BuiltinSerializer("UByte"); }
final class BooleanSerializer { static final Object INSTANCE = new BuiltinSerializer("Boolean"); }
final class BooleanArraySerializer { static final Object INSTANCE = new BuiltinSerializer("BooleanArray"); }
final class UnitSerializer { static final Object INSTANCE = new BuiltinSerializer("Unit"); }
final class NothingSerializer { static final Object INSTANCE = new BuiltinSerializer("Nothing"); }
final class DurationSerializer { static final Object INSTANCE = new BuiltinSerializer("Duration"); }
final class ULongArraySerializer { static final Object INSTANCE = new BuiltinSerializer("ULongArray"); }
final class UIntArraySerializer { static final Object INSTANCE = new BuiltinSerializer("UIntArray"); }
final class UShortArraySerializer { static final Object INSTANCE = new BuiltinSerializer("UShortArray"); }
final class UByteArraySerializer { static final Object INSTANCE = new BuiltinSerializer("UByteArray"); }
final class UuidSerializer { static final Object INSTANCE = new BuiltinSerializer("Uuid"); }
final class InstantSerializer { static final Object INSTANCE = new BuiltinSerializer("Instant"); }
