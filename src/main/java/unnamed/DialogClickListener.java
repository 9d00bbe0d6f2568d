/*
 * Handles clicks on the game dialog with one listener instance per control, turning each into a
 * DialogManager call. The buttons answer through respond, and the eye icon switches the input
 * between masked and plain text. The key button fills in a saved password.
 */
package unnamed;

import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ralnetix.core.dialog.DialogManager;

import game.samp.ru.R;

/** Clicks on the game dialog's controls, chosen by kind. */
public final class DialogClickListener implements View.OnClickListener {
    private final DialogManager dialog;
    private final int kind;

    public DialogClickListener(DialogManager dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: // left button
                dialog.respond(1);
                break;
            case 2: // right button
                dialog.respond(0);
                break;
            case 3: { // eye icon: show or hide the password
                EditText field = dialog.inputField;
                // Example: a masked field has the PASSWORD variation, so hidden is true and the
                // field switches to VISIBLE_PASSWORD with the visible icon. A second tap reverses
                // it.
                boolean hidden = (field.getInputType() & InputType.TYPE_MASK_VARIATION)
                        == InputType.TYPE_TEXT_VARIATION_PASSWORD;
                field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        | (hidden ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                dialog.visibilityToggle.setImageResource(hidden ? R.drawable.filled_visible_24 : R.drawable.filled_hidden_24);
                // Puts the cursor back at the end of the text after the input type change.
                field.setSelection(field.getText().length());
                break;
            }
            case 4: // saved password: one is sent at once, several are offered to choose from
                // savedPasswords must be non-null here. With exactly one entry it is sent at once
                // as the left button; with several a menu opens, and with none the menu opens
                // empty.
                if (dialog.savedPasswords.size() == 1) {
                    dialog.inputField.setText(dialog.savedPasswords.get(0));
                    dialog.respond(1);
                } else {
                    dialog.onSavePasswords(dialog.savedPasswords);
                }
                break;
            case 5: // extra button of the password dialog with id 1
                // Only logs: no answer is sent and the dialog stays open.
                Log.i("DialogManager", "extra button of dialog " + dialog.dialogId);
                break;
        }
    }
}
