package unnamed;

import android.os.Binder;

/** What ForegroundDownloadService hands to a client that binds to it. */
public final class DownloadBinder extends Binder {
}
