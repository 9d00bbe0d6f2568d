/*
 * Shows the cache-cleared toast on the servers screen when the suspend lambda is invoked.
 */
package unnamed

import com.ralnetix.launcher.servers.ServersFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs after the "IWantClearCache" command has deleted the cache (case 2, the only one): tells the
 * user, on the screen's scope. The continuation is the shape the caller builds it in.
 */
class ClearCacheCoroutine(
    private val fragment: ServersFragment,
    completion: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Nothing suspends here; the toast is the whole of its work.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.showCustomToast("Кэш очищен")
    }
}
