/*
 * Takes only its continuation; resuming calls it again with NoArgSuspendContinuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** The suspend function whose frame is NoArgSuspendContinuation. */
public interface NoArgSuspendFunction {
    Object suspend(Continuation continuation);
}
