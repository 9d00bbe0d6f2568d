/*
 * Rows come from the public items list, and edits to it show only after the adapter is notified.
 * Click listeners are set once per row holder and look up both the callback and the position at
 * tap time through dispatch.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import game.samp.ru.R;
import kotlin.jvm.functions.Function1;

/** Adapter of the saved nicks list: a row shows the nick and a delete button. */
public final class NickListAdapter extends RecyclerView.Adapter<NickListAdapter.Row> {
    public final ArrayList<NickItem> items = new ArrayList<>();
    /** Called with the row's position (Integer) when a row is tapped. */
    public Function1 onItemClick;
    /** Called with the row's position (Integer) when a row's delete button is tapped. */
    public Function1 onItemRemove;

    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView nickText;
        public final View deleteButton;

        public Row(View itemView) {
            super(itemView);
            nickText = itemView.findViewById(R.id.nickText);
            deleteButton = itemView.findViewById(R.id.deleteNickButton);
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        Row row = new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_nick, parent, false));
        // Because onItemClick is read when tapped, a callback assigned after the row was created
        // still takes effect.
        row.itemView.setOnClickListener(v -> dispatch(onItemClick, row));
        // Delete taps go through the same check with onItemRemove.
        row.deleteButton.setOnClickListener(v -> dispatch(onItemRemove, row));
        return row;
    }

    /** Hands the row's position to the callback, if both are there (also used by PasswordsAdapter). */
    static void dispatch(Function1 callback, RecyclerView.ViewHolder row) {
        // This is NO_POSITION while the row is being removed or its position is pending, and such
        // taps are dropped.
        int position = row.getBindingAdapterPosition();
        if (callback != null && position != RecyclerView.NO_POSITION) {
            // The position is boxed to Integer for the raw Function1.
            callback.invoke(position);
        }
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        row.nickText.setText(items.get(position).nick);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
