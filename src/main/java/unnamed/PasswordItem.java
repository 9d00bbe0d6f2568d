/*
 * Immutable row value that PasswordsAdapter binds: the server label, the ip and port, and the
 * password that is shown or masked.
 */
package unnamed;

/** A row of the saved passwords list. */
public final class PasswordItem {
    public final String server;
    public final int ip;
    public final int port;
    public final String password;

    public PasswordItem(String server, int ip, int port, String password) {
        this.server = server;
        this.ip = ip;
        this.port = port;
        this.password = password;
    }
}
