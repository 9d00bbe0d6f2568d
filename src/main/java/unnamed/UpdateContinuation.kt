package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

// Reads the stored data and its version; on CorruptionException the version is taken from a forced write of the last data.
suspend fun Ref.ObjectRef<Any?>.readWithRecovery(versionRef: Ref.IntRef, store: StoreController) {
    try {
        this.element = store.readData()
        versionRef.element = store.coordinator().currentVersion()
    } catch (e: CorruptionException) {
        // If readData() threw, this.element keeps its earlier value, and that value is written.
        versionRef.element = (store.writeData(this.element, true) as Number).toInt()
    }
}

// Runs the transform on the current data and writes the result when it differs.
suspend fun StoreController.transformAndWrite(context: CoroutineContext, transform: suspend (Any?) -> Any?): Any? {
    val current = StoreController.readDataAndUpdateCache(this, true) as StoredData
    val newData = withContext(context, StoreBlock(transform, current, null, 4))
    val currentData = current.value
    // A hash differing from the one recorded in current.hash means the data was mutated in place; null hashes
    // as 0.
    if ((currentData?.hashCode() ?: 0) == current.hash) {
        // Equal results are returned without a write.
        if (current.value != newData) {
            writeData(newData, true)
        }
        return newData
    }
    error("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
    return null
}
