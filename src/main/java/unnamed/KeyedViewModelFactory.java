package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

/** Creates a view model for a class key (ViewModelProvider.Factory's KClass form). */
public interface KeyedViewModelFactory {
    ViewModel create(ClassKey modelClass, CreationExtras extras);
}
