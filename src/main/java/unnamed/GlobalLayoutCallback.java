/*
 * One listener type serves three list screens: kind picks how owner is cast and which branch runs
 * on each layout pass. Kind 2 stays registered, so the gradients follow every relayout of the
 * server row. The other kinds unregister on their first pass, so each registration logs once. Any
 * kind other than 0 or 2 is treated as the nick list.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnetix.launcher.nicks.SavedNicksFragment;
import com.ralnetix.launcher.passwords.AccountPasswordsFragment;
import com.ralnetix.launcher.servers.ServersFragment;

/**
 * Layout listener of a saved list (kind 0 passwords, kind 1 nicks): after the list's first layout
 * it logs how many rows are shown and stops listening. Kind 2, the server list, shows its edge
 * gradients while it can scroll past that edge.
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object owner;

    public GlobalLayoutCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        if (kind == 2) {
            // The server list: each edge fades while the list can still scroll that way.
            ServersBinding binding = ((ServersFragment) owner).binding;
            if (binding.leftGradient != null) {
                // canScrollHorizontally(-1) is true while content lies left of the viewport, so at
                // the leftmost position the left gradient is GONE.
                binding.leftGradient.setVisibility(binding.serverList.canScrollHorizontally(-1) ? View.VISIBLE : View.GONE);
            }
            if (binding.rightGradient != null) {
                binding.rightGradient.setVisibility(binding.serverList.canScrollHorizontally(1) ? View.VISIBLE : View.GONE);
            }
            return;
        }
        View list;
        String screen;
        if (kind == 0) {
            list = ((AccountPasswordsFragment) owner).binding.second;
            screen = "AccountPasswordsFragment";
        } else {
            list = ((SavedNicksFragment) owner).binding.listView;
            screen = "SavedNicksFragment";
        }
        // Removed before logging so later layout passes skip the log.
        list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        LogUtils.log(screen + " | list shown, rows: " + ((RecyclerView) list).getChildCount(), false);
    }
}
