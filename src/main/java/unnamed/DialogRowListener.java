/*
 * Turns row taps into the DialogManager's selection: it stores the position and the cleaned text,
 * then moves the adapter's highlight. A long tap then also answers as the left button.
 */
package unnamed;

import com.ralnetix.core.dialog.DialogManager;

/** Row taps of the game dialog's list: a tap selects the row, a long tap also answers with it. */
public final class DialogRowListener {
    private final DialogManager dialog;

    public DialogRowListener(DialogManager dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(int position) {
        // Removes every six-character tag wrapped in braces. Example: "{ABCDEF}Yes" becomes "Yes".
        String line = dialog.dialogList.get(position).replaceAll("\\{.{6}\\}", "");
        if (dialog.style == 4 || dialog.style == 5) {
            // In styles 4 and 5 the answer is only the first tab cell, so "Bob\t12" gives "Bob".
            line = line.split("\t")[0];
        }
        dialog.selectedItem = position;
        dialog.selectedText = line;
        dialog.adapter.select(position);
    }

    public void onItemLongClick(int position) {
        onItemClick(position);
        dialog.respond(1);
    }
}
