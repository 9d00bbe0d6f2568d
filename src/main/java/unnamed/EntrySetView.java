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
        return map.d;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int index;

            @Override
            public boolean hasNext() {
                return index < map.d;
            }

            @Override
            public Object next() {
                if (index >= map.d) throw new NoSuchElementException();
                int i = index++;
                if (kind == 1) return map.f(i);
                if (kind == 2) return map.i(i);
                return new AbstractMap.SimpleImmutableEntry(map.f(i), map.i(i));
            }

            @Override
            public void remove() {
                map.removeAt(--index);
            }
        };
    }
}
