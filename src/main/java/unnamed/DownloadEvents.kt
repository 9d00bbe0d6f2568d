/*
 * The event types a download flow emits, one class per kind of report. Collectors tell them apart
 * by type and read their public fields.
 */
package unnamed

/** What a file download reports to its collector (FileDownloadTask → DownloadEventHandler / MultiStepCollector). */
open class DownloadEvent

/** The last active file of a batch is done; duration is the batch's time in ms. */
class DownloadFinishedEvent(@JvmField val duration: Long) : DownloadEvent()

/**
 * An error carries both a text and the throwable that caused it.
 */
class DownloadErrorEvent(@JvmField val message: String, @JvmField val error: Throwable) : DownloadEvent()

/**
 * A free-form status text with no other data.
 */
class DownloadMessageEvent(@JvmField val message: String) : DownloadEvent()

/** progress in whole percent of downloadSumSize against filesSumSize. */
class DownloadProgressEvent(@JvmField val progress: Int, @JvmField val downloadSumSize: Long, @JvmField val filesSumSize: Long) : DownloadEvent()

/** Average speed in bytes per second. */
class DownloadSpeedEvent(@JvmField val speed: Long) : DownloadEvent()

/** One file is written; duration is its time in ms. */
class FileWrittenEvent(@JvmField val duration: Long) : DownloadEvent()
