package unnamed;

/** Marks a collection as observable; it declares no members. */
public interface ObservableCollection {
}
