/*
 * Mutable holder for several working directories and a configuration reference.
 */
package unnamed;

import java.io.File;

public final class AppFileSet {
    public File cacheDir;
    public ConfigHolder config;
    public File crashLogDir;
    public File logDir;
    public File outputDir;
    public File tempDir;
}
