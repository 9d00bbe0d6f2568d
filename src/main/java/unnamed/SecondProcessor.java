package unnamed;

import kotlin.coroutines.Continuation;

/** The suspend function whose frame is SuspendContinuationSecond. */
public interface SecondProcessor {
    Object process(Object value, Continuation continuation);
}
