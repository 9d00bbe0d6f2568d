/*
 * Every log call writes to logcat at its own level, then goes through the single synchronized
 * write. That write appends a timestamped line to AppPaths.logsPath when the caller asks for the
 * file or MainActivity.logsActivated is set. appendLog and closeFinally help assemble several
 * files into one output stream.
 */
package unnamed;

import android.util.Log;

import com.ralnetix.launcher.MainActivity;

import java.io.Closeable;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The launcher's logger: logcat, and LauncherLogs.txt once logs are activated. */
public final class LogUtils {
    private static final String TAG = "Launcher";

    public static void log(String message, boolean toFile) {
        Log.i(TAG, message);
        write(message, toFile);
    }

    public static void log(String message) {
        log(message, false);
    }

    public static void logInfo(String message) {
        log(message, false);
    }

    public static void logDebug(String message, boolean toFile) {
        Log.d(TAG, message);
        write(message, toFile);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
        write(message, false);
    }

    /** Writes a heading with the title, then the file's bytes if it exists, then a line break. */
    public static void appendLog(java.io.OutputStream out, java.io.File file, String title) throws IOException {
        out.write(("===== " + title + " =====\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (file.exists()) {
            out.write(java.nio.file.Files.readAllBytes(file.toPath()));
        }
        out.write('\n');
    }

    /** Closes the resource; a failure to close is added to the pending exception, if any. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) return;
        // With no pending exception, an IOException from close is rethrown wrapped in
        // RuntimeException. With one, any Throwable from close is only suppressed, so the original
        // is what propagates.
        if (cause == null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    private static synchronized void write(String message, boolean toFile) {
        // Example: toFile false with logsActivated false returns here, as does a null path, after
        // logcat already got the message.
        if (!(toFile || MainActivity.logsActivated) || AppPaths.logsPath == null) return;
        try (FileWriter out = new FileWriter(AppPaths.logsPath, true)) {
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " | " + message + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file: " + e.getMessage());
        }
    }
}
