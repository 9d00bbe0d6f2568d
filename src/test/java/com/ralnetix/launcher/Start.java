/*
 * Runs the app against a local HTTP server and two UDP game servers, saves a picture of each
 * screen under target and prints the texts shown on it. start() brings the servers up first,
 * points AppPaths.BASE_URL at the HTTP one and reports Wi-Fi, so MainActivity boots online against
 * them. After letting it run, it opens the SAMP activity aimed at the first game server. work()
 * drives both the app's own threads and the main looper, and show() captures through capture()
 * before walking the view tree with printTexts(); the finally block stops the servers whatever
 * fails.
 */
package com.ralnetix.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetix.core.SAMP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.HttpStandIn;
import stubs.server.UdpGameServer;
import unnamed.AppPaths;

/** The start command (mvn -q -Pstart test): the app with its stand-ins, pictured and its texts printed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // The HTTP server is started on port 0, and the app is sent to whatever baseUrl() reports
        // rather than to a fixed address.
        HttpStandIn http = HttpStandIn.start(0);
        // The game servers listen on the fixed ports 7777 and 7778; the SAMP intent below connects
        // to the first of them.
        UdpGameServer first = UdpGameServer.start(7777, "Stand-in server 1", 12, 100);
        UdpGameServer second = UdpGameServer.start(7778, "Stand-in server 2", 3, 50);
        try {
            // Set before any activity is built, so every request the app makes goes to the local
            // HTTP server.
            AppPaths.BASE_URL = http.baseUrl();
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            // Gives the active network a Wi-Fi transport, so the app's connectivity checks see a
            // connection.
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

            try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
                // Six seconds, about 120 rounds of work(), for the start screen to do its network
                // work before the picture is taken.
                work(6000);
                show(c.get(), "target/screen.png");
                // The extras carry the nick, the first game server's address and port, and the
                // login settings the SAMP activity is started with.
                Intent intent = new Intent(c.get(), SAMP.class)
                        .putExtra("Nick", "Player_One").putExtra("Address", "127.0.0.1").putExtra("Port", 7777)
                        .putExtra("AutoLoginPassword", "").putExtra("AndroidID", "0").putExtra("SavePasswords", true)
                        .putExtra("IsTablet", Boolean.FALSE);
                try (ActivityController<SAMP> game = Robolectric.buildActivity(SAMP.class, intent).setup()) {
                    work(500);
                    show(game.get(), "target/screen-game.png");
                }
            }
        } finally {
            http.stop();
            first.stop();
            second.stop();
        }
    }

    /** Lets the app's threads and the main looper run for about the given time. */
    private static void work(long millis) throws InterruptedException {
        // Each round advances the looper's clock by 50 ms and then sleeps 50 ms of real time, so
        // posted and delayed main-thread work runs while background threads get wall time; 6000 ms
        // gives about 120 rounds.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, String path) throws IOException {
        File out = new File(path).getAbsoluteFile();
        // Creates target, or whatever parent folder the path names, so the write cannot fail on a
        // missing directory.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            capture(activity).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Start: " + activity.getClass().getSimpleName() + " -> " + out);
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown() is false when this view or any of its ancestors is not visible, so a hidden
        // subtree is skipped whole.
        if (!view.isShown()) return;
        // Buttons are TextViews too, so their labels print as well; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static Bitmap capture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // -1 is not SUCCESS, so the fallback below also runs if the callback never fired.
        int[] result = {-1};
        PixelCopy.request(activity.getWindow(), bitmap, r -> result[0] = r, new Handler(Looper.getMainLooper()));
        // The callback is posted to the main looper, which does not run by itself here; idling it
        // delivers the result before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        if (result[0] != PixelCopy.SUCCESS) {
            // Clears any partial copy to transparent before the view tree is drawn straight into
            // the bitmap.
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
