package unnamed

/** What a file download reports to its collector (FileDownloadTask → DownloadEventHandler / MultiStepCollector). */
open class DownloadEvent

/** The last active file of a batch is done; duration is the batch's time in ms. */
class FirstDownloadFinishedEvent(@JvmField val duration: Long) : DownloadEvent()

// The APK download's collector names the same event DownloadFinishedEvent.
typealias DownloadFinishedEvent = FirstDownloadFinishedEvent

class DownloadErrorEvent(@JvmField val message: String, @JvmField val error: Throwable) : DownloadEvent()

class DownloadMessageEvent(@JvmField val message: String) : DownloadEvent()

/** progress in whole percent of downloadSumSize against filesSumSize. */
class DownloadProgressEvent(@JvmField val progress: Int, @JvmField val downloadSumSize: Long, @JvmField val filesSumSize: Long) : DownloadEvent()

/** Average speed in bytes per second. */
class DownloadSizeEvent(@JvmField val speed: Long) : DownloadEvent()

/** One file is written; duration is its time in ms. */
class DownloadOtherEvent(@JvmField val duration: Long) : DownloadEvent()
