package unnamed;

import static com.ralnetix.launcher.AppTestSupport.idle;
import static com.ralnetix.launcher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.ralnetix.launcher.AppTestSupport;
import com.ralnetix.launcher.MainActivity;
import com.ralnetix.launcher.servers.ServersFragment;
import com.ralnetix.launcher.servers.ShareReceiver;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubs.server.UdpGameServer;

/** Servers screen helpers: list and query, nick field, nick commands, invite, site. */
@RunWith(RobolectricTestRunner.class)
public class ServersHelpersTest {
    @Rule
    public final AppTestSupport app = new AppTestSupport();
    private final Context context = RuntimeEnvironment.getApplication();
    private final UdpGameServer[] games = new UdpGameServer[4];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < games.length; i++) games[i] = UdpGameServer.start(0, "Host " + i, 12 + i, 100);
        File data = app.newFolder("data");
        Files.writeString(new File(data, "list.txt").toPath(), "ip " + addr(0) + " Test 1\nip " + addr(1) + " Test 2\n"
                + "iptest " + addr(2) + " Test\nipdm " + addr(3) + " DM\n");
        app.serve(0, data);
    }

    @After
    public void tearDown() {
        for (UdpGameServer game : games) game.stop();
    }

    private String addr(int i) {
        return "127.0.0.1:" + games[i].port();
    }

    /** Boots the app and waits until the servers screen lists both servers with their query results. */
    private ServersFragment openServers() throws InterruptedException {
        app.boot();
        ServersFragment fragment = app.servers();
        waitFor(() -> fragment.getServersViewModel().serverAdapter != null
                && fragment.getServersViewModel().serverAdapter.items.size() == 2
                && fragment.getServersViewModel().serverAdapter.items.stream().allMatch(s -> s.ping >= 0));
        return fragment;
    }

    /** Types text into the nick field and leaves it, as the user does. */
    private static void type(ServersFragment fragment, String text) {
        AutoCompleteTextView field = fragment.binding.nickField;
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        idle();
    }

    private Intent started() {
        return shadowOf(app.controller.get()).getNextStartedActivity();
    }

    @Test
    public void serverListShowsPlayersAndPingFromTheGameServersAndKeepsTheSelection() throws Exception {
        context.getSharedPreferences("Saved", Context.MODE_PRIVATE).edit().putString("LastIP", addr(1)).commit();
        ServersFragment fragment = openServers();
        ServersViewModel vm = fragment.getServersViewModel();
        assertEquals(addr(1), vm.selectedServer);
        assertEquals(1, vm.serverAdapter.selectedPosition);
        waitFor(() -> fragment.binding.serverList.findViewHolderForAdapterPosition(0) != null);
        ServerViewHolder row = (ServerViewHolder) fragment.binding.serverList.findViewHolderForAdapterPosition(0);
        assertEquals("Test 1", row.binding.nameText.getText().toString());
        assertEquals("12", row.binding.statusText.getText().toString());
        assertEquals("/100", row.binding.maxText.getText().toString());
        assertTrue(row.binding.pingText.getText().toString().matches("\\d+"));

        row.binding.button.performClick();
        assertEquals(addr(0), vm.selectedServer);
        assertEquals(0, vm.serverAdapter.selectedPosition);
        assertEquals(addr(0), vm.preferences.getString("LastIP", null));
    }

    @Test
    public void nickFieldSavesAutocompletesRestoresTheServersNickAndGeneratesOne() throws Exception {
        context.getSharedPreferences("Saved", Context.MODE_PRIVATE).edit().putString("Nicks", "[\"Alpha Beta\"]").commit();
        ServersFragment fragment = openServers();
        assertEquals("Alpha Beta", fragment.binding.nickField.getAdapter().getItem(0));
        fragment.binding.playButton.performClick();
        assertEquals(View.VISIBLE, fragment.binding.nickGeneratorLayout.getVisibility());
        fragment.binding.generateNickButton.performClick();
        assertTrue(fragment.binding.nickGeneratorField.getText().toString().matches("[A-Za-z]+_[A-Za-z]+"));
        fragment.binding.nickGeneratorRejectButton.performClick();
        assertEquals(View.GONE, fragment.binding.nickGeneratorLayout.getVisibility());
        type(fragment, "John Smith");
        assertEquals("John Smith", context.getSharedPreferences("Saved", Context.MODE_PRIVATE).getString("NickName", null));

        new NickEditor(context, 0).writeNick(addr(0), "Other_Nick");
        ServerViewHolder row = (ServerViewHolder) fragment.binding.serverList.findViewHolderForAdapterPosition(0);
        row.binding.button.performClick();
        idle();
        assertEquals(View.VISIBLE, fragment.binding.setNickButton.getVisibility());
        fragment.binding.setNickButton.performClick();
        idle();
        assertEquals("Other_Nick", fragment.binding.nickField.getText().toString().replace(' ', '_'));
        assertEquals(View.GONE, fragment.binding.setNickButton.getVisibility());
    }

    @Test
    public void eachCommandTypedInTheNickFieldDoesItsWorkAndLeavesTheNick() throws Exception {
        ServersFragment fragment = openServers();
        type(fragment, "Nick Name");
        String nick = fragment.binding.nickField.getText().toString();
        ServerListAdapter adapter = fragment.getServersViewModel().serverAdapter;
        SharedPreferences config = context.getSharedPreferences("Config", Context.MODE_PRIVATE);

        type(fragment, "TestServer");
        type(fragment, "dm");
        type(fragment, "LS127.0.0.1:7781");
        assertEquals(Arrays.asList(addr(0), addr(1), addr(2), addr(3), "127.0.0.1:7781"), MainActivity.config.serverAddresses);
        assertEquals(Arrays.asList("Test 1", "Test 2", "Test", "DM", "Локалка"), MainActivity.config.serverNames);
        assertEquals(5, adapter.items.size());
        assertTrue(config.getBoolean("TestServerActivated", false));
        assertTrue(config.getBoolean("DeathMatchActivated", false));
        assertEquals("127.0.0.1:7781", config.getString("LocalServerAddress", null));
        assertEquals(nick, fragment.binding.nickField.getText().toString());
        // A second local address replaces the first.
        type(fragment, "LS127.0.0.1:7782");
        assertEquals(Arrays.asList(addr(0), addr(1), addr(2), addr(3), "127.0.0.1:7782"), MainActivity.config.serverAddresses);
        assertEquals(Arrays.asList("Test 1", "Test 2", "Test", "DM", "Локалка"), MainActivity.config.serverNames);

        type(fragment, "LOG");
        assertTrue(MainActivity.logsActivated);
        assertTrue(MainActivity.launcherPrefs.getBoolean("ActivateLogs", false));
        type(fragment, "AutoConnect");
        assertTrue(MainActivity.gamePrefs.getBoolean("DisableAutoServerConnect", false));

        new File(AppPaths.sampPath).getParentFile().mkdirs();
        Files.writeString(new File(AppPaths.sampPath).toPath(), "samp");
        type(fragment, "SampLog");
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        Files.writeString(new File(AppPaths.logsPath).toPath(), "log");
        type(fragment, "SendLL");
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        type(fragment, "LogCat");
        assertTrue(new File(AppPaths.cachePath, "LogCat.txt").exists());
        Files.writeString(new File(AppPaths.crashPath).toPath(), "crash text");
        type(fragment, "CrashLog");
        waitFor(() -> fragment.binding.crashBoxLayout.getVisibility() == View.VISIBLE);

        type(fragment, "log");
        assertFalse(MainActivity.logsActivated);
        type(fragment, "IWantClearCache");
        assertFalse(new File(AppPaths.sampPath).exists());
        assertFalse(new File(AppPaths.cachePath, "LogCat.txt").exists());
        assertEquals(nick, fragment.binding.nickField.getText().toString());
    }

    @Test
    public void inviteOpensTheChooserAndTheChosenAppIsReported() throws Exception {
        ServersFragment fragment = openServers();
        fragment.binding.inviteButton.performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        IntentSender sender = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("org.example.chat", "org.example.chat.Share"));
        // Robolectric made the manifest's receiver at start, before BASE_URL was set; Android makes one per broadcast.
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        shadow.getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof ShareReceiver)
                .forEach(w -> context.unregisterReceiver(w.broadcastReceiver));
        sender.sendIntent(context, 0, chosen, null, null);
        Intent delivered = shadow.getBroadcastIntents().get(shadow.getBroadcastIntents().size() - 1);
        new ShareReceiver().onReceive(context, delivered);
        waitFor(() -> app.server.reports.contains("GET /stats/share?package=org.example.chat"));
    }

    @Test
    public void siteButtonOpensTheSiteForTheRegion() throws Exception {
        ServersFragment fragment = openServers();
        fragment.binding.goToSiteButton.performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal-c.example", view.getDataString());
        MainActivity.config.ukraineListed = true;
        fragment.binding.goToSiteButton.performClick();
        assertEquals("https://portal-b.example", started().getDataString());
        MainActivity.config.russiaListed = true;
        fragment.binding.goToSiteButton.performClick();
        assertEquals("https://portal-a.example", started().getDataString());
    }

    @Test
    public void queryReadsPlayersAndNamesAndRejectsAStringLongerThanTheReply() throws Exception {
        try (UdpQueryClient client = new UdpQueryClient(games[1].port(), "127.0.0.1")) {
            assertEquals(Arrays.asList("0", "13", "100", "Host 1", "Freeroam", "Russian"), Arrays.asList(client.queryServerInfo()));
        }
        try (DatagramSocket bad = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try {
                    for (int i = 0; i < 2; i++) {
                        DatagramPacket request = new DatagramPacket(new byte[64], 64);
                        bad.receive(request);
                        byte[] reply = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).put(request.getData(), 0, 11)
                                .put((byte) 0).putShort((short) 1).putShort((short) 2).putInt(20000).array();
                        bad.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                    }
                } catch (Exception ignored) {
                }
            });
            answer.start();
            try (UdpQueryClient client = new UdpQueryClient(bad.getLocalPort(), "127.0.0.1")) {
                assertNull(client.queryServerInfo());
            }
        }
    }
}
