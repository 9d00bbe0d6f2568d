package unnamed;

/** Drawable constant states by resource key, held weakly (a LongSparseArray of WeakReference). */
public final class WeakResourceCache extends TintListCache {
    public WeakResourceCache() {
        super(10);
    }
}
