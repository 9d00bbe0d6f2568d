/*
 * SeekBar whose SeekBarDelegate holds a drawable loaded from the view's attributes: the view
 * forwards drawable-state changes, state jumps and drawing to the delegate, so that drawable
 * tracks the view's pressed and focused state and is painted with the bar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.ThemeUtils;

import game.samp.ru.R;

public final class StyledSeekBar extends SeekBar {
    public final SeekBarDelegate helper;

    public StyledSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.seekBarStyle);
        // Verifies an AppCompat theme before any styled attributes are read.
        ThemeUtils.checkAppCompatTheme(this, getContext());
        this.helper = new SeekBarDelegate(this);
        this.helper.loadAttributes(attributeSet, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        SeekBarDelegate seekBarHelper = this.helper;
        View view = seekBarHelper.view;

        Drawable drawable = seekBarHelper.drawable;
        if (drawable != null && drawable.isStateful()) {

            // setState returns true only when the drawable's appearance changed, so invalidation
            // happens only then.
            if (drawable.setState(view.getDrawableState())) {
                view.invalidateDrawable(drawable);
            }

        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = helper.drawable;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // The delegate draws after the superclass, so its drawable paints on top of the bar.
        super.onDraw(canvas);
        helper.draw(canvas);
    }
}
