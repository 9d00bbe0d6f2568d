/*
 * Single-method callback that the server list calls with the chosen row's item;
 * ServerAdapterCallback implements it.
 */
package unnamed;

/** Callback of the server list for a row the user picked. */
public interface ServerListener {
    void invoke(ServerItem item);
}
