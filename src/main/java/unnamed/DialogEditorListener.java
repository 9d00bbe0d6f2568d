/*
 * Sends the action key or a hardware Enter in a text field to an owner chosen by kind. Kind 0
 * makes the DialogManager answer as its left button would, and kind 2 asks the ServersFragment to
 * submit the nick. Every other kind does nothing but still consumes the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralnetix.core.dialog.DialogManager;
import com.ralnetix.launcher.servers.ServersFragment;

/** The keyboard's action key (or Enter) in a text field, chosen by kind. */
public final class DialogEditorListener implements TextView.OnEditorActionListener {
    private final int kind;
    private final Object owner;

    public DialogEditorListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter comes as a down and an up event; only the down one acts.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        switch (kind) {
            case 0: // game dialog input: same as the left button
                ((DialogManager) owner).respond(1);
                break;
            case 2: // nick generator field
                ((ServersFragment) owner).submitNick();
                break;
        }
        // Returning true for every kind, unknown ones included, marks the event handled, so the
        // field's default action never runs.
        return true;
    }
}
