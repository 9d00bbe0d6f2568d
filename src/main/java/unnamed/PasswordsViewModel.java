/*
 * Holds the saved-passwords screen's state in an AndroidViewModel: the setting LiveData, the
 * entries and the adapter. Repository.load reads the JSON list stored under
 * "Saved"/"UserPasswords", publishes it to entriesLiveData and returns it. load never assigns
 * entries, so the loaded list and entries are separate objects and can differ, for example after a
 * row is deleted.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.ralnetix.launcher.utils.passwords.UserPasswordListType;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved passwords screen's state. prefs stays null until the first view loads the
 * "SavePasswords" setting and the entries; the adapter is built by the first view as well.
 */
public final class PasswordsViewModel extends AndroidViewModel {
    public final Context context;
    public SharedPreferences prefs;
    public final MutableLiveData<Boolean> savePasswordsLiveData = new MutableLiveData<>();
    /** The entries as last loaded from the store. */
    public final MutableLiveData<List<PasswordEntry>> entriesLiveData = new MutableLiveData<>();
    public final Repository repository = new Repository();
    /**
     * PasswordsScreenObserver reads this list, not the LiveData value, to choose between the list
     * and the empty text.
     */
    public List<PasswordEntry> entries = new ArrayList<>();
    public PasswordsAdapter adapter;

    public PasswordsViewModel(Application application) {
        super(application);
        context = application;
    }

    /** The "Saved"/"UserPasswords" store the game activity writes. */
    public final class Repository {
        /** The stored entries (empty when none are stored); also published to entriesLiveData. */
        public ArrayList<PasswordEntry> load() {
            // A missing key gives null, which skips parsing and leaves the list empty.
            String json = context.getSharedPreferences("Saved", Context.MODE_PRIVATE).getString("UserPasswords", null);
            ArrayList<PasswordEntry> list = new ArrayList<>();
            if (json != null) {
                // The parsed list is copied into a fresh ArrayList, so the caller gets an
                // ArrayList whatever list type Gson built.
                list.addAll((List<PasswordEntry>) new Gson().fromJson(json, new UserPasswordListType().getType()));
            }
            // LiveData.setValue must be called on the main thread, so load has to run there.
            entriesLiveData.setValue(list);
            return list;
        }
    }
}
