package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the dialog's show animation. A view's animator keeps the last listener set on it,
 * so without this one the listener of DialogManager.hide() (GONE at the end) would also end this
 * show and the cancelled hide; this one leaves the dialog visible.
 */
public class VisibilityAnimatorListener extends AnimatorListenerAdapter {
}
