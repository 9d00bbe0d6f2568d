/*
 * Lets a WrappedDrawable be recreated from shared constant state. Each newDrawable variant asks
 * the delegate for a fresh inner drawable, stores it in a new WrappedDrawable and registers the
 * wrapper's callback on it. Configuration and theme queries pass straight through to the delegate.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    public WrappedConstantState(Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        // The wrapper is built empty and filled afterwards, and setCallback routes the inner
        // drawable's invalidate and scheduling requests to the wrapper's callback.
        WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
        (wrappedDrawable.drawable = this.delegate.newDrawable(res, theme)).setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }


    @Override
    public final Drawable newDrawable() {
        WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
        (wrappedDrawable.drawable = this.delegate.newDrawable()).setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }


    @Override
    public final Drawable newDrawable(Resources res) {
        WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
        (wrappedDrawable.drawable = this.delegate.newDrawable(res)).setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }


    @Override
    public final int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }


    @Override
    public final boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }
}
