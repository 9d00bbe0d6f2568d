package unnamed;

/**
 * One saved account password, an element of the "Saved"/"UserPasswords" JSON list (Gson keys are
 * the field names). The launcher's passwords screen and the game activity read and write the same
 * records: server is the server's name, id and clicks are the ip and port the game passes.
 */
public final class PasswordEntry {
    public String server;
    public int id;
    public int clicks;
    public String password;
}
