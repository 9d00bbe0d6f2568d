package unnamed;

/** A row of the saved passwords list. */
public final class PasswordItem {
    public final String server;
    public final int id;
    public final int clicks;
    public final String password;

    public PasswordItem(String server, int id, int clicks, String password) {
        this.server = server;
        this.id = id;
        this.clicks = clicks;
        this.password = password;
    }
}
