/*
 * Holds the DialogInterface that a dialog controller runs, set once in the constructor and never
 * reassigned.
 */
package unnamed;

import android.content.DialogInterface;

/** The controller of an alert dialog (AlertController): dialog is the dialog it runs. */
public final class DialogController {
    public final DialogInterface dialog;

    public DialogController(DialogInterface dialog) {
        this.dialog = dialog;
    }
}
