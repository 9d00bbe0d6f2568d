/*
 * Reports a first-run event to a server API and, if the HTTP response succeeds, stores the key as
 * true in shared preferences. Kind 0 treats the owner as a DownloadViewModel and uses its prefs.
 * Any other kind treats it as a ServersFragment and uses the launcher's prefs. An unknown key or a
 * null response ends without writing anything, and any thrown error is printed and swallowed.
 */
package unnamed

import com.ralnetix.launcher.MainActivity
import com.ralnetix.launcher.servers.ServersFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FirstRunMarker(
    private val key: String,
    private val owner: Any,
    private val enabled: Boolean,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            // If the owner has the wrong type, this cast throws ClassCastException.
            0 -> markDownloadFlag(owner as DownloadViewModel)
            else -> markStartFlag(owner as ServersFragment)
        }
    }

    private suspend fun markDownloadFlag(viewModel: DownloadViewModel) {
        val api = viewModel.api
        try {
            val result = when (key) {
                "FirstDownload" -> api.sendFirstDownload(enabled)
                "FirstFinishDownload" -> api.sendFirstFinishDownload(enabled)
                else -> return
            } ?: return
            // isSuccessful holds only for 2xx codes, so a failed send leaves the key unset.
            if (result.raw().isSuccessful) {
                val editor = viewModel.prefs.edit()
                editor.putBoolean(key, true)
                editor.apply()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private suspend fun markStartFlag(fragment: ServersFragment) {
        val api = fragment.serverApi
        try {
            val result = when (key) {
                "FirstStart" -> api.sendFirstStart(enabled)
                "FirstStartLauncher" -> api.sendFirstStartLauncher(enabled)
                else -> return
            } ?: return
            if (result.raw().isSuccessful) {
                val editor = MainActivity.launcherPrefs.edit()
                editor.putBoolean(key, true)
                editor.apply()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
