/*
 * An IndexedItem that returns another IndexedItem for a row index.
 */
package unnamed;

public interface IndexedProvider extends IndexedItem {

    IndexedItem at(int row);
}
