/*
 * Holds what a long-press forwarder shares between its steps: the view, whether forwarding
 * started, and two runnables. cancelPending removes whichever runnables are set from the view, and
 * subclasses decide through tryStart.
 */
package unnamed;

import android.view.View;

/** Forwards a long press on view to a popup (ForwardingListener): started is set once forwarding begins. */
public abstract class LongPressController {
    public final View view;
    public boolean started;
    public Runnable disallowIntercept;
    public Runnable triggerLongPress;

    public LongPressController(View view) {
        this.view = view;
    }

    /** Drops the runnables still waiting on the view. */
    public final void cancelPending() {
        if (triggerLongPress != null) view.removeCallbacks(triggerLongPress);
        if (disallowIntercept != null) view.removeCallbacks(disallowIntercept);
    }

    /** Whether forwarding may start now (ForwardingListener.onForwardingStarted). */
    public abstract boolean tryStart();
}
