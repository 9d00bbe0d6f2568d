/*
 * Fills a map from Kotlin class objects to serializer singletons and publishes it as ENCODERS.
 * String, the primitive types and their arrays, the unsigned number types, Unit, and Void mapped
 * to NothingSerializer are put without guards. Duration, the four unsigned array types, Uuid and
 * Instant each sit in their own try, so a class that fails to load leaves out only its own entry.
 * The filled map is then finalized, locked, and replaced by MapBuilder.EMPTY if its length is not
 * positive.
 */
package unnamed;

import kotlin.UByte;
import kotlin.UByteArray;
import kotlin.UInt;
import kotlin.UIntArray;
import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.UShort;
import kotlin.UShortArray;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import kotlin.time.Duration;
import kotlin.time.Instant;
import kotlin.uuid.Uuid;

/**
 * Builds ENCODERS once, during class initialization, with keys made by JvmClassMappingKt.getKotlinClass from each class.
 */
public abstract class TypeEncoders {
    /**
     * Assigned once in the static block; holds either the filled map or MapBuilder.EMPTY.
     */
    public static final MapBuilder ENCODERS;

    static {
        MapBuilder typeEncoderMap = new MapBuilder(8);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(String.class), StringSerializer.INSTANCE);
        // Primitive keys come from the TYPE class objects, such as Character.TYPE for char, while
        // array keys use array classes such as char[].class.
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Character.TYPE), CharSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(char[].class), CharArraySerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Double.TYPE), DoubleSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(double[].class), DoubleArraySerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Float.TYPE), FloatSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(float[].class), FloatArraySerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Long.TYPE), LongSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(long[].class), LongArraySerializer.INSTANCE);
        // Each unsigned type is keyed by its own class, next to the signed primitive of the same
        // width.
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(ULong.class), ULongSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Integer.TYPE), IntSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(int[].class), IntArraySerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(UInt.class), UIntSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Short.TYPE), ShortSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(short[].class), ShortArraySerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(UShort.class), UShortSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Byte.TYPE), ByteSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(byte[].class), ByteArraySerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(UByte.class), UByteSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Boolean.TYPE), BooleanSerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(boolean[].class), BooleanArraySerializer.INSTANCE);
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Unit.class), UnitSerializer.INSTANCE);
        // Void.class is the key that selects NothingSerializer.
        typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Void.class), NothingSerializer.INSTANCE);
        // A NoClassDefFoundError or ClassNotFoundException in any guarded block is swallowed, and
        // the static block goes on with the next type.
        try {
            // lets the compiler accept catching ClassNotFoundException below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The key is taken before Duration.Companion is read; if either step fails, nothing is put for Duration.
            KClass key = JvmClassMappingKt.getKotlinClass(Duration.class);
            // read only to initialize the class
            Object companion = Duration.Companion;
            typeEncoderMap.put(key, DurationSerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Each of the four unsigned array types has a separate guard, so one that fails to
            // load leaves the other three in place.
            typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(ULongArray.class), ULongArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(UIntArray.class), UIntArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(UShortArray.class), UShortArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(UByteArray.class), UByteArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            typeEncoderMap.put(JvmClassMappingKt.getKotlinClass(Uuid.class), UuidSerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Same order as for Duration: the key first, then the companion read, then the put.
            KClass key = JvmClassMappingKt.getKotlinClass(Instant.class);
            // read only to initialize the class
            Object instance = Instant.Companion;
            typeEncoderMap.put(key, InstantSerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        // Runs before isReadOnly is set and before length is read below, so the emptiness check
        // sees the length as this call leaves it.
        typeEncoderMap.updateLength();
        typeEncoderMap.isReadOnly = true;
        // When length is not positive, the shared MapBuilder.EMPTY is published in place of this map.
        if (typeEncoderMap.length <= 0) {
            typeEncoderMap = MapBuilder.EMPTY;
        }
        // Guarded load failures are caught above, so none of them stop this assignment.
        ENCODERS = typeEncoderMap;
    }
}
