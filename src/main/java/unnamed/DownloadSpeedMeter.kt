/*
 * Tracks a batch of downloads: it builds a Retrofit DownloaderApi for the base URL, keeps the
 * names of files still downloading, and turns byte counts into a smoothed speed. trackDownloadFlow
 * wraps a DownloadFlowBlock bound to this meter in a cold flow that runs on Dispatchers.IO.
 * finishDownloadFile removes a name under the mutex and reports when the last one is gone.
 * calculateAverageSpeed consumes bytesSinceLastCheck at most once a second into a five-slot
 * history, and resetProgress clears the counters between runs.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.ArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.sync.Mutex
import retrofit2.Retrofit

class DownloadSpeedMeter(baseUrl: String) {
    @JvmField
    var totalBytes = 0L
    @JvmField
    var downloadedBytes = 0L
    @JvmField
    var lastSpeedCheckTime = 0L
    /**
     * Number of samples in the average, capped at 5. It is the divisor, so it must be raised
     * before dividing.
     */
    @JvmField
    var sampleCount = 0
    @JvmField
    var bytesSinceLastCheck = 0L
    @JvmField
    var reportedPercent = 0
    @JvmField
    var batchStartTime = 0L
    @JvmField
    val api: DownloaderApi
    @JvmField
    val activeDownloads: ArrayList<String> = ArrayList()
    /**
     * Five slots with the newest sample at index 0; calculateAverageSpeed shifts older samples
     * toward index 4.
     */
    @JvmField
    val speedHistory: LongArray
    @JvmField
    val mutex: Mutex

    init {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        api = builder.build().create(DownloaderApi::class.java)
        speedHistory = LongArray(5) { 0L }
        mutex = Mutex()
    }

    /**
     * Leaves totalBytes, batchStartTime and activeDownloads as they are.
     */
    fun resetProgress() {
        LogUtils.log("Downloader | clearDownloadProgress", false)
        downloadedBytes = 0
        lastSpeedCheckTime = 0
        // Zeroing sampleCount makes the next average divide by 1 again.
        sampleCount = 0
        bytesSinceLastCheck = 0
        for (index in 0 until 5) {
            speedHistory[index] = 0L
        }
        reportedPercent = 0
    }

    fun trackDownloadFlow(
        fileName: String,
        directory: String,
        startOffset: Long,
        resume: Boolean
    ): Flow<Any?>? {
        val block = DownloadFlowBlock(this, fileName, startOffset, resume, directory, null)
        val flow = flow(block)
        // Dispatchers.IO holds no Job and is not empty, so the flow is always fused or wrapped by
        // flowOn.
        val context: CoroutineContext = Dispatchers.IO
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
            LogUtils.log("Downloader | finishDownloadFile | $fileName", false)
            val mutex = meter.mutex
            mutex.lock()
            try {
                // A name that is not in the list returns false even when the list is empty, so
                // only the call that removes the last name gets true.
                if (!activeDownloads.contains(fileName)) {
                    LogUtils.log("Downloader | $fileName \u041d\u0415\u0422 \u0432 \u0441\u043f\u0438\u0441\u043a\u0435 \u0437\u0430\u0433\u0440\u0443\u0436\u0430\u0435\u043c\u044b\u0445", false)
                } else {
                    LogUtils.log("Downloader | $fileName \u0415\u0421\u0422\u042c \u0432 \u0441\u043f\u0438\u0441\u043a\u0435 \u0437\u0430\u0433\u0440\u0443\u0436\u0430\u0435\u043c\u044b\u0445: $activeDownloads", false)
                    activeDownloads.remove(fileName)
                    LogUtils.log("Downloader | finishDownloadFile($fileName) | \u0441\u043f\u0438\u0441\u043e\u043a \u043f\u043e\u0441\u043b\u0435 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f: $activeDownloads", false)
                    LogUtils.log("Downloader | downloadFileCount: ${activeDownloads.size}", false)
                    LogUtils.log("Downloader | \u0435\u0449\u0451 \u043a\u0430\u0447\u0430\u044e\u0442\u0441\u044f: $activeDownloads", false)
                    if (activeDownloads.isEmpty()) {
                        return true
                    }
                }
            } finally {
                // Runs on the early return too, so the mutex is released on every path.
                mutex.unlock()
            }
            return false
        }

        // Returns the average over the recent samples, or -1 when no new sample is due.
        @JvmStatic
        fun calculateAverageSpeed(meter: DownloadSpeedMeter): Long {
            val history = meter.speedHistory
            // The first call passes because lastSpeedCheckTime starts at 0. Later calls within a
            // second return -1 without changing any state.
            if (System.currentTimeMillis() - meter.lastSpeedCheckTime < 1000) {
                return -1
            }
            // Set before the sample check, so a call with no new bytes still restarts the
            // one-second wait.
            meter.lastSpeedCheckTime = System.currentTimeMillis()
            val newSample = meter.bytesSinceLastCheck
            if (newSample <= 0) {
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
            history[0] = newSample
            // For example, from an empty history, samples 1000 and then 3000 give 1000/1 = 1000,
            // then (3000 + 1000)/2 = 2000. After five samples the divisor stays at 5.
            total = (newSample + total) / meter.sampleCount

            return total
        }

        @JvmStatic
        fun getActiveDownloads(meter: DownloadSpeedMeter): ArrayList<String> {
            // Returns the live list that finishDownloadFile changes under the mutex, not a copy.
            return meter.activeDownloads
        }
    }
}
