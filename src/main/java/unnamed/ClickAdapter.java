/*
 * Routes clicks for several launcher screens through one listener class. kind picks the behaviour,
 * and owner is cast to the screen that kind belongs to. Both constructors set the same fields;
 * only the argument order differs. Kind 1 serves two screens and tells them apart by the owner's
 * type, and a kind with no case does nothing.
 */
package unnamed;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;

import com.ralnetix.launcher.PermissionsFragment;
import com.ralnetix.launcher.download.DownloadFragment;
import com.ralnetix.launcher.passwords.AccountPasswordsFragment;

import game.samp.ru.R;

/** Click listeners of the launcher's screens, one case each. */
public final class ClickAdapter implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public ClickAdapter(Object owner, int kind) {
        this(kind, owner);
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // Show/hide button of the saved passwords screen: the rows show or mask the passwords.
                PasswordsAdapter adapter = ((AccountPasswordsFragment) owner).getViewModel().adapter;
                adapter.showPasswords = !adapter.showPasswords;
                adapter.notifyDataSetChanged();
                ((ImageButton) v).setImageResource(adapter.showPasswords ? R.drawable.filled_hidden_24 : R.drawable.filled_visible_24);
                break;
            }
            case 1: {
                // Kind 1 has two owners: the saved passwords screen's switch here, DownloadFragment's repeat button.
                if (owner instanceof AccountPasswordsFragment) {
                    // Save-passwords switch: stores the setting the launcher hands to the game ("SavePasswords").
                    PasswordsViewModel viewModel = ((AccountPasswordsFragment) owner).getViewModel();
                    // The switch's new state is both stored and pushed to the view model's
                    // LiveData, so observers update at once.
                    boolean save = ((Switch) v).isChecked();
                    viewModel.prefs.edit().putBoolean("SavePasswords", save).apply();
                    viewModel.savePasswordsLiveData.setValue(save);
                } else {
                    // Download screen's retry button: clear the failure and start the download service again.
                    DownloadFragment fragment = (DownloadFragment) owner;
                    DownloadViewModel viewModel = fragment.getViewModel();
                    // The failure flags are cleared and the button is disabled before the service
                    // starts, so a second tap cannot start it twice. downloadStarted records that
                    // this screen launched it.
                    viewModel.downloadRunning = false;
                    viewModel.crashed.setValue(false);
                    viewModel.unavailable.setValue(false);
                    v.setEnabled(false);
                    fragment.downloadStarted = true;
                    DownloadObserver.startService(v.getContext());
                }
                break;
            }
            case 4: {
                // Permission button: ask for the notification permission; the next resume checks the network again.
                PermissionsFragment fragment = (PermissionsFragment) owner;
                // The flag is set even below API 33, where no permission request is made and only
                // the next resume's check follows.
                fragment.waitingForNetwork = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    fragment.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
                break;
            }
        }
    }
}
