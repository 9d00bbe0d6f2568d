/*
 * A suspend block the download service launches; it only calls the view model's startDownload and
 * finishes when that call returns.
 */
package unnamed

import com.ralnetix.launcher.downloader.ForegroundDownloadService
import kotlinx.coroutines.CoroutineScope

/** The download service's job: the view model downloads the missing parts. */
class StartDownloadBlock(
    private val service: ForegroundDownloadService
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.downloadViewModel.startDownload()
    }
}
