package unnamed;

public interface IndexedProvider extends p31 {

    /**
     * The row range accepted here is left to each implementation.
     */
    p31 at(int row);
}
