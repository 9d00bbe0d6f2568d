package unnamed;

import kotlin.jvm.JvmClassMappingKt;

/** Makes ClassKeys. */
public final class ClassKeys {
    public static ClassKey of(Class<?> cls) {
        return new ClassKey(JvmClassMappingKt.getKotlinClass(cls));
    }
}
