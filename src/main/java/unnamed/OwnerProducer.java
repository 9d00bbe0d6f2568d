/*
 * Any kind outside 0, 2 and 9 casts the stored object to Function0 and returns what it produces,
 * so such instances need a producer there or invoke throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/** A screen's view-model owner producer: kinds 2, 0 and 9 give the fragment itself, the other kinds ask the wrapped producer. */
public final class OwnerProducer implements Function0<Object> {
    public final int kind;
    public final Object ownerOrProducer;

    public OwnerProducer(int kind, Object ownerOrProducer) {
        this.kind = kind;
        this.ownerOrProducer = ownerOrProducer;
    }

    @Override
    public Object invoke() {
        if (kind == 2 || kind == 0 || kind == 9) {
            return ownerOrProducer;
        }
        return ((Function0<?>) ownerOrProducer).invoke();
    }
}
