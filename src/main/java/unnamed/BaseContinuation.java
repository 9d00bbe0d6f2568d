/*
 * Gives suspend-function frames written in Java the ContinuationImpl base, chained to the caller's
 * completion.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** The frame of a suspend function: resumes it through invokeSuspend, then its completion. */
@SuppressWarnings("unchecked")
public abstract class BaseContinuation extends ContinuationImpl {
    public BaseContinuation(Continuation completion) {
        super(completion);
    }
}
