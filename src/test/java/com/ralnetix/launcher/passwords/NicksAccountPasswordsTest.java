/*
 * Checks the saved account passwords screen against passwords written the way the game writes
 * them, through NickEditor. open() reaches the screen offline, from the servers screen's button or
 * directly, and returns its list. Rows show the server name and the password, masked until the
 * show/hide button is pressed. Clicking a row copies its password, the switch stores SavePasswords
 * in the Saved prefs, and deleting a row removes that entry from the stored list, so
 * readPassword() then reports it as empty.
 */
package com.ralnetix.launcher.passwords;

import static com.ralnetix.launcher.AppTestSupport.idle;
import static com.ralnetix.launcher.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnetix.launcher.AppTestSupport;

import game.samp.ru.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NickEditor;

/** The saved account passwords screen lists, deletes, switches saving, shows and hides. */
@RunWith(RobolectricTestRunner.class)
public class NicksAccountPasswordsTest {
    @Rule
    public final AppTestSupport app = new AppTestSupport();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The Saved prefs, where the switch state and the UserPasswords list end up.
     */
    private final SharedPreferences saved = context.getSharedPreferences("Saved", Context.MODE_PRIVATE);

    /** Opens the saved passwords screen from the servers screen or the start screen. */
    private RecyclerView open(boolean fromServers) {
        // 0 opens the screen without going through the servers screen's button.
        app.openOffline(fromServers ? R.id.passwordsButton : 0, R.id.accountPasswordsFragment);
        return app.controller.get().findViewById(R.id.passwordsList);
    }

    private static TextView password(RecyclerView list, int position) {
        // The password view of a row; its transformation method tells whether the text is masked.
        return row(list, position).findViewById(R.id.passwordText);
    }

    @Test
    public void listsDeletesSwitchesSavingAndShowsPasswords() {
        // Saved as the game saves them (SAMP.saveUserPassword); a second save for an ip and port replaces the first.
        new NickEditor(context, 1).writePassword("Alpha RP", 16777343, 7777, "old");
        new NickEditor(context, 1).writePassword("Alpha RP", 16777343, 7777, "secret1");
        new NickEditor(context, 1).writePassword("Beta RP", 16777343, 7778, "secret2");
        RecyclerView list = open(true);
        // Two rows: Alpha RP with secret1 at row 0 and Beta RP at row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Beta RP", ((TextView) row(list, 1).findViewById(R.id.serverText)).getText().toString());
        assertTrue(password(list, 0).getTransformationMethod() instanceof PasswordTransformationMethod);

        app.controller.get().findViewById(R.id.showHidePasswordsButton).performClick();
        // Showing drops the transformation entirely rather than swapping in another one.
        assertNull(password(list, 0).getTransformationMethod());
        assertEquals("secret1", password(list, 0).getText().toString());

        // Clicking a row copies that row's password, here Beta RP's, to the clipboard.
        row(list, 1).performClick();
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals("secret2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Switch savePasswords = app.controller.get().findViewById(R.id.savePasswordsSwitch);
        // Saving starts switched on, and turning it off writes SavePasswords false.
        assertTrue(savePasswords.isChecked());
        savePasswords.performClick();
        idle();
        assertFalse(saved.getBoolean("SavePasswords", true));

        row(list, 0).findViewById(R.id.deletePasswordButton).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // A deleted entry reads back as an empty string, while the other entry is untouched.
        assertEquals("", new NickEditor(context, 1).readPassword(16777343, 7777));
        assertEquals("secret2", new NickEditor(context, 1).readPassword(16777343, 7778));
    }

    @Test
    public void noSavedPasswordsOrDeletingTheLastShowsTheEmptyText() {
        RecyclerView list = open(false);
        assertEquals(View.VISIBLE, app.controller.get().findViewById(R.id.notAccountPasswordsTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // A single entry, so the list shows a row and deleting it empties the list.
        new NickEditor(context, 1).writePassword("Alpha RP", 1, 7777, "pw");
        list = open(false);
        View empty = app.controller.get().findViewById(R.id.notAccountPasswordsTextView);
        assertEquals(View.GONE, empty.getVisibility());
        row(list, 0).findViewById(R.id.deletePasswordButton).performClick();
        idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // After the last delete, the stored list is kept as an empty JSON array rather than
        // removed.
        assertEquals("[]", saved.getString("UserPasswords", null));
    }
}
