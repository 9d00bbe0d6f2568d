package unnamed

/** Unpacking progress: the archive being unpacked and the entries done out of all entries. */
data class UnpackProgress(
    @JvmField val name: String,
    @JvmField val current: Int,
    @JvmField val total: Int
)
