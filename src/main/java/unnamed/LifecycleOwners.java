package unnamed;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

/** Lifecycle helpers for Java callers. */
public final class LifecycleOwners {
    /** Marks a removed slot of a sparse array (TintListCache) until it is compacted. */
    public static final Object DELETED = new Object();

    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
