/*
 * Supplies a view-model factory when invoked. The owner is resolved only then. If the owner has a
 * default factory, that factory is used; otherwise the fragment's default factory is returned.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** The view-model factory: the lazy owner's default factory, else the fragment's (kind 1). */
public final class ViewModelFactoryProducer implements Function0<Object> {
    public final Fragment fragment;
    public final Lazy<?> owner;

    public ViewModelFactoryProducer(Fragment fragment, int kind, Lazy<?> owner) {
        this.fragment = fragment;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        // getValue forces the lazy owner at this point, so constructing the producer never creates
        // the owner.
        Object value = owner.getValue();
        return value instanceof HasDefaultViewModelProviderFactory
                ? ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelProviderFactory()
                : fragment.getDefaultViewModelProviderFactory();
    }
}
