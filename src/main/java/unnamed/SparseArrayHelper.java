package unnamed;

/** Compacts the DELETED slots out of a TintListCache. */
public final class SparseArrayHelper {
    public static void gc(TintListCache cache) {
        int kept = 0;
        for (int i = 0; i < cache.size; i++) {
            if (cache.values[i] != LifecycleOwners.DELETED) {
                cache.keys[kept] = cache.keys[i];
                cache.values[kept++] = cache.values[i];
            }
        }
        for (int i = kept; i < cache.size; i++) cache.values[i] = null;
        cache.size = kept;
        cache.needsGc = false;
    }
}
