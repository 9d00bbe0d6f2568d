/*
 * The anonymous key is compared by identity, so lookups must use this one instance.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Keys of the DataStore coroutine context elements: KEY is NestedDataStore's. */
public final class NestedDataStoreKeys {
    public static final CoroutineContext.Key<NestedDataStore> KEY = new CoroutineContext.Key<NestedDataStore>() {
    };
}
