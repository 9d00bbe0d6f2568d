/*
 * Static factory that builds a segment following prev, with the given id and a pointer count of
 * zero.
 */
package unnamed;

/** The file class that declares createSegment, the owner named by SemaphoreSegmentFactory. */
public final class SemaphoreSegmentKt {
    public static SemaphoreSegment createSegment(long id, SemaphoreSegment prev) {
        return new SemaphoreSegment(id, prev, 0);
    }
}
