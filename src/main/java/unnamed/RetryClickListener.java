/*
 * Retry handler that asks the shared config to check its list again. It expects
 * MainActivity.config to be set when clicked.
 */
package unnamed;

import android.view.View;

import com.ralnetix.launcher.MainActivity;

/** The servers screen's retry button: checks the config list again. */
public final class RetryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        MainActivity.config.checkList();
    }
}
