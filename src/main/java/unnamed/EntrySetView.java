/*
 * Presents an ArrayMap's entries, keys or values as a Set without copying them. size and iteration
 * read the map directly by index, so changes to the map show at once.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** A live view of an ArrayMap: kind 0 its entries, 1 its keys, 2 its values. */
public class EntrySetView extends AbstractSet {
    public final ArrayMap map;
    public final int kind;

    public EntrySetView(ArrayMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public int size() {
        return map.size;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int index;

            @Override
            public boolean hasNext() {
                return index < map.size;
            }

            @Override
            public Object next() {
                if (index >= map.size) throw new NoSuchElementException();
                int i = index++;
                if (kind == 1) return map.keyAt(i);
                if (kind == 2) return map.valueAt(i);
                // Each entry is an immutable snapshot of its key and value, so setValue on it
                // throws instead of writing to the map.
                return new AbstractMap.SimpleImmutableEntry(map.keyAt(i), map.valueAt(i));
            }

            @Override
            public void remove() {
                // Stepping the index back makes the element that shifts into the removed slot the
                // one returned next.
                map.removeAt(--index);
            }
        };
    }
}
