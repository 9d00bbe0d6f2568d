/*
 * process may suspend. The continuation carries its state across the suspension and receives its
 * result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** A suspend function of one value that writes through a FileWriteFlow; FileWriteContinuation is its frame. */
public interface FileWriteFunction {
    Object process(Object value, Continuation continuation);
}
