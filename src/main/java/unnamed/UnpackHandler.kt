package unnamed

import com.ralnetix.launcher.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The unpacking screen's job: the config list unpacks its verified parts. */
class UnpackHandler(arity: Int, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.config.unpackCacheFiles()
    }
}
