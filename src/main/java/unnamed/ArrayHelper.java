/*
 * Thin static forwards to Kotlin's ArraysKt that let Java callers pass every argument explicitly.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.random.Random;

/** Kotlin's array helpers for Java callers. */
public final class ArrayHelper {
    /** A random element (the array must not be empty). */
    public static Object random(Object[] array) {
        // Draws from the shared Random.Default, and an empty array throws NoSuchElementException.
        return ArraysKt.random(array, Random.Default);
    }

    public static byte[] copyInto(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        // Copies source[startIndex, endIndex) into destination from destinationOffset on and
        // returns destination itself.
        return ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }
}
