package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * kotlinx's dispatchers as static fields, the form Java callers read them in (Kotlin reads them
 * as Dispatchers.IO, Dispatchers.Default and Dispatchers.Main).
 */
public final class DispatcherHolder {
    public static final CoroutineDispatcher IO = Dispatchers.getIO();
    public static final CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
    public static final MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
}
