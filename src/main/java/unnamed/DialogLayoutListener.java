/*
 * Caps a DialogManager's list height so that, with everything else in the dialog counted, the
 * dialog fits the root view's height. Only kind 3 acts. It removes itself before measuring, so the
 * requestLayout below cannot call it again.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ralnetix.core.dialog.DialogManager;

/**
 * Kind 3: after the first layout of a new list, limits the list's height to the room the screen
 * leaves beside the title, header row and buttons, so the buttons stay on screen. It runs once.
 */
public final class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final int kind;
    private final DialogManager dialog;

    public DialogLayoutListener(int kind, DialogManager dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        if (kind != 3) return;
        dialog.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The vertical padding of both the dialog view and the wrapper is space the list can never
        // use.
        int taken = dialog.dialogView.getPaddingTop() + dialog.dialogView.getPaddingBottom()
                + dialog.wrapper.getPaddingTop() + dialog.wrapper.getPaddingBottom();
        ViewGroup parts = (ViewGroup) dialog.wrapper;
        for (int i = 0; i < parts.getChildCount(); i++) {
            View part = parts.getChildAt(i);
            // The list container itself is skipped and gone parts take no space. Each counted part
            // adds its measured height and vertical margins, so every child of the wrapper must
            // have MarginLayoutParams.
            if (part != dialog.listContainer && part.getVisibility() != View.GONE) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) part.getLayoutParams();
                taken += part.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            }
        }
        if (dialog.extraRow.getVisibility() != View.GONE) taken += dialog.extraRow.getMeasuredHeight();

        // Example: a 1000 px root with 400 px taken leaves 600 px for the list.
        int room = dialog.rootView.getHeight() - taken;
        // A zero or negative room keeps the old cap, and an unchanged cap skips an extra layout
        // pass.
        if (room > 0 && room != dialog.listView.maxHeight) {
            dialog.listView.maxHeight = room;
            dialog.listView.requestLayout();
        }
    }
}
