package unnamed;

/** Base of IndexedProvider; it declares no members. */
public interface IndexedItem {
}
