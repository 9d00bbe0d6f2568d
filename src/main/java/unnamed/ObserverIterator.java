/*
 * Copies the entry set into an ArrayList when built and walks that copy, so later map changes
 * neither appear nor throw ConcurrentModificationException; remove is unsupported.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/** Walks a snapshot of a MutableState's observers, so observers can be removed while walking. */
public final class ObserverIterator implements Iterator<Map.Entry<Object, ObserverOwner>> {
    private final Iterator<Map.Entry<Object, ObserverOwner>> snapshot;

    public ObserverIterator(Map<Object, ObserverOwner> observers) {
        snapshot = new ArrayList<>(observers.entrySet()).iterator();
    }

    @Override
    public boolean hasNext() {
        return snapshot.hasNext();
    }

    @Override
    public Map.Entry<Object, ObserverOwner> next() {
        return snapshot.next();
    }
}
