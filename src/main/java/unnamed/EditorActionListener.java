/*
 * Ends editing when the keyboard's action key is pressed, whatever the action id or key event.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/** The nick field's Done key: the field loses focus (which saves the nick) and the keyboard hides. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        view.clearFocus();
        InputMethodManager keyboard = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard without conditions. Returning true consumes the action, so the
        // field's default handling does not run.
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return true;
    }
}
