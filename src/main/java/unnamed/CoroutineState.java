package unnamed;

/** The state a suspended NoArgSuspendContinuation keeps across its resume point. */
public interface CoroutineState {
}
