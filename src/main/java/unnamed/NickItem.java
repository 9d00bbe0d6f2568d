/*
 * An immutable holder for the single nick one list row shows.
 */
package unnamed;

/** A row of the saved nicks list. */
public final class NickItem {
    public final String nick;

    public NickItem(String nick) {
        this.nick = nick;
    }
}
