/*
 * Robolectric tests that start the game activity with the launcher's extras and drive it the way
 * its native side would. They cover the battery broadcast, back presses, dialogs of each style,
 * stored values, saved passwords and nicks, and exiting. Calls into native code show up in this
 * run as "<name> not found!" log lines, and dialog answers show up as "response id … button … item
 * …" lines. The helpers read both from ShadowLog. Every test starts from a freshly set-up activity
 * and reads its private DialogManager.
 */
package com.ralnetix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralnetix.core.dialog.DialogManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** The game activity started by the launcher, its native bridge and in-game dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GameSampTest {
    private ActivityController<SAMP> controller;
    private SAMP samp;
    private DialogManager dialog;

    @Before
    public void start() {
        // The extras ServersFragment.startPlay puts on its explicit Intent.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("game.samp.ru", SAMP.class.getName())
                .putExtra("Nick", "Ivan_Petrov").putExtra("Address", "127.0.0.1").putExtra("Port", 7777)
                .putExtra("AutoLoginPassword", "").putExtra("AndroidID", "a1b2")
                .putExtra("SavePasswords", true).putExtra("IsTablet", (Boolean) null);
        // setup() takes the activity through create, start and resume, so the native set-up calls
        // asserted later have already been made. The extras include an empty AutoLoginPassword and
        // a null IsTablet.
        controller = Robolectric.buildActivity(SAMP.class, intent).setup();
        samp = controller.get();
        // mDialog is private, so it is read by reflection; the tests then inspect its views
        // directly.
        dialog = ReflectionHelpers.getField(samp, "mDialog");
    }

    /**
     * Only INFO and above are kept, so debug lines never match the filters. Each call returns a
     * snapshot of the log at that moment.
     */
    private static List<String> logs() {
        return ShadowLog.getLogs().stream().filter(l -> l.type >= android.util.Log.INFO).map(l -> l.msg)
                .collect(Collectors.toList());
    }

    /**
     * showDialog takes byte arrays, so each string is handed over as UTF-8 bytes, and Cyrillic or
     * colour-coded text arrives as entered.
     */
    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private void show(int id, int style, String title, String text, String button1, String button2) {
        samp.showDialog(id, style, utf8(title), utf8(text), utf8(button1), utf8(button2));
        idle();
    }

    private void idle() {
        // Advances the clock by 300 ms while running the main looper, so posted work and
        // animations due in that span finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Earlier answers stay in the log, so only the latest "response" line counts. The result is
     * null if nothing has answered yet.
     */
    private String lastResponse() {
        List<String> responses = logs().stream().filter(m -> m.startsWith("response ")).collect(Collectors.toList());
        return responses.isEmpty() ? null : responses.get(responses.size() - 1);
    }

    @Test
    public void launchIntentReachesNativeSetupInOrder() {
        // Filtering on the suffix keeps just the native calls, in the order they were made.
        List<String> calls = logs().stream().filter(m -> m.endsWith("not found!")).collect(Collectors.toList());
        assertEquals(List.of("setConnectInfo not found!", "setLauncherOptions not found!",
                "setLauncherVersion not found!", "setDeviceInfo not found!", "initializeSAMP not found!"), calls);
        // The dialog's root hangs on the activity's mAndroidUI container and begins hidden.
        assertTrue(dialog.rootView.getParent() == samp.mAndroidUI);
        assertEquals(View.GONE, dialog.dialogView.getVisibility());
        // mHeightProvider is already showing once setup returns.
        assertTrue(((KeyboardHeightProvider) ReflectionHelpers.getField(samp, "mHeightProvider")).isShowing());
    }

    @Test
    public void batteryAndBackKeyGoToNative() {
        // While the activity runs, its receiver passes the battery broadcast on to native code,
        // which shows up as one onSendBatteryData line.
        samp.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        idle();
        assertTrue(logs().contains("onSendBatteryData not found!"));

        // One press of the key reaches the game once; a back with no key (a gesture) once more.
        samp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        samp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, logs().stream().filter("onEventBackPressed not found!"::equals).count());
        samp.onBackPressed();
        assertEquals(2, logs().stream().filter("onEventBackPressed not found!"::equals).count());

        // Stopped, the receiver is gone: a later broadcast reaches nothing.
        controller.pause().stop();
        // Clearing the log lets the check below see only what this broadcast causes.
        ShadowLog.clear();
        samp.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        idle();
        assertFalse(logs().contains("onSendBatteryData not found!"));
    }

    @Test
    public void messageAndInputDialogsAnswerWithButtonOrEnter() {
        // Style 0 is a message box. Colour codes in braces are stripped from the title and button,
        // and an empty second button hides the right button and the input row.
        show(7, 0, "{FF0000}Rules", "Line 1\nLine 2", "{00FF00}OK", "");
        assertEquals("Rules", dialog.titleView.getText().toString());
        assertEquals("Line 1\nLine 2", dialog.textView.getText().toString());
        assertEquals("OK", dialog.leftButtonLabel.getText().toString());
        assertEquals(View.GONE, dialog.rightButton.getVisibility());
        assertEquals(View.GONE, dialog.inputRow.getVisibility());
        assertTrue(samp.isDialogVisible());
        // The left button answers as button 1 with item -1, because a message has no rows.
        dialog.leftButton.performClick();
        assertEquals("response id 7 button 1 item -1", lastResponse());
        // The hide runs on the looper, so visibility is checked only after idling.
        idle();
        assertFalse(samp.isDialogVisible());
        assertEquals(View.GONE, dialog.dialogView.getVisibility());

        // Shown again after a hide, the dialog stays visible.
        show(8, 1, "Name", "Enter it", "Next", "Back");
        assertEquals(View.VISIBLE, dialog.dialogView.getVisibility());
        // Style 1 is plain input. The input row shows, but the visibility toggle is kept for style
        // 3.
        assertEquals(View.VISIBLE, dialog.inputRow.getVisibility());
        assertEquals(View.GONE, dialog.visibilityToggle.getVisibility());
        // Cyrillic text checks that the entry reaches selectedText unchanged.
        dialog.inputField.setText("Привет");
        // The keyboard (2nd argument, px) lifts an input dialog above it.
        samp.onHeightChanged(0, 5000);
        // A 5000 px keyboard gives the input dialog a positive bottom margin. The list dialog in
        // the next test keeps a margin of 0.
        assertTrue(((FrameLayout.LayoutParams) dialog.dialogView.getLayoutParams()).bottomMargin > 0);
        // The keyboard's Done key answers like the left button, with the field's text as
        // selectedText.
        dialog.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("response id 8 button 1 item -1", lastResponse());
        assertEquals("Привет", dialog.selectedText);

        // Text "-" leaves the dialog closed.
        show(9, 0, "t", "-", "OK", "");
        assertFalse(samp.isDialogVisible());
    }

    @Test
    public void listDialogsSelectRowsAndAnswer() {
        // Style 2 is a list. getDialogList keeps the raw lines, colour codes included, while
        // selectedText starts as the first row's cleaned text.
        show(3, 2, "Menu", "{FFFFFF}First\nSecond\nThird", "Pick", "Close");
        assertEquals(List.of("{FFFFFF}First", "Second", "Third"), samp.getDialogList());
        assertEquals("First", dialog.selectedText);
        assertEquals(3, dialog.listView.getChildCount());
        samp.onHeightChanged(0, 5000);
        assertEquals(0, ((FrameLayout.LayoutParams) dialog.dialogView.getLayoutParams()).bottomMargin);
        // A click on a row only selects it; the answer waits for a button.
        dialog.listView.getChildAt(2).performClick();
        assertEquals("Third", dialog.selectedText);
        // The right button answers as button 0, carrying the selected row index 2.
        dialog.rightButton.performClick();
        assertEquals("response id 3 button 0 item 2", lastResponse());

        // Style 4 is a tabbed list. Runs of tabs collapse to one in getDialogList, and
        // selectedText is the first column without colour codes.
        show(4, 4, "Cars", "{AAAAAA}Infernus\t\t\t$100\nTurismo\t$90", "Buy", "");
        assertEquals(List.of("{AAAAAA}Infernus\t$100", "Turismo\t$90"), samp.getDialogList());
        assertEquals("Infernus", dialog.selectedText);
        // A long click answers at once as button 1 with that row.
        dialog.listView.getChildAt(1).performLongClick();
        assertEquals("response id 4 button 1 item 1", lastResponse());
        assertEquals("Turismo", dialog.selectedText);

        // Style 5 has a header. The first line fills the column headers and is not a row, and with
        // three columns the fourth column view is hidden.
        show(5, 5, "Top", "Name\tScore\tPing\nBob\t10\t50\nAnn\t7\t40", "OK", "Exit");
        assertEquals(View.VISIBLE, dialog.extraRow.getVisibility());
        assertEquals("Score", dialog.columnViews[1].getText().toString());
        assertEquals(View.GONE, dialog.columnViews[3].getVisibility());
        assertEquals(List.of("Bob\t10\t50", "Ann\t7\t40"), samp.getDialogList());
        assertEquals("Bob", dialog.selectedText);
        // Columns of the header and the rows get one width each.
        assertTrue(dialog.columnViews[0].getLayoutParams().width >= dialog.headerWidths[0]);
        // Row cells copy the header column's width, so the cells line up under the header.
        TextView cell = dialog.listView.getChildAt(0).findViewById(game.samp.ru.R.id.dialog_item_column_1);
        assertEquals(dialog.columnViews[0].getLayoutParams().width, cell.getLayoutParams().width);
    }

    @Test
    public void passwordDialogOffersSavedPasswords() {
        // commit writes UserPasswords synchronously, so the dialog shown next already reads it.
        SharedPreferences saved = samp.getSharedPreferences("Saved", Context.MODE_PRIVATE);
        saved.edit().putString("UserPasswords",
                "[{\"server\":\"Srv\",\"id\":16777343,\"clicks\":7777,\"password\":\"pw1\"}]").commit();
        // Style 3 is a password input. With a single saved entry, the extra button shows and the
        // password button carries the send label.
        show(1, 3, "Login", "Password:", "Enter", "Quit");
        assertEquals(View.VISIBLE, dialog.extraButton.getVisibility());
        assertEquals("ОТПРАВИТЬ\nПАРОЛЬ", dialog.passwordButton.getText().toString());
        // The toggle switches the field to visible-password input. Only the variation bits are
        // compared, because the class bits stay text.
        dialog.visibilityToggle.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                dialog.inputField.getInputType() & InputType.TYPE_MASK_VARIATION);
        // With one entry, the password button answers straight away as button 1 with that
        // password.
        dialog.passwordButton.performClick();
        assertEquals("response id 1 button 1 item -1", lastResponse());
        assertEquals("pw1", dialog.selectedText);

        saved.edit().putString("UserPasswords", "[{\"server\":\"A\",\"id\":1,\"clicks\":2,\"password\":\"pw1\"},"
                + "{\"server\":\"B\",\"id\":3,\"clicks\":4,\"password\":\"pw2\"}]").commit();
        // With two entries, the extra button hides and the password button opens a menu to choose
        // from.
        show(2, 3, "Login", "Password:", "Enter", "Quit");
        assertEquals(View.GONE, dialog.extraButton.getVisibility());
        assertEquals("ВЫБРАТЬ\nПАРОЛЬ", dialog.passwordButton.getText().toString());
        dialog.passwordButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The first menu item is pw2, not pw1, which was stored first.
        assertEquals("pw2", menu.getMenu().getItem(0).getTitle().toString());
        // Choosing an item answers the same way the single-password send does.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("response id 2 button 1 item -1", lastResponse());
        assertEquals("pw2", dialog.selectedText);
    }

    @Test
    public void uiAndStoredValueCallbacks() {
        show(6, 2, "L", "a\nb", "OK", "");
        // hideWithoutReset hides the view but keeps the dialog open, so showWithoutReset can bring
        // it back.
        samp.hideWithoutReset();
        idle();
        assertEquals(View.GONE, dialog.dialogView.getVisibility());
        assertTrue(samp.isDialogVisible());
        samp.showWithoutReset();
        idle();
        assertEquals(View.VISIBLE, dialog.dialogView.getVisibility());
        // After hideDialog the dialog has ended, and showWithoutReset no longer shows anything.
        samp.hideDialog();
        idle();
        samp.showWithoutReset();
        idle();
        assertFalse(samp.isDialogVisible());
        assertEquals(View.GONE, dialog.dialogView.getVisibility());

        // The typed text is passed on to native code as onInputEnd.
        samp.OnInputEnd("hi");
        assertTrue(logs().contains("onInputEnd not found!"));

        // An empty link starts no activity.
        samp.openLink("");
        assertNull(shadowOf(samp).getNextStartedActivity());
        // A real link starts an ACTION_VIEW activity with the URL as its data.
        samp.openLink("http://127.0.0.1/forum");
        Intent view = shadowOf(samp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/forum", view.getDataString());

        samp.saveIntWithKey("game", "volume", 5);
        samp.saveStringWithKey("game", "lang", "ru");
        // An empty key is not stored, so only volume and lang remain.
        samp.saveStringWithKey("game", "", "x");
        SharedPreferences game = samp.getSharedPreferences("game", Context.MODE_PRIVATE);
        assertEquals(5, game.getInt("volume", 0));
        assertEquals("ru", game.getString("lang", null));
        assertEquals(2, game.getAll().size());
        game.edit().putBoolean("hud", true).commit();
        assertTrue(samp.getBoolWithKey("game", "hud"));
        // An empty key reads as false.
        assertFalse(samp.getBoolWithKey("game", ""));
    }

    @Test
    public void passwordsAndNicksAreSaved() {
        SharedPreferences saved = samp.getSharedPreferences("Saved", Context.MODE_PRIVATE);
        // Saving and then updating the same id and port pair replaces the password. Updating an
        // unknown pair stores nothing, and an unknown pair reads as an empty string.
        samp.saveUserPassword("pw", 16777343, 7777, "Srv");
        samp.updateUserPassword("pw2", 16777343, 7777);
        samp.updateUserPassword("zz", 1, 1);
        assertEquals("pw2", samp.getUserPassword(16777343, 7777));
        assertEquals("", samp.getUserPassword(1, 1));

        saved.edit().putString("Nicks", "[\"__Ivan Petrov+\",\"Bob\"]").commit();
        // The nick is stored as "__Ivan Petrov+", which matches the existing entry. It is
        // therefore moved to the end rather than added twice, while NickName keeps the form that
        // was given.
        samp.saveNewNick("__Ivan_Petrov+", "127.0.0.1:7777");
        assertEquals("[\"Bob\",\"__Ivan Petrov+\"]", saved.getString("Nicks", null));
        assertEquals("__Ivan_Petrov+", saved.getString("NickName", null));

        // An empty password creates no Passwords list at all.
        samp.saveAccountPassword("");
        assertNull(saved.getString("Passwords", null));
        samp.saveAccountPassword("a");
        samp.saveAccountPassword("b");
        // Saving "a" again moves it to the end without duplicating it.
        samp.saveAccountPassword("a");
        assertEquals("[\"b\",\"a\"]", saved.getString("Passwords", null));
    }

    @Test
    public void exitGameEndsTaskAndProcess() {
        // JDK 17 allows a security manager (with a warning); this one only refuses ending the JVM.
        SecurityManager before = System.getSecurityManager();
        // Throwing for exitVM turns exitGame's attempt to end the process into a
        // SecurityException, and the message exitVM.0 shows that status 0 was used.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
                if (perm.getName().startsWith("exitVM")) throw new SecurityException(perm.getName());
            }
        });
        try {
            samp.exitGame();
            // Reaching fail would mean exitGame returned without trying to end the process.
            fail();
        } catch (SecurityException e) {
            assertEquals("exitVM.0", e.getMessage());
        } finally {
            // The manager is restored in finally, so later tests run without it even if an
            // assertion fails.
            System.setSecurityManager(before);
        }
        // isFinishing is true here, so the task was finished before the exit attempt threw.
        assertTrue(samp.isFinishing());
    }
}
