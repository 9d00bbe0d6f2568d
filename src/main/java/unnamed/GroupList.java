/*
 * Adapts a plain list of group strings to Kotlin's AbstractList: get and getSize forward to the
 * wrapped list, which is kept by reference, not copied.
 */
package unnamed;

import java.util.List;

import kotlin.collections.AbstractList;

/** The group values of one regex match: group 0 (the whole match), then each group ("" if unmatched). */
public class GroupList extends AbstractList<String> {
    private final List<String> values;

    public GroupList(List<String> values) {
        this.values = values;
    }

    @Override
    public String get(int index) {
        return values.get(index);
    }

    @Override
    public int getSize() {
        return values.size();
    }
}
