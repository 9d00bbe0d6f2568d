package unnamed;

import androidx.lifecycle.LifecycleOwner;

/** The owner an observer of a MutableState was registered with (null for one that observes forever). */
public final class mj0 {
    public final LifecycleOwner owner;

    public mj0(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** Whether the observer is bound to this owner. */
    public boolean d(LifecycleOwner other) {
        return owner == other;
    }
}
