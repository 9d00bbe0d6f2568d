package unnamed

/**
 * Задача, выполняемая на корутине (suspend-функция).
 */
private class SuspendTask(private val mode: Int, private val store: StoreController?) {

    /**
     * This constructor always selects mode 0, which needs a non-null store or the !! throws.
     */
    constructor(store: StoreController) : this(0, store)

    suspend operator fun invoke(first: Any?, second: Any?): Any? {
        if (mode == 0) {
            // first — коллектор, second — ошибка; оба не используются
            store!!.handleCompletion()
            return Unit
        }
        // first — область чтения файла, second — флаг (не используется)
        return (first as FileAccessScope).read()
    }
}
