package unnamed;

import androidx.lifecycle.ViewModel;

/** The view model that holds the saved-state handles of its owner. */
public final class LifecycleViewModel extends ViewModel {
}
