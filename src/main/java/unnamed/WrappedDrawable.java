/*
 * Delegates drawing, alpha, colour filter and opacity to drawable, which is assigned after
 * construction through the public field. callback relays the wrapped drawable's invalidate and
 * schedule requests through this drawable's own callback, so whatever hosts this drawable redraws
 * it and runs its animation frames.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws through the drawable it wraps (AnimatedVectorDrawableCompat). callback is
 * set on the wrapped drawable and passes its invalidations and schedules on to this one.
 */
public final class WrappedDrawable extends Drawable {
    public final Context context;
    public Drawable drawable;
    /**
     * invalidateSelf, scheduleSelf and unscheduleSelf reach this drawable's own callback. Without
     * this relay, the wrapped drawable's frame changes would never reach the host.
     */
    public final Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public WrappedDrawable(Context context) {
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // While drawable is still unset, TRANSPARENT is reported.
        return drawable == null ? PixelFormat.TRANSPARENT : drawable.getOpacity();
    }
}
