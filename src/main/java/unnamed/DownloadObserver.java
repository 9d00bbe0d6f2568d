/*
 * The owner's type picks the branch, and the kind then picks the action. The notification cases
 * read status, percent and detail fresh from the view model instead of using the value that
 * changed, so any update repaints the whole notification. On the screen, case 7 also starts the
 * service, only once per fragment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.ralnetix.launcher.download.DownloadFragment;
import com.ralnetix.launcher.downloader.ForegroundDownloadService;

/**
 * The download state's observers. For the download screen the case is the state shown: 0 status,
 * 1 speed text, 2 percent, 3 finish, 4 crash, 5 failure, 6 retry, 7 power save. For the service:
 * 0 failure and 4 finish stop it, 1-3 refresh the notification.
 */
public final class DownloadObserver implements Observer<Object> {
    public final Object owner;
    public final int kind;

    public DownloadObserver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (owner instanceof ForegroundDownloadService) {
            ForegroundDownloadService service = (ForegroundDownloadService) owner;
            DownloadViewModel viewModel = service.downloadViewModel;
            switch (kind) {
                case 0:
                    // Boolean.TRUE.equals treats null as false, so an unset value never stops the
                    // service.
                    if (Boolean.TRUE.equals(value)) service.stopSelf();
                    break;
                case 4:
                    if (isFinish(value)) service.stopSelf();
                    break;
                default:
                    ForegroundDownloadService.showProgressNotification(service, (String) viewModel.statusText.getValue(), (Integer) viewModel.progress.getValue(), (String) viewModel.detailText.getValue(), 0);
                    break;
            }
            return;
        }
        DownloadFragment fragment = (DownloadFragment) owner;
        DownloadBinding binding = fragment.binding;
        switch (kind) {
            case 0:
                binding.statusTextView.setText(String.valueOf(value));
                break;
            case 1:
                binding.speedTextView.setText(String.valueOf(value));
                break;
            case 2:
                // The value must be an Integer here, or the cast throws.
                binding.progressBar.setProgress((Integer) value);
                // Example: a value of 45 sets the bar to 45 and shows "45%".
                binding.progressTextView.setText(value + "%");
                break;
            case 3:
                // Done: back to the servers screen. The state is cleared after every observer has
                // seen it, so the next visit starts afresh.
                if (isFinish(value)) {
                    NavHelper.findNavController(fragment).popBackStack();
                    fragment.getViewModel().finishState.postValue(0);
                }
                break;
            case 4:
            case 5: {
                DownloadViewModel viewModel = fragment.getViewModel();
                // Cases 4 and 5 share one rule by reading both flags instead of the changed value.
                // If either flag is true, the crash layout shows and progress hides; if both are
                // false, the reverse.
                boolean failed = Boolean.TRUE.equals(viewModel.crashed.getValue()) || Boolean.TRUE.equals(viewModel.unavailable.getValue());
                binding.crashLayout.setVisibility(failed ? View.VISIBLE : View.GONE);
                binding.progressLayout.setVisibility(failed ? View.GONE : View.VISIBLE);
                // The retry button is enabled here on failure; this observer leaves it unchanged
                // otherwise.
                if (failed) binding.repeatButton.setEnabled(true);
                break;
            }
            case 6:
                // While a retry runs, a fixed retry text replaces the status. Once tryAgain turns
                // false, the current status text comes back.
                binding.statusTextView.setText(Boolean.TRUE.equals(value) ? "Повторная попытка загрузки..." : String.valueOf(fragment.getViewModel().statusText.getValue()));
                break;
            case 7:
                binding.powerSaveTextView.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                // The power-save value can arrive many times, but downloadStarted lets only the
                // first arrival start the service for this fragment.
                if (!fragment.downloadStarted) {
                    fragment.downloadStarted = true;
                    startService(fragment.requireContext());
                }
                break;
        }
    }

    private static boolean isFinish(Object value) {
        // Both 1 and 2 count as finished; 0, null or any non-Integer value does not. Example:
        // finishState 2 after a first download passes.
        return Integer.valueOf(1).equals(value) || Integer.valueOf(2).equals(value);
    }

    /** Starts (or restarts) the download service in the foreground. */
    public static void startService(Context context) {
        // ContextCompat uses startForegroundService on Android 8 and later, and plain startService
        // on earlier versions.
        ContextCompat.startForegroundService(context, new Intent(context, ForegroundDownloadService.class));
    }
}
