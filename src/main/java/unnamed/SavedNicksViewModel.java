/*
 * Keeps the saved-nicks screen's list and adapter together for the view model's lifetime. load
 * refills savedNicks in place from the Gson JSON stored under "Saved"/"Nicks".
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The saved nicks screen's state: the nicks saved in "Saved"/"Nicks" and the list's adapter. */
public final class SavedNicksViewModel extends AndroidViewModel {
    /**
     * Final: load clears and refills this same list, so every holder of a reference to it sees the
     * reloaded nicks.
     */
    public final ArrayList<String> savedNicks = new ArrayList<>();
    public final NickListAdapter adapter = new NickListAdapter();

    public SavedNicksViewModel(Application application) {
        super(application);
    }

    /** Reads the saved nicks again; none saved gives an empty list. */
    @SuppressWarnings("unchecked")
    public void load() {
        String json = getApplication().getSharedPreferences("Saved", Context.MODE_PRIVATE).getString("Nicks", null);
        // Cleared first, so a second load replaces the nicks instead of appending duplicates.
        savedNicks.clear();
        if (json != null) {
            savedNicks.addAll((ArrayList<String>) new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType()));
        }
    }
}
