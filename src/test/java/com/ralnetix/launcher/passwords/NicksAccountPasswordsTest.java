package com.ralnetix.launcher.passwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnetix.launcher.MainActivity;

import game.samp.ru.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Job J17: the saved account passwords screen lists, deletes, switches saving, shows and hides. */
@RunWith(RobolectricTestRunner.class)
public class NicksAccountPasswordsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences saved = context.getSharedPreferences("Saved", Context.MODE_PRIVATE);
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        controller.close();
    }

    /** Boots the app (offline, so it stays on the start screen) and opens the saved passwords screen. */
    private RecyclerView open(String userPasswordsJson) {
        saved.edit().putString("UserPasswords", userPasswordsJson).commit();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        host.getNavController().navigate(R.id.accountPasswordsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findViewById(R.id.passwordsList);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView password(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.passwordText);
    }

    @Test
    public void listsDeletesSwitchesSavingAndShowsPasswords() {
        RecyclerView list = open("[{\"server\":\"Alpha RP\",\"id\":16777343,\"clicks\":7777,\"password\":\"secret1\"},"
                + "{\"server\":\"Beta RP\",\"id\":16777343,\"clicks\":7778,\"password\":\"secret2\"}]");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Beta RP", ((TextView) row(list, 1).findViewById(R.id.serverText)).getText().toString());
        assertTrue(password(list, 0).getTransformationMethod() instanceof PasswordTransformationMethod);

        controller.get().findViewById(R.id.showHidePasswordsButton).performClick();
        assertNull(password(list, 0).getTransformationMethod());
        assertEquals("secret1", password(list, 0).getText().toString());

        row(list, 1).performClick();
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals("secret2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Switch savePasswords = controller.get().findViewById(R.id.savePasswordsSwitch);
        assertTrue(savePasswords.isChecked());
        savePasswords.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.getBoolean("SavePasswords", true));

        row(list, 0).findViewById(R.id.deletePasswordButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("[{\"server\":\"Beta RP\",\"id\":16777343,\"clicks\":7778,\"password\":\"secret2\"}]", saved.getString("UserPasswords", null));
    }

    @Test
    public void noSavedPasswordsOrDeletingTheLastShowsTheEmptyText() {
        RecyclerView list = open(null);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.notAccountPasswordsTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        controller.close();

        list = open("[{\"server\":\"Alpha RP\",\"id\":1,\"clicks\":7777,\"password\":\"pw\"}]");
        View empty = controller.get().findViewById(R.id.notAccountPasswordsTextView);
        assertEquals(View.GONE, empty.getVisibility());
        row(list, 0).findViewById(R.id.deletePasswordButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("[]", saved.getString("UserPasswords", null));
    }
}
