/*
 * Row 0 gets no gap, nor does a view whose adapter position is RecyclerView.NO_POSITION (-1), such
 * as one being removed; only the top edge is set, so the other sides keep what RecyclerView passes
 * in.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap of spacing px above every row of a vertical list but the first. */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}
