/*
 * Passes the arity on to Kotlin's Lambda, which reports it as the function's parameter count.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

/** A Kotlin lambda of the given arity. */
public abstract class SuspendLambdaBase extends Lambda<Object> {
    public SuspendLambdaBase(int arity) {
        super(arity);
    }
}
