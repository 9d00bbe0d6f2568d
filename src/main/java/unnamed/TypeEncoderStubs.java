package unnamed;

import java.util.LinkedHashMap;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Thin types for TypeEncoders (a copy of kotlinx-serialization's built-in serializer table): the class key,
 * the map builder, one named serializer value per built-in type, and the key classes used only as literals.
 */
final class BuiltinSerializer {
    final String typeName;

    BuiltinSerializer(String typeName) {
        this.typeName = typeName;
    }
}

final class li {
    final KClass<?> kotlinClass;

    li(KClass<?> kotlinClass) {
        this.kotlinClass = kotlinClass;
    }
}

final class uy0 {
    static li a(Class<?> cls) {
        return new li(JvmClassMappingKt.getKotlinClass(cls));
    }
}

final class uk0 extends LinkedHashMap<li, Object> {
    static final uk0 o = new uk0(0);
    boolean n;
    int j;

    uk0(int capacity) {
        super(capacity);
    }

    void b() {
        j = size();
    }
}

final class z91 { static final Object a = new BuiltinSerializer("String"); }
final class yh { static final Object a = new BuiltinSerializer("Char"); }
final class wh { static final Object c = new BuiltinSerializer("CharArray"); }
final class ow { static final Object a = new BuiltinSerializer("Double"); }
final class lw { static final Object c = new BuiltinSerializer("DoubleArray"); }
final class w30 { static final Object a = new BuiltinSerializer("Float"); }
final class v30 { static final Object c = new BuiltinSerializer("FloatArray"); }
final class ik0 { static final Object a = new BuiltinSerializer("Long"); }
final class gk0 { static final Object c = new BuiltinSerializer("LongArray"); }
final class ig1 { static final Object a = new BuiltinSerializer("ULong"); }
final class ld0 { static final Object a = new BuiltinSerializer("Int"); }
final class gd0 { static final Object c = new BuiltinSerializer("IntArray"); }
final class dg1 { static final Object a = new BuiltinSerializer("UInt"); }
final class s71 { static final Object a = new BuiltinSerializer("Short"); }
final class r71 { static final Object c = new BuiltinSerializer("ShortArray"); }
final class ng1 { static final Object a = new BuiltinSerializer("UShort"); }
final class rf { static final Object a = new BuiltinSerializer("Byte"); }
final class qf { static final Object c = new BuiltinSerializer("ByteArray"); }
final class yf1 { static final Object a = new BuiltinSerializer("UByte"); }
final class se { static final Object a = new BuiltinSerializer("Boolean"); }
final class re { static final Object c = new BuiltinSerializer("BooleanArray"); }
final class xg1 { static final Object b = new BuiltinSerializer("Unit"); }
final class rq0 { static final Object a = new BuiltinSerializer("Nothing"); }
final class cy { static final Object a = new BuiltinSerializer("Duration"); }
final class hg1 { static final Object c = new BuiltinSerializer("ULongArray"); }
final class cg1 { static final Object c = new BuiltinSerializer("UIntArray"); }
final class mg1 { static final Object c = new BuiltinSerializer("UShortArray"); }
final class xf1 { static final Object c = new BuiltinSerializer("UByteArray"); }
final class pi1 { static final Object a = new BuiltinSerializer("Uuid"); }
final class ed0 { static final Object a = new BuiltinSerializer("Instant"); }
final class fa0 { }
final class yx { static final fa0 c = new fa0(); }
final class ad0 { static final ad0 d = new ad0(); }
final class eg1 { }
final class zf1 { }
final class jg1 { }
final class uf1 { }
final class wg1 { }
final class fg1 { }
final class ag1 { }
final class kg1 { }
final class vf1 { }
final class ni1 { }
