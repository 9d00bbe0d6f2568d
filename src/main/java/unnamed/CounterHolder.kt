/*
 * Boxes an int so that a loop and the functions it calls update one shared count.
 */
package unnamed

/** A counter shared by reference between a loop and its callees. */
class CounterHolder {
    @JvmField
    var count = 0

    // FileDownloadTask's name for the same counter: the bytes of the last read.
    var read: Int
        get() = count
        set(value) {
            // Writes through to count, so both names always show the same value.
            count = value
        }
}
