/*
 * Holds the download screen's views, passed in once through the constructor and never reassigned.
 * DownloadObserver writes status, speed and percent into them, switches between the progress and
 * crash layouts, enables the retry button after a failure and shows the power-save note.
 */
package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The download screen's views. */
public final class DownloadBinding {
    /**
     * Shown in place of progressLayout when the download crashed or is unavailable.
     */
    public final LinearLayout crashLayout;
    public final TextView powerSaveTextView;
    public final ProgressBar progressBar;
    public final LinearLayout progressLayout;
    public final TextView progressTextView;
    public final TextView speedTextView;
    public final TextView statusTextView;
    public final Button repeatButton;

    public DownloadBinding(LinearLayout crashLayout, TextView powerSaveTextView, ProgressBar progressBar, LinearLayout progressLayout, TextView progressTextView, TextView speedTextView, TextView statusTextView, Button repeatButton) {
        this.crashLayout = crashLayout;
        this.powerSaveTextView = powerSaveTextView;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.progressTextView = progressTextView;
        this.speedTextView = speedTextView;
        this.statusTextView = statusTextView;
        this.repeatButton = repeatButton;
    }
}
