/*
 * On every layout change of the server list it works out the width rows wrap to and stores it in
 * the adapter held by the servers view model. Only a change of that width triggers a full rebind.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnetix.launcher.servers.ServersFragment;

/**
 * Kind 1, the server list: in the horizontal grid (landscape phones) a row is at least half the
 * list wide, elsewhere rows take the full width (wrapWidth 0).
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ServersFragment fragment;

    public LayoutChangeListener(int kind, ServersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
        boolean horizontalGrid = layoutManager instanceof GridLayoutManager
                && ((GridLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        // Example: a horizontal grid laid out from left 0 to right 1080 gives 540; any other
        // layout manager gives 0.
        int width = horizontalGrid ? (right - left) / 2 : 0;
        ServerListAdapter adapter = fragment.getServersViewModel().serverAdapter;
        if (adapter.wrapWidth != width) {
            adapter.wrapWidth = width;
            // Posted because RecyclerView does not allow adapter notifications during its layout
            // pass.
            view.post(adapter::notifyDataSetChanged);
        }
    }
}
