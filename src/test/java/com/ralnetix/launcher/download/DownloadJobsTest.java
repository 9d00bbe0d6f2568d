/*
 * Tests the download of the game parts listed in the config and their unpacking into
 * AppPaths.cachePath, driven both through the screens and directly through DownloadViewModel.
 * setUp boots the app to its servers screen with the list fetched, so MainActivity.config holds
 * the part names and md5 values the tests use. A screen only asks for ForegroundDownloadService;
 * runStartedService() then builds it from the recorded intent, while startDownloadHere() runs the
 * view model's download on the test thread. The results are checked against the files in
 * stubs/data/files, the Downloads prefs that keep each part's md5, and getCacheStatus().
 */
package com.ralnetix.launcher.download;

import static com.ralnetix.launcher.AppTestSupport.idle;
import static com.ralnetix.launcher.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ralnetix.launcher.AppTestSupport;
import com.ralnetix.launcher.MainActivity;
import com.ralnetix.launcher.downloader.ForegroundDownloadService;

import game.samp.ru.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.AppPaths;
import unnamed.DownloadSpeedMeter;
import unnamed.DownloadViewModel;

/** The download of the game parts by the service and the unpacking, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * The files the HTTP server hands out; each downloaded part must equal its copy here byte for
     * byte.
     */
    private static final File DATA = new File("stubs/data/files");
    @Rule
    public final AppTestSupport t = new AppTestSupport();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app on its servers screen with the config list fetched from the stand-in. */
    @Before
    public void setUp() throws Exception {
        t.serve(0, null);
        t.boot();
        t.servers();
    }

    private DownloadViewModel viewModel() {
        // The tests call this repeatedly and rely on getting the same instance back, so state set
        // through one call is seen by the next.
        return DownloadViewModel.pool.getInstance(app);
    }

    private static File game(String path) {
        // Paths are resolved under AppPaths.cachePath; game("") is that folder itself.
        return new File(AppPaths.cachePath, path);
    }

    private static void assertSameBytes(String name) throws Exception {
        assertArrayEquals(name, Files.readAllBytes(new File(DATA, name).toPath()), Files.readAllBytes(game(name).toPath()));
    }

    private static void assertUnpacked() {
        assertTrue(game("main.scm").isFile());
        assertTrue(game("data/gta.dat").isFile());
        assertTrue(game("texdb/gta3.txt").isFile());
        // Status 1 once the parts are unpacked; with the archives present and their md5 stored but
        // not yet unpacked, it is 3, as the unpacking test shows.
        assertEquals(1, MainActivity.config.getCacheStatus());
    }

    /** Runs the service the download screen started, as the system would. */
    private ServiceController<ForegroundDownloadService> runStartedService() {
        // The shadow only records the start request; nothing runs the service until it is built
        // here with that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundDownloadService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, as a first start by the system would.
        return Robolectric.buildService(ForegroundDownloadService.class, started).create().startCommand(0, 1);
    }

    private void startDownloadHere() throws InterruptedException {
        viewModel().initDownloader();
        // startDownload is a suspend function, so runBlocking waits for it to return before idle()
        // lets the main looper deliver its results.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> viewModel().startDownload(cont));
        idle();
    }

    /** Opens the download screen (taking the service start it asks for) and stops the stand-in; returns its port. */
    private int openDownloadScreenAndStopTheStandIn() {
        t.nav().navigate(R.id.goToDownloadFragmentFromServersFragment);
        idle();
        // Takes the start request the screen made, so that service is never run and a later
        // runStartedService() gets the one from the retry.
        shadowOf(app).getNextStartedService();
        int port = t.server.port();
        t.server.stop();
        return port;
    }

    @Test
    public void downloadScreenFetchesThePartsThroughTheServiceAndUnpacksThem() throws Exception {
        t.nav().navigate(R.id.goToDownloadFragmentFromServersFragment);
        idle();
        MainActivity.powerSaveMode.setValue(true);
        idle();
        // With power save on, the screen shows its warning, and the download still goes on below.
        assertEquals(View.VISIBLE, t.controller.get().findViewById(R.id.downloadPowerSaveTextView).getVisibility());
        // Sent to the background and back, the screen still follows the download to its end.
        t.controller.pause().stop().restart().resume();

        ServiceController<ForegroundDownloadService> service = runStartedService();
        // The test takes the return to the servers screen as the sign that download and unpacking
        // are both over.
        waitFor(() -> t.destination() == R.id.serversFragment);

        // cache.zip lists data/gta.dat with no entry for the folder data/.
        assertSameBytes("cache.zip");
        assertSameBytes("texdb.zip");
        SharedPreferences prefs = app.getSharedPreferences("Downloads", Context.MODE_PRIVATE);
        // Each finished part records the md5 from the config list under its own key in the
        // Downloads prefs.
        assertEquals(MainActivity.config.partMap.get("gtapart1md5"), prefs.getString("gtapart1md5", null));
        assertEquals(MainActivity.config.partMap.get("gtapart2md5"), prefs.getString("gtapart2md5", null));
        assertUnpacked();
        // Notification 1001 is the service's progress notification, and its last progress is 100.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(viewModel().downloadRunning);
        // FirstDownload may be set after the screen has already returned, hence the wait rather
        // than a plain assertion.
        waitFor(() -> prefs.getBoolean("FirstDownload", false));
        // Not installed from the store here, as the start reports compute it.
        assertTrue(t.server.reports.stream().anyMatch(r -> r.startsWith("GET /stats/first-download?installed=false")));
    }

    @Test
    public void unpackingScreenExtractsTheArchivesIntoTheGameFolderAndTexdb() throws Exception {
        SharedPreferences.Editor editor = app.getSharedPreferences("Downloads", Context.MODE_PRIVATE).edit();
        for (int i = 1; i <= 2; i++) {
            String name = MainActivity.config.partMap.get("gtapart" + i);
            // The archives are put in place as if downloaded and their md5 values stored, so the
            // app counts them as downloaded but not unpacked.
            Files.copy(new File(DATA, name).toPath(), game(name).toPath());
            editor.putString("gtapart" + i + "md5", MainActivity.config.partMap.get("gtapart" + i + "md5"));
        }
        editor.commit();
        assertEquals(3, MainActivity.config.getCacheStatus());

        t.nav().navigate(R.id.goToUnpackingFragmentFromServersFragment);
        waitFor(() -> t.destination() == R.id.serversFragment);
        assertUnpacked();
        // main.scm belongs in the game folder only; finding it under texdb would mean an archive
        // was extracted to the wrong place.
        assertFalse(game("texdb/main.scm").exists());
    }

    @Test
    public void damagedArchiveIsLeftAndTheUnpackingScreenStillReturns() throws Exception {
        byte[] cache = Files.readAllBytes(new File(DATA, "cache.zip").toPath());
        // Each entry's own header is damaged; the index at the end stays whole.
        for (int i = 0; i + 3 < cache.length; i++) {
            // ZIP local file headers start with PK 3 4; turning the 3 into 9 breaks every one of
            // them, while the central directory signatures PK 1 2 and PK 5 6 are left alone, and
            // the bound keeps all four bytes inside the array.
            if (cache[i] == 'P' && cache[i + 1] == 'K' && cache[i + 2] == 3 && cache[i + 3] == 4) cache[i + 2] = 9;
        }
        // game("") creates the game folder, which must exist before the archives are written into
        // it.
        game("").mkdirs();
        Files.write(game("cache.zip").toPath(), cache);
        Files.copy(new File(DATA, "texdb.zip").toPath(), game("texdb.zip").toPath());
        SharedPreferences.Editor editor = app.getSharedPreferences("Downloads", Context.MODE_PRIVATE).edit();
        for (int i = 1; i <= 2; i++) editor.putString("gtapart" + i + "md5", MainActivity.config.partMap.get("gtapart" + i + "md5"));
        editor.commit();

        t.nav().navigate(R.id.goToUnpackingFragmentFromServersFragment);
        waitFor(() -> t.destination() == R.id.serversFragment);
        // The good archive is still unpacked next to the damaged one.
        assertTrue(game("texdb/gta3.txt").isFile());
    }

    @Test
    public void partialPartResumesFromItsLengthAndAPartOfAnotherMd5StartsOver() throws Exception {
        byte[] cache = Files.readAllBytes(new File(DATA, "cache.zip").toPath());
        game("").mkdirs();
        // The first 100 bytes of cache.zip with its correct md5 stored, so the download must go on
        // from byte 100.
        Files.write(game("cache.zip").toPath(), Arrays.copyOf(cache, 100));
        // 140 zero bytes stored under an md5 that does not match the list, so this part must be
        // fetched again from the start.
        Files.write(game("texdb.zip").toPath(), new byte[140]);
        app.getSharedPreferences("Downloads", Context.MODE_PRIVATE).edit()
                .putString("gtapart1md5", MainActivity.config.partMap.get("gtapart1md5"))
                .putString("gtapart2md5", "an older version").commit();

        startDownloadHere();
        // A Range-less answer would have been appended to the 100 bytes on disk.
        assertSameBytes("cache.zip");
        assertSameBytes("texdb.zip");
        // After the fresh download, the list's md5 replaces the stale value.
        assertEquals(MainActivity.config.partMap.get("gtapart2md5"), app.getSharedPreferences("Downloads", Context.MODE_PRIVATE).getString("gtapart2md5", null));
        assertUnpacked();
    }

    @Test
    public void failedDownloadShowsRetryAndTheRetryButtonDownloadsAgain() throws Exception {
        int port = openDownloadScreenAndStopTheStandIn();
        // Marked online, so the failure shown comes from the stopped server and not from a missing
        // network.
        MainActivity.networkAvailable.setValue(true);

        startDownloadHere();
        // A failed download sets unavailable and swaps the progress layout for the crash layout.
        assertEquals(Boolean.TRUE, viewModel().unavailable.getValue());
        assertEquals(View.VISIBLE, t.controller.get().findViewById(R.id.downloadCrashLayout).getVisibility());
        assertEquals(View.GONE, t.controller.get().findViewById(R.id.downloadProgressLayout).getVisibility());

        t.serve(port, null);
        t.controller.get().findViewById(R.id.repeatDownload).performClick();
        // The retry hides the crash layout at once and asks for the service again, which
        // runStartedService() then runs.
        assertEquals(View.GONE, t.controller.get().findViewById(R.id.downloadCrashLayout).getVisibility());
        runStartedService();
        waitFor(() -> t.destination() == R.id.serversFragment);
        assertSameBytes("cache.zip");
        assertUnpacked();
    }

    @Test
    public void partsTheServerAnswersWith404FailAndAreFetchedOnRetry() throws Exception {
        int port = openDownloadScreenAndStopTheStandIn();
        // An empty data folder: the server is up, but every part request gets a 404.
        t.serve(port, t.newFolder("data"));
        MainActivity.networkAvailable.setValue(true);

        startDownloadHere();
        assertEquals(View.VISIBLE, t.controller.get().findViewById(R.id.downloadCrashLayout).getVisibility());
        // Failed parts leave no entry behind among the active downloads.
        assertTrue(viewModel().downloader.activeDownloads.isEmpty());

        t.server.stop();
        t.serve(port, null);
        t.controller.get().findViewById(R.id.repeatDownload).performClick();
        runStartedService();
        waitFor(() -> t.destination() == R.id.serversFragment);
        assertUnpacked();
    }

    @Test
    public void speedIsTheAverageOfTheLastFiveSamples() {
        DownloadSpeedMeter meter = new DownloadSpeedMeter(AppPaths.BASE_URL + "files/");
        long speed = 0;
        // With a five-sample window, the 6000 of the first pass drops out after the sixth pass,
        // leaving five passes of 1000 bytes and an average of 1000; were it kept, (6000 + 4 *
        // 1000) / 5 would give 2000.
        for (long bytes : new long[]{6000, 1000, 1000, 1000, 1000, 1000}) {
            // Reset on every pass, so each sample is measured from the same starting time.
            meter.lastSpeedCheckTime = 0;
            meter.bytesSinceLastCheck = bytes;
            speed = DownloadSpeedMeter.calculateAverageSpeed(meter);
        }
        assertEquals(1000, speed);
    }

    @Test
    public void stopActionOfTheNotificationStopsTheServiceWithoutARestart() {
        // Built without an intent and never started; only its notification is needed.
        ServiceController<ForegroundDownloadService> service = Robolectric.buildService(ForegroundDownloadService.class).create();
        // Progress 50 with a speed text; the notification's first action is the stop action.
        ForegroundDownloadService.showProgressNotification(service.get(), null, 50, "1 MB/s", 0);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        // The intent behind that action is fed straight to onStartCommand, as the system would
        // deliver it.
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();

        // START_NOT_STICKY tells the system not to recreate the service after it stops.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(stop, 0, 1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // No foreground notification remains once the service has stopped.
        assertEquals(null, shadowOf(service.get()).getLastForegroundNotification());
    }
}
