package com.ralnetix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import game.samp.ru.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.AppPaths;

/** Jobs J1–J5: start, tap outside a field, network and power state, cache migration, start screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetProcessState() {
        MainActivity.launcherPrefs = null;
        MainActivity.gamePrefs = null;
        MainActivity.config = null;
        MainActivity.cacheMigrationStarted = false;
        setOnline(false);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static int currentDestination(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        return host.getNavController().getCurrentDestination().getId();
    }

    @Test
    public void startSetsPathsPrefsConfigAndShowsTheStartScreen() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            assertEquals(activity.getExternalFilesDir(null).getAbsolutePath() + "/Cache/", AppPaths.cachePath);
            assertEquals(AppPaths.cachePath + "SAMP/crash.txt", AppPaths.crashPath);
            assertTrue(new File(AppPaths.cachePath).isDirectory());
            assertNotNull(MainActivity.launcherPrefs);
            assertNotNull(MainActivity.config);
            assertNotNull(activity.timer);
            assertEquals(R.id.permissionsFragment, currentDestination(activity));
        }
    }

    @Test
    public void startScreenShowsTheOfflinePromptOrMovesOnToTheConfigScreen() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView prompt = c.get().findViewById(R.id.permissionTextView);
            assertEquals(View.VISIBLE, prompt.getVisibility());
            assertEquals(context.getString(R.string.GiveNetworkConnectionText), prompt.getText().toString());
            assertFalse(Boolean.TRUE.equals(MainActivity.networkAvailable.getValue()));
        }
        setOnline(true);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(R.id.configFragment, currentDestination(c.get()));
            assertEquals(Boolean.TRUE, MainActivity.networkAvailable.getValue());
        }
    }

    @Test
    public void refusedPermissionShowsTheButtonAndInfo() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            PermissionsFragment fragment = (PermissionsFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentContainerView).getChildFragmentManager().getPrimaryNavigationFragment();
            fragment.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            shadowOf(activity).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
            int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
            activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{-1});
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.permissionButton).getVisibility());
            assertEquals(context.getString(R.string.GivePermissionsInfoText),
                    ((TextView) activity.findViewById(R.id.permissionTextView)).getText().toString());
        }
    }

    @Test
    public void tapOutsideFocusedFieldClearsFocus() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            EditText field = new EditText(activity);
            activity.addContentView(field, new android.view.ViewGroup.LayoutParams(200, 50));
            field.requestFocus();
            shadowOf(activity).setCurrentFocus(field);
            InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
            imm.showSoftInput(field, 0);
            assertTrue(shadowOf(imm).isSoftInputVisible());
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5000f, 5000f, 0);
            assertFalse(activity.dispatchTouchEvent(down));
            assertFalse(shadowOf(imm).isSoftInputVisible());
        }
    }

    @Test
    public void powerSaveBroadcastIsPublished() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertEquals(Boolean.FALSE, MainActivity.powerSaveMode.getValue());
            shadowOf(context.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
            context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Boolean.TRUE, MainActivity.powerSaveMode.getValue());
            c.pause();
            shadowOf(context.getSystemService(PowerManager.class)).setIsPowerSaveMode(false);
            context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Boolean.TRUE, MainActivity.powerSaveMode.getValue());
        }
    }

    @Test
    public void oldCacheIsMovedOnceAfterAFirstDownload() throws Exception {
        context.getSharedPreferences("Downloads", Context.MODE_PRIVATE).edit().putBoolean("FirstDownload", true).commit();
        File old = new File(context.getExternalCacheDir(), "SAMP/settings.ini");
        old.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(old)) {
            w.write("nick=Player");
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            File moved = new File(AppPaths.cachePath, "SAMP/settings.ini");
            for (int i = 0; i < 100 && MainActivity.cacheMigrationStarted; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(MainActivity.cacheMigrationStarted);
            assertTrue(moved.isFile());
            assertFalse(old.exists());
            assertTrue(MainActivity.launcherPrefs.getBoolean("CacheMoved", false));
        }
    }
}
