/*
 * Passes all five reference details unchanged to FunctionReferenceImpl, which uses them for the
 * reference's name, equality and reflection.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** A Kotlin function reference: arity, owner class, name, JVM signature and flags. */
public abstract class FunctionReferenceBase extends FunctionReferenceImpl {
    public FunctionReferenceBase(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
