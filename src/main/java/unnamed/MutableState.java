/*
 * Adds two things to MutableLiveData: setValue from a background thread becomes postValue, and a
 * side map records each observer with its LifecycleOwner so callers can walk them through
 * observers. observe, observeForever and removeObserver keep that map in step.
 */
package unnamed;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/** The app's observable value: a MutableLiveData that may be set from any thread. */
public class MutableState<T> extends MutableLiveData<T> {
    public MutableState(T value) {
        super(value);
    }

    /** Sets the value; off the main thread it is posted to the main thread. */
    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            // postValue delivers only the latest value posted before the main thread runs it, so
            // quick background sets may skip values.
            postValue(value);
        }
    }

    /** Each observer with the owner it was registered with (walked by DownloadFragment.onStop). */
    private final java.util.LinkedHashMap<Object, ObserverOwner> owners = new java.util.LinkedHashMap<>();
    /**
     * Each walk gets a fresh snapshot, so removing observers mid-walk does not throw.
     */
    public final Iterable<java.util.Map.Entry<Object, ObserverOwner>> observers = () -> new ObserverIterator(owners);

    /** LiveData's main-thread check, for callers that walk the observers themselves. */
    public static void assertMainThread(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, observer);
        // Runs after super.observe, so if LiveData throws for this observer the map is left
        // unchanged.
        owners.put(observer, new ObserverOwner(owner));
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        super.observeForever(observer);
        owners.put(observer, new ObserverOwner(null));
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        super.removeObserver(observer);
        owners.remove(observer);
    }
}
