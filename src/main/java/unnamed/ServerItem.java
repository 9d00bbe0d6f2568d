/*
 * Status of one server row. address and name never change, while players, maxPlayers and ping are
 * overwritten as query replies arrive.
 */
package unnamed;

/**
 * One row of the server list: the address pinged and launched ("a.b.c.d:port"), the name from the
 * config list, and the last query result (-1 until a reply came, shown as "~").
 */
public final class ServerItem {
    public final String address;
    public final String name;
    public int players = -1;
    public int maxPlayers = -1;
    public int ping = -1;

    public ServerItem(String address, String name) {
        this.address = address;
        this.name = name;
    }
}
