/*
 * Launcher activity that, when created, builds the cache and log paths under the app's external
 * files directory and loads preferences and config into static fields once per process. It may
 * start a one-time background migration of old cache content and starts a timer. Each time it
 * resumes, it registers a receiver for connectivity and power-save broadcasts and seeds the static
 * networkAvailable and powerSaveMode states from current system values; onPause unregisters that
 * receiver. Touch dispatch hides the keyboard when a tap lands outside a focused text field.
 */
package com.ralnetix.launcher;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwnerKt;

import game.samp.ru.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import unnamed.ConfigList;
import unnamed.AppPaths;
import unnamed.AppTimer;
import unnamed.BaseActivity;
import unnamed.ConnectivityReceiver;
import unnamed.DownloadViewModel;
import unnamed.Diagnostics;
import unnamed.InsetsListener;
import unnamed.LogUtils;
import unnamed.MainBinding;
import unnamed.MigrationJob;
import unnamed.MutableState;
import unnamed.NavHelper;
import unnamed.NullChecks;
import unnamed.ViewBindings;

public final class MainActivity extends BaseActivity {
    public MainBinding binding;
    /**
     * Read from the "ActivateLogs" preference, but only during the first onCreate of the process.
     */
    public static boolean logsActivated = false;
    /**
     * Static guard that keeps the migration job from launching more than once per process, even if
     * the activity is recreated.
     */
    public static boolean cacheMigrationStarted = false;
    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    public AppTimer timer;

    /**
     * Holds a Boolean that onResume sets from the active network's transports; the receiver
     * registered in onResume may also update it.
     */
    public static final MutableState networkAvailable = new MutableState(Boolean.FALSE);

    public static final MutableState powerSaveMode = new MutableState(Boolean.FALSE);

    /**
     * These three statics are filled only when null, so later activity instances reuse the first
     * instance's objects.
     */
    public static ConfigList config;
    public static SharedPreferences launcherPrefs;
    public static SharedPreferences gamePrefs;

    // Moves the content of sourceDir into targetDir; a source file is deleted once its copy has the same size.
    public static boolean migrateFiles(File sourceDir, File targetDir) {
        // Returns false without touching anything when the source is missing, or when its listing
        // fails.
        if (sourceDir == null || !sourceDir.exists()) return false;

        LogUtils.log("MainActivity | Migrate | " + sourceDir.getPath() + " TO " + targetDir.getPath(), false);

        // The mkdirs result is ignored; if the directory cannot be made, each copy throws and is
        // counted as a per-file failure.
        if (!targetDir.exists()) targetDir.mkdirs();

        File[] files = sourceDir.listFiles();
        if (files == null) return false;

        // One failing entry sets this to false, but the loop still tries every remaining entry.
        boolean success = true;

        for (File file : files) {
            File targetFile = new File(targetDir, file.getName());

            try {
                if (file.isDirectory()) {
                    // Recursion copies subdirectories depth-first; emptied source directories are
                    // themselves never deleted.
                    if (!migrateFiles(file, targetFile)) {
                        success = false;
                    }
                } else {
                    try (FileInputStream in = new FileInputStream(file);
                         FileOutputStream out = new FileOutputStream(targetFile)) {
                        NavHelper.copy(in, out);
                    }

                    // The source is deleted only after a size match: a 1,024-byte source whose
                    // copy is also 1,024 bytes is removed, while a 900-byte copy keeps the source
                    // and marks the run failed.
                    if (targetFile.length() == file.length()) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                        LogUtils.log("MainActivity | Migrate | OK: " + file.getPath(), false);
                    } else {
                        success = false;
                        LogUtils.log("MainActivity | Migrate | FAIL: " + file.getPath() + " size mismatch", false);
                    }
                }
            } catch (Exception e) {
                success = false;
                LogUtils.log("MainActivity | Migrate | ERROR: " + file.getPath() + " | " + e.getMessage(), false);
            }
        }

        return success;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // On a down event outside the focused EditText's on-screen rectangle (raw screen
        // coordinates), focus is cleared, the keyboard is hidden, and false is returned without
        // calling super, so the rest of the view hierarchy never receives that touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        File externalFilesDir = getExternalFilesDir(null);
        // Every path below is derived from cachePath, so cachePath must be assigned first.
        AppPaths.cachePath = (externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null) + "/Cache/";
        AppPaths.logsPath = AppPaths.cachePath + "LauncherLogs.txt";
        AppPaths.showCrashPath = AppPaths.cachePath + "SAMP/ShowCrash.txt";
        AppPaths.crashPath = AppPaths.cachePath + "SAMP/crash.txt";
        AppPaths.sampPath = AppPaths.cachePath + "SAMP/samp.txt";
        AppPaths.sameNames();

        File cacheLauncherPath = new File(AppPaths.cachePath);
        if (!cacheLauncherPath.exists()) {
            cacheLauncherPath.mkdirs();
        }

        // The whole block runs only while launcherPrefs is still null, which means once per
        // process.
        if (launcherPrefs == null) {
            launcherPrefs = getSharedPreferences("Launcher", MODE_PRIVATE);
            logsActivated = launcherPrefs.getBoolean("ActivateLogs", false);

            // Migration is needed only if "FirstDownload" is true, the external cache dir has
            // entries, and the new Cache folder is empty; with no first download there is nothing
            // to move, so "CacheMoved" is set at once.
            if (!launcherPrefs.getBoolean("CacheMoved", false)) {
                SharedPreferences downloadsPrefs = getSharedPreferences("Downloads", MODE_PRIVATE);
                if (downloadsPrefs.getBoolean("FirstDownload", false)) {
                    File[] sdPaths;

                    File sdCache = getExternalCacheDir();
                    if (sdCache != null) {
                        sdPaths = sdCache.listFiles();
                    } else {
                        sdPaths = null;
                    }

                    if (sdPaths != null && sdPaths.length != 0){
                        File[] cachePaths = cacheLauncherPath.listFiles();
                        if (cachePaths == null || cachePaths.length == 0) {
                            if (!cacheMigrationStarted) {
                                cacheMigrationStarted = true;
                                // The job is launched on this activity's lifecycle scope and
                                // receives the target Cache directory.
                                NullChecks.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new MigrationJob(this, cacheLauncherPath, null, 8), 3);
                            }
                        }
                    }
                } else {
                    SharedPreferences.Editor editor = launcherPrefs.edit();
                    editor.putBoolean("CacheMoved", true);
                    editor.apply();
                }
            }
        }

        if (gamePrefs == null) {
            gamePrefs = getSharedPreferences("Game", MODE_PRIVATE);
        }

        if (config == null) {
            config = new ConfigList(this);
        }

        DownloadViewModel.pool.getInstance(this.getApplication());

        // The timer arguments are 3,600,000 and 300,000; a new timer replaces the field on every
        // onCreate and is cancelled in onDestroy.
        timer = new AppTimer(60000L * 60, 60000L * 5);
        timer.start();

        ConstraintLayout layout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_main, null, false);

        FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(layout, R.id.fragmentContainerView);
        // If the container view is absent, the failure is reported and onCreate returns, leaving
        // binding null and no content view set.
        if (fragmentContainer == null) {
            Diagnostics.fail("Missing required view with ID: "
                    + layout.getResources().getResourceName(R.id.fragmentContainerView));
            return;
        }

        binding = new MainBinding(layout, fragmentContainer);
        setContentView(layout);
        // The insets listener is attached only on API 35 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.fragmentContainer, new InsetsListener(25));
        }

        LogUtils.log("MainActivity | onCreate | LauncherCachePath | " + AppPaths.cachePath, false);
        LogUtils.log("MainActivity | onCreate | LauncherLogsPath | " + AppPaths.logsPath, false);
        LogUtils.log("MainActivity | onCreate | ShowCrashFilePath | " + AppPaths.showCrashPath, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cancelling and then nulling the field stops the timer from running after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }

        timer = null;
        LogUtils.log("MainActivity | onDestroy", false);
    }

    @Override
    public final void onPause() {
        super.onPause();

        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // onResume failed before registering, so the error is caught and printed.
            unregisterReceiver(connectivityReceiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        LogUtils.log("MainActivity | onPause", false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        LogUtils.log("MainActivity | onRestart", false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        // This registration happens on every resume and is paired with the unregister in onPause.
        registerReceiver(connectivityReceiver, intentFilter);

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Availability stays false when there is no active network or no capabilities; otherwise
        // it is true only for Wi-Fi, cellular, Ethernet or Bluetooth transports, so a network with
        // only some other transport counts as unavailable.
        boolean networkAvailableValue = false;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities != null) {
                networkAvailableValue = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
            }
        }

        networkAvailable.setValue(networkAvailableValue);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Seeds power-save state on resume so observers have a current value before any broadcast
        // arrives.
        powerSaveMode.setValue(powerManager.isPowerSaveMode());

        LogUtils.log("MainActivity | onResume", false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        LogUtils.log("MainActivity | onStart", false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        LogUtils.log("MainActivity | onStop", false);
    }
}
