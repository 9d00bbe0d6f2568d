/*
 * Drives the config list handling end to end: fetching list.txt from a local HTTP server, parsing
 * it into ConfigList fields, the hourly reuse of the saved copy, the error codes and messages, and
 * the retries from the config and servers screens. Each test runs under the AppTestSupport rule,
 * whose server serve() starts before the test. A test then either boots MainActivity and waits on
 * its navigation, or builds a ConfigList through newConfig() and runs ConfigCheckTask directly
 * with check(). Tests that need the server down stop it, and to bring it back they serve again on
 * the port they remembered.
 */
package com.ralnetix.launcher.config;

import static com.ralnetix.launcher.AppTestSupport.idle;
import static com.ralnetix.launcher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnetix.launcher.AppTestSupport;
import com.ralnetix.launcher.MainActivity;
import com.ralnetix.launcher.servers.ServersFragment;

import game.samp.ru.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPaths;
import unnamed.ConfigCheckTask;
import unnamed.ConfigList;

/** The config screen fetches the config list (at most hourly), parses it, shows errors and retries. */
@RunWith(RobolectricTestRunner.class)
public class ConfigScreenTest {
    @Rule
    public final AppTestSupport app = new AppTestSupport();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        app.serve(0, null);
    }

    /** Runs the config screen's check task (mode 0 download, 1 saved list or hourly update) to its end. */
    private static void check(ConfigList config, int mode) throws InterruptedException {
        // runBlocking holds the test thread until the suspending invoke returns, so the assertions
        // after check() see the task finished.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new ConfigCheckTask(config, mode).invoke(scope, cont));
    }

    /** A config list built by MainActivity (start screen only), with its Config prefs preset. */
    private ConfigList newConfig(String list, long lastUpdate, boolean testActivated, String local) {
        // commit() writes synchronously, so the values are in place before boot() builds the
        // ConfigList that is returned.
        context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putString("List", list).putLong("LastUpdate", lastUpdate)
                .putBoolean("TestServerActivated", testActivated).putString("LocalServerAddress", local).commit();
        AppTestSupport.online(false);
        // Cleared so the returned ConfigList is the one this boot builds, not one left by an
        // earlier boot.
        MainActivity.config = null;
        app.boot();
        return MainActivity.config;
    }

    /** Takes requests to down (the app running meanwhile) until one asks for the list, and drops it unanswered. */
    private static void dropListRequest(ServerSocket down) throws Exception {
        // Each accept waits 20 ms; 500 rounds give the app about ten seconds to send the request.
        down.setSoTimeout(20);
        for (int i = 0; i < 500; i++) {
            try (Socket request = down.accept()) {
                // Only the request line is read; the try block closes the socket without an
                // answer, and requests for other paths are dropped the same way.
                if (new BufferedReader(new InputStreamReader(request.getInputStream())).readLine().contains("/list.txt")) return;
            } catch (SocketTimeoutException e) {
                // Between accepts the main looper runs, so the app can go on to send its request.
                idle();
            }
        }
        fail("no list request");
    }

    @Test
    public void configScreenFetchesAndParsesTheListThenOpensTheServersScreen() throws Exception {
        app.boot();
        waitFor(() -> app.destination() == R.id.serversFragment);
        ConfigList config = MainActivity.config;
        assertEquals(Arrays.asList("127.0.0.1:7777", "127.0.0.1:7778"), config.serverAddresses);
        assertEquals(Arrays.asList("Test 1", "Test 2"), config.serverNames);
        assertEquals(2, config.partCount);
        assertEquals("cache.zip", config.partMap.get("gtapart1"));
        // The fetched text is also kept in the Config prefs under List, beginning with the first
        // ip line.
        assertTrue(context.getSharedPreferences("Config", Context.MODE_PRIVATE).getString("List", "").startsWith("ip 127.0.0.1:7777 Test 1"));
    }

    @Test
    public void serverDownShowsTheErrorAndTheRetryWorksOnceItIsUp() throws Exception {
        int port = app.server.port();
        // The port is kept so that serve(port, null) later brings the server back at the address
        // used before.
        app.server.stop();
        TextView message = app.boot().findViewById(R.id.messageTextView);
        String unavailable = context.getString(R.string.ConfigServerUnavailableText);
        // Polls until the config screen's message shows the unavailable text; the app has not
        // moved on from configFragment.
        waitFor(() -> unavailable.contentEquals(message.getText()));
        assertEquals(R.id.configFragment, app.destination());
        // Sent to the background and back, the screen still shows the check's results.
        app.controller.pause().stop().restart().resume();

        app.serve(port, null);
        // Clicking the message is the retry; with the server back, the list is fetched and the app
        // moves on to the servers screen.
        message.performClick();
        waitFor(() -> app.destination() == R.id.serversFragment);
    }

    @Test
    public void serversScreenWithNoSavedListShowsAFailedDownloadAndRetries() throws Exception {
        int port = app.server.port();
        app.server.stop();
        // An empty folder on the same port: the server answers but has no list.txt to give.
        app.serve(port, app.newFolder());
        // Booted offline, then marked online and sent to the servers screen directly, so the
        // servers screen is the one that tries the download, with no saved list to fall back on.
        AppTestSupport.online(false);
        app.boot();
        MainActivity.networkAvailable.setValue(true);
        app.nav().navigate(R.id.serversFragment);
        idle();
        ServersFragment servers = (ServersFragment) app.host().getChildFragmentManager().getPrimaryNavigationFragment();
        String unavailable = context.getString(R.string.ConfigServerUnavailableText);
        waitFor(() -> unavailable.contentEquals(servers.binding.gettingDataInfo.getText()));

        // The empty server is replaced by one with the default data on the same port before the
        // retry button is pressed.
        app.server.stop();
        app.serve(port, null);
        servers.binding.repeatGettingDataButton.performClick();
        app.servers();
    }

    @Test
    public void parserFillsServersPartsAndApkEntries() {
        // testActivated true puts the iptest server into the list, and the local address is
        // appended last under its own name.
        ConfigList config = newConfig("", 0, true, "192.168.0.2:7777");
        config.listContent = "ip 127.0.0.1:7777 One\r\n\nip 127.0.0.1:7777 Again\nip 10.0.0.1:7777#x Bad\n"
                + "ipdm 127.0.0.1:7780 DM\niptest 127.0.0.1:7779 Test\n"
                + "gtapart1 a.zip\ngtapart1size 10\ngtapart1md5 ab\ngtapart2 b.zip\n"
                + "apkversion 2\nstoreapk l.apk\nstoreapkversionname 1.5\n";
        assertTrue(config.readConfigList());
        assertEquals(Arrays.asList("127.0.0.1:7777", "127.0.0.1:7779", "192.168.0.2:7777"), config.serverAddresses);
        assertEquals(Arrays.asList("One", "Test", "Локалка"), config.serverNames);
        assertEquals("127.0.0.1:7780", config.deathMatchAddress);
        assertEquals("DM", config.deathMatchName);
        assertEquals("127.0.0.1:7779", config.testServerAddress);
        // Two parts, because gtapart1size and gtapart1md5 are extra keys of part 1 rather than
        // parts of their own; they still land in partMap.
        assertEquals(2, config.partCount);
        assertEquals("10", config.partMap.get("gtapart1size"));
        // apkversion is kept in partSizes and storeapkversionname in partHashes, and no entry here
        // sets russiaListed.
        assertEquals("2", config.partSizes.get("apkversion"));
        assertEquals("1.5", config.partHashes.get("storeapkversionname"));
        assertFalse(config.russiaListed);
        // Empty content makes readConfigList() report failure.
        config.listContent = "";
        assertFalse(config.readConfigList());
    }

    @Test
    public void missingOrEmptyListGivesItsErrorCode() throws Exception {
        app.server.stop();
        File data = app.newFolder();
        // A new empty data folder on a new port, so the first check finds no list.txt at all.
        app.serve(0, data);
        ConfigList config = newConfig("", 0, false, "");
        check(config, 0);
        // Code 4 is what a missing list gives.
        assertEquals(Integer.valueOf(4), config.listResult.getValue());
        // An empty list.txt is written into the folder already being served, without restarting
        // the server.
        Files.write(new File(data, "list.txt").toPath(), new byte[0]);
        check(config, 0);
        // An empty list gives code 2, and in both cases the list is not marked ready.
        assertEquals(Integer.valueOf(2), config.listResult.getValue());
        assertEquals(Boolean.FALSE, config.listReady.getValue());
    }

    @Test
    public void savedListIsUsedWithinTheHourAndUpdatedAfterIt() throws Exception {
        // LastUpdate is held in seconds, so the times here are built the same way.
        long now = System.currentTimeMillis() / 1000;
        ConfigList config = newConfig("ip 127.0.0.1:9999 Saved", now - 60, false, "");
        check(config, 1);
        assertEquals(Arrays.asList("127.0.0.1:9999"), config.serverAddresses);
        assertEquals(Boolean.TRUE, config.listReady.getValue());

        // Exactly 3600 seconds old already counts as stale: the list is fetched, replaces the
        // saved one, and LastUpdate moves to now or later.
        config = newConfig("ip 127.0.0.1:9999 Saved", now - 3600, false, "");
        check(config, 1);
        assertEquals(Arrays.asList("127.0.0.1:7777", "127.0.0.1:7778"), config.serverAddresses);
        assertTrue(context.getSharedPreferences("Config", Context.MODE_PRIVATE).getLong("LastUpdate", 0) >= now);
    }

    @Test
    public void staleSavedListStaysShownWhenItsUpdateFails() throws Exception {
        app.server.stop();
        // The same text the server would give, saved two hours old, so the app starts with a stale
        // but usable list.
        String list = new String(Files.readAllBytes(new File("stubs/data/list.txt").toPath()), StandardCharsets.UTF_8);
        context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putString("List", list)
                .putLong("LastUpdate", System.currentTimeMillis() / 1000 - 7200).commit();
        // A bare loopback socket that accepts connections and never answers, in place of the
        // stopped server.
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            AppPaths.BASE_URL = "http://127.0.0.1:" + down.getLocalPort() + "/";
            app.boot();
            dropListRequest(down);
            // The servers screen is reached although the first update was dropped, so it is built
            // from the saved list.
            ServersFragment servers = app.servers();
            // The servers screen tries the update too; the list it shows stays.
            dropListRequest(down);
            idle();
            assertEquals(View.VISIBLE, servers.binding.serverList.getVisibility());
            assertEquals(View.VISIBLE, servers.binding.buttonsLayout.getVisibility());
        }
    }
}
