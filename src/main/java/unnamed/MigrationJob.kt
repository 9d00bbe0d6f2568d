/*
 * Runs as a coroutine block: migrateFiles runs on the IO dispatcher, and CacheMoved is written
 * only when it returns true. The result is logged, and the finally clears cacheMigrationStarted
 * even when the move throws or the coroutine is cancelled.
 */
package unnamed

import com.ralnetix.launcher.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/** Moves the old external cache into the Cache folder once, then records it (MainActivity.onCreate). */
class MigrationJob(
    private val activity: MainActivity,
    private val target: File,
    completion: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val moved = withContext(Dispatchers.IO) { MainActivity.migrateFiles(activity.externalCacheDir, target) }
            if (moved) MainActivity.launcherPrefs.edit().putBoolean("CacheMoved", true).apply()
            LogUtils.log("MainActivity | Migrate | result: $moved", false)
        } finally {
            MainActivity.cacheMigrationStarted = false
        }
    }
}
