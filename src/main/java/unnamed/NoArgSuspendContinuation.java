/*
 * Resuming stores the value in result and calls owner.suspend again with this same frame as its
 * continuation, so the function reads both result and label from it.
 */
package unnamed;

/**
 * Coroutine frame for owner.suspend. It stores the resume result and the resume point in label.
 */
public final class NoArgSuspendContinuation extends BaseContinuation {
	public final NoArgSuspendFunction owner;
	public NoArgSuspendFunction frame;
	public Object result;
	public int label;
	public CoroutineState state;
	public NoArgSuspendContinuation(NoArgSuspendFunction owner,
                            BaseContinuation completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Sets only the sign bit of label and keeps the lower bits.
		label |= 0x80000000;
		return owner.suspend(this);
	}

}
