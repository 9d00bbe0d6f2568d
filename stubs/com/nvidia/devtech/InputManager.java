// Stand-in for the game engine host's text input bar com.nvidia.devtech.InputManager (part of
// the engine, not rebuilt here). Native code opens it for chat and command input: an EditText
// bar at the bottom of the activity's Android UI layer that hands the finished text to
// WarMedia.OnInputEnd and every change to WarMedia.OnInputTextChanged.
package com.nvidia.devtech;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.wardrumstudios.utils.WarMedia;

public class InputManager {
    private final WarMedia activity;
    private EditText input;

    public InputManager(WarMedia activity) {
        this.activity = activity;
    }

    private EditText inputBar() {
        if (input == null) {
            input = new EditText(activity);
            input.setSingleLine(true);
            input.setVisibility(View.GONE);
            input.setOnEditorActionListener((v, actionId, event) -> {
                activity.OnInputEnd(input.getText().toString());
                HideInputLayout();
                return true;
            });
            input.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) {
                    if (input.getVisibility() == View.VISIBLE) activity.OnInputTextChanged(s.toString());
                }
            });
            activity.mAndroidUI.addView(input, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return input;
    }

    /** Keeps the bar just above the soft keyboard of the given height in px. */
    public void onHeightChanged(int keyboardHeight) {
        if (input == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) input.getLayoutParams();
        params.bottomMargin = keyboardHeight;
        input.setLayoutParams(params);
    }

    public void ShowInputLayout(boolean keptInputPosition, String action, int maxCount, boolean isDecimal) {
        EditText bar = inputBar();
        if (!keptInputPosition) bar.setText("");
        bar.setFilters(maxCount > 0 ? new InputFilter[] {new InputFilter.LengthFilter(maxCount)} : new InputFilter[0]);
        bar.setInputType(isDecimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_TEXT);
        bar.setImeActionLabel(action, EditorInfo.IME_ACTION_SEND);
        bar.setVisibility(View.VISIBLE);
        bar.setSelection(bar.getText().length());
        bar.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(bar, 0);
    }

    public void HideInputLayout() {
        if (input == null) return;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.setVisibility(View.GONE);
    }
}
