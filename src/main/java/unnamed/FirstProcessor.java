package unnamed;

import kotlin.coroutines.Continuation;

/** The suspend function whose frame is SuspendContinuation. */
public interface FirstProcessor {
    Object suspend(Continuation continuation);
}
