package unnamed;

import android.widget.ProgressBar;

/** The config screen's view binding (binding kind 3): the spinner its observers show and hide. */
public final class ConfigBinding {
    public final ProgressBar progressBar;

    public ConfigBinding(int kind, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
