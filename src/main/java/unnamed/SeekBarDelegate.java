/*
 * Loads a tick-mark drawable from the AppCompatSeekBar tickMark attribute and draws it at every
 * step of the bar. loadAttributes has to run before draw; until then drawable is null and draw
 * does nothing.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import game.samp.ru.R;

/** The tick marks of a seek bar (AppCompatSeekBarHelper): drawable is the mark drawn at every step. */
public final class SeekBarDelegate {
    public final SeekBar view;
    public Drawable drawable;

    public SeekBarDelegate(SeekBar view) {
        this.view = view;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatSeekBar, defStyleAttr, 0);
        drawable = a.getDrawable(R.styleable.AppCompatSeekBar_tickMark);
        // Recycled right after reading; the drawable already fetched stays usable.
        a.recycle();
        if (drawable != null) {
            // With the bar as its callback, the drawable can ask the bar to redraw when it
            // changes.
            drawable.setCallback(view);
            drawable.setLayoutDirection(view.getLayoutDirection());
            // Stateful marks take the bar's current state, such as enabled or pressed, at once.
            if (drawable.isStateful()) drawable.setState(view.getDrawableState());
        }
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        int max = view.getMax();
        // With max 0 or 1 no marks are drawn.
        if (drawable == null || max <= 1) return;
        // Half sizes are at least 1, so a mark with no intrinsic size still gets 2 by 2 bounds.
        // For example, an intrinsic width of -1 gives -1/2 = 0, which is raised to 1.
        int halfWidth = Math.max(drawable.getIntrinsicWidth() / 2, 1);
        int halfHeight = Math.max(drawable.getIntrinsicHeight() / 2, 1);
        drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
        // For example, width 220 with padding 10 on each side and max 4 gives 200/4 = 50, so marks
        // fall at x = 10, 60, 110, 160 and 210.
        float spacing = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / (float) max;
        // Saving and restoring undoes the translations, so later drawing on this canvas is not
        // shifted.
        int saveCount = canvas.save();
        // Marks are centred vertically on the bar's height.
        canvas.translate(view.getPaddingLeft(), view.getHeight() / 2f);
        for (int i = 0; i <= max; i++) {
            drawable.draw(canvas);
            canvas.translate(spacing, 0);
        }
        canvas.restoreToCount(saveCount);
    }
}
