/*
 * Builds coroutine scopes that run work on the IO dispatcher.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/** Free-standing coroutine scopes. */
public final class BackgroundScopes {
    /** A scope of its own for background work that outlives a screen. */
    public static CoroutineScope create() {
        // SupervisorJob keeps one failed child from cancelling its siblings. The scope has no
        // lifecycle of its own, so whoever holds it must cancel its job.
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    }
}
