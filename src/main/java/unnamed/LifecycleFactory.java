package unnamed;

/**
 * Ignores modelClass and extras. Every call returns a new LifecycleViewModel.
 */
public final class LifecycleFactory implements ViewModelFactory {
    @Override
    public final ViewModel create(final ClassKey modelClass, final CreationExtras extras) {
        return new LifecycleViewModel();
    }
}
