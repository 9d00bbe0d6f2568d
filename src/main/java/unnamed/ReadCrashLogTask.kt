/*
 * Body of a suspend lambda. It reads the whole reader on the IO dispatcher, then switches to Main
 * to put the text into the crash box and show it. The switch is needed because views may only be
 * touched on the UI thread.
 */
package unnamed

import android.view.View
import com.ralnetix.launcher.servers.ServersFragment
import java.io.BufferedReader
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the crash log off the main thread, then shows it in the servers screen's crash box. The
 * continuation and the case number (4) are the shape ServersFragment.loadCrashLog builds it in.
 */
class ReadCrashLogTask(
    private val fragment: ServersFragment,
    private val reader: BufferedReader,
    completion: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // use closes the reader after reading or on an exception. An exception escapes to the
        // calling scope, and the box is then not shown.
        val text = withContext(Dispatchers.IO) { reader.use { it.readText() } }
        withContext(Dispatchers.Main) {
            val binding = fragment.binding
            binding.crashLogEditText.setText(text)
            binding.crashBoxLayout.visibility = View.VISIBLE
        }
    }
}
