package unnamed;

/** The config grouped with the app's directories in AppFileSet. */
public interface ConfigHolder {
}
