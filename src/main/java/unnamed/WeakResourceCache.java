/*
 * Adds no behaviour; it only constructs its LongSparseArray base with 10.
 */
package unnamed;

/** Drawable constant states by resource key, held weakly (a LongSparseArray of WeakReference). */
public final class WeakResourceCache extends LongSparseArray {
    public WeakResourceCache() {
        super(10);
    }
}
