package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogController dialog;
    public final DialogParams params;

    public DialogItemClickListener(DialogParams params, DialogController dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    /**
     * Forwards the clicked position to the listener, then dismisses unless keepOpenOnClick is set.
     * onClickListener must be non-null.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        DialogParams params = this.params;
        params.onClickListener.onClick(dialog.controller, position);
        if (!params.keepOpenOnClick) {
            dialog.controller.dismiss();
        }
    }
}
