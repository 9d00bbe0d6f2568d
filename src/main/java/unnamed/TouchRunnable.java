/*
 * Runnable posted for LongPressController in one of two modes. Mode 0 stops the parent from
 * intercepting touches; any other mode tries to start the controller's long-press handling and, on
 * success, cancels the view's own touch handling.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchRunnable implements Runnable {
    public final int mode;
    public final LongPressController owner;

    public TouchRunnable(LongPressController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        LongPressController longPressController = this.owner;
        switch (mode) {
            case 0:
                ViewParent parent = longPressController.view.getParent();
                if (parent != null) {
                    // A detached view has no parent, and then nothing happens.
                    parent.requestDisallowInterceptTouchEvent(true);
                    return;
                }
                return;
            default:
                longPressController.cancelPending();
                View view = longPressController.view;
                // Starts only for enabled views without their own long-click, and only if tryStart
                // accepts.
                if (view.isEnabled() && !view.isLongClickable() && longPressController.tryStart()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // ACTION_CANCEL so the view drops its own pressed state
                    MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    view.onTouchEvent(cancelEvent);
                    // The obtained event is recycled once delivered to return it to the pool.
                    cancelEvent.recycle();
                    longPressController.started = true;
                    return;
                }
                return;
        }
    }
}
