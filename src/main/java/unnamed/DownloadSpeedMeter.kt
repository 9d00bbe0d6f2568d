@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.ArrayList
import kotlin.coroutines.CoroutineContext as go
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Mutex as co0
import retrofit2.Retrofit

class DownloadSpeedMeter(baseUrl: String) {
    @JvmField
    var totalBytes = 0L
    @JvmField
    var downloadedBytes = 0L
    @JvmField
    var lastSpeedCheckTime = 0L
    @JvmField
    var sampleCount = 0
    @JvmField
    var bytesSinceLastCheck = 0L
    @JvmField
    var progress = 0
    @JvmField
    var lastProgressTime = 0L
    @JvmField
    val api: DownloaderApi
    @JvmField
    val activeDownloads: ArrayList<String> = ArrayList()
    @JvmField
    val speedHistory: LongArray
    @JvmField
    val mutex: co0

    // FileDownloadTask's names for the same state.
    @JvmField
    val activeFiles: ArrayList<String> = activeDownloads
    val dispatcher: Mutex get() = mutex
    val reporter: DownloaderApi get() = api
    var lastTotal: Long
        get() = lastProgressTime
        set(value) { lastProgressTime = value }
    var startTime: Long
        get() = downloadedBytes
        set(value) { downloadedBytes = value }
    var pendingBytes: Long
        get() = bytesSinceLastCheck
        set(value) { bytesSinceLastCheck = value }
    var sampleIndex: Int
        get() = progress
        set(value) { progress = value }

    init {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        api = builder.build().create(DownloaderApi::class.java) as DownloaderApi
        speedHistory = LongArray(5) { 0L }
        mutex = Mutex()
    }

    /**
     * Leaves totalBytes, lastProgressTime and activeDownloads as they are.
     */
    fun resetProgress() {
        AppLog.write("Downloader | clearDownloadProgress", false)
        downloadedBytes = 0
        lastSpeedCheckTime = 0
        sampleCount = 0
        bytesSinceLastCheck = 0
        for (index in 0 until 5) {
            speedHistory[index] = 0L
        }
        progress = 0
    }

    fun trackDownloadFlow(
        urlFragment: String,
        uniqueFileId: String,
        actualSize: Long,
        isBatchFile: Boolean
    ): Flow<Any?>? {
        val block = dx(this, urlFragment, actualSize, isBatchFile, uniqueFileId, null)
        val flow = flow(block)
        val context: go = Dispatchers.IO
        // Moves the flow onto the context the way flowOn does
        if (context[Job] == null) {
            if (context !== EmptyCoroutineContext) {
                if ((flow as Any) is FusibleFlow<*>) {
                    return ((flow as Any) as FusibleFlow<Any?>).fuse(context)
                }
                return flow.flowOn(context)
            }
            return flow
        }
        // A context that holds a Job is rejected with IllegalArgumentException.
        throw IllegalArgumentException("Flow context cannot contain job in it. Had $context")
        return null
    }

    companion object {

        @JvmStatic
        suspend fun finishDownloadFile(meter: DownloadSpeedMeter, fileName: String): Boolean {
            val activeDownloads = meter.activeDownloads
            AppLog.write("Downloader | finishDownloadFile | $fileName", false)
            val mutex = meter.mutex
            mutex.lock()
            try {
                if (!activeDownloads.contains(fileName)) {
                    AppLog.write("Downloader | $fileName \u041d\u0415\u0422 \u0432 \u0441\u043f\u0438\u0441\u043a\u0435 \u0437\u0430\u0433\u0440\u0443\u0436\u0430\u0435\u043c\u044b\u0445", false)
                } else {
                    AppLog.write("Downloader | $fileName \u0415\u0421\u0422\u042c \u0432 \u0441\u043f\u0438\u0441\u043a\u0435 \u0437\u0430\u0433\u0440\u0443\u0436\u0430\u0435\u043c\u044b\u0445: $activeDownloads", false)
                    activeDownloads.remove(fileName)
                    AppLog.write("Downloader | finishDownloadFile($fileName) | \u0441\u043f\u0438\u0441\u043e\u043a \u043f\u043e\u0441\u043b\u0435 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f: $activeDownloads", false)
                    AppLog.write("Downloader | downloadFileCount: ${activeDownloads.size}", false)
                    AppLog.write("Downloader | \u0435\u0449\u0451 \u043a\u0430\u0447\u0430\u044e\u0442\u0441\u044f: $activeDownloads", false)
                    // Returns true only when this call removed the last active name. A name
                    // missing from the list gives false even if the list is empty.
                    if (activeDownloads.isEmpty()) {
                        return true
                    }
                }
            } finally {
                // Runs on every exit, including the early return of true, so the lock is always
                // released.
                mutex.unlock()
            }
            return false
        }

        // Returns the average over the recent samples, or -1 when no new sample is due.
        @JvmStatic
        fun calculateAverageSpeed(meter: DownloadSpeedMeter): Long {
            val history = meter.speedHistory
            if (System.currentTimeMillis() - meter.lastSpeedCheckTime < 1000) {
                return -1
            }
            // The timestamp advances even when no bytes arrived, so after a -1 for no data the
            // next check also waits a full second.
            meter.lastSpeedCheckTime = System.currentTimeMillis()
            val alignedMetric = meter.bytesSinceLastCheck
            if (alignedMetric <= 0) {
                return -1
            }
            meter.bytesSinceLastCheck = 0

            val n = 4
            if (meter.sampleCount < 5) {
                meter.sampleCount += 1
            }
            var total = 0L
            // Sums the four newest stored slots, which stay after the shift; index 0 holds the
            // newest sample.
            for (i in 0 until n) {
                total += history[i]
            }
            for (i in n downTo 1) {
                history[i] = history[i - 1]
            }
            history[0] = alignedMetric
            // sampleCount is at least 1 here, so the division is safe. Example: a first sample of
            // 2000 gives 2000, and a next sample of 4000 gives (2000 + 4000) / 2 = 3000.
            total = (alignedMetric + total) / meter.sampleCount

            return total
        }

        // FileDownloadTask's names for finishDownloadFile and getActiveDownloads.
        suspend fun finishDownloadFile2(meter: DownloadSpeedMeter, fileName: String) = finishDownloadFile(meter, fileName)

        fun getActiveFiles(meter: DownloadSpeedMeter) = getActiveDownloads(meter)

        @JvmStatic
        fun getActiveDownloads(meter: DownloadSpeedMeter): ArrayList<String> {
            // Returns the live list that finishDownloadFile edits under mutex, not a copy.
            return meter.activeDownloads
        }
    }
}
