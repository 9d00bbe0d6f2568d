/*
 * Shifts each index by from into the GroupList, so index 0 is group from. size is to minus from,
 * and the inherited mutators throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;

/** Read-only view of the group values from index from (inclusive) to index to (exclusive). */
public class ListSlice extends AbstractList<String> {
    private final GroupList source;
    private final int from;
    private final int to;

    public ListSlice(GroupList source, int from, int to) {
        this.source = source;
        this.from = from;
        this.to = to;
    }

    @Override
    public String get(int index) {
        return source.get(from + index);
    }

    @Override
    public int size() {
        return to - from;
    }
}
