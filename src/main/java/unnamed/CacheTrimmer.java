package unnamed;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/** Lazy values and free-standing coroutine scopes. */
public final class CacheTrimmer {
    public static LazyValue lazy(LazyMode mode, Function0<?> initializer) {
        return new LazyValue(initializer);
    }

    /** A scope of its own for background work that outlives a screen. */
    public static CoroutineScope createScope() {
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    }
}
