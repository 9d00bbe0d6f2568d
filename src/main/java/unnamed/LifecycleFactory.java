/*
 * Supplies a factory whose create ignores the requested class and extras and always returns a new
 * LifecycleViewModel.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

public final class LifecycleFactory implements KeyedViewModelFactory {
    @Override
    public final ViewModel create(final KClass modelClass, final CreationExtras extras) {
        return new LifecycleViewModel();
    }
}
