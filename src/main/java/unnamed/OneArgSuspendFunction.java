/*
 * value is the input; the continuation carries the call's resume state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** The suspend function whose frame is OneArgSuspendContinuation. */
public interface OneArgSuspendFunction {
    Object process(Object value, Continuation continuation);
}
