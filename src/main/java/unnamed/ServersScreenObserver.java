/*
 * One Observer class serves every LiveData of the servers screen: the kind fixed at construction
 * picks the branch, and each branch casts the incoming value to the type that source posts and
 * writes it straight into the fragment's view binding. The binding is read again on every change,
 * so the observer always touches the views that are current when the value arrives. A value of the
 * wrong type for its kind throws a ClassCastException rather than being skipped.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import com.ralnetix.launcher.servers.ServersFragment;

import game.samp.ru.R;

/**
 * The servers screen's observers, told apart by kind: 0 list result (error text and retry), 1 list
 * ready (show the list, check for an update), 2 unpack state, 3 list selection, 4 stored nick,
 * 5 download status text, 6 download percent, 7 download running, 8 download finish state,
 * 9 list loading (shown only while no list is on screen: a failed update keeps the shown list).
 */
public final class ServersScreenObserver implements Observer<Object> {
    public final ServersFragment fragment;
    /**
     * Picks the branch in onChanged: 0 to 8 have their own cases, and every other number, 9
     * included, falls to the loading branch.
     */
    public final int kind;

    public ServersScreenObserver(ServersFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        ServersBinding binding = fragment.binding;
        switch (kind) {
            case 0: {
                // 1 no connection, 4 server unavailable, any other non-zero code a failed list.
                int code = (Integer) value;
                // Code 0 is success and leaves the views as they are; the value must be a non-null
                // Integer, because unboxing a null throws.
                if (code != 0) {
                    binding.gettingDataProgressBar.setVisibility(View.GONE);
                    // Example: code 4 shows the server-unavailable text, while 2, 3 or -1 all show
                    // the general list error.
                    binding.gettingDataInfo.setText(code == 1 ? R.string.ConfigNoInternetText
                            : code == 4 ? R.string.ConfigServerUnavailableText : R.string.ConfigListErrorText);
                    binding.repeatGettingDataButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1:
                // Only TRUE acts, and it only starts the update check; false and null leave the
                // screen untouched.
                if (Boolean.TRUE.equals(value)) {
                    fragment.checkApkUpdate();
                }
                break;
            case 2:
                LogUtils.log("ServersFragment | unpackState | " + value, false);
                break;
            case 3:
                // The value itself is not read; any change in the selection just calls
                // updateSetNickButton again.
                fragment.updateSetNickButton();
                break;
            case 4:
                // setText, not setNickFieldText: its focus round trip would save the nick again.
                binding.nickField.setText((String) value);
                // The button is updated after the text is set, so it sees the new nick.
                fragment.updateSetNickButton();
                break;
            case 5:
                binding.downloadStatusTextViewServers.setText(String.valueOf(value));
                break;
            case 6:
                // Any Number is accepted and cut to an int, so 42.9 becomes 42.
                binding.downloadProgressBarServers.setProgress(((Number) value).intValue());
                break;
            case 7: {
                // While the game files download, their progress takes the nick row's place.
                boolean downloading = Boolean.TRUE.equals(value);
                // The two rows are always set opposite to each other, so exactly one is visible;
                // null counts as not downloading.
                binding.downloadLayout.setVisibility(downloading ? View.VISIBLE : View.GONE);
                binding.nickFieldFrameLayout2.setVisibility(downloading ? View.GONE : View.VISIBLE);
                break;
            }
            case 8:
                binding.downloadProgressTextViewServers.setText(String.valueOf(value));
                break;
            default:
                // Only TRUE acts; false or null change nothing here, so this branch never hides
                // the loading views itself.
                if (Boolean.TRUE.equals(value) && binding.serverList.getVisibility() != View.VISIBLE) {
                    binding.gettingDataLayout.setVisibility(View.VISIBLE);
                    binding.gettingDataProgressBar.setVisibility(View.VISIBLE);
                    binding.gettingDataInfo.setText(R.string.ConfigLoadingText);
                    binding.repeatGettingDataButton.setVisibility(View.GONE);
                    // Hiding the list is what lets a later TRUE show the loading state again,
                    // since the check above looks at the list's visibility.
                    binding.serverList.setVisibility(View.GONE);
                    // These two views may be null in the binding, so each is hidden only when
                    // present.
                    if (binding.serverListLayout != null) {
                        binding.serverListLayout.setVisibility(View.GONE);
                    }
                    if (binding.buttonsLayout != null) {
                        binding.buttonsLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
