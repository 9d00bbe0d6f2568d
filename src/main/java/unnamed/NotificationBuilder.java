/*
 * Callers fill the public fields and call build, which copies them into a
 * NotificationCompat.Builder. The Notification field serves only as storage for the icon and
 * flags, and build reads the flags back to set ongoing and auto-cancel. setOnlyAlertOnce keeps
 * repeated progress updates from alerting again after the first.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.ralnetix.launcher.downloader.ForegroundDownloadService;

/**
 * The download notification's fields, built with NotificationCompat on the download channel. Its stop action sends
 * ForegroundDownloadService the STOP_DOWNLOAD command.
 */
public final class NotificationBuilder {
    public static final String CHANNEL_ID = "download_channel";

    public final Context context;
    public CharSequence contentTitle;
    public CharSequence contentText;
    /** Holds the small icon the caller sets (notification.icon) and the flags of setFlag. */
    public final Notification notification = new Notification();
    public int priority;
    public PendingIntent contentIntent;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /** Sets or clears a Notification flag (2 ONGOING_EVENT, 16 AUTO_CANCEL). */
    public void setFlag(int mask, boolean value) {
        // Example: setFlag(2, true) then setFlag(16, true) gives 18; setFlag(2, false) then leaves
        // 16.
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public Notification build() {
        // Request code 1 with an equal intent gives back the same PendingIntent on every build,
        // and FLAG_IMMUTABLE keeps its intent fixed.
        Intent stop = new Intent(context, ForegroundDownloadService.class).setAction("com.ralnetix.launcher.STOP_DOWNLOAD");
        // On Android 8.0 and later the channel must already exist, or the notification is not
        // shown.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(notification.icon)
                .setPriority(priority)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setContentIntent(contentIntent)
                .setProgress(progressMax, progress, progressIndeterminate)
                .setOnlyAlertOnce(true)
                .addAction(0, "Остановить", PendingIntent.getService(context, 1, stop, PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    /** Cuts a text to the 5120 characters a notification keeps. */
    public static CharSequence limitLength(CharSequence text) {
        // Example: 6000 characters are cut to the first 5120; null or shorter text is returned
        // unchanged.
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }
}
