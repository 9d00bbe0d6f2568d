package unnamed;

import java.util.AbstractList;

/** A read-only list of a regex match's group values, with Kotlin's size accessor. */
public abstract class MatchGroups extends AbstractList<String> {
    public int getSize() {
        return size();
    }
}
