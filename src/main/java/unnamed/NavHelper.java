/*
 * Static one-call bridges to Navigation, Kotlin's stream copy, regex search and coroutine context
 * merging, plus the name tables for generated nicks.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

/** Navigation and stream helpers. */
public final class NavHelper {
    /** First names and surnames of the nick generator's Name_Surname nicks. */
    public static final String[] nickPrefixes = {"Alex", "Carl", "David", "Frank", "Jack", "James", "John", "Leon",
            "Michael", "Nick", "Oscar", "Paul", "Roman", "Sam", "Tommy", "Victor"};
    /**
     * Both tables hold 16 names, so one from each gives 256 distinct pairs.
     */
    public static final String[] nickSuffixes = {"Brown", "Carter", "Davis", "Evans", "Fisher", "Garcia", "Johnson",
            "Miller", "Moore", "Parker", "Rogers", "Smith", "Taylor", "Walker", "Wilson", "Young"};

    public static NavController findNavController(Fragment fragment) {
        // Throws IllegalStateException when the fragment is not inside a NavHostFragment.
        return NavHostFragment.findNavController(fragment);
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8192-byte chunks until in ends and returns the byte count; neither stream is
        // closed.
        return ByteStreamsKt.copyTo(in, out, 8192);
    }

    /** The next match of matcher in input from index from, or null (Kotlin's Matcher.findNext). */
    public static RegexMatch findMatch(java.util.regex.Matcher matcher, int from, String input) {
        // find(from) resets the matcher before searching.
        return matcher.find(from) ? new RegexMatch(matcher) : null;
    }

    /**
     * The context a new coroutine gets from its scope's context and the added one (kotlinx's
     * foldCopies; with no copyable elements in use that is first + added).
     */
    public static kotlin.coroutines.CoroutineContext combineContexts(kotlin.coroutines.CoroutineContext first, kotlin.coroutines.CoroutineContext added, boolean isNewCoroutine) {
        // plus lets elements of added replace those of first that have the same key.
        return first.plus(added);
    }
}
