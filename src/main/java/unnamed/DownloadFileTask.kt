package unnamed

import java.io.File
import kotlin.jvm.internal.Ref.BooleanRef

class DownloadFileTask(
    private val fileName: String,
    private val file: File,
    private val viewModel: DownloadViewModel,
    private val partCount: Int,
    private val archiveNames: ArrayList<String>,
    private val retriedFiles: ArrayList<Any>
) {

    suspend operator fun invoke() {
        val restartRequested = BooleanRef()
        restartRequested.element = true
        val retryRequested = BooleanRef()

        // Another pass runs only if the handler sets restartRequested back to true during collection;
        // otherwise the next check returns.
        while (true) {
            if (!restartRequested.element) return
            LogUtils.log(
                "DownloadManager | Start Download " + fileName + " | download: " + restartRequested.element + " | again: " + retryRequested.element,
                false
            )

            // Both flags are cleared before each pass so only the handler can request another;
            // retryRequested is read first and passed on as retry.
            restartRequested.element = false
            val retry = retryRequested.element
            retryRequested.element = false

            // The current file length, or 0 when the file is absent, is passed to trackDownloadFlow.
            val bytes = if (file.exists()) file.length() else 0L
            LogUtils.log("DownloadManager | Start Download $fileName | bytes: $bytes", false)

            // Запускаем загрузку и собираем её события
            val events = viewModel.downloader.trackDownloadFlow(fileName, AppPaths.cachePath, bytes, retry)!!
            val handler = DownloadEventHandler(
                viewModel,
                partCount,
                archiveNames,
                retriedFiles,
                fileName,
                retryRequested,
                restartRequested
            )
            events.collect(handler)
        }
    }
}
