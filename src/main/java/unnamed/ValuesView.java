/*
 * Only passes 2 to EntrySetView, which does the work over map.
 */
package unnamed;

/** The values of an ArrayMap. */
public final class ValuesView extends EntrySetView {
    public ValuesView(ArrayMap map) {
        super(map, 2);
    }
}
