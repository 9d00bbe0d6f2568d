/*
 * Reacts to a Boolean LiveData: only true, with MainActivity.config set, checks the list again.
 * False and null do nothing.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.ralnetix.launcher.MainActivity;

/** When the network comes back, the servers screen checks the config list again. */
public final class ReconnectObserver implements Observer<Object> {
    @Override
    public void onChanged(Object value) {
        if (Boolean.TRUE.equals(value) && MainActivity.config != null) {
            MainActivity.config.checkList();
        }
    }
}
