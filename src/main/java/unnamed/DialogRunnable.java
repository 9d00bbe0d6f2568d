/*
 * Only kind 4 acts. For tab styles it measures each cell's tag-free text with the matching header
 * column's paint, adds UiUtils' column padding, and keeps the widest value per column. It applies
 * the result to the header views and gives it to the adapter, so every row lines up with the
 * header. Any other style only scrolls back to the top.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetix.core.dialog.DialogManager;

/**
 * Kind 4, posted after a dialog is filled: gives the tab-list columns one width each (the widest
 * of the header cell and the cells below it), then scrolls the list to the top.
 */
public final class DialogRunnable implements Runnable {
    private final int kind;
    private final DialogManager dialog;

    public DialogRunnable(int kind, DialogManager dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (kind != 4) return;
        if (dialog.style == 4 || dialog.style == 5) {
            int padding = (int) UiUtils.getColumnPadding(dialog.activity);
            // Cloning leaves headerWidths unchanged, so a later run starts from the header cells
            // and not from the previous result.
            int[] widths = dialog.headerWidths.clone();
            for (String line : dialog.dialogList) {
                String[] cells = line.split("\t");
                // Cells beyond the header's column count are ignored, and a short line only
                // affects its own columns. Example: header widths {80, 60} and a line measuring
                // 120 and 40 give {120, 60}.
                for (int i = 0; i < cells.length && i < widths.length; i++) {
                    TextView column = dialog.columnViews[i];
                    int width = UiUtils.measureTextWidth(UiUtils.formatColors(cells[i]).toString(), column.getPaint())
                            + padding;
                    widths[i] = Math.max(widths[i], width);
                }
            }
            for (int i = 0; i < widths.length; i++) {
                ViewGroup.LayoutParams params = dialog.columnViews[i].getLayoutParams();
                params.width = widths[i];
                dialog.columnViews[i].setLayoutParams(params);
            }
            dialog.adapter.columnWidths = widths;
            // Rebinding every row is what makes rows that are already showing take the new widths.
            dialog.adapter.notifyDataSetChanged();
        }
        dialog.listView.scrollToPosition(0);
    }
}
