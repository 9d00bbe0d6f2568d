/*
 * Walks the slots once, copying each non-DELETED key and value down to the next free position,
 * then nulls the trailing values and clears needsGc.
 */
package unnamed;

/** Compacts the DELETED slots out of a LongSparseArray. */
public final class SparseArrayHelper {
    public static void gc(LongSparseArray cache) {
        int kept = 0;
        // Example: values a, DELETED, b with size 3 end as a, b with size 2, and slot 2 nulled.
        for (int i = 0; i < cache.size; i++) {
            if (cache.values[i] != LongSparseArray.DELETED) {
                cache.keys[kept] = cache.keys[i];
                cache.values[kept++] = cache.values[i];
            }
        }
        for (int i = kept; i < cache.size; i++) cache.values[i] = null;
        cache.size = kept;
        cache.needsGc = false;
    }
}
