package com.ralnetix.launcher.nicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnetix.launcher.MainActivity;

import game.samp.ru.R;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/** Job J16: the saved nicks screen lists the saved nicks, hands a picked one back, deletes. */
@RunWith(RobolectricTestRunner.class)
public class NicksSavedNicksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Bundle> results = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private NavHostFragment host;

    /** The view-model factory and the launcher keep the first Application's objects in statics; each test has a new one. */
    @Before
    public void forgetEarlierApplication() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        MainActivity.launcherPrefs = null;
    }

    @After
    public void close() {
        controller.close();
    }

    /**
     * Boots the app offline (it stays on the start screen) and opens the saved nicks screen: from the
     * servers screen's nick list button, or straight from the start screen.
     */
    private RecyclerView open(String savedNicksJson, boolean fromServers) {
        if (savedNicksJson != null) {
            context.getSharedPreferences("Saved", Context.MODE_PRIVATE).edit().putString("Nicks", savedNicksJson).commit();
        }
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        if (fromServers) {
            // The first-start report is taken as sent, so the servers screen makes no request.
            context.getSharedPreferences("Launcher", Context.MODE_PRIVATE).edit().putBoolean("FirstStartLauncher", true).commit();
            host.getNavController().navigate(R.id.serversFragment);
            shadowOf(Looper.getMainLooper()).idle();
            controller.get().findViewById(R.id.nickListButton).performClick();
        } else {
            // Without the servers screen, the test listens for "SavedNicksListener" in its place.
            host.getChildFragmentManager().setFragmentResultListener("SavedNicksListener", controller.get(), (key, bundle) -> results.add(bundle));
            host.getNavController().navigate(R.id.savedNicksFragment);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findViewById(R.id.nicksList);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsDeletesAndHandsAPickedNickBackToTheServersScreen() {
        RecyclerView list = open("[\"Alpha_One\",\"Beta\"]", true);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alpha_One", ((TextView) row(list, 0).findViewById(R.id.nickText)).getText().toString());

        row(list, 0).findViewById(R.id.deleteNickButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.serversFragment, host.getNavController().getCurrentDestination().getId());
        assertEquals("Beta", ((TextView) controller.get().findViewById(R.id.nickField)).getText().toString());
        assertEquals("[\"Beta\"]", context.getSharedPreferences("Saved", Context.MODE_PRIVATE).getString("Nicks", null));
    }

    @Test
    public void noSavedNicksOrDeletingTheLastShowsTheEmptyText() {
        RecyclerView list = open(null, false);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.notSavedNicksTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertNull(list.getAdapter());
        controller.close();

        list = open("[\"Solo\"]", false);
        assertEquals(View.GONE, controller.get().findViewById(R.id.notSavedNicksTextView).getVisibility());
        row(list, 0).findViewById(R.id.deleteNickButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.notSavedNicksTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(true, results.get(0).getBoolean("UpdateNickList"));
        assertEquals(new ArrayList<String>(), results.get(0).getStringArrayList("NewNickList"));
    }
}
