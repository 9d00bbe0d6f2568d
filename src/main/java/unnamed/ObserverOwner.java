/*
 * isAttachedTo compares by reference, so an observer registered forever (owner null) matches only
 * a null argument.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

/** The owner an observer of a MutableState was registered with (null for one that observes forever). */
public final class ObserverOwner {
    public final LifecycleOwner owner;

    public ObserverOwner(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** Whether the observer is bound to this owner. */
    public boolean isAttachedTo(LifecycleOwner other) {
        return owner == other;
    }
}
