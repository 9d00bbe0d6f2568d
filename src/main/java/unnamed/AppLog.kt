package unnamed

/** DownloadSpeedMeter's name for the launcher log: LogUtils.log. */
object AppLog {
    fun write(message: String, toFile: Boolean) = LogUtils.log(message, toFile)
}
