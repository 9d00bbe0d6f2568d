/*
 * Forwards a list item tap to the dialog's click listener with the tapped position, then dismisses
 * the dialog unless the params ask to keep it open.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogController controller;
    public final DialogParams params;

    public DialogItemClickListener(DialogParams params, DialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        params.onClickListener.onClick(controller.dialog, position);
        if (!params.keepOpenOnClick) {
            controller.dialog.dismiss();
        }
    }
}
