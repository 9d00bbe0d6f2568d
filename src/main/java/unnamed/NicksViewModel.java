/*
 * load reads the nick list and current nick from the Saved preferences, copies the list into
 * nickList and publishes the normalized nick. refresh pushes nickList into the dropdown adapter,
 * and save writes savedNicks back as JSON. Before load, refresh shows an empty dropdown.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import androidx.lifecycle.AndroidViewModel;

import com.google.gson.Gson;
import com.ralnetix.launcher.servers.StringListType;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The nicks of the servers screen: the nicks used so far ("Saved"/"Nicks", normalized), the
 * nick field's suggestions, and the current nick (normalized).
 */
public final class NicksViewModel extends AndroidViewModel {
    /**
     * The groups capture the leading run of _ and +, a lazy middle, and the trailing run; the lazy
     * middle leaves the whole trailing run to group 3.
     */
    private static final Pattern EDGES = Pattern.compile("(^[_+]*)(.*?)([_+]*$)");

    public ArrayList<String> savedNicks = new ArrayList<>();
    /** What the suggestions show; a copy of savedNicks once refreshed. */
    public ArrayList<String> nickList = new ArrayList<>();
    public final MutableState<String> nickStore = new MutableState<>("");
    public final ArrayAdapter<String> adapter;
    private final SharedPreferences preferences;
    private final Gson json = new Gson();

    public NicksViewModel(Application application) {
        super(application);
        preferences = application.getSharedPreferences("Saved", Context.MODE_PRIVATE);
        adapter = new ArrayAdapter<>(application, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
    }

    /** Spaces become "_", then every inner "_" a space; leading and trailing "_" and "+" stay. */
    public static String normalize(String nick) {
        // Example: "__john smith+" becomes "__john_smith+", splits into "__", "john_smith" and
        // "+", and returns "__john smith+".
        Matcher matcher = EDGES.matcher(nick.replace(' ', '_'));
        // Every group may be empty, so find succeeds for any input without line breaks.
        matcher.find();
        return matcher.group(1) + matcher.group(2).replace('_', ' ') + matcher.group(3);
    }

    @SuppressWarnings("unchecked")
    public void load() {
        String saved = preferences.getString("Nicks", null);
        savedNicks = saved == null ? new ArrayList<>() : (ArrayList<String>) json.fromJson(saved, new StringListType().getType());
        // A separate copy, so editing the suggestions does not change what save writes.
        nickList = new ArrayList<>(savedNicks);
        nickStore.setValue(normalize(preferences.getString("NickName", "")));
    }

    public void refresh() {
        adapter.clear();
        adapter.addAll(nickList);
    }

    public void save() {
        preferences.edit().putString("Nicks", json.toJson(savedNicks)).apply();
    }
}
