package unnamed;

import android.widget.ProgressBar;

/** The config screen's view binding: the spinner its observers show and hide. */
public final class ConfigBinding {
    public final ProgressBar progressBar;

    public ConfigBinding(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
