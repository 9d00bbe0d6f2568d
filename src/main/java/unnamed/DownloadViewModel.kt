/*
 * Keeps the download state in observable MutableState values and runs the batch that changes them.
 * initDownloader must run before setFlag or startDownload, because both use the preferences and
 * downloader it creates. startDownload resets every state, finds which parts still need bytes,
 * launches one DownloadFileTask per part in a shared scope, and returns only when all of them have
 * ended. The Pool gives out one instance per Application, so every observer sees the same state.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ralnetix.launcher.MainActivity
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef
import retrofit2.Retrofit

/**
 * The game-file download, one per application: its state is shown by the download screen, the
 * download service's notification and the servers screen.
 */
class DownloadViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The status line shown on the screen and in the notification.
     */
    @JvmField
    val statusText = MutableState<Any?>("")
    // Speed text while downloading, the archive's name while unpacking.
    @JvmField
    val detailText = MutableState<Any?>("")
    // Percent of the batch (download, then unpacking).
    @JvmField
    val progress = MutableState<Any?>(0)
    // 0 until the batch is done and unpacked; then 2 after the first finished download, 1 after a later one.
    @JvmField
    val finishState = MutableState<Any?>(0)
    // The batch failed: the retry button shows and the service stops.
    @JvmField
    val unavailable = MutableState<Any?>(false)
    // A failed file is being tried again.
    @JvmField
    val tryAgain = MutableState<Any?>(false)
    // The download could not be run at all (crash).
    @JvmField
    val crashed = MutableState<Any?>(false)
    /**
     * Observable counterpart of downloadRunning. startDownload sets both together and clears both
     * on an error.
     */
    @JvmField
    val isDownloading = MutableState<Any?>(false)
    // A download batch is running (the screen logs it as isDownload).
    @JvmField
    var downloadRunning = false

    /**
     * Set by initDownloader. Reading any of these three before that call throws.
     */
    lateinit var prefs: SharedPreferences
    lateinit var downloader: DownloadSpeedMeter
    lateinit var api: ServerApi

    /** Opens the "Downloads" preferences, the file host and the stats server, once. */
    fun initDownloader() {
        // Checking downloader makes repeat calls do nothing. prefs and api are set in the same
        // call, so all three are ready together.
        if (this::downloader.isInitialized) return
        prefs = getApplication<Application>().getSharedPreferences("Downloads", Context.MODE_PRIVATE)
        downloader = DownloadSpeedMeter(AppPaths.BASE_URL + "files/")
        api = Retrofit.Builder().baseUrl(AppPaths.BASE_URL).build().create(ServerApi::class.java)
    }

    /** Reports a first-time event to the stats server unless its flag is already stored. */
    fun setFlag(key: String) {
        if (!prefs.getBoolean(key, false)) {
            // The report runs on the IO dispatcher inside viewModelScope, so it is cancelled if
            // the view model is cleared.
            viewModelScope.launch(Dispatchers.IO, block = FirstRunMarker(key, this, PackageChecks.isInstalled(getApplication()), null, 0))
        }
    }

    /**
     * Downloads every part of the config list that is not complete on disk, all at once, resuming
     * partial files. The md5 stored for a part names the version its file on disk belongs to: a
     * part whose list md5 differs starts from zero. Bytes already on disk count toward progress.
     */
    suspend fun startDownload() {
        val config = MainActivity.config
        // Every state is reset before work starts, so a new batch never shows the last batch's
        // failure or finish.
        downloadRunning = true
        isDownloading.value = true
        finishState.value = 0
        unavailable.value = false
        tryAgain.value = false
        crashed.value = false
        statusText.value = "Загрузка..."
        detailText.value = ""
        progress.value = 0
        try {
            setFlag("FirstDownload")
            val archives = ArrayList<String>()
            val retried = ArrayList<Any>()
            // The byte totals restart from zero for each batch. downloadedBytes is then seeded
            // with what is already on disk.
            downloader.resetProgress()
            downloader.totalBytes = 0L
            // Parts other than the cache archive unpack into texdb, which the unpacking expects to exist.
            File(AppPaths.cachePath, "texdb").mkdirs()
            val editor = prefs.edit()
            for (i in 1..config.partCount) {
                // Each part i is read from the keys gtapart<i>, gtapart<i>size and gtapart<i>md5.
                // A missing size counts as 0.
                val name = config.partMap["gtapart$i"].toString()
                val size = config.partMap["gtapart${i}size"]?.toLong() ?: 0L
                val md5 = config.partMap["gtapart${i}md5"]
                val file = File(AppPaths.cachePath, name)
                // A part never recorded before also has a null stored md5, so its file is deleted
                // and restarted unless the list md5 is null too.
                if (prefs.getString("gtapart${i}md5", null) != md5) {
                    file.delete()
                    editor.putString("gtapart${i}md5", md5)
                }
                // A file larger than its listed size cannot be a partial copy of it, so it
                // restarts from zero.
                if (file.length() > size) file.delete()
                // Example: with size 500, a file holding 500 bytes is skipped. A file holding 200
                // adds 500 to totalBytes and 200 to downloadedBytes.
                if (file.length() == size) continue
                downloader.totalBytes += size
                downloader.downloadedBytes += file.length()
                archives.add(name)
            }
            // The new md5 values are committed once, after the loop and before any download
            // starts. apply writes them in the background.
            editor.apply()
            LogUtils.log("DownloadManager | startDownload | $archives", false)
            // Nothing left to fetch: straight on to unpacking.
            if (archives.isEmpty()) {
                DownloadEventHandler(this, config.partCount, archives, retried, "", BooleanRef(), BooleanRef())
                    .emit(DownloadFinishedEvent(0))
                return
            }
            // coroutineScope suspends until every launched part ends. A part that fails cancels
            // the others and rethrows into the catch below.
            coroutineScope {
                // The loop walks a copy of archives, so changes the tasks make to that list cannot
                // disturb it.
                for (name in archives.toList()) {
                    launch { DownloadFileTask(name, File(AppPaths.cachePath, name), this@DownloadViewModel, config.partCount, archives, retried)() }
                }
            }
        } catch (e: Throwable) {
            // A stopped service (cancellation) leaves no batch running; any other error shows the crash state.
            downloadRunning = false
            isDownloading.value = false
            if (e is CancellationException) throw e
            LogUtils.log("DownloadManager | startDownload | " + e, false)
            crashed.value = true
        }
    }

    /** One view model per application, shared by the screens and the service. */
    class Pool {
        /**
         * The one shared instance, or null before the first request.
         */
        private var instance: DownloadViewModel? = null

        /**
         * Synchronized so two threads asking at once cannot create two instances.
         */
        @Synchronized
        fun getInstance(application: Application): DownloadViewModel {
            val current = instance
            // A new instance replaces the cached one when the Application differs; otherwise every
            // caller gets the same object.
            if (current != null && current.getApplication<Application>() === application) return current
            return DownloadViewModel(application).also { instance = it }
        }
    }

    companion object {
        /**
         * JvmField exposes pool as a static field, which Java code reads as
         * DownloadViewModel.pool.
         */
        @JvmField
        val pool = Pool()
    }
}
