/*
 * Writes a log line on every long press of the invite button and returns false, which leaves the
 * press unconsumed, so when the finger lifts Android still performs the button's ordinary click.
 */
package unnamed;

import android.view.View;

import com.ralnetix.launcher.servers.ServersFragment;

/** Long press on the invite button: logged and left to the normal click. */
public final class ServersLongClickListener implements View.OnLongClickListener {
    public final ServersFragment fragment;

    public ServersLongClickListener(ServersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        LogUtils.log("ServersFragment | inviteButton long click", false);
        return false;
    }
}
