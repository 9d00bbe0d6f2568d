/*
 * Carries a dialog list's click listener and whether a click leaves the dialog open.
 */
package unnamed;

import android.content.DialogInterface;

/** The list settings of an alert dialog (AlertController.AlertParams). */
public final class DialogParams {
    public DialogInterface.OnClickListener onClickListener;
    public boolean keepOpenOnClick;
}
