package unnamed;

/**
 * Function object for createSegment. INSTANCE is shared.
 */
public final class SemaphoreSegmentFactory extends FunctionReferenceBase implements Operation {
    public static final SemaphoreSegmentFactory INSTANCE = new SemaphoreSegmentFactory(2, SemaphoreSegmentKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
    @Override
    public final Object invoke(Object p0, Object p1) {
        // p0 may be any Number and is narrowed with longValue. p1 must be a SemaphoreSegment.
        long p0Cast = ((Number) p0).longValue();
        SemaphoreSegment p1Cast = (SemaphoreSegment) p1;
        return new SemaphoreSegment(p0Cast, p1Cast, 0);
    }

    public SemaphoreSegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
