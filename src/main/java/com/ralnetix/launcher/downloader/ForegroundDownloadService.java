/*
 * Runs game-file downloads as an Android foreground service and mirrors their progress in one
 * ongoing notification with id 1001. onCreate gets the shared DownloadViewModel, creates the
 * notification channel and attaches five DownloadObserver instances to its LiveData fields.
 * onDestroy detaches them, cancels the coroutine scope and removes the notification.
 * onStartCommand either stops the service on the stop action, or posts the foreground notification
 * and launches the download on the IO dispatcher unless one is already running.
 * showProgressNotification rebuilds and reposts that same notification and reads
 * notificationManager, so onCreate must have run first.
 */
package com.ralnetix.launcher.downloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ralnetix.launcher.MainActivity;

import game.samp.ru.R;

import kotlinx.coroutines.CoroutineScope;
import unnamed.DownloadObserver;
import unnamed.LogUtils;
import unnamed.DownloadBinder;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.StartDownloadBlock;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import unnamed.NullChecks;
import unnamed.NotificationBuilder;
import unnamed.DownloadViewModel;

/**
 * Сервис для скачивания файлов в фоновом режиме.
 * Показывает уведомление о ходе загрузки.
 */
public final class ForegroundDownloadService extends Service {
    public static final int DEFAULT_STATE = 0;
    /**
     * The scope runs on the main dispatcher with a SupervisorJob, so a failing child coroutine
     * does not cancel the scope or its other children; onDestroy cancels the whole job.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
        Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null))
    );
    public final DownloadBinder binder = new DownloadBinder();
    public DownloadViewModel downloadViewModel;
    public NotificationManager notificationManager;
    
    /**
     * Each observer holds this service and a distinct code. onCreate attaches each one to its own
     * LiveData of downloadViewModel, and onDestroy removes these same instances, so the fields
     * must keep their identity.
     */
    public final DownloadObserver detailListener = new DownloadObserver(this, 3);
    public final DownloadObserver finishListener = new DownloadObserver(this, 4);
    public final DownloadObserver failureListener = new DownloadObserver(this, 0);
    public final DownloadObserver progressListener = new DownloadObserver(this, 2);
    public final DownloadObserver statusListener = new DownloadObserver(this, 1);

    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        // Every client that binds receives the same final binder instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("ForegroundDownloadService | onCreate", false);
        
        downloadViewModel = DownloadViewModel.pool.getInstance(getApplication());
        // initDownloader runs before any observer is attached.
        downloadViewModel.initDownloader();
        
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Notification channels exist only from API 26. The channel must exist before
        // startForeground posts on CHANNEL_ID; on older versions the builder's priority sets the
        // importance instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NotificationBuilder.CHANNEL_ID, "Загрузка файлов", NotificationManager.IMPORTANCE_LOW);
            
            channel.setDescription("Ход загрузки файлов игры");
            channel.setShowBadge(false);
            channel.enableVibration(false);
            
            notificationManager.createNotificationChannel(channel);
        }
        
        // observeForever keeps these observers attached regardless of any lifecycle, so they
        // receive updates for as long as the service lives. They must be removed in onDestroy, or
        // the view model keeps a reference to the service.
        downloadViewModel.statusText.observeForever(statusListener);
        downloadViewModel.progress.observeForever(progressListener);
        downloadViewModel.detailText.observeForever(detailListener);
        downloadViewModel.finishState.observeForever(finishListener);
        downloadViewModel.unavailable.observeForever(failureListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("ForegroundDownloadService | onDestroy", false);
        
        downloadViewModel.statusText.removeObserver(statusListener);
        downloadViewModel.progress.removeObserver(progressListener);
        downloadViewModel.detailText.removeObserver(detailListener);
        downloadViewModel.finishState.removeObserver(finishListener);
        downloadViewModel.unavailable.removeObserver(failureListener);

        // The scope was built with a SupervisorJob, so a job is present and this exception is not
        // expected. Cancelling the job also cancels the download coroutine launched in
        // onStartCommand.
        Job job = scope.getCoroutineContext().get(Job.Key);
        
        if (job == null) {
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + scope);
        }
        
        job.cancel(null);

        // The id matches startForeground and showProgressNotification, so this removes the single
        // progress notification.
        notificationManager.cancel(1001);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtils.log("ForegroundDownloadService | onStartCommand", false);

        // A null intent, which the system passes when it restarts a sticky service, has no action
        // and falls through to the normal start path. Only the STOP_DOWNLOAD action stops the
        // service, and START_NOT_STICKY keeps the system from recreating it afterwards.
        if (NullChecks.areEqual((intent != null) ? intent.getAction() : null, "com.ralnetix.launcher.STOP_DOWNLOAD")) {
            LogUtils.log("ForegroundDownloadService | Получена команда остановки", false);
            stopSelf();
            return START_NOT_STICKY;
        }
        
        Intent targetIntent = new Intent(this, MainActivity.class);
        
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetIntent.putExtra("navigate_to", "progress");
        
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
        // FLAG_UPDATE_CURRENT with request code 0 makes repeated calls update the extras of the
        // existing PendingIntent instead of creating another one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            this, 
            0, 
            targetIntent, 
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        
        NotificationBuilder builder = new NotificationBuilder(this);
        builder.contentTitle = NotificationBuilder.limitLength("Загрузка файлов");
        builder.contentText = NotificationBuilder.limitLength("Подготовка...");
        builder.notification.icon = R.drawable.ic_notification;
        builder.priority = NotificationCompat.PRIORITY_LOW;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        builder.contentIntent = pendingIntent;
        builder.progressMax = 100;
        builder.progress = 0;
        builder.progressIndeterminate = true; // indeterminate
        
        Notification notification = builder.build();
        // startForeground is called on every non-stop start command, including repeated ones, so
        // the service stays in the foreground while a download runs.
        startForeground(1001, notification);
        // When downloadRunning is true, no new download is launched, but the foreground
        // notification is still posted.
        if (!downloadViewModel.downloadRunning) {
            // The block runs on the IO dispatcher inside scope, which keeps its work off the main
            // thread and lets onDestroy cancel it.
            CoroutineDispatcher dispatcher = Dispatchers.getIO();
            StartDownloadBlock block = new StartDownloadBlock(this);
            
            NullChecks.launch(scope, dispatcher, block, 2);
        }
        
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then receives a null intent.
        return START_STICKY;
    }

    /**
     * Bits 1, 2 and 4 of defaults force title, percent and speed to null, so a caller can leave any of them at
     * its default. A null title keeps the default title.
     */
    public static void showProgressNotification(ForegroundDownloadService service, String title, Integer percent, String speed, int defaults) {
        // For example, defaults 3 with title "X", percent 40 and speed "2 MB/s" clears the title
        // and percent. The result is the default title, the text "Скорость: 2 MB/s" and an
        // indeterminate bar.
        if ((defaults & 1) != 0) title = null;
        if ((defaults & 2) != 0) percent = null;
        if ((defaults & 4) != 0) speed = null;

        // This builds the same tap target as onStartCommand, rebuilt on every call.
        Intent intent = new Intent(service, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("navigate_to", "progress");

        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationBuilder notificationBuilder = new NotificationBuilder(service);
        CharSequence titleText = "Загрузка файлов";
        if (title != null) titleText = title;
        notificationBuilder.contentTitle = NotificationBuilder.limitLength(titleText);

        // An empty speed is treated like null. For example, "1.2 MB/s" gives "Скорость: 1.2 MB/s",
        // and "" gives "Загрузка...".
        CharSequence contentText = "Загрузка...";
        if (speed != null && speed.length() > 0) {
            StringBuilder speedText = new StringBuilder();
            speedText.append("Скорость: ");
            speedText.append(speed);
            contentText = speedText.toString();
        }
        notificationBuilder.contentText = NotificationBuilder.limitLength(contentText);

        notificationBuilder.notification.icon = R.drawable.ic_notification;
        notificationBuilder.priority = NotificationCompat.PRIORITY_LOW;
        // Each call rebuilds the notification with the same flags as the first one, so an update
        // cannot make it dismissible or auto-cancelling.
        notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        notificationBuilder.contentIntent = pendingIntent;
        notificationBuilder.progressMax = 100;
        notificationBuilder.progress = 0;
        notificationBuilder.progressIndeterminate = true;

        // percent is a percentage against a maximum of 100, so 42 draws the bar at 42/100. A null percent
        // leaves the bar indeterminate.
        if (percent != null) {
            notificationBuilder.progressMax = 100;
            notificationBuilder.progress = percent.intValue();
            notificationBuilder.progressIndeterminate = false;
        }

        // Notifying with id 1001 replaces the foreground notification in place. A null manager
        // means onCreate has not run, and throwUninitialized then reports the field name.
        NotificationManager manager = service.notificationManager;
        if (manager != null) {
            manager.notify(1001, notificationBuilder.build());
        } else {
            NullChecks.throwUninitialized("notificationManager");
            throw null;
        }
    }
}
