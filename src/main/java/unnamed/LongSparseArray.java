/*
 * put either overwrites the value of an existing key or, on a miss, inserts in order. Before
 * inserting it compacts if needsGc is set and the arrays are full, grows them if they are still
 * full, then shifts the tail right.
 */
package unnamed;

import java.util.Arrays;

/**
 * A sparse array (as androidx's LongSparseArray): keys sorted in keys[0..size), the value of
 * each in values; a removed value is DELETED until gc compacts it away.
 */
public class LongSparseArray {
    /** Marks a removed slot until it is compacted. */
    public static final Object DELETED = new Object();

    public long[] keys;
    public Object[] values;
    public int size;
    public boolean needsGc;

    public LongSparseArray(int capacity) {
        keys = new long[capacity];
        values = new Object[capacity];
    }

    public final Object get(long key) {
        int index = ArrayUtils.binarySearch(keys, size, key);
        // A DELETED slot reads as null, like an absent key; put on that key overwrites the marker.
        return index < 0 || values[index] == DELETED ? null : values[index];
    }

    public final void put(long key, Object value) {
        int index = ArrayUtils.binarySearch(keys, size, key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        if (needsGc && size >= keys.length) {
            SparseArrayHelper.gc(this);
            // Searched again because compaction moves entries and changes the insertion point.
            index = ArrayUtils.binarySearch(keys, size, key);
        }
        index = ~index;
        if (size >= keys.length) {
            // Example: 4 full slots grow to 9.
            keys = Arrays.copyOf(keys, size * 2 + 1);
            values = Arrays.copyOf(values, size * 2 + 1);
        }
        System.arraycopy(keys, index, keys, index + 1, size - index);
        System.arraycopy(values, index, values, index + 1, size - index);
        keys[index] = key;
        values[index] = value;
        size++;
    }
}
