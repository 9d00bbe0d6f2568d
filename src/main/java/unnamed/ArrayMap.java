package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import kotlin.collections.ArraysKt;

public final class ArrayMap extends SimpleArrayMap implements Map {
    public EntrySetView e;
    public KeySetView f;
    public ValuesView g;

    public ArrayMap(int capacity) {
        super(capacity);
    }

    /**
     * Builds a copy of the given map.
     */
    public ArrayMap(SimpleArrayMap simpleArrayMap) {
        super(0);
        int count = simpleArrayMap.d;
        b(count + this.d);
        if (this.d == 0) {
            if (count > 0) {
                // empty map: copy the backing arrays directly
                ArraysKt.copyInto(simpleArrayMap.b, b, 0, 0, count);
                // The object array is copied for twice as many slots as entries; for example, 3
                // entries copy 6 slots.
                ArraysKt.copyInto(simpleArrayMap.c, c, 0, 0, count << 1);
                this.d = count;
                return;
            }
        } else {
            // Otherwise each entry goes through put one at a time.
            for (int index = 0; index < count; index++) {
                put(simpleArrayMap.f(index), simpleArrayMap.i(index));
            }
        }
    }

    @Override // java.util.Map
    public final Set entrySet() {
        EntrySetView entrySetView = this.e;
        if (entrySetView == null) {
            entrySetView = new EntrySetView(this, 0);
            this.e = entrySetView;
        }
        return entrySetView;
    }

    /** Returns whether every element of the collection is a key of this map. */
    public final boolean j(Collection collection) {
        for (Object key : collection) {
            if (!super.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /** Removes every key of the collection and returns whether the map changed. */
    public final boolean k(Collection collection) {
        int oldSize = this.d;
        for (Object key : collection) {
            super.remove(key);
        }
        return oldSize != this.d;
    }

    @Override // java.util.Map
    public final Set keySet() {
        KeySetView keySetView = this.f;
        if (keySetView == null) {
            keySetView = new KeySetView(this);
            this.f = keySetView;
        }
        return keySetView;
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        int i = this.d;
        b(map.size() + i);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public final Collection values() {
        ValuesView valuesView = this.g;
        if (valuesView == null) {
            valuesView = new ValuesView(this);
            this.g = valuesView;
        }
        return valuesView;
    }
}
