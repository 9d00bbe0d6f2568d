/*
 * Copies a Matcher's groups into strings when it is built, so later use of the matcher does not
 * change this match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/** One match found by NavHelper.findMatch. */
public class RegexMatch {
    private final GroupList groupValues;

    /**
     * The matcher must hold a successful match, since group() throws otherwise.
     */
    public RegexMatch(Matcher matcher) {
        ArrayList<String> values = new ArrayList<>();
        // Uses <= because groupCount leaves out group 0; a pattern with two groups gives three
        // values.
        for (int i = 0; i <= matcher.groupCount(); i++) {
            String value = matcher.group(i);
            // For example, (a)|(b) matched against "b" gives ["b", "", "b"].
            values.add(value == null ? "" : value);
        }
        groupValues = new GroupList(values);
    }

    /** Group 0 (the whole match), then each group; "" for a group that did not take part. */
    public List<String> getGroupValues() {
        return groupValues;
    }
}
