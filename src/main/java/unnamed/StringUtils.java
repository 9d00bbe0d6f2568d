/*
 * Both calls replace every occurrence, left to right, through Java's String.replace, so replacing
 * "aa" with "b" in "aaa" gives "ba"; a null text throws.
 */
package unnamed;

/** Kotlin's String.replace for Java callers. */
public final class StringUtils {
    public static String replaceChar(String text, char oldChar, char newChar) {
        return text.replace(oldChar, newChar);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
