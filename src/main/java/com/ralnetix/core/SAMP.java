/*
 * Runs the game activity and connects it to native code. On the first onCreate of an instance, it
 * reads the connection details and launcher options from the launching intent and hands them to
 * native code. It then builds the input manager, the dialog manager and a keyboard height
 * provider. Native code calls back into the public methods to show or hide the input bar and
 * server dialogs, store nicks and passwords in the "Saved" preferences, open links and exit, and
 * view work is posted with runOnUiThread. A battery receiver, registered in onResume and
 * unregistered in onStop, passes battery readings to native code, and the static run* helpers call
 * the private natives and managers of a given activity.
 */
package com.ralnetix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralnetix.core.dialog.DialogManager;
import com.ralnetix.launcher.utils.CustomRecyclerView;
import com.ralnetix.launcher.utils.passwords.UserPasswordListType;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nvidia.devtech.InputManager;

import game.samp.ru.R;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.DialogClickListener;
import unnamed.DialogEditorListener;
import unnamed.DialogRowListener;
import unnamed.DialogLayoutListener;
import unnamed.DialogListAdapter;
import unnamed.DialogRunnable;
import unnamed.DialogTextWatcher;
import unnamed.GroupList;
import unnamed.ListSlice;
import android.view.ViewGroup.MarginLayoutParams;
import unnamed.RegexMatch;
import unnamed.NavHelper;
import unnamed.NickEditor;
import unnamed.PasswordEntry;
import unnamed.SampDataTask;
import unnamed.SampTask;
import unnamed.UiUtils;
import unnamed.VisibilityAnimatorListener;

/**
 * Gets keyboard height callbacks so the input bar and a dialog's input row can stay above the
 * keyboard.
 */
public class SAMP extends GTASA implements KeyboardHeightProvider.HeightListener {
    private static final String TAG = "SAMP";

    /**
     * Created in onCreate, restarted in onResume, and dismissed in onDestroy.
     */
    private KeyboardHeightProvider mHeightProvider = null;
    private InputManager mInputManager = null;
    /**
     * Holds the dialog's views and state; showDialog fills it, and onHeightChanged and the static
     * helpers read it.
     */
    private DialogManager mDialog = null;

    /**
     * Guards the one-time native setup in onCreate. It is an instance field, so a newly created
     * activity object starts with it false again.
     */
    private boolean once = false;
    // Set when onKeyDown has sent the back key to the game, so the onBackPressed of the same key
    // does not send it again.
    private boolean backKeySent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "**** onCreate");

        super.onCreate(savedInstanceState);

        // Must exist before onResume registers it and onStop unregisters it, so it is created
        // before any other setup.
        batteryLevelReceiver = new BatteryBroadcastReceiver();

        if (!once) {
            Intent intent = getIntent();

            String nick = intent.getStringExtra("Nick");
            String host = intent.getStringExtra("Address");
            // Defaults apply when an extra is missing: port -1, and both SavePasswords and
            // IsTablet true.
            int port = intent.getIntExtra("Port", -1);
            String password = intent.getStringExtra("AutoLoginPassword");
            String id = intent.getStringExtra("AndroidID");
            boolean savePasswords = intent.getBooleanExtra("SavePasswords", true);
            boolean isTabletDevice = intent.getBooleanExtra("IsTablet", true);

            // Native methods take byte arrays rather than Strings, so every text value is
            // converted first.
            byte[] nickBytes = UiUtils.toNativeBytes(nick);
            byte[] hostBytes = UiUtils.toNativeBytes(host);
            byte[] passwordBytes = UiUtils.toNativeBytes(password);
            byte[] androidIdBytes = UiUtils.toNativeBytes(id);

            // Меняем через JNI
            UiUtils.runNative(() -> this.setConnectInfo(nickBytes, hostBytes, port, passwordBytes, androidIdBytes),
                    "setConnectInfo not found!");

            UiUtils.runNative(() -> this.setLauncherOptions(savePasswords, isTabletDevice),
                    "setLauncherOptions not found!");

            // The version, device info and initialisation tasks run after the connection info and
            // options calls, so those values have already been handed over when the task named for
            // initialisation runs.
            UiUtils.runNative(new SampTask(this, 7), "setLauncherVersion not found!");

            UiUtils.runNative(new SampTask(this, 1), "setDeviceInfo not found!");

            UiUtils.runNative(new SampTask(this, 2), "initializeSAMP not found!");

            once = true;
        }

        // Created on every onCreate, outside the once guard, so a recreated activity always gets
        // fresh managers bound to itself.
        mInputManager = new InputManager(this);
        mDialog = new DialogManager(this);
        mHeightProvider = new KeyboardHeightProvider(this);
        // mAndroidUI comes from GTASA; onResume calls start again with the same view.
        mHeightProvider.start(mAndroidUI);
        mHeightProvider.setHeightListener(this);
    }

    @Override
    public void onStop() {
        Log.i(TAG, "**** onStop");

        super.onStop();
        // Undoes the registerReceiver call made in onResume.
        unregisterReceiver(batteryLevelReceiver);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "**** onResume");

        super.onResume();
        // Checked for null because start is also called here, after onCreate.
        if (mHeightProvider != null) {
            mHeightProvider.start(mAndroidUI);
        }

        registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "**** onDestroy");

        if (mHeightProvider != null) {
            // The provider is dismissed before the superclass tears down the activity.
            mHeightProvider.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sends the back event only when onKeyDown has not already done so for this key. For
        // example, a back key press runs onKeyDown, which sends the event and sets the flag; if
        // onBackPressed follows, it skips the send and clears the flag, so the next press starts
        // clean.
        super.onBackPressed();
        if (!backKeySent)
            UiUtils.runNative(new SampTask(this, 6), "onEventBackPressed not found!");
        backKeySent = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key goes to native code before the default handling, and the flag
                // records it for onBackPressed.
                UiUtils.runNative(new SampTask(this, 6), "onEventBackPressed not found!");
                backKeySent = true;
                break;
        }
        // The superclass result is still returned, so default key handling, including back, goes
        // on as usual.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHeightChanged(int orientation, int keyboardHeight) {

        // The keyboard height, not the orientation, is what the input manager and the dialog margin
        // below use.
        if (this.mInputManager != null)
            this.mInputManager.onHeightChanged(keyboardHeight);

        // Only styles 1 and 3 have a visible input row, so only they are lifted above the
        // keyboard; all other styles get zero margins.
        if (this.mDialog != null) {

            View inputLayout = this.mDialog.inputRow;
            View dialogLayout = this.mDialog.dialogView;

            // A hidden dialog keeps its margins until it is shown and the next height change
            // arrives.
            if (dialogLayout.getVisibility() == View.VISIBLE) {
                FrameLayout.LayoutParams margin = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();

                if (this.mDialog.style != 1 &&
                        this.mDialog.style != 3) {
                    margin.setMargins(0, 0, 0, 0);

                } else {
                    int pos[] = new int[2];
                    inputLayout.getLocationOnScreen(pos);

                    int yPos = pos[1];
                    int inputHeight = inputLayout.getHeight();

                    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                    int totalHeight = metrics.heightPixels;

                    // Space below the input row. For example, a screen 2400 px high with the row's
                    // top at 1500 and a height of 200 leaves 700 px. A 900 px keyboard then gives
                    // a bottom margin of 200, a 600 px keyboard gives 0, and exactly 700 leaves
                    // the margin unchanged.
                    int freeBottomSpace = totalHeight - (yPos + inputHeight);

                    if (keyboardHeight < freeBottomSpace) {
                        margin.setMargins(0, 0, 0, 0);

                    } else if (keyboardHeight > freeBottomSpace) {
                        margin.setMargins(0, 0, 0, keyboardHeight - freeBottomSpace);
                    }
                }
                dialogLayout.setLayoutParams(margin);
            }
        }
    }

    @Override
    public void OnInputEnd(String text) {
        // Task code 12 carries the finished text, as bytes, toward native input handling.
        UiUtils.runNative(new SampDataTask(this, 12, UiUtils.toNativeBytes(text)), "onInputEnd not found!");
    }

    @Override
    public void OnInputTextChanged(String text) {
        UiUtils.toNativeBytes(text);
    }

    /**
     * Implemented in native code; text always crosses as byte arrays.
     */
    public native void setLauncherVersion(byte[] version, int versionCode);
    public native void setDeviceInfo(byte[] model, byte[] os, int rate);
    public native void setLauncherOptions(boolean savePasswords, boolean isTabletDevice);
    public native void setConnectInfo(byte[] nick, byte[] host, int port, byte[] password, byte[] androidID);
    private native void initializeSAMP();
    public native void onEventBackPressed();
    private native void onInputEnd(byte input[]);
    private native void onInputTextChanged(byte input[]);
    private native void onNativeHeightChanged(int height, int rotation);

    @SuppressWarnings("unused")
    public void showInputLayout(boolean keptInputPosition, String action, int maxCount, boolean isDecimal) {
        // The lambda is posted to the UI thread because it touches views, so callers on other
        // threads can use this method.
        runOnUiThread(() -> this.mInputManager.ShowInputLayout(keptInputPosition, action, maxCount, isDecimal));
    }

    @SuppressWarnings("unused")
    public void hideInputLayout() {
        runOnUiThread(new SampTask(this, 0));
    }

    /**
     * The four byte arrays are decoded as UTF-8 on the caller's thread, and all view work then
     * happens in the posted lambda.
     */
    public void showDialog(int id, int style, byte bTitle[], byte bText[], byte bButton1[], byte bButton2[]) {
        String title = new String(bTitle, StandardCharsets.UTF_8);
        String text = new String(bText, StandardCharsets.UTF_8);
        String button1 = new String(bButton1, StandardCharsets.UTF_8);
        String button2 = new String(bButton2, StandardCharsets.UTF_8);

        runOnUiThread(() -> {
            DialogManager dialog = this.mDialog;

            SAMP activity = dialog.activity;

            View dialogView = dialog.dialogView;
            View inputContainer = dialog.inputContainer;

            dialog.dialogId = id;
            dialog.style = style;
            dialog.title = title;
            dialog.text = text;
            dialog.leftButtonText = button1;
            dialog.rightButtonText = button2;

            // Empty text, a single space or "-" returns before the dialog is marked visible. The
            // id, style, title and button texts have already been stored, though.
            if (dialog.text.isEmpty() ||
                    dialog.text.equals(" ") || dialog.text.equals("-")) {
                return;
            }

            dialog.visible = true;
            dialog.selectedIndex = 0;

            // The saved password list is merged into savedPasswords only when this history object
            // exists. A missing preference yields an empty list.
            if (dialog.passwordHistory != null) {
                Gson gson = new Gson();

                String json = activity.getSharedPreferences("Saved", MODE_PRIVATE)
                        .getString("UserPasswords", null);
                Type type = new UserPasswordListType().getType();

                List<PasswordEntry> history = (json == null) ? new ArrayList<>()
                        : gson.fromJson(json, type);
                List<String> recent = new ArrayList<>();

                for (PasswordEntry entry : history) {
                    recent.add(entry.password);
                }

                // The list is created only when the stored history has at least one entry.
                if (!recent.isEmpty() && dialog.savedPasswords == null) {
                    dialog.savedPasswords = new ArrayList<>();
                }

                // Remove and then add moves each password to the end without duplicating it; the
                // reverse below then puts the last one first.
                for (String password : recent) {
                    dialog.savedPasswords.remove(password);
                    dialog.savedPasswords.add(password);
                }

                if (dialog.savedPasswords != null) {
                    // Example: with savedPasswords [a, b] and stored passwords [b, c], the loop
                    // gives [a, b, c] and the reverse gives [c, b, a].
                    Collections.reverse(dialog.savedPasswords);
                }
            }

            MarginLayoutParams containerParams = (MarginLayoutParams) inputContainer.getLayoutParams();
            // Reset to wrap content on every show, so a height set by an earlier dialog does not
            // carry over.
            containerParams.height = MarginLayoutParams.WRAP_CONTENT;

            inputContainer.setLayoutParams(containerParams);

            FrameLayout.LayoutParams margin = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
            // The dialog is centred; onHeightChanged may later add a bottom margin while the
            // keyboard is up.
            margin.gravity = Gravity.CENTER;

            dialogView.setLayoutParams(margin);

            CustomRecyclerView listView = dialog.listView;

            View listLayout = dialog.listContainer;
            ArrayList<String> itemList = dialog.dialogList;

            MaterialButton passwordButton = dialog.passwordButton;
            ImageView visibilityToggle = dialog.visibilityToggle;
            View extraButton = dialog.extraButton;

            TextView inputView = dialog.inputField;
            int renderStyle = dialog.style;

            View extraRow = dialog.extraRow;
            View passwordRow = dialog.passwordRow;
            View inputRow = dialog.inputRow;

            // The soft keyboard is closed before the dialog is rebuilt, so a keyboard left open
            // from earlier input does not stay over the new dialog.
            if (activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                System.out.println("[loadDialog] closed input");
            }

            View dialogRootLayout = dialog.wrapper;

            dialogRootLayout.setPadding(dialogRootLayout.getPaddingLeft(), dialogRootLayout.getPaddingTop(),
                    dialogRootLayout.getPaddingRight(), dialogRootLayout.getPaddingBottom());

            // Rows, input text, selection and column widths are cleared so nothing from the
            // previous dialog remains.
            itemList.clear();
            inputView.setText("");

            dialog.selectedItem = -1;
            dialog.selectedText = "";

            dialog.headerWidths[0] = 0;
            dialog.headerWidths[1] = 0;
            dialog.headerWidths[2] = 0;
            dialog.headerWidths[3] = 0;

            TextView[] columnViews = dialog.columnViews;
            // Only style 5 treats its first text line as column headers.
            boolean hasHeaderRow = dialog.style == 5;

            // The button label is one text when exactly one saved password exists and another for
            // several.
            if (dialog.savedPasswords != null) {
                if (dialog.savedPasswords.size() == 1) {
                    passwordButton.setText("ОТПРАВИТЬ\nПАРОЛЬ");
                }
                else {
                    passwordButton.setText("ВЫБРАТЬ\nПАРОЛЬ");
                }
            }

            // All password-related controls start hidden; the style branches below turn on the
            // ones they need.
            passwordRow.setVisibility(View.GONE);
            passwordButton.setVisibility(View.GONE);
            extraButton.setVisibility(View.GONE);
            visibilityToggle.setVisibility(View.GONE);

            // Style 0 shows the text with no input, 1 adds a plain text field, and 3 adds a masked
            // field with a visibility toggle and the password row. Styles 2 and 4 show a list, and
            // 5 shows a list with the extra header row. Any other value leaves the container,
            // input row and list visibilities as they were.
            if (renderStyle == 0) {
                inputContainer.setVisibility(View.VISIBLE);
                inputRow.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
            }
            else if (renderStyle == 1) {
                inputContainer.setVisibility(View.VISIBLE);
                inputRow.setVisibility(View.VISIBLE);
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                listLayout.setVisibility(View.GONE);
            }

            else if (renderStyle == 3) {

                inputContainer.setVisibility(View.VISIBLE);
                inputRow.setVisibility(View.VISIBLE);
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                visibilityToggle.setVisibility(View.VISIBLE);
                visibilityToggle.setImageResource(R.drawable.filled_hidden_24);

                listLayout.setVisibility(View.GONE);
                passwordRow.setVisibility(View.VISIBLE);

                // The saved password button appears only when savedPasswords was created earlier
                // in this call or before.
                if (dialog.savedPasswords != null) {
                    passwordButton.setVisibility(View.VISIBLE);
                }

                // The extra button is shown only for dialog id 1.
                if (dialog.dialogId == 1) {
                    extraButton.setVisibility(View.VISIBLE);
                }

                else {
                    extraButton.setVisibility(View.GONE);
                }
            }

            else if (renderStyle == 2 ||
                    renderStyle == 4) {
                inputContainer.setVisibility(View.GONE);
                inputRow.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                extraRow.setVisibility(View.GONE);
            }

            else if (renderStyle == 5) {
                inputContainer.setVisibility(View.GONE);
                inputRow.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                extraRow.setVisibility(View.VISIBLE);
            }

            dialog.titleView.setText(UiUtils.formatColors(dialog.title));

            // Every style other than 0, 1 and 3 is built as a list from the text lines; those
            // three put the text into textView.
            if (dialog.style != 0 && dialog.style != 1
                    && dialog.style != 3) {

                // Every list style except 2 gets its tab runs collapsed. For example, "a\t\t\tb"
                // becomes "a\tb", so the later split on tabs yields no empty cells.
                if (dialog.style != 2) {

                    // Collapse runs of tabs into a single tab
                    StringBuilder textBuilder = new StringBuilder(dialog.text);
                    for (int i = 0; i < textBuilder.length(); i++) {
                        if (textBuilder.charAt(i) == '\t' && i < (textBuilder.length() - 1)) {
                            while (i + 1 < textBuilder.length() && textBuilder.charAt(i + 1) == '\t') {
                                textBuilder.deleteCharAt(i + 1);
                            }
                        }
                    }

                    dialog.text = textBuilder.toString();
                }

                dialog.selectedItem = 0;

                // Each line becomes one row, except that the first line of a style 5 dialog fills
                // the column headers instead.
                String[] lines = dialog.text.split("\n");
                for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                    String line = lines[lineIndex];

                    if (lineIndex == 0 && hasHeaderRow) {

                        // The first line holds the column headers
                        String[] headerCells = line.split("\t");
                        int headerCount = headerCells.length;

                        // Only four column views exist, and headerWidths has four slots, so extra
                        // header cells are dropped.
                        if (headerCount > 4) {
                            headerCount = 4;
                        }

                        // Example: headers "Name\tScore" give headerCount 2, so columns 0 and 1
                        // are shown with their widths stored, and columns 2 and 3 are hidden.
                        for (int i = 0; i < 4; i++) {
                            if (headerCount <= i) {
                                columnViews[i].setVisibility(View.GONE);
                            } else {
                                columnViews[i].setVisibility(View.VISIBLE);
                                // The slot stores the measured width of the header text plus
                                // column padding.
                                dialog.headerWidths[i] = UiUtils.measureTextWidth(UiUtils.formatColors(headerCells[i]).toString(),
                                        columnViews[i].getPaint()) + (int) UiUtils.getColumnPadding(activity);
                                columnViews[i].setText(UiUtils.formatColors(headerCells[i]));
                            }
                        }

                    } else {

                        if ((lineIndex == 1 && hasHeaderRow) || lineIndex == 0) {
                            StringBuilder stringWithoutColors = new StringBuilder();

                            for (int i = 0; i < line.length(); i++) {
                                // Skips eight-character colour tags: a '{' whose seventh following
                                // character is '}'. For example, "{FF0000}Hi" yields "Hi". The
                                // characters between the braces are not checked here.
                                if (line.charAt(i) == '{' && (i + 7) < line.length() && line.charAt(i + 7) == '}') {
                                    i += 7;
                                } else {
                                    stringWithoutColors.append(line.charAt(i));
                                }
                            }

                            String plainLine = stringWithoutColors.toString();

                            // For styles 4 and 5, only the first tab-separated cell is kept as the
                            // selected text.
                            if (dialog.style == 5 || dialog.style == 4) {
                                plainLine = plainLine.split("\t")[0];
                            }

                            dialog.selectedText = plainLine;
                        }

                        itemList.add(line);
                    }
                }
            }

            else {
                dialog.textView.setText(UiUtils.formatColors(dialog.text));
            }

            View leftButton = dialog.leftButton;
            leftButton.setVisibility(View.VISIBLE);

            View rightButton = dialog.rightButton;
            rightButton.setVisibility(View.VISIBLE);

            String leftText = dialog.leftButtonText;
            String rightText = dialog.rightButtonText;

            // Colour tags are stripped from the button labels, and unlike the row loop above, only
            // six hex digits between braces count as a tag here.
            dialog.leftButtonLabel.setText(leftText.replaceAll("\\{[0-9A-Fa-f]{6}\\}", ""));
            dialog.rightButtonLabel.setText(rightText.replaceAll("\\{[0-9A-Fa-f]{6}\\}", ""));

            leftButton.setOnClickListener(new DialogClickListener(dialog, 1));

            // An empty right button text hides that button, and no click listener is attached to
            // it in this call.
            if (dialog.rightButtonText.isEmpty()) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setOnClickListener(new DialogClickListener(dialog, 2));
            }

            // Each listener gets the dialog, and the click listeners a distinct code per control.
            inputView.addTextChangedListener(new DialogTextWatcher(0, dialog));
            inputView.setOnEditorActionListener(new DialogEditorListener(0, dialog));

            visibilityToggle.setOnClickListener(new DialogClickListener(dialog, 3));

            passwordButton.setOnClickListener(new DialogClickListener(dialog, 4));
            extraButton.setOnClickListener(new DialogClickListener(dialog, 5));

            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) listView.getItemAnimator();

            if (itemAnimator != null) {
                // Turning off change animations stops rows from cross-fading when the adapter
                // updates them.
                itemAnimator.setSupportsChangeAnimations(false);
                listView.setItemAnimator(itemAnimator);
            }

            listView.setLayoutManager(new LinearLayoutManager(activity));

            // The last argument is true for styles 4 and 5, the list styles whose rows hold
            // tab-separated cells.
            DialogListAdapter recyclerViewAdapter = new DialogListAdapter(itemList, dialog.activity,
                    dialog.animIn, dialog.animOut, dialog.animFade, dialog.style == 4 || dialog.style == 5 );

            dialog.adapter = recyclerViewAdapter;
            listView.setAdapter(recyclerViewAdapter);

            listView.getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(3, dialog));

            recyclerViewAdapter.itemClickListener = new DialogRowListener(dialog);
            recyclerViewAdapter.itemLongClickListener = new DialogRowListener(dialog);

            // The list, its container and the wrapper are all set to wrap content so the dialog's
            // width follows the widest content.
            MarginLayoutParams listParams = (MarginLayoutParams) listLayout.getLayoutParams();
            listParams.width = MarginLayoutParams.WRAP_CONTENT;

            listLayout.setLayoutParams(listParams);

            MarginLayoutParams params = (MarginLayoutParams) dialogRootLayout.getLayoutParams();
            params.width = MarginLayoutParams.WRAP_CONTENT;

            dialogRootLayout.setLayoutParams(params);

            MarginLayoutParams recyclerViewParams = (MarginLayoutParams) listView.getLayoutParams();
            recyclerViewParams.width = MarginLayoutParams.WRAP_CONTENT;

            listView.setLayoutParams(recyclerViewParams);

            // Posted so it runs after the views set up above have been handed to the UI queue.
            dialog.rootView.post(new DialogRunnable(4, dialog));

            // A fully transparent dialog fades in over 150 ms; one already showing is set to full
            // opacity at once.
            boolean isTransparent = (dialogView.getAlpha() == 0); // Если невидим

            { // Открываем диалог
                dialogView.setVisibility(View.VISIBLE);

                if (isTransparent)
                    dialogView.animate().setDuration(150).setListener(new VisibilityAnimatorListener())
                            .alpha(1);
                else
                    dialogView.animate().setDuration(0).setListener(new VisibilityAnimatorListener())
                            .alpha(1);
            }
        });
    }
    
    public boolean isDialogVisible() {
        // Returns the flag set when showDialog gets past its empty-text check, and it can be read
        // from any thread.
        return mDialog.visible;
    }

    public void hideDialog() {
        this.runOnUiThread(new SampTask(this, 3));
    }

    public void hideWithoutReset() {
        // Posts a task that only hides the dialog view; the visible flag is untouched, so
        // showWithoutReset can bring it back.
        runOnUiThread(new SampTask(this, 4));
    }

    public void showWithoutReset() {
        runOnUiThread(new SampTask(this, 5));
    }

    public void openLink(String link) {
        // An empty link opens nothing; any other value is parsed as a Uri and handed to a VIEW
        // intent.
        if (!link.isEmpty())
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @SuppressWarnings("unused")
    public boolean getBoolWithKey(String reference, String key) {
        SharedPreferences preferences = getSharedPreferences(reference, MODE_PRIVATE);

        // Returns false for an empty key or a key that has no stored value.
        if (preferences == null || key.isEmpty()) {return false;}
        return preferences.getBoolean(key, false);
    }

    @SuppressWarnings("unused")
    public void saveIntWithKey(String reference, String key, Integer value) {

        SharedPreferences preferences = getSharedPreferences(reference, MODE_PRIVATE);

        // An empty key writes nothing.
        if (preferences == null || key.isEmpty()) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveStringWithKey(String reference, String key, String value) {
        SharedPreferences preferences = getSharedPreferences(reference, MODE_PRIVATE);

        if (preferences == null || key.isEmpty()) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void updateUserPassword(String password, int ip, int port) {
        Gson gson = new Gson();

        SharedPreferences sharedPreferences = this.getSharedPreferences("Saved", MODE_PRIVATE);
        String json = sharedPreferences.getString("UserPasswords", null);

        Type type = new UserPasswordListType().getType();
        // Reads the whole stored list, edits the matching entry in place and writes the whole list
        // back.
        List<PasswordEntry> history = (json == null) ? new ArrayList<>() : gson.fromJson(json,
        type);

        // Entries match on both ip and port. When no entry matches, nothing is written and no new
        // entry is added.
        PasswordEntry entry = history.stream().filter(e -> {
            return e.ip == ip && e.port == port;
        }).findFirst().orElse(null);

        if (entry != null) {
            entry.password = password;
            SharedPreferences.Editor editor = this.getSharedPreferences("Saved",
            MODE_PRIVATE).edit();

            editor.putString("UserPasswords", gson.toJson(history));
            editor.apply();
        }
    }

    public void saveNewNick(String nick, String serverName) {
        SharedPreferences preferences = getSharedPreferences("Saved", MODE_PRIVATE);

        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();

        // The Nicks list is updated only when it already exists; the NickName key below is written
        // either way.
        String nicksJson = preferences.getString("Nicks", null);

        if (nicksJson != null) {
            Gson gson = new GsonBuilder().create();
            Type listType = new TypeToken<ArrayList<String>>() {}.getType();
            List<String> oldNicks = gson.fromJson(nicksJson, listType);

            // Spaces become underscores, then the regex splits out leading and trailing runs of
            // '_' or '+'. Only underscores in the middle turn back into spaces. For example, "
            // John Doe " becomes "_John_Doe_" and then "_John Doe_".
            String nickName = nick.replace(' ', '_');
            String nickNameCleared = "";

            RegexMatch matchedResult = NavHelper.findMatch(Pattern.compile("(^[_+]*)(.*?)([_+]*$)")
            .matcher(nickName), 0, nickName);

            if (matchedResult != null) {
                List<String> groupValues = matchedResult.getGroupValues();

                int size = groupValues.size();
                // Group 0 is the whole match, so the slice keeps only the three capture groups.
                List<String> groups = new ListSlice((GroupList) groupValues, 1, size);

                nickNameCleared = groups.get(0) + groups.get(1).replace('_', ' ') +
                groups.get(2);

                oldNicks.remove(nickNameCleared);  // избавляемся от задваивания
                oldNicks.add(nickNameCleared);

                editor.putString("Nicks", gson.toJson(oldNicks));
                editor.apply();
            }
        }

        // The nick is also written per server through NickEditor, then stored as the current
        // NickName.
        new NickEditor(this, 0).writeNick(serverName, nick);

        editor.putString("NickName", nick);
        editor.apply();
    }

    public ArrayList<String> getDialogList() {
        return this.mDialog.dialogList;
    }

    public void saveUserPassword(String password, int ip, int port, String serverName) {
        new NickEditor(this, 1).writePassword(serverName, ip, port, password);
    }

    public void saveAccountPassword(String password) {
        // Empty passwords are never stored.
        if (password.isEmpty())
            return;

        SharedPreferences preferences = getSharedPreferences("Saved", MODE_PRIVATE);

        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new GsonBuilder().create();

        String json = preferences.getString("Passwords", null);

        if (json != null) {
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            List<String> list = gson.fromJson(json, type);

            // Remove and then add moves an existing password to the end without duplicating it.
            // For example, [x, y] saving x gives [y, x].
            list.remove(password);
            list.add(password);

            json = gson.toJson(list);
            editor.putString("Passwords", json);
        }
        else {
            // With no stored list yet, a new one holding just this password is written.
            List<String> list = new ArrayList<>();

            list.add(password);
            json = gson.toJson(list);

            editor.putString("Passwords", json);
        }

        editor.apply();
    }

    public String getUserPassword(int ip, int port) {
        return new NickEditor(this, 1).readPassword(ip, port);
    }

    public void exitGame() {
        // The task is finished and removed, then System.exit ends the process, so nothing after
        // this call runs.
        finishAndRemoveTask();
        System.exit(0);
    }

    /**
     * Assigned in onCreate, registered in onResume and unregistered in onStop.
     */
    private BroadcastReceiver batteryLevelReceiver = null;

    /**
     * Inner class, so onReceive can call the activity's private native method through SAMP.this.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {
        private BatteryBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {

            // Получаем уровень заряда
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            // Текущее состояние (зарядка/разрядка)
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            // Текущее напряжение (в милливольтах)
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

            // Дополнительные данные через BatteryManager
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.
            BATTERY_SERVICE);
            int currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            int currentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);

            // All five readings are sent together on every battery change broadcast while the
            // receiver is registered.
            UiUtils.runNative(() -> {
                SAMP.this.onSendBatteryData(level, status, voltage, currentNow, currentAverage);
            }, "onSendBatteryData not found!");
        }
    }


    private native void onSendBatteryData(int currentLevel, int batteryStatus,
    int voltage, int currentNow, int currentAverage);

    public static void runSetLauncherVersion(SAMP activity) {
        // The string is turned into bytes with the platform default charset, and 7 is passed as
        // the version code.
        activity.setLauncherVersion("1.172".getBytes(), 7);
    }
    public static void runSetDeviceInfo(SAMP activity) {
        int rate = -1;
        Display display = activity.getWindowManager().getDefaultDisplay();

        if (display != null) {
            // The refresh rate is rounded to whole hertz, so 59.94 becomes 60; with no display, 60
            // is used.
            rate = Math.round(display.getRefreshRate());
        } else {
            rate = 60;
        }

        // Model and release strings are also encoded with the platform default charset.
        activity.setDeviceInfo(Build.MODEL.getBytes(), Build.VERSION.RELEASE.getBytes(), rate);
    }

    public static void runInitializeSAMP(SAMP activity) {
        activity.initializeSAMP();
    }

    /**
     * These helpers read fields that onCreate sets, so they must only run after onCreate.
     */
    public static void runHideInputLayout(SAMP activity) {
        activity.mInputManager.HideInputLayout();
    }

    public static void runHideDialog(SAMP activity) {
        activity.mDialog.hide();
    }

    public static void runHideWithoutReset(SAMP activity) {
        // Only the view is hidden; visible and the dialog's contents stay as they are.
        activity.mDialog.dialogView.setVisibility(View.GONE);
    }

    public static void runShowWithoutReset(SAMP activity) {
        // The view is shown again only if the dialog is still marked visible, so a dialog hidden
        // with hideDialog stays hidden.
        if (activity.mDialog.visible){
            activity.mDialog.dialogView.setVisibility(View.VISIBLE);
        } 
    }

    public static void runOnInputEnd(SAMP activity, byte[] b) {
        activity.onInputEnd(b);
    }
}
