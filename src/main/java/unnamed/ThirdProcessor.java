package unnamed;

import kotlin.coroutines.Continuation;

/** The suspend function whose frame is SuspendContinuationThird. */
public interface ThirdProcessor {
    Object process(Object value, Continuation continuation);
}
