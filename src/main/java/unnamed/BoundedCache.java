/*
 * A raw LruCache with the default sizeOf, so maxSize counts entries.
 */
package unnamed;

import android.util.LruCache;

/** A cache of at most maxSize entries, dropping the least recently used. */
@SuppressWarnings("rawtypes")
public class BoundedCache extends LruCache {
    public BoundedCache(int maxSize) {
        super(maxSize);
    }
}
