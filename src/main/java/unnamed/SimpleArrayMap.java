/*
 * An insertion-ordered map without hash buckets: lookups scan the entries in order, comparing the
 * stored hash first and calling equals only when it matches, so get, put and remove are linear in
 * size. put appends new entries at the end and grows both arrays together, and removeAt shifts
 * later entries down, so an entry's index can change after a removal. No method synchronises.
 */
package unnamed;

/**
 * A map kept in two arrays: hashes holds the key hashes, array the keys and values interleaved
 * (key of entry i at 2i, its value at 2i+1), size the number of entries.
 */
public class SimpleArrayMap {
    public int[] hashes = new int[0];
    public Object[] array = new Object[0];
    public int size;

    /**
     * A capacity of 0 leaves the arrays empty until the first put grows them to 4.
     */
    public SimpleArrayMap(int capacity) {
        ensureCapacity(capacity);
    }

    /** Grows the arrays to hold at least n entries. */
    public final void ensureCapacity(int n) {
        // Never shrinks; array always gets twice the length of hashes, one slot for each key and
        // each value.
        if (hashes.length < n) {
            hashes = java.util.Arrays.copyOf(hashes, n);
            array = java.util.Arrays.copyOf(array, n << 1);
        }
    }

    /** The key of entry i. */
    public final Object keyAt(int i) {
        return array[i << 1];
    }

    /** The value of entry i. */
    public final Object valueAt(int i) {
        return array[(i << 1) + 1];
    }

    public final int indexOfKey(Object key) {
        // A null key hashes to 0, the same as a key whose hashCode is 0; equals then tells them
        // apart.
        int hash = key == null ? 0 : key.hashCode();
        for (int i = 0; i < size; i++) {
            if (hashes[i] == hash && java.util.Objects.equals(array[i << 1], key)) return i;
        }
        return -1;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (java.util.Objects.equals(valueAt(i), value)) return true;
        }
        return false;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? valueAt(index) : null;
    }

    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            // Replacing a value keeps the entry's position and returns the old value, which may
            // itself be null, so a null result does not prove the key was new.
            Object old = valueAt(index);
            array[(index << 1) + 1] = value;
            return old;
        }
        // Grows only when full: from 0 to 4, then by half, so 4 becomes 6, 6 becomes 9 and 9
        // becomes 13.
        if (size == hashes.length) ensureCapacity(size < 4 ? 4 : size + (size >> 1));
        hashes[size] = key == null ? 0 : key.hashCode();
        array[size << 1] = key;
        array[(size << 1) + 1] = value;
        size++;
        return null;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /** Removes entry index; the entries after it move down by one. */
    public final Object removeAt(int index) {
        Object old = valueAt(index);
        // size - index - 1 is the number of entries after index, so removing the last entry copies
        // nothing.
        System.arraycopy(hashes, index + 1, hashes, index, size - index - 1);
        System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index - 1) << 1);
        size--;
        // Clearing the freed pair drops the map's references to the removed key and value.
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }

    public void clear() {
        java.util.Arrays.fill(array, null);
        size = 0;
    }
}
