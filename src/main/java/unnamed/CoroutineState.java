package unnamed;

/** The state a suspended SuspendContinuation keeps across its resume point. */
public interface CoroutineState {
}
