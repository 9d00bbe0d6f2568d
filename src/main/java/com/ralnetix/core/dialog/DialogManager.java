/*
 * Builds the game dialog's view tree once and pins it full-screen inside the activity's
 * mAndroidUI. The open dialog's id, style, texts, selection and list rows live in public fields
 * that the adapter and click listeners read and write. Every answer leaves through respond: it
 * copies the current id, row and text, passes them to the native sendDialogResponse, then runs
 * hide. hide fades the card out, dismisses the keyboard and clears the input. Saved passwords come
 * from the launcher's preferences only when the launch intent allows it.
 */
package com.ralnetix.core.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.ralnetix.core.SAMP;
import com.ralnetix.launcher.utils.CustomRecyclerView;

import java.util.ArrayList;

import game.samp.ru.R;
import unnamed.DialogListAdapter;
import unnamed.UiUtils;

/**
 * The in-game dialog that native code opens through SAMP.showDialog: its views, its state and
 * the answer sent back to native code.
 */
public class DialogManager {
    private static final String TAG = "DialogManager";

    public final SAMP activity;

    public final View rootView;
    public final View dialogView;
    public final View wrapper;
    public final TextView titleView;
    public final TextView textView;
    public final View inputContainer;
    public final View inputRow;
    public final EditText inputField;
    public final ImageView visibilityToggle;
    public final View passwordRow;
    public final MaterialButton passwordButton;
    public final View extraButton;
    public final View listContainer;
    public final View extraRow;
    public final TextView[] columnViews;
    public final CustomRecyclerView listView;
    public final View leftButton;
    public final View rightButton;
    public final TextView leftButtonLabel;
    public final TextView rightButtonLabel;

    public int dialogId;
    public int style;
    public String title;
    public String text;
    public String leftButtonText;
    public String rightButtonText;

    /** True while a dialog is open, also while it is hidden without a reset. */
    public boolean visible = false;
    public int selectedIndex = 0;
    /** Selected list row; -1 for the styles without a list. */
    public int selectedItem = -1;
    /** The answer text: the selected row (first column, colours dropped) or the typed input. */
    public String selectedText = "";
    /** Widths in px of the header cells of the tab-list style with headers, text plus column padding. */
    public final int[] headerWidths = new int[4];

    public final ArrayList<String> dialogList = new ArrayList<>();
    /**
     * DialogClickListener kind 4 reads this list directly, so it must be non-null whenever the
     * password button can be tapped.
     */
    public ArrayList<String> savedPasswords = null;
    /** The launcher's saved values when saving passwords is on (launch extra SavePasswords), else null. */
    public final SharedPreferences passwordHistory;

    public final Animation animIn;
    public final Animation animOut;
    public final Animation animFade;
    public DialogListAdapter adapter;

    public DialogManager(SAMP activity) {
        this.activity = activity;

        // The view is inflated with attachToRoot false and then added with explicit full-screen
        // params, so those params replace the layout root's own.
        rootView = LayoutInflater.from(activity).inflate(R.layout.samp_dialog, activity.mAndroidUI, false);
        activity.mAndroidUI.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        dialogView = rootView.findViewById(R.id.dialog_layout);
        wrapper = rootView.findViewById(R.id.dialog_wrapper);
        titleView = rootView.findViewById(R.id.dialog_title);
        textView = rootView.findViewById(R.id.dialog_text);
        inputContainer = rootView.findViewById(R.id.dialog_manager_container);
        inputRow = rootView.findViewById(R.id.dialog_input_row);
        inputField = rootView.findViewById(R.id.dialog_input);
        visibilityToggle = rootView.findViewById(R.id.dialog_visibility_toggle);
        passwordRow = rootView.findViewById(R.id.dialog_password_row);
        passwordButton = rootView.findViewById(R.id.dialog_password_button);
        extraButton = rootView.findViewById(R.id.dialog_extra_button);
        listContainer = rootView.findViewById(R.id.dialog_list_layout);
        extraRow = rootView.findViewById(R.id.dialog_header_row);
        // Header cells are kept in column order, and index i pairs with headerWidths[i].
        columnViews = new TextView[] {rootView.findViewById(R.id.dialog_column_1),
                rootView.findViewById(R.id.dialog_column_2), rootView.findViewById(R.id.dialog_column_3),
                rootView.findViewById(R.id.dialog_column_4)};
        listView = rootView.findViewById(R.id.dialog_list);
        leftButton = rootView.findViewById(R.id.dialog_button_left);
        rightButton = rootView.findViewById(R.id.dialog_button_right);
        leftButtonLabel = rootView.findViewById(R.id.dialog_button_left_text);
        rightButtonLabel = rootView.findViewById(R.id.dialog_button_right_text);

        // A missing SavePasswords extra counts as true, so only an explicit false leaves
        // passwordHistory null.
        passwordHistory = activity.getIntent().getBooleanExtra("SavePasswords", true)
                ? activity.getSharedPreferences("Saved", Context.MODE_PRIVATE) : null;

        animIn = AnimationUtils.loadAnimation(activity, R.anim.dialog_item_in);
        animOut = AnimationUtils.loadAnimation(activity, R.anim.dialog_item_out);
        animFade = AnimationUtils.loadAnimation(activity, R.anim.dialog_item_fade);
    }

    /** Closes the dialog and clears its input; the card fades out and is then removed from layout. */
    public void hide() {
        // visible drops at once, so anything reading state sees the dialog closed while the fade
        // is still running.
        visible = false;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        inputField.setText("");
        // When the 150 ms fade ends the card is GONE with alpha 0, and both have to be restored
        // before it can be seen again.
        dialogView.animate().setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialogView.setVisibility(View.GONE);
            }
        }).alpha(0);
    }

    /** Lets the player pick one of the saved passwords; the pick is sent as the left button. */
    public void onSavePasswords(ArrayList<String> passwords) {
        // The menu is anchored to passwordButton. Each item's id and order equal its index in
        // passwords, so a click maps straight back to its entry.
        PopupMenu menu = new PopupMenu(activity, passwordButton);
        for (int i = 0; i < passwords.size(); i++) {
            menu.getMenu().add(Menu.NONE, i, i, passwords.get(i));
        }
        menu.setOnMenuItemClickListener(item -> {
            // The picked password goes into the input field before respond(1), the same way
            // DialogClickListener handles a single saved password.
            inputField.setText(passwords.get(item.getItemId()));
            respond(1);
            return true;
        });
        menu.show();
    }

    /**
     * Sends the answer to native code and closes the dialog. Button 1 is the left button, 0 the
     * right one. Lists send the selected row and its text; the other styles -1 and the typed text
     * ("" for the message box).
     */
    public void respond(int button) {
        // Id, row and text are copied into locals before hide runs, so the lambda captures the
        // state as it stood at the press.
        int id = dialogId;
        int listItem = selectedItem;
        // The text is turned into bytes by UiUtils.toNativeBytes, because sendDialogResponse takes
        // a byte array rather than a String.
        byte[] input = UiUtils.toNativeBytes(selectedText);
        Log.i(TAG, "response id " + id + " button " + button + " item " + listItem);
        UiUtils.runNative(() -> sendDialogResponse(id, button, listItem, input), "sendDialogResponse not found!");
        hide();
    }

    /**
     * Implemented in the game's native library. The Java side passes the id, the button (1 left, 0
     * right), the row and the text bytes.
     */
    private native void sendDialogResponse(int dialogId, int button, int listItem, byte[] input);
}
