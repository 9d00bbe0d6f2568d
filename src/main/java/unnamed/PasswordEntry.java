/*
 * Gson record of one saved password. Stored lists read back only while the annotated keys and the
 * names of server and password stay as they are.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One saved account password, an element of the "Saved"/"UserPasswords" JSON list (Gson keys are
 * the field names, but "id" for ip and "clicks" for port). The launcher's passwords screen and the
 * game activity read and write the same records: server is the server's name, ip and port are the
 * ones the game passes.
 */
public final class PasswordEntry {
    public String server;
    @SerializedName("id")
    public int ip;
    @SerializedName("clicks")
    public int port;
    public String password;
}
