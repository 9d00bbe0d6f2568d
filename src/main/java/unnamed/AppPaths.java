/*
 * Holds the launcher's file paths and server base URL as mutable statics that every screen shares.
 * MainActivity.onCreate fills the five primary paths, and sameNames then copies them into the
 * alias fields, so it has to run after they are set.
 */
package unnamed;

/** The launcher's paths, set by MainActivity.onCreate, and the one setting for the app's servers. */
public final class AppPaths {
    public static String cachePath;
    public static String logsPath;
    public static String showCrashPath;
    public static String crashPath;
    public static String sampPath;

    /** The same paths under the names the other screens read; set by sameNames. */
    public static String rootDir, basePath, baseDir, appDir, gamePath;
    public static String launcherLogPath, pendingFlagPath, crashLogPath, sampLogPath, gameLogPath;

    /** Gives the other names the paths MainActivity.onCreate has just set. */
    public static void sameNames() {
        // Each alias takes the string reference current at this call, so a later change to a
        // primary path is not seen through its aliases until sameNames runs again.
        rootDir = basePath = baseDir = appDir = gamePath = cachePath;
        launcherLogPath = logsPath;
        pendingFlagPath = showCrashPath;
        crashLogPath = crashPath;
        sampLogPath = gameLogPath = sampPath;
    }

    /** Base URL of the config, file and stats server; by default this machine. */
    public static String BASE_URL = "http://127.0.0.1:18080/";
}
