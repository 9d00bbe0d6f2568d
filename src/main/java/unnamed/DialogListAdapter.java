/*
 * Binds the game dialog's lines to rows. Tab-list lines are split on tabs into up to four columns,
 * and each cell is coloured through UiUtils.formatColors. One row is highlighted at a time: select
 * records the old and new positions and rebinds both, and binding fades the highlight in or out
 * only when it changes. Clicks and long clicks pass the row's current position to the two
 * DialogRowListener fields, which must be set before any row is tapped. DialogRunnable fills
 * columnWidths once it has measured every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnetix.core.SAMP;

import java.util.ArrayList;

import game.samp.ru.R;

/** Rows of the game dialog's list; tab lists show up to four columns, each of one width in every row. */
public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.RowHolder> {
    public DialogRowListener itemClickListener;
    public DialogRowListener itemLongClickListener;
    /** Column widths in px, set once the rows are measured; null keeps the natural widths. */
    public int[] columnWidths;

    private final ArrayList<String> items;
    private final SAMP context;
    private final Animation animIn;
    private final Animation animOut;
    private final Animation animFade;
    private final boolean tabbed;
    /**
     * Position of the highlighted row. It starts at 0, so the first row shows as highlighted
     * before any tap.
     */
    private int selected = 0;
    /**
     * The row that last lost the highlight, -1 until the first change. Only this row plays the
     * fade-out animation.
     */
    private int unselected = -1;

    public DialogListAdapter(ArrayList<String> items, SAMP context, Animation animIn, Animation animOut,
            Animation animFade, boolean tabbed) {
        this.items = items;
        this.context = context;
        this.animIn = animIn;
        this.animOut = animOut;
        this.animFade = animFade;
        this.tabbed = tabbed;
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final View highlight;
        final TextView[] columns;

        RowHolder(View row) {
            super(row);
            highlight = row.findViewById(R.id.dialog_item_highlight);
            columns = new TextView[] {row.findViewById(R.id.dialog_item_column_1),
                    row.findViewById(R.id.dialog_item_column_2), row.findViewById(R.id.dialog_item_column_3),
                    row.findViewById(R.id.dialog_item_column_4)};
        }
    }

    /** Moves the highlight to the row at position. */
    public void select(int position) {
        // Selecting the row that is already highlighted does nothing, so no animation replays.
        if (position == selected) return;
        unselected = selected;
        selected = position;
        notifyItemChanged(unselected);
        notifyItemChanged(selected);
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.samp_dialog_item, parent, false);
        // Each newly inflated row plays the fade animation once; rows that are reused skip it
        // because they are not inflated again.
        row.startAnimation(animFade);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        String line = items.get(position);
        // A plain list keeps the whole line, tabs included, in the first column. Example:
        // "Name\tScore" in a tab list fills columns 1 and 2 and hides 3 and 4, and any fifth cell
        // is never shown.
        String[] cells = tabbed ? line.split("\t") : new String[] {line};
        for (int i = 0; i < holder.columns.length; i++) {
            TextView column = holder.columns[i];
            if (i < cells.length) {
                column.setVisibility(View.VISIBLE);
                column.setText(UiUtils.formatColors(cells[i]));
                ViewGroup.LayoutParams params = column.getLayoutParams();
                // Widths apply only to tab lists and only after measuring; until then, and always
                // in plain lists, cells wrap their text. Setting the width on every bind also
                // resets a reused row's old width.
                params.width = columnWidths != null && tabbed ? columnWidths[i] : ViewGroup.LayoutParams.WRAP_CONTENT;
                column.setLayoutParams(params);
            } else {
                column.setVisibility(View.GONE);
            }
        }

        if (position == selected) {
            // Only a hidden highlight animates in, so rebinding the selected row, for example
            // after notifyDataSetChanged, does not replay the animation.
            if (holder.highlight.getVisibility() != View.VISIBLE) holder.highlight.startAnimation(animIn);
            holder.highlight.setVisibility(View.VISIBLE);
        } else {
            // Only the row that just lost the highlight, and was still showing it, fades out.
            // INVISIBLE keeps the highlight's space in the row.
            if (position == unselected && holder.highlight.getVisibility() == View.VISIBLE)
                holder.highlight.startAnimation(animOut);
            holder.highlight.setVisibility(View.INVISIBLE);
        }

        // The position is read when the tap happens, not captured at bind time, so it stays
        // correct after items move.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            itemLongClickListener.onItemLongClick(holder.getBindingAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
