/*
 * Each instance wraps one preferences file picked by kind. Nicks are stored directly under their
 * server key. Passwords live in one JSON array under UserPasswords, which Gson decodes on every
 * read and rewrites whole on every write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralnetix.launcher.utils.passwords.UserPasswordListType;

import java.util.ArrayList;
import java.util.List;

/**
 * The per-server stores: kind 0 keeps a nick for each server ("ip:port" keys in the "ServerNicks"
 * file), kind 1 keeps account passwords for each server as the "Saved"/"UserPasswords" list,
 * where a server is the (ip, port) pair the game passes.
 */
public final class NickEditor {
    private final SharedPreferences prefs;
    private final int kind;
    private final Gson json = new Gson();

    public NickEditor(Context context, int kind) {
        this.kind = kind;
        this.prefs = context.getSharedPreferences(kind == 0 ? "ServerNicks" : "Saved", Context.MODE_PRIVATE);
    }

    /** The whole store as text, for the logs. */
    public String currentValue() {
        // Kind 0 prints every key of its file; kind 1 gives the raw JSON, or "[]" when none is
        // saved.
        return kind == 0 ? prefs.getAll().toString() : prefs.getString("UserPasswords", "[]");
    }

    /** The nick saved for the server, or "". */
    public String readNick(String server) {
        return prefs.getString(server, "");
    }

    public void writeNick(String server, String nick) {
        prefs.edit().putString(server, nick).apply();
    }

    /** The password saved for the server, or "". */
    public String readPassword(int ip, int port) {
        // Returns the first entry matching both ip and port.
        for (PasswordEntry entry : passwords()) {
            if (entry.ip == ip && entry.port == port) return entry.password;
        }
        return "";
    }

    /** Saves the password for the server, replacing the one it had. */
    public void writePassword(String serverName, int ip, int port, String password) {
        List<PasswordEntry> entries = passwords();
        PasswordEntry found = null;
        // The loop does not stop at a match, so with duplicate entries the last match is updated.
        for (PasswordEntry entry : entries) {
            if (entry.ip == ip && entry.port == port) found = entry;
        }
        if (found == null) {
            found = new PasswordEntry();
            found.ip = ip;
            found.port = port;
            entries.add(found);
        }
        // An existing entry takes the new server name too, so the latest name wins.
        found.server = serverName;
        found.password = password;
        prefs.edit().putString("UserPasswords", json.toJson(entries)).apply();
    }

    private List<PasswordEntry> passwords() {
        String saved = prefs.getString("UserPasswords", null);
        // A missing key gives an empty mutable list that writePassword can append to.
        return saved == null ? new ArrayList<>() : json.fromJson(saved, new UserPasswordListType().getType());
    }
}
