/*
 * Downloads one file into directory/fileName with a ranged HTTP request and shares progress and
 * speed counters with other tasks through a DownloadSpeedMeter. The run extension first claims the
 * file name in activeDownloads under the shared mutex. It then requests bytes from startOffset
 * onward and copies the body to disk in 4 KB chunks. After each chunk it updates downloadedBytes
 * and bytesSinceLastCheck under the mutex and emits speed and progress events. When copying ends,
 * finishDownloadFile releases the file; if it returns true, the batch counters are cleared.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.sync.withLock
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * startOffset is both the first byte requested and the switch for appending to an existing file;
 * resume decides whether those earlier bytes count toward batch progress.
 */
class FileDownloadTask(
    val downloader: DownloadSpeedMeter,
    val fileName: String,
    val startOffset: Long,
    val resume: Boolean,
    val directory: String
) {
    /**
     * Declared as an extension on EventHandler, so each emit call inside goes to the receiving
     * handler.
     */
    suspend fun EventHandler.run() {
        val mutex = downloader.mutex
        // Files already listed in activeDownloads are rejected with a message. The name is checked and
        // added under the mutex, so of two tasks for one file started together only one writes it.
        val added = mutex.withLock {
            if (!downloader.activeDownloads.contains(fileName)) {
                LogUtils.log("Downloader | downloadFile($fileName) | Список до добавления: ${downloader.activeDownloads}", false)
                downloader.activeDownloads.add(fileName)
                LogUtils.log("Downloader | downloadFile($fileName) | Список после добавления: ${downloader.activeDownloads}", false)
                true
            } else {
                false
            }
        }
        if (!added) {
            emit(DownloadMessageEvent("$fileName: Файл уже качается"))
            return
        }
        try {
            // The Range value asks for everything from startOffset to the end, e.g. startOffset
            // 1000 sends "bytes=1000-".
            val response = downloader.api.download(fileName, "bytes=${startOffset}-")
            // An error answer is a failed download: the catch below frees the name and reports it.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            // A null body fails this cast, and the outer catch then releases the name.
            val body = response.body() as ResponseBody
            val input: InputStream = body.byteStream()

            // batchStartTime is set only by the first file of a batch and is the start of the elapsed
            // time reported when the batch finishes.
            if (downloader.batchStartTime == 0L) downloader.batchStartTime = System.currentTimeMillis()
            if (resume) {
                LogUtils.log("Downloader | downloadFile($fileName) | Добавляем прогресс при повторной загрузке: $startOffset", false)
                // On resume, bytes already on disk count toward progress, which is downloadedBytes
                // divided by totalBytes.
                mutex.withLock { downloader.downloadedBytes += startOffset }
            }

            var fileBytes = startOffset
            val startWriteFileTime = System.currentTimeMillis()

            File(directory).mkdirs()
            // The inner finally is not active yet, so the input stream is closed here before the
            // error goes to the outer catch.
            val output = try {
                // Append mode is on only when startOffset is above zero, so a fresh download
                // overwrites any old file.
                FileOutputStream(File("$directory/$fileName"), startOffset > 0)
            } catch (e: Throwable) {
                input.close()
                throw e
            }


            val buffer = ByteArray(4096)
            val counter = CounterHolder()
            try {
                while (true) {
                    counter.read = input.read(buffer)
                    // read returns -1 only at end of stream; any other value is the count of bytes
                    // placed at the start of buffer.
                    if (counter.read == -1) break

                    output.write(buffer, 0, counter.read)
                    fileBytes += counter.read

                    mutex.withLock {
                        downloader.downloadedBytes += counter.read
                        downloader.bytesSinceLastCheck += counter.read
                        val speed = DownloadSpeedMeter.calculateAverageSpeed(downloader)
                        // A negative result from calculateAverageSpeed is never emitted.
                        if (speed >= 0) {
                            emit(DownloadSpeedEvent(speed))
                        }

                        // For example, 1,500 of 4,000 bytes gives 37.5, truncated to 37; the event
                        // fires only when this beats reportedPercent, so each percentage is
                        // reported once.
                        val progress =
                            (downloader.downloadedBytes.toFloat() / downloader.totalBytes * 100).toInt()
                        if (downloader.reportedPercent < progress) {
                            emit(
                                DownloadProgressEvent(
                                    progress,
                                    downloader.downloadedBytes,
                                    downloader.totalBytes
                                )
                            )
                            downloader.reportedPercent = progress
                        }
                    }
                }
                output.flush()
                emit(FileWrittenEvent(System.currentTimeMillis() - startWriteFileTime))
                // When this returns true, the shared totals are reset and the elapsed time since
                // batchStartTime is reported for the whole batch.
                val finished = DownloadSpeedMeter.finishDownloadFile(downloader, fileName)
                if (finished) {
                    LogUtils.log("Downloader | clearDownloadInfo", false)
                    downloader.totalBytes = 0L
                    downloader.resetProgress()
                    emit(DownloadFinishedEvent(System.currentTimeMillis() - downloader.batchStartTime))
                    downloader.batchStartTime = 0L
                }
            } catch (e: Throwable) {
                // Roll back the bytes this file added to the overall progress
                mutex.withLock {
                    downloader.downloadedBytes -= fileBytes
                }
                output.flush()
                // Here the name is released through finishDownloadFile. The error is not rethrown,
                // so the outer catch does not run for failures inside the copy loop.
                if (DownloadSpeedMeter.finishDownloadFile(downloader, fileName)) {
                    downloader.batchStartTime = 0L
                }
                emit(DownloadErrorEvent("$fileName: ${e.message}", e))
            } finally {
                input.close()
                output.close()
            }
        } catch (e: Throwable) {
            // This catch is reached only by failures before the copy loop, such as the request,
            // the HTTP status, the body cast or opening the file, so the name is removed from
            // activeDownloads directly.
            mutex.withLock {
                LogUtils.logError(
                    "Downloader | catch (e: Throwable) | $fileName | " +
                            "список до удаления: ${DownloadSpeedMeter.getActiveDownloads(downloader)}"
                )
                DownloadSpeedMeter.getActiveDownloads(downloader).remove(fileName)
                LogUtils.logError(
                    "Downloader | catch (e: Throwable) | $fileName | " +
                            "список после удаления: ${DownloadSpeedMeter.getActiveDownloads(downloader)}"
                )
            }
            emit(DownloadErrorEvent("$fileName: ${e.message}", e))
        }
    }
}
