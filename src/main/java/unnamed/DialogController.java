package unnamed;

import android.content.DialogInterface;

/** The controller of an alert dialog (AlertController): controller is the dialog it runs. */
public final class DialogController {
    public final DialogInterface controller;

    public DialogController(DialogInterface dialog) {
        this.controller = dialog;
    }
}
