package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

/** The view model of a screen, got from its store on first use. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ViewModelDelegate implements Lazy<ViewModel> {
    private final ViewModelLazy delegate;

    public ViewModelDelegate(ClassKey key, Function0 storeProducer, Function0 factoryProducer, Function0 extrasProducer) {
        delegate = new ViewModelLazy((KClass) key.kotlinClass, storeProducer, factoryProducer, extrasProducer);
    }

    @Override
    public ViewModel getValue() {
        return delegate.getValue();
    }

    @Override
    public boolean isInitialized() {
        return delegate.isInitialized();
    }
}
