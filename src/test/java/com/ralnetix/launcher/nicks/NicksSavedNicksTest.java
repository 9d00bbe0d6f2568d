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
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Job J16: the saved nicks screen lists the saved nicks, hands a picked one back, deletes. */
@RunWith(RobolectricTestRunner.class)
public class NicksSavedNicksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Bundle> results = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private NavHostFragment host;

    @After
    public void close() {
        controller.close();
    }

    /** Boots the app (offline, so it stays on the start screen) and opens the saved nicks screen. */
    private RecyclerView open(String savedNicksJson) {
        if (savedNicksJson != null) {
            context.getSharedPreferences("Saved", Context.MODE_PRIVATE).edit().putString("Nicks", savedNicksJson).commit();
        }
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        // The servers screen's side of the result: whoever listens for "SavedNicksListener".
        host.getChildFragmentManager().setFragmentResultListener("SavedNicksListener", controller.get(), (key, bundle) -> results.add(bundle));
        host.getNavController().navigate(R.id.savedNicksFragment);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG prefs=" + context.getSharedPreferences("Saved", Context.MODE_PRIVATE).getAll() + " dest=" + host.getNavController().getCurrentDestination() + " frag=" + host.getChildFragmentManager().getPrimaryNavigationFragment());
        SavedNicksFragment f = (SavedNicksFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        System.out.println("DBG vm=" + f.getViewModel().savedNicks + " adapter=" + f.getViewModel().adapter.getItemCount() + " vmid=" + System.identityHashCode(f.getViewModel()) + " frags=" + host.getChildFragmentManager().getFragments() + " bindingList=" + f.binding.button + " found=" + controller.get().findViewById(R.id.nicksList) + " fview=" + f.getView().findViewById(R.id.nicksList));
        return controller.get().findViewById(R.id.nicksList);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsDeletesAndHandsAPickedNickBack() {
        RecyclerView list = open("[\"Alpha_One\",\"Beta\"]");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alpha_One", ((TextView) row(list, 0).findViewById(R.id.nickText)).getText().toString());

        row(list, 0).findViewById(R.id.deleteNickButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(true, results.get(0).getBoolean("UpdateNickList"));
        assertEquals(Arrays.asList("Beta"), results.get(0).getStringArrayList("NewNickList"));

        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", results.get(1).getString("SelectedNick"));
        assertEquals(Arrays.asList("Beta"), results.get(1).getStringArrayList("NewNickList"));
        assertEquals(R.id.permissionsFragment, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void noSavedNicksOrDeletingTheLastShowsTheEmptyText() {
        RecyclerView list = open(null);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.notSavedNicksTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertNull(list.getAdapter());
        controller.close();

        list = open("[\"Solo\"]");
        assertEquals(View.GONE, controller.get().findViewById(R.id.notSavedNicksTextView).getVisibility());
        row(list, 0).findViewById(R.id.deleteNickButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.notSavedNicksTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(new ArrayList<String>(), results.get(0).getStringArrayList("NewNickList"));
    }
}
