package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener set on the dialog's show animation. It has nothing to do itself: setting it replaces
 * the listener a running hide animation left on the same view, so that one no longer hides the
 * dialog when it is cancelled.
 */
public class VisibilityAnimatorListener extends AnimatorListenerAdapter {
}
