package com.ralnetix.launcher.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.ralnetix.core.SAMP;
import com.ralnetix.launcher.MainActivity;

import game.samp.ru.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.HttpStandIn;
import unnamed.AppPaths;
import unnamed.ConfigList;

/** Jobs J9, J11, J12 and J13 as they pass through the servers screen, started from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ServersFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpStandIn server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        MainActivity.config = null;
        MainActivity.launcherPrefs = null;
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // FileProvider keeps its roots in a static cache; each test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.close();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the HTTP stand-in on data (its config list and files) and the app up to its activity. */
    private MainActivity start(File data) throws IOException {
        server = HttpStandIn.start(0, data);
        AppPaths.BASE_URL = server.baseUrl();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private int destination() {
        return host().getNavController().getCurrentDestination().getId();
    }

    private NavHostFragment host() {
        return (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    /** Waits until the config screen has handed over to the servers screen and its list shows. */
    private ServersFragment servers() throws InterruptedException {
        waitFor(() -> fragment() != null && fragment().binding != null
                && fragment().binding.serverList.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fragment().binding.serverList.getVisibility());
        return fragment();
    }

    private ServersFragment fragment() {
        Object f = destination() == R.id.serversFragment ? host().getChildFragmentManager().getPrimaryNavigationFragment() : null;
        return f instanceof ServersFragment ? (ServersFragment) f : null;
    }

    /** Copies the game archives into the cache as a finished download would, unpacked or not. */
    private static void placeGameFiles(ConfigList config, boolean unpacked) throws IOException {
        new File(AppPaths.cachePath, "texdb").mkdirs();
        for (int i = 1; i <= config.partCount; i++) {
            String name = config.partMap.get("gtapart" + i);
            File archive = new File(AppPaths.cachePath, name);
            Files.copy(new File("stubs/data/files", name).toPath(), archive.toPath(), StandardCopyOption.REPLACE_EXISTING);
            RuntimeEnvironment.getApplication().getSharedPreferences("Downloads", 0).edit().putString("gtapart" + i + "md5", config.partMap.get("gtapart" + i + "md5")).commit();
            File dir = name.endsWith("cache.zip") ? new File(AppPaths.cachePath) : new File(AppPaths.cachePath, "texdb");
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(archive.toPath()))) {
                for (ZipEntry e; unpacked && (e = zip.getNextEntry()) != null; ) {
                    File out = new File(dir, e.getName());
                    if (e.isDirectory()) out.mkdirs(); else Files.copy(zip, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    @Test
    public void playLaunchesTheGameWithNickServerAndSettings() throws Exception {
        MainActivity activity = start(new File("stubs/data"));
        ServersFragment fragment = servers();
        placeGameFiles(MainActivity.config, true);
        fragment.binding.nickField.setText("John Doe");
        fragment.binding.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(SAMP.class.getName(), game.getComponent().getClassName());
        assertEquals("John_Doe", game.getStringExtra("Nick"));
        assertEquals("127.0.0.1", game.getStringExtra("Address"));
        assertEquals(7777, game.getIntExtra("Port", -1));
        assertEquals("", game.getStringExtra("AutoLoginPassword"));
        assertTrue(game.hasExtra("AndroidID"));
        assertTrue(game.getBooleanExtra("SavePasswords", false));
        assertEquals(Boolean.FALSE, game.getSerializableExtra("IsTablet"));
        assertEquals("John Doe", context.getSharedPreferences("Saved", 0).getString("NickName", null));
    }

    @Test
    public void playGoesToUnpackingOrDownloadByTheCacheStatusAndAsksForANickFirst() throws Exception {
        start(new File("stubs/data"));
        ServersFragment fragment = servers();
        List<Integer> visited = new ArrayList<>();
        host().getNavController().addOnDestinationChangedListener((nav, destination, args) -> visited.add(destination.getId()));
        fragment.binding.playButton.performClick();
        assertEquals(View.VISIBLE, fragment.binding.nickGeneratorLayout.getVisibility());
        assertTrue(fragment.binding.nickGeneratorField.getText().toString().matches("[A-Za-z]+_[A-Za-z]+"));

        placeGameFiles(MainActivity.config, false);
        fragment.binding.nickField.setText("John");
        fragment.binding.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visited.contains(R.id.unpackingFragment));

        fragment = servers();
        new File(AppPaths.cachePath, "cache.zip").delete();
        fragment.binding.nickField.setText("John");
        fragment.binding.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.downloadFragment, destination());
    }

    @Test
    public void newerLauncherIsDownloadedWhenItsMd5DiffersAndOfferedForInstall() throws Exception {
        File data = tmp.newFolder("data");
        new File(data, "files").mkdirs();
        byte[] apk = "launcher 1.2 apk".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(data, "files/launcher.apk").toPath(), apk);
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)).toString(16);
        String list = new String(Files.readAllBytes(new File("stubs/data/list.txt").toPath()), StandardCharsets.UTF_8)
                .replace("storeapkversionname 1.172", "storeapkversionname 1.2").replace("storeapkmd5 N/A", "storeapkmd5 " + md5);
        Files.write(new File(data, "list.txt").toPath(), list.getBytes(StandardCharsets.UTF_8));
        MainActivity activity = start(data);
        File installer = new File(AppPaths.cachePath, "launcher.apk");
        installer.getParentFile().mkdirs();
        Files.write(installer.toPath(), "an older, broken download".getBytes(StandardCharsets.UTF_8));

        ServersFragment fragment = servers();
        waitFor(() -> fragment.binding.messageBoxLayout.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.AppUpdateAvailable), fragment.binding.messageBoxText.getText().toString());
        assertEquals(md5, new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(installer.toPath()))).toString(16));

        fragment.binding.messageBoxAcceptButton.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(View.GONE, fragment.binding.messageBoxLayout.getVisibility());
    }

    @Test
    public void launcherStartIsReportedOnceToTheStatsServer() throws Exception {
        start(new File("stubs/data"));
        servers();
        waitFor(() -> MainActivity.launcherPrefs.getBoolean("FirstStartLauncher", false));
        assertTrue(MainActivity.launcherPrefs.getBoolean("FirstStartLauncher", false));
        assertEquals(1, server.reports.stream().filter(r -> r.contains("first-start-launcher")).count());
    }

    @Test
    public void crashLogFlagShowsTheCrashBoxWhichSharesAndCloses() throws Exception {
        File samp = new File(context.getExternalFilesDir(null), "Cache/SAMP");
        samp.mkdirs();
        Files.write(new File(samp, "crash.txt").toPath(), "SIGSEGV in libsamp.so".getBytes(StandardCharsets.UTF_8));
        new File(samp, "ShowCrash.txt").createNewFile();
        MainActivity activity = start(new File("stubs/data"));

        ServersFragment fragment = servers();
        waitFor(() -> fragment.binding.crashBoxLayout.getVisibility() == View.VISIBLE);
        assertEquals("SIGSEGV in libsamp.so", fragment.binding.crashLogEditText.getText().toString());
        assertFalse(new File(AppPaths.showCrashPath).exists());

        fragment.binding.shareCrashButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        fragment.binding.closeCrashBoxButton.performClick();
        assertEquals(View.GONE, fragment.binding.crashBoxLayout.getVisibility());
    }
}
