/*
 * Holds one path string, which is set once in the constructor.
 */
package unnamed;

/** The canonical absolute path of a store's file. */
public final class CanonicalFile {
    public final String path;

    public CanonicalFile(String path) {
        this.path = path;
    }
}
