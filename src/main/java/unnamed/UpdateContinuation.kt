package unnamed

import kotlinx.coroutines.withContext

// Reads the stored data and its version; on qo the version is taken from a forced write of the last data.
suspend fun sy0.readWithRecovery(versionRef: qy0, store: js) {
    try {
        this.b = store.j()
        versionRef.b = (store.h().b() as Number).toInt()
    } catch (e: qo) {
        // If j() threw, this.b keeps its earlier value, and that value is written.
        versionRef.b = (store.k(this.b, true) as Number).toInt()
    }
}

// Runs the transform on the current data and writes the result when it differs.
suspend fun js.transformAndWrite(context: eo, transform: e80): Any? {
    val current = js.g(this, true) as cr
    val newData = withContext(context, oh(transform, current, null, 4))
    val currentData = current.b
    // A hash differing from the one recorded in c means the data was mutated in place; null hashes
    // as 0.
    if ((currentData?.hashCode() ?: 0) == current.c) {
        // Equal results are returned without a write.
        if (current.b != newData) {
            k(newData, true)
        }
        return newData
    }
    g2.k("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
    return null
}
