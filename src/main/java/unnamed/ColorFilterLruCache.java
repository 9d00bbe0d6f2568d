package unnamed;

/** The shared PorterDuffColorFilter cache of TintManager. */
public final class ColorFilterLruCache extends BoundedCache {
    public ColorFilterLruCache(int maxSize) {
        super(maxSize);
    }
}
