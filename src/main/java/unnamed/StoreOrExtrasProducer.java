/*
 * Every call reads owner.getValue(), so the Lazy is resolved no earlier than the first call. Even
 * kinds 0 to 8 return the store, and every other kind, 10 or -1 included, returns the extras; an
 * owner without a default factory gives CreationExtras.Empty.
 */
package unnamed;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** From the lazy view-model owner: kinds 2, 0, 4, 6 and 8 its ViewModelStore, kinds 3, 1, 5, 7 and 9 its default creation extras. */
public final class StoreOrExtrasProducer implements Function0<Object> {
    public final Lazy<?> owner;
    public final int kind;

    public StoreOrExtrasProducer(Lazy<?> owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Object value = owner.getValue();
        if (kind == 2 || kind == 0 || kind == 4 || kind == 6 || kind == 8) {
            // A store kind needs a ViewModelStoreOwner, or the cast throws.
            return ((ViewModelStoreOwner) value).getViewModelStore();
        }
        return value instanceof HasDefaultViewModelProviderFactory
                ? ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelCreationExtras()
                : CreationExtras.Empty.INSTANCE;
    }
}
