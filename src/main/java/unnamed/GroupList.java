package unnamed;

import java.util.List;

/** The group values of one regex match: group 0 (the whole match), then each group ("" if unmatched). */
public class GroupList extends MatchGroups {
    private final List<String> values;

    public GroupList(List<String> values) {
        this.values = values;
    }

    @Override
    public String get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }
}
