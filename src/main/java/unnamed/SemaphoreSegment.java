/*
 * Node of a singly linked chain of segments that points back to the one before it. id and prev are
 * fixed at creation; only pointers can change afterwards.
 */
package unnamed;

/** One segment of a semaphore's waiter queue: its id, the segment before it and its pointer count. */
public final class SemaphoreSegment {
    public final long id;
    public final SemaphoreSegment prev;
    public int pointers;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.pointers = pointers;
    }
}
