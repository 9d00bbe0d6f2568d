/*
 * A suspend block run in a coroutine scope that makes one report call through the receiver's api
 * with the stored package name.
 */
package unnamed

import com.ralnetix.launcher.servers.ShareReceiver
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reports to the stats server the package of the app an invite was shared to. The continuation
 * and the case number are the shape ShareReceiver builds it in; 14 is the only case.
 */
class ShareHandler(
    private val receiver: ShareReceiver,
    private val packageName: String,
    completion: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any Throwable from the report is caught and logged with its message, so the block always
        // completes normally.
        try {
            receiver.api.sendShare(packageName)
        } catch (e: Throwable) {
            LogUtils.log("ShareReceiver | share report failed | ${e.message}", false)
        }
    }
}
