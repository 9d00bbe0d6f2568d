package unnamed;

/**
 * A map kept in two arrays: b holds the key hashes, c the keys and values interleaved (key of
 * entry i at 2i, its value at 2i+1), d the number of entries.
 */
public class SimpleArrayMap {
    public int[] b = new int[0];
    public Object[] c = new Object[0];
    public int d;

    public SimpleArrayMap(int capacity) {
        b(capacity);
    }

    /** Grows the arrays to hold at least n entries. */
    public final void b(int n) {
        if (b.length < n) {
            b = java.util.Arrays.copyOf(b, n);
            c = java.util.Arrays.copyOf(c, n << 1);
        }
    }

    /** The key of entry i. */
    public final Object f(int i) {
        return c[i << 1];
    }

    /** The value of entry i. */
    public final Object i(int i) {
        return c[(i << 1) + 1];
    }

    public final int indexOfKey(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        for (int i = 0; i < d; i++) {
            if (b[i] == hash && java.util.Objects.equals(c[i << 1], key)) return i;
        }
        return -1;
    }

    public int size() {
        return d;
    }

    public boolean isEmpty() {
        return d == 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        for (int i = 0; i < d; i++) {
            if (java.util.Objects.equals(i(i), value)) return true;
        }
        return false;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? i(index) : null;
    }

    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object old = i(index);
            c[(index << 1) + 1] = value;
            return old;
        }
        if (d == b.length) b(d < 4 ? 4 : d + (d >> 1));
        b[d] = key == null ? 0 : key.hashCode();
        c[d << 1] = key;
        c[(d << 1) + 1] = value;
        d++;
        return null;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /** Removes entry index; the entries after it move down by one. */
    public final Object removeAt(int index) {
        Object old = i(index);
        System.arraycopy(b, index + 1, b, index, d - index - 1);
        System.arraycopy(c, (index + 1) << 1, c, index << 1, (d - index - 1) << 1);
        d--;
        c[d << 1] = null;
        c[(d << 1) + 1] = null;
        return old;
    }

    public void clear() {
        java.util.Arrays.fill(c, null);
        d = 0;
    }
}
