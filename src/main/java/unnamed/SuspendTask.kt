package unnamed

/**
 * Задача, выполняемая на корутине (suspend-функция).
 */
private class SuspendTask(private val mode: Int, private val snapshot: StoreController?) {

    /**
     * This constructor always selects mode 0, which needs a non-null snapshot or the !! throws.
     */
    constructor(snapshot: StoreController) : this(0, snapshot)

    suspend operator fun invoke(first: Any?, second: Any?): Any? {
        if (mode == 0) {
            // first — коллектор, second — ошибка; оба не используются
            snapshot!!.handleCompletion()
            return Unit
        }
        // first — область чтения файла, second — флаг (не используется)
        return (first as FileAccessScope).read()
    }
}
