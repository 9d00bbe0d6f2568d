/*
 * A continuation frame for OneArgSuspendFunction.process: resuming stores the value in result and
 * calls process again with this frame as its continuation, so process reads result and label from
 * the same object it suspended with.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class OneArgSuspendContinuation extends BaseContinuation {
        public final OneArgSuspendFunction owner;
        public OneArgSuspendFunction frame;
        public Object result;
        public int label;
        public OneArgSuspendContinuation(OneArgSuspendFunction processor,
                                        Continuation completion) {
                super(completion);
                owner = processor;
        }

        @Override
        public final Object invokeSuspend(Object result) {
                this.result = result;
                // Sets only the sign bit of label, then re-enters process with a null first
                // argument.
                label |= 0x80000000;
                return owner.process(null, this);
        }

}
