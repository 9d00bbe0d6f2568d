/*
 * Turns an id and a previous segment into a new SemaphoreSegment through the two-argument
 * Operation interface, using one shared INSTANCE that is described as an arity-2 reference to
 * createSegment.
 */
package unnamed;

public final class SemaphoreSegmentFactory extends FunctionReferenceBase implements Operation {
    public static final SemaphoreSegmentFactory INSTANCE = new SemaphoreSegmentFactory(2, SemaphoreSegmentKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
    @Override
    public final Object invoke(Object id, Object prev) {
        // id may be any Number and is narrowed with longValue. prev must be a SemaphoreSegment.
        long segmentId = ((Number) id).longValue();
        // A wrong type for either argument fails with ClassCastException here or on the line
        // above, before any segment is built.
        SemaphoreSegment prevSegment = (SemaphoreSegment) prev;
        return new SemaphoreSegment(segmentId, prevSegment, 0);
    }

    public SemaphoreSegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
