package com.ralnetix.launcher.servers;

import static com.ralnetix.launcher.AppTestSupport.idle;
import static com.ralnetix.launcher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralnetix.core.SAMP;
import com.ralnetix.launcher.AppTestSupport;
import com.ralnetix.launcher.MainActivity;

import game.samp.ru.R;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPaths;
import unnamed.ConfigList;

/**
 * Play, the launcher self-update, the first-start report and the crash-log box as they pass
 * through the servers screen, started from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ServersFragmentTest {
    @Rule
    public final AppTestSupport app = new AppTestSupport();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the HTTP stand-in on data (null: stubs/data) and the app up to its servers screen. */
    private ServersFragment start(File data) throws Exception {
        app.serve(0, data);
        app.boot();
        return app.servers();
    }

    /** Copies the game archives into the cache as a finished download would, unpacked or not. */
    private static void placeGameFiles(ConfigList config, boolean unpacked) throws IOException {
        new File(AppPaths.cachePath, "texdb").mkdirs();
        for (int i = 1; i <= config.partCount; i++) {
            String name = config.partMap.get("gtapart" + i);
            File archive = new File(AppPaths.cachePath, name);
            Files.copy(new File("stubs/data/files", name).toPath(), archive.toPath(), StandardCopyOption.REPLACE_EXISTING);
            RuntimeEnvironment.getApplication().getSharedPreferences("Downloads", Context.MODE_PRIVATE).edit().putString("gtapart" + i + "md5", config.partMap.get("gtapart" + i + "md5")).commit();
            File dir = name.endsWith("cache.zip") ? new File(AppPaths.cachePath) : new File(AppPaths.cachePath, "texdb");
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(archive.toPath()))) {
                for (ZipEntry e; unpacked && (e = zip.getNextEntry()) != null; ) {
                    File out = new File(dir, e.getName());
                    out.getParentFile().mkdirs();
                    if (e.isDirectory()) out.mkdirs(); else Files.copy(zip, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    @Test
    public void playLaunchesTheGameWithNickServerAndSettings() throws Exception {
        ServersFragment fragment = start(null);
        placeGameFiles(MainActivity.config, true);
        fragment.binding.nickField.setText("John Doe");
        fragment.binding.playButton.performClick();
        idle();

        Intent game = shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals(SAMP.class.getName(), game.getComponent().getClassName());
        assertEquals("John_Doe", game.getStringExtra("Nick"));
        assertEquals("127.0.0.1", game.getStringExtra("Address"));
        assertEquals(7777, game.getIntExtra("Port", -1));
        assertEquals("", game.getStringExtra("AutoLoginPassword"));
        assertTrue(game.hasExtra("AndroidID"));
        assertTrue(game.getBooleanExtra("SavePasswords", false));
        assertEquals(Boolean.FALSE, game.getSerializableExtra("IsTablet"));
        assertEquals("John Doe", context.getSharedPreferences("Saved", Context.MODE_PRIVATE).getString("NickName", null));
    }

    @Test
    public void playGoesToUnpackingOrDownloadByTheCacheStatus() throws Exception {
        ServersFragment fragment = start(null);
        List<Integer> visited = new ArrayList<>();
        app.nav().addOnDestinationChangedListener((nav, destination, args) -> visited.add(destination.getId()));
        placeGameFiles(MainActivity.config, false);
        fragment.binding.nickField.setText("John");
        fragment.binding.playButton.performClick();
        idle();
        assertTrue(visited.contains(R.id.unpackingFragment));

        fragment = app.servers();
        new File(AppPaths.cachePath, "cache.zip").delete();
        fragment.binding.nickField.setText("John");
        fragment.binding.playButton.performClick();
        idle();
        assertEquals(R.id.downloadFragment, app.destination());
    }

    /** Puts in data a config list offering launcher 1.2 with md5, with installer text already on disk; returns that file. */
    private File offerLauncher(File data, String md5, String installerText) throws IOException {
        String list = new String(Files.readAllBytes(new File("stubs/data/list.txt").toPath()), StandardCharsets.UTF_8)
                .replace("storeapkversionname 1.172", "storeapkversionname 1.2").replace("storeapkmd5 N/A", "storeapkmd5 " + md5);
        Files.write(new File(data, "list.txt").toPath(), list.getBytes(StandardCharsets.UTF_8));
        File installer = new File(context.getExternalFilesDir(null), "Cache/launcher.apk");
        installer.getParentFile().mkdirs();
        Files.write(installer.toPath(), installerText.getBytes(StandardCharsets.UTF_8));
        return installer;
    }

    @Test
    public void newerLauncherIsDownloadedWhenItsMd5DiffersAndOfferedForInstall() throws Exception {
        File data = app.newFolder("data");
        new File(data, "files").mkdirs();
        byte[] apk = "launcher 1.2 apk".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(data, "files/launcher.apk").toPath(), apk);
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)).toString(16);
        File installer = offerLauncher(data, md5, "an older, broken download");

        ServersFragment fragment = start(data);
        waitFor(() -> fragment.binding.messageBoxLayout.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.AppUpdateAvailable), fragment.binding.messageBoxText.getText().toString());
        assertEquals(md5, new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(installer.toPath()))).toString(16));

        fragment.binding.messageBoxAcceptButton.performClick();
        Intent install = shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(View.GONE, fragment.binding.messageBoxLayout.getVisibility());
    }

    @Test
    public void installerOnDiskWhoseMd5StartsWithZeroIsOfferedWithoutADownload() throws Exception {
        File data = app.newFolder("data");
        File installer = offerLauncher(data, "044a24cbc78bb5c46ee9e12b302a96bd", "launcher 1.2 apk 6");

        // The stand-in has no installer to give: the one on disk is offered.
        ServersFragment fragment = start(data);
        waitFor(() -> fragment.binding.messageBoxLayout.getVisibility() == View.VISIBLE);
        assertTrue(installer.exists());
    }

    @Test
    public void launcherStartIsReportedOnceToTheStatsServer() throws Exception {
        start(null);
        waitFor(() -> MainActivity.launcherPrefs.getBoolean("FirstStartLauncher", false));
        assertEquals(1, app.server.reports.stream().filter(r -> r.contains("first-start-launcher")).count());
    }

    @Test
    public void crashLogFlagShowsTheCrashBoxWhichSharesAndCloses() throws Exception {
        File samp = new File(context.getExternalFilesDir(null), "Cache/SAMP");
        samp.mkdirs();
        Files.write(new File(samp, "crash.txt").toPath(), "SIGSEGV in libsamp.so".getBytes(StandardCharsets.UTF_8));
        new File(samp, "ShowCrash.txt").createNewFile();
        ServersFragment fragment = start(null);
        waitFor(() -> fragment.binding.crashBoxLayout.getVisibility() == View.VISIBLE);
        assertEquals("SIGSEGV in libsamp.so", fragment.binding.crashLogEditText.getText().toString());
        assertFalse(new File(AppPaths.showCrashPath).exists());

        fragment.binding.shareCrashButton.performClick();
        Intent chooser = shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        fragment.binding.closeCrashBoxButton.performClick();
        assertEquals(View.GONE, fragment.binding.crashBoxLayout.getVisibility());
    }
}
