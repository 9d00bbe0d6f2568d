/*
 * Row click listener that reads the holder's adapter position at click time, so a recycled or
 * moved row reports the item it shows now.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Click on a server row's button (case 0, the only one): selects the row and reports it. */
public final class ServerClickHandler implements View.OnClickListener {
    public final ServerListAdapter adapter;
    public final ServerViewHolder holder;

    public ServerClickHandler(ServerListAdapter adapter, ServerViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the row is being removed or the data changed before layout, so the
        // click is dropped.
        if (position == RecyclerView.NO_POSITION) return;
        // ServerAdapterCallback reads the adapter's selectedPosition, so the selection is set
        // before the listener runs.
        adapter.setSelectedPosition(position);
        adapter.clickListener.invoke(adapter.items.get(position));
    }
}
