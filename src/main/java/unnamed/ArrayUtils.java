/*
 * Searches a sorted prefix of a long array.
 */
package unnamed;

import java.util.Arrays;

/** Array searches. */
public final class ArrayUtils {
    /** The index of key in the sorted a[0..size), or ~(its insertion point). */
    public static int binarySearch(long[] a, int size, long key) {
        // Example: for {2, 5, 9} and key 6 the insertion point is 2, so the result is -3.
        return Arrays.binarySearch(a, 0, size, key);
    }
}
