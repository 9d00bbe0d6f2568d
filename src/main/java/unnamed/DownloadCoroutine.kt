/*
 * A suspend lambda run in a coroutine scope. It streams one file's download events into the
 * servers screen's collector and returns once the flow completes.
 */
package unnamed

import com.ralnetix.launcher.servers.ServersFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Downloads the launcher update (fragment.remoteApkName) into the cache folder and hands each
 * download event to the servers screen's collector (MultiStepCollector step 2). The continuation
 * and the case number (12) are the shape ServersFragment.startDownloadNewApp builds it in.
 */
class DownloadCoroutine(
    private val downloader: DownloadSpeedMeter,
    private val fragment: ServersFragment,
    completion: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * The offset is 0 and resume is false, so the update is fetched from the first byte. If
     * trackDownloadFlow returns null, nothing is collected and the fragment gets no event.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        downloader.trackDownloadFlow(fragment.remoteApkName, AppPaths.cachePath, 0L, false)
            ?.collect(MultiStepCollector(2, fragment))
    }
}
