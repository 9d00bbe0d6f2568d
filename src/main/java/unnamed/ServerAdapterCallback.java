/*
 * Applies a picked server to the view model: it records the address as the selection, saves it
 * under "LastIP" with apply, which writes asynchronously, and publishes a new ServerListState. The
 * kind argument does not change the behaviour.
 */
package unnamed;

/**
 * The server list's callbacks into the view model (0 = a row was tapped, 1 = a row was selected):
 * both make the row the selected server, remember it as "LastIP" for the next start, and tell the
 * screen the selection changed.
 */
public final class ServerAdapterCallback implements ServerListener {
    public final ServersViewModel viewModel;

    public ServerAdapterCallback(ServersViewModel viewModel, int kind) {
        this.viewModel = viewModel;
    }

    @Override
    public void invoke(ServerItem item) {
        viewModel.selectedServer = item.address;
        viewModel.preferences.edit().putString("LastIP", item.address).apply();
        // Reads the adapter's selectedPosition, so the adapter's selection must be updated before
        // this runs, as ServerClickHandler does. setValue must be called on the main thread.
        viewModel.serverListState.setValue(new ServerListState(viewModel.serverAdapter.selectedPosition, System.currentTimeMillis()));
    }
}
