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

import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import unnamed.NickEditor;

/** Job J17: the saved account passwords screen lists, deletes, switches saving, shows and hides. */
@RunWith(RobolectricTestRunner.class)
public class NicksAccountPasswordsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences saved = context.getSharedPreferences("Saved", Context.MODE_PRIVATE);
    private ActivityController<MainActivity> controller;

    /** The view-model factory and the launcher keep the first Application's objects in statics; each test has a new one. */
    @Before
    public void forgetEarlierApplication() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        MainActivity.launcherPrefs = null;
    }

    @After
    public void close() {
        controller.close();
    }

    /**
     * Boots the app offline (it stays on the start screen) and opens the saved passwords screen: from
     * the servers screen's passwords button, or straight from the start screen.
     */
    private RecyclerView open(boolean fromServers) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        if (fromServers) {
            // The first-start report is taken as sent, so the servers screen makes no request.
            context.getSharedPreferences("Launcher", Context.MODE_PRIVATE).edit().putBoolean("FirstStartLauncher", true).commit();
            host.getNavController().navigate(R.id.serversFragment);
            shadowOf(Looper.getMainLooper()).idle();
            controller.get().findViewById(R.id.passwordsButton).performClick();
        } else {
            host.getNavController().navigate(R.id.accountPasswordsFragment);
        }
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
        // Saved as the game saves them (SAMP.saveUserPassword).
        new NickEditor(context, 1).writePassword("Alpha RP", 16777343, 7777, "secret1");
        new NickEditor(context, 1).writePassword("Beta RP", 16777343, 7778, "secret2");
        RecyclerView list = open(true);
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
        assertEquals("", new NickEditor(context, 1).readPassword(16777343, 7777));
        assertEquals("secret2", new NickEditor(context, 1).readPassword(16777343, 7778));
    }

    @Test
    public void noSavedPasswordsOrDeletingTheLastShowsTheEmptyText() {
        RecyclerView list = open(false);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.notAccountPasswordsTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        controller.close();

        new NickEditor(context, 1).writePassword("Alpha RP", 1, 7777, "pw");
        list = open(false);
        View empty = controller.get().findViewById(R.id.notAccountPasswordsTextView);
        assertEquals(View.GONE, empty.getVisibility());
        row(list, 0).findViewById(R.id.deletePasswordButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("[]", saved.getString("UserPasswords", null));
    }
}
