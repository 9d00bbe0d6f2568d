package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Keys of the DataStore coroutine context elements: l is NestedDataStore's. */
public final class hy {
    public static final CoroutineContext.Key<NestedDataStore> l = new CoroutineContext.Key<NestedDataStore>() {
    };
}
