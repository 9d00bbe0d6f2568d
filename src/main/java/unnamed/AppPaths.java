package unnamed;

/** The launcher's paths, set by MainActivity.onCreate, and the one setting for the app's servers. */
public final class AppPaths {
    public static String cachePath;
    public static String logsPath;
    public static String showCrashPath;
    public static String crashPath;
    public static String sampPath;

    /** Base URL of the config, file and stats server; by default this machine. */
    public static String BASE_URL = "http://127.0.0.1:18080/";
}
