/*
 * Reuses EntrySetView over the given ArrayMap, selected by the constant 1.
 */
package unnamed;

/** The keys of an ArrayMap. */
public final class KeySetView extends EntrySetView {
    public KeySetView(ArrayMap map) {
        super(map, 1);
    }
}
