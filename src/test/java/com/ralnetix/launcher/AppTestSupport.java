/*
 * Shared helpers for the launcher tests, applied as a JUnit rule built on TemporaryFolder. Around
 * each test it handles set-up and tear-down. In between, tests switch the emulated network, start
 * HttpStandIn and point AppPaths.BASE_URL at it, boot MainActivity, and read the current
 * navigation screen. waitFor mixes real sleeps with main-looper idling, so the app's background
 * threads and its posted UI work both get to run.
 */
package com.ralnetix.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnetix.launcher.servers.ServersFragment;

import game.samp.ru.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.HttpStandIn;
import unnamed.AppPaths;

/**
 * The launcher tests' shared set-up, used as a rule (it is also the test's temporary folder). Before each test it
 * forgets the process-wide state an earlier test left and goes online; after it, it closes the app and the stand-in.
 */
public final class AppTestSupport extends TemporaryFolder {
    public HttpStandIn server;
    public ActivityController<MainActivity> controller;

    @Override
    protected void before() throws Throwable {
        super.before();
        // These statics outlive an activity inside the same JVM, so clearing them makes each boot
        // behave like a cold start.
        MainActivity.launcherPrefs = null;
        MainActivity.gamePrefs = null;
        MainActivity.config = null;
        MainActivity.cacheMigrationStarted = false;
        MainActivity.logsActivated = false;
        MainActivity.networkAvailable.setValue(false);
        MainActivity.powerSaveMode.setValue(false);
        // Caches that would keep an earlier test's Application and files folder.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Online is the default; a test that needs to be offline switches after this.
        online(true);
    }

    @Override
    protected void after() {
        // The activity is closed before the server stops and before super.after deletes the
        // folder.
        if (controller != null) controller.close();
        if (server != null) server.stop();
        super.after();
    }

    public static void online(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // An active network with Wi-Fi transport counts as online. Without any transport, the same
        // network reports no connection.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Starts the HTTP stand-in on port (0: any) with its data folder (null: stubs/data); BASE_URL points at it. */
    public HttpStandIn serve(int port, File data) throws IOException {
        server = HttpStandIn.start(port, data != null ? data : new File("stubs/data"));
        // BASE_URL is static, so serve must run before boot for the app's requests to reach this
        // server.
        AppPaths.BASE_URL = server.baseUrl();
        return server;
    }

    /** Starts MainActivity (closing the one before). */
    public MainActivity boot() {
        if (controller != null) controller.close();
        // setup takes the activity to resumed, and any earlier controller has already been closed
        // above.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    public NavHostFragment host() {
        return (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    public NavController nav() {
        return host().getNavController();
    }

    public int destination() {
        return nav().getCurrentDestination().getId();
    }

    /** Waits until the config screen has handed over to the servers screen and its list shows. */
    public ServersFragment servers() throws InterruptedException {
        // A non-null binding and a visible list mean the screen's view exists and its list has
        // loaded.
        waitFor(() -> shown() instanceof ServersFragment && ((ServersFragment) shown()).binding != null
                && ((ServersFragment) shown()).binding.serverList.getVisibility() == View.VISIBLE);
        return (ServersFragment) shown();
    }

    /**
     * Boots offline (the app stays on the start screen) and opens a screen: by the button on the servers screen,
     * or (button 0) straight to the destination.
     */
    public void openOffline(int button, int destination) {
        online(false);
        boot();
        if (button != 0) {
            // The first-start report is taken as sent, so the servers screen makes no request.
            RuntimeEnvironment.getApplication().getSharedPreferences("Launcher", 0).edit().putBoolean("FirstStartLauncher", true).commit();
            // Navigating directly skips the start and config screens, which would otherwise hold
            // the app while it is offline.
            nav().navigate(R.id.serversFragment);
            idle();
            // The button sits on the servers screen, so its own click does the navigation to the
            // screen under test.
            controller.get().findViewById(button).performClick();
        } else {
            nav().navigate(destination);
        }
        idle();
    }

    /** The list's row at position, laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        // Exact 480×800 measure and layout passes make the RecyclerView bind its rows. Before a
        // layout, the view-holder lookup finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment shown() {
        // The host's primary navigation fragment is the screen it currently shows.
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static void idle() {
        // Runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and the main looper run until done (at most 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit, and the loop ends as soon as done holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more, so success in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
