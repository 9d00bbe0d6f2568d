/*
 * Throws to abort a call, so neither method ever returns normally.
 */
package unnamed;

/** Failure helper: a missing required view or a broken state ends the call with an exception. */
public final class Diagnostics {
    public static void fail(String message) {
        // The exception is always a NullPointerException, whatever the message says.
        throw new NullPointerException(message);
    }

    /** fail under the name the type adapters use. */
    public static void reportError(String message) {
        fail(message);
    }
}
