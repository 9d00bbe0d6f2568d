/*
 * Adapts SimpleArrayMap to java.util.Map: storage, lookup and removal come from the superclass,
 * while the entry, key and value views are built on first request and cached in fields, so later
 * calls return the same view object. Bulk inserts reserve capacity once and then add one pair at a
 * time.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import kotlin.collections.ArraysKt;

public final class ArrayMap extends SimpleArrayMap implements Map {
    public EntrySetView entrySetView;
    public KeySetView keySetView;
    public ValuesView valuesView;

    public ArrayMap(int capacity) {
        super(capacity);
    }

    public ArrayMap(SimpleArrayMap map) {
        super(0);
        // Capacity for all of the source's pairs is reserved before anything is copied.
        int count = map.size;
        ensureCapacity(count + this.size);
        if (this.size == 0) {
            if (count > 0) {
                // empty map: copy the backing arrays directly
                ArraysKt.copyInto(map.hashes, hashes, 0, 0, count);
                // Twice as many slots as hashes are copied, one key and one value per entry: 3
                // entries copy 6 array slots.
                ArraysKt.copyInto(map.array, array, 0, 0, count << 1);
                this.size = count;
                return;
            }
        } else {
            // Otherwise each pair goes through put, so keys already present get their value
            // replaced.
            for (int index = 0; index < count; index++) {
                put(map.keyAt(index), map.valueAt(index));
            }
        }
    }

    @Override // java.util.Map
    public final Set entrySet() {
        EntrySetView entrySetView = this.entrySetView;
        if (entrySetView == null) {
            // Built once and reused by every later entrySet call.
            entrySetView = new EntrySetView(this, 0);
            this.entrySetView = entrySetView;
        }
        return entrySetView;
    }

    /** Returns whether every element of the collection is a key of this map. */
    public final boolean containsAll(Collection collection) {
        // An empty collection returns true.
        for (Object key : collection) {
            if (!super.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /** Removes every key of the collection and returns whether the map changed. */
    public final boolean removeAll(Collection collection) {
        // Size before and after is compared, so a collection of keys absent from the map, or an
        // empty one, gives false.
        int oldSize = this.size;
        for (Object key : collection) {
            super.remove(key);
        }
        return oldSize != this.size;
    }

    @Override // java.util.Map
    public final Set keySet() {
        KeySetView keySetView = this.keySetView;
        if (keySetView == null) {
            keySetView = new KeySetView(this);
            this.keySetView = keySetView;
        }
        return keySetView;
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        // Reserves room as if no key were already present; duplicate keys only leave spare
        // capacity.
        ensureCapacity(this.size + map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public final Collection values() {
        ValuesView valuesView = this.valuesView;
        if (valuesView == null) {
            valuesView = new ValuesView(this);
            this.valuesView = valuesView;
        }
        return valuesView;
    }
}
