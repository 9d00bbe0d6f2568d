/*
 * After each edit, copies the input field's text into the DialogManager's selectedText, for kind 0
 * only. The two earlier callbacks stay empty because only the finished text is needed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralnetix.core.dialog.DialogManager;

/** Keeps the game dialog's answer text equal to what is typed in its input field. */
public final class DialogTextWatcher implements TextWatcher {
    private final int kind;
    private final DialogManager dialog;

    public DialogTextWatcher(int kind, DialogManager dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an open input or password dialog takes the text; clearing the field on hide keeps
        // the answer that was sent.
        if (kind == 0 && dialog.visible && (dialog.style == 1 || dialog.style == 3)) {
            // Example: typing "abc" in an open style 1 dialog sets selectedText to "abc". The same
            // typing while a list style is shown leaves the chosen row's text alone.
            dialog.selectedText = s.toString();
        }
    }
}
