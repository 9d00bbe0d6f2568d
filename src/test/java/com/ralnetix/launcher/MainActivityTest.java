/*
 * Robolectric tests of MainActivity's start-up and its process-wide state. The rule resets that
 * state and goes online, and this class's @Before then takes every test offline, so a test reaches
 * the network only by calling online(true) itself. Each test boots through the rule, which closes
 * the activity again afterwards. Results are read from the static fields on MainActivity and
 * AppPaths, from the navigation destination, and from the shadow system services.
 */
package com.ralnetix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.ralnetix.launcher.AppTestSupport.idle;
import static com.ralnetix.launcher.AppTestSupport.online;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import game.samp.ru.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPaths;

/** Start, tap outside a field, network and power state, cache migration, start screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppTestSupport app = new AppTestSupport();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // This runs after the rule's before(), which had gone online.
        online(false);
    }

    @Test
    public void startSetsPathsPrefsConfigAndShowsTheStartScreen() {
        MainActivity activity = app.boot();
        // cachePath is built from the external files folder and ends with a slash, so crashPath is
        // appended to it directly.
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath() + "/Cache/", AppPaths.cachePath);
        assertEquals(AppPaths.cachePath + "SAMP/crash.txt", AppPaths.crashPath);
        assertTrue(new File(AppPaths.cachePath).isDirectory());
        assertNotNull(MainActivity.launcherPrefs);
        assertNotNull(MainActivity.config);
        assertNotNull(activity.timer);
        // Offline, the app stays on the permissions screen, which is the start screen.
        assertEquals(R.id.permissionsFragment, app.destination());
    }

    @Test
    public void startScreenShowsTheOfflinePromptOrMovesOnToTheConfigScreen() {
        app.boot();
        idle();
        TextView prompt = app.controller.get().findViewById(R.id.permissionTextView);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(context.getString(R.string.GiveNetworkConnectionText), prompt.getText().toString());
        assertFalse(Boolean.TRUE.equals(MainActivity.networkAvailable.getValue()));
        // A new boot after going online reaches the config screen and publishes true.
        online(true);
        app.boot();
        idle();
        assertEquals(R.id.configFragment, app.destination());
        assertEquals(Boolean.TRUE, MainActivity.networkAvailable.getValue());
    }

    @Test
    public void refusedPermissionShowsTheButtonAndInfo() {
        MainActivity activity = app.boot();
        ((PermissionsFragment) app.host().getChildFragmentManager().getPrimaryNavigationFragment())
                .permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(activity).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permissionButton).getVisibility());
        assertEquals(context.getString(R.string.GivePermissionsInfoText),
                ((TextView) activity.findViewById(R.id.permissionTextView)).getText().toString());
    }

    @Test
    public void tapOutsideAFocusedFieldHidesTheKeyboard() {
        MainActivity activity = app.boot();
        EditText field = new EditText(activity);
        // The field is added on top of the content so it can take focus and hold the keyboard.
        activity.addContentView(field, new android.view.ViewGroup.LayoutParams(200, 50));
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        long now = SystemClock.uptimeMillis();
        // The touch lands at 5000,5000, far outside the field. No view takes it, so
        // dispatchTouchEvent returns false, yet the keyboard is still hidden.
        assertFalse(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5000f, 5000f, 0)));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void powerSaveBroadcastIsPublished() {
        app.boot();
        assertEquals(Boolean.FALSE, MainActivity.powerSaveMode.getValue());
        shadowOf(context.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        idle();
        // While the activity is resumed, the broadcast updates powerSaveMode.
        assertEquals(Boolean.TRUE, MainActivity.powerSaveMode.getValue());
        app.controller.pause();
        shadowOf(context.getSystemService(PowerManager.class)).setIsPowerSaveMode(false);
        context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        idle();
        // After pause the receiver no longer updates the value, so it stays true even though
        // power-save mode is now off.
        assertEquals(Boolean.TRUE, MainActivity.powerSaveMode.getValue());
    }

    @Test
    public void oldCacheIsMovedOnceAfterAFirstDownload() throws Exception {
        // FirstDownload marks an earlier download, which the migration requires.
        context.getSharedPreferences("Downloads", Context.MODE_PRIVATE).edit().putBoolean("FirstDownload", true).commit();
        // The old copy sits in the external cache folder. After boot it has to appear under
        // cachePath and be gone from here.
        File old = new File(context.getExternalCacheDir(), "SAMP/settings.ini");
        old.getParentFile().mkdirs();
        Files.writeString(old.toPath(), "nick=Player");
        app.boot();
        // Waits until cacheMigrationStarted is clear, after which the checks below expect the move
        // to be done.
        AppTestSupport.waitFor(() -> !MainActivity.cacheMigrationStarted);
        assertTrue(new File(AppPaths.cachePath, "SAMP/settings.ini").isFile());
        assertFalse(old.exists());
        // CacheMoved records the move, which is what keeps it from running a second time.
        assertTrue(MainActivity.launcherPrefs.getBoolean("CacheMoved", false));
    }
}
