package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The dispatcher for blocking work (network, files): Dispatchers.IO. */
public final class ft {
    public static final CoroutineDispatcher d = Dispatchers.getIO();
}
