package unnamed;

import kotlin.reflect.KClass;

/** A class as Kotlin sees it, for view-model lookups. */
public final class ClassKey {
    public final KClass<?> kotlinClass;

    public ClassKey(KClass<?> kotlinClass) {
        this.kotlinClass = kotlinClass;
    }
}
