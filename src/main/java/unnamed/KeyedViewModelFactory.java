/*
 * One method: given the requested model class and its creation extras, an implementation returns
 * the ViewModel.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

/** Creates a view model for a class key (ViewModelProvider.Factory's KClass form). */
public interface KeyedViewModelFactory {
    ViewModel create(KClass modelClass, CreationExtras extras);
}
