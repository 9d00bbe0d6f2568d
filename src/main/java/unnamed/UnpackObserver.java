/*
 * Observers for the unpacking screen, with the behaviour chosen by kind. Kind 0 reacts to the
 * finished flag by returning a result to the caller's screen and popping the back stack. Any other
 * kind reads an UnpackProgress and writes the archive name, bar, percentage and file count into
 * the fragment's four binding views.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.ralnetix.launcher.MainActivity;
import com.ralnetix.launcher.unpacking.UnpackingFragment;

/** The unpacking screen's observers: 0 unpacking done, 1 unpacking progress. */
public final class UnpackObserver implements Observer<Object> {
    public final UnpackingFragment fragment;
    public final int kind;

    public UnpackObserver(UnpackingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            // Done: back to the servers screen, which plays on; the flag is cleared for the next visit.
            if (Boolean.TRUE.equals(value)) {
                MainActivity.config.cacheUnpacked.setValue(false);
                // The empty Bundle under "UnpackingListener" tells the screen below that unpacking
                // has ended, and it is sent before the pop so that screen receives it.
                FragmentResults.setResult(fragment, "UnpackingListener", new Bundle());
                NavHelper.findNavController(fragment).popBackStack();
            }
            return;
        }
        UnpackProgress progress = (UnpackProgress) value;
        QuadBinding binding = fragment.binding;
        // Integer percentage. For example, 37 of 120 gives 3700 / 120 = 30. A total of 0 gives 0,
        // so there is no division by zero before the first pass has counted anything.
        int percent = progress.total > 0 ? progress.current * 100 / progress.total : 0;
        ((TextView) binding.first).setText(progress.name);
        ((ProgressBar) binding.second).setProgress(percent);
        ((TextView) binding.third).setText(percent + "%");
        ((TextView) binding.fourth).setText("Распаковано файлов: " + progress.current + " из " + progress.total);
    }
}
