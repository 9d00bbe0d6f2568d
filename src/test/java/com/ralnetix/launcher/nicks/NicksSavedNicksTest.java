/*
 * Checks the saved nicks screen against the nick list kept as JSON under Nicks in the Saved prefs.
 * open() presets that list and opens the screen offline, either through the servers screen's
 * button, so the servers screen receives the picked nick, or directly, in which case the test
 * gathers the results itself in results. Deleting a row rewrites the stored list, and picking one
 * returns to the servers screen with that nick filled in.
 */
package com.ralnetix.launcher.nicks;

import static com.ralnetix.launcher.AppTestSupport.idle;
import static com.ralnetix.launcher.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnetix.launcher.AppTestSupport;

import game.samp.ru.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved nicks screen lists the saved nicks, hands a picked one back, deletes. */
@RunWith(RobolectricTestRunner.class)
public class NicksSavedNicksTest {
    @Rule
    public final AppTestSupport app = new AppTestSupport();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bundles sent under SavedNicksListener, gathered only when the screen is opened without the
     * servers screen.
     */
    private final List<Bundle> results = new ArrayList<>();

    /** Opens the saved nicks screen with these saved (null: none), from the servers screen or the start screen. */
    private RecyclerView open(String savedNicksJson, boolean fromServers) {
        if (savedNicksJson != null) {
            // Passing null leaves the prefs untouched, so the screen starts with no saved nicks.
            context.getSharedPreferences("Saved", Context.MODE_PRIVATE).edit().putString("Nicks", savedNicksJson).commit();
        }
        // 0 opens the destination without going through a button of the servers screen.
        app.openOffline(fromServers ? R.id.nickListButton : 0, R.id.savedNicksFragment);
        // Without the servers screen, the test listens for "SavedNicksListener" in its place.
        if (!fromServers) app.host().getChildFragmentManager().setFragmentResultListener("SavedNicksListener", app.controller.get(), (key, bundle) -> results.add(bundle));
        return app.controller.get().findViewById(R.id.nicksList);
    }

    @Test
    public void listsDeletesAndHandsAPickedNickBackToTheServersScreen() {
        RecyclerView list = open("[\"Alpha_One\",\"Beta\"]", true);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alpha_One", ((TextView) row(list, 0).findViewById(R.id.nickText)).getText().toString());

        // Deleting Alpha_One leaves Beta as row 0, which is then the row picked.
        row(list, 0).findViewById(R.id.deleteNickButton).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        idle();
        assertEquals(R.id.serversFragment, app.destination());
        assertEquals("Beta", ((TextView) app.controller.get().findViewById(R.id.nickField)).getText().toString());
        // The deletion is saved, so only Beta remains in the JSON.
        assertEquals("[\"Beta\"]", context.getSharedPreferences("Saved", Context.MODE_PRIVATE).getString("Nicks", null));
    }

    @Test
    public void noSavedNicksOrDeletingTheLastShowsTheEmptyText() {
        RecyclerView list = open(null, false);
        View empty = app.controller.get().findViewById(R.id.notSavedNicksTextView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // With nothing saved, no adapter is set at all.
        assertNull(list.getAdapter());

        list = open("[\"Solo\"]", false);
        empty = app.controller.get().findViewById(R.id.notSavedNicksTextView);
        assertEquals(View.GONE, empty.getVisibility());
        row(list, 0).findViewById(R.id.deleteNickButton).performClick();
        idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The first result reports the deletion: the listener learns that the list changed and
        // that it is now empty.
        assertEquals(true, results.get(0).getBoolean("UpdateNickList"));
        assertEquals(new ArrayList<String>(), results.get(0).getStringArrayList("NewNickList"));
    }
}
