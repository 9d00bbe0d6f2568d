package unnamed

/** A boolean shared by reference (Kotlin's Ref.BooleanRef); DownloadEventHandler sets it as b. */
open class py0 {
    @JvmField
    var b = false
}

/** DownloadFileTask's name for the same reference, read as value. */
class Flag : py0() {
    var value: Boolean
        get() = b
        set(value) {
            b = value
        }
}
