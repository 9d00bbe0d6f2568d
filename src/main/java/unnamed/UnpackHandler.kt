/*
 * A suspending function object. Invoking it with a coroutine scope runs unpackCacheFiles on the
 * config held statically on MainActivity.
 */
package unnamed

import com.ralnetix.launcher.MainActivity
import kotlinx.coroutines.CoroutineScope

/** The unpacking screen's job: the config list unpacks its verified parts. */
class UnpackHandler : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.config.unpackCacheFiles()
    }
}
