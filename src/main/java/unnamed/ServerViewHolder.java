/*
 * View holder that builds its ServerItemBinding once at creation, so every rebind reuses the views
 * it looked up. It also keeps the adapter it belongs to.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A server row's view holder: its adapter and the row's views. */
public final class ServerViewHolder extends RecyclerView.ViewHolder {
    public final ServerListAdapter adapter;
    public final ServerItemBinding binding;

    public ServerViewHolder(ServerListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.binding = new ServerItemBinding(view);
    }
}
