/*
 * Gson record whose field names are the JSON keys, so renaming first or second stops stored lists
 * from reading back.
 */
package unnamed;

/**
 * One element of the old "Saved"/"ServersNicks" JSON list: first is the server ("ip:port"),
 * second the nick used on it.
 */
public final class ServerNickPair {
    public String first;
    public String second;
}
