/*
 * Splits each gap between neighbouring cells into shares on both sides, so every cell gets the
 * same total inset and the outer edges stay flush. The second and later lines also get a full
 * leading gap.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of spacing px between the cells of a grid with either a fixed number of rows (a horizontal
 * grid) or of columns (a vertical one); 0 marks the unbounded direction.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int rows;
    public final int columns;

    public GridSpacingDecoration(int spacing, int rows, int columns) {
        this.spacing = spacing;
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with NO_POSITION keep zero offsets.
        if (position < 0) return;
        if (columns > 0) {
            int column = position % columns;
            // Example with spacing 12 and columns 3: columns 0, 1 and 2 get left 0, 4, 8 and right
            // 8, 4, 0, so each inner gap is 12.
            outRect.left = column * spacing / columns;
            outRect.right = spacing - (column + 1) * spacing / columns;
            if (position >= columns) outRect.top = spacing;
        } else {
            int row = position % rows;
            outRect.top = row * spacing / rows;
            outRect.bottom = spacing - (row + 1) * spacing / rows;
            if (position >= rows) outRect.left = spacing;
        }
    }
}
