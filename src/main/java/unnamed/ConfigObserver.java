/*
 * Drives the config screen from ConfigViewModel's states. There is one instance per state, created
 * with its kind, and it updates the spinner, the message, navigation or the log. The kind 1
 * instance is also the click listener on the error message. A tap resets the result and relaunches
 * the list check on the IO dispatcher.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.fragment.NavHostFragment;

import com.ralnetix.launcher.config.ConfigFragment;

import kotlinx.coroutines.Dispatchers;

/**
 * The config screen's observers, one per ConfigViewModel value: 0 loading shows the spinner,
 * 1 the result code shows its message (an error message is tapped to retry), 2 a ready list moves
 * on to the servers screen, 3 the unpack state is logged.
 */
public final class ConfigObserver implements Observer<Object>, View.OnClickListener {
    public final ConfigFragment fragment;
    public final int kind;

    public ConfigObserver(ConfigFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                // Any value other than Boolean.TRUE, null included, hides the spinner.
                fragment.binding.progressBar.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                break;
            case 1: {
                // 1 no connection, 4 server unavailable (404, 502, socket or TLS failure), 2 any
                // other failure; 0 is no error.
                int code = (Integer) value;
                TextView messageTextView = fragment.requireView().findViewById(game.samp.ru.R.id.messageTextView);
                // Example: code 4 shows the unavailable text, makes the message tappable and hides
                // the spinner. Code 0 shows the loading text, removes the tap and leaves the
                // spinner as kind 0 set it.
                messageTextView.setText(code == 1 ? game.samp.ru.R.string.ConfigNoInternetText
                        : code == 4 ? game.samp.ru.R.string.ConfigServerUnavailableText
                        : code != 0 ? game.samp.ru.R.string.ConfigListErrorText : game.samp.ru.R.string.ConfigLoadingText);
                messageTextView.setOnClickListener(code != 0 ? this : null);
                if (code != 0) {
                    fragment.binding.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            case 2:
                // Only true navigates, so false leaves the screen in place.
                if (Boolean.TRUE.equals(value)) {
                    LogUtils.log("ConfigFragment | list ready | go to servers", false);
                    NavHostFragment.findNavController(fragment).navigate(game.samp.ru.R.id.goToServersFragmentFromConfigFragment);
                }
                break;
            // Kind 3 and any unknown kind land here and only log.
            default:
                LogUtils.log("ConfigFragment | unpackState | " + value, false);
        }
    }

    /** Retry after an error: the list check runs again, as on the first visit with no saved list. */
    @Override
    public void onClick(View view) {
        ConfigViewModel configViewModel = fragment.getViewModel();
        LogUtils.log("ConfigFragment | retry", false);
        // Setting the result to 0 first puts the message back to loading and removes its tap, so
        // no second retry can start while the check runs.
        configViewModel.listResult.setValue(0);
        NullChecks.launch(ViewModelKt.getViewModelScope(configViewModel), Dispatchers.getIO(), new ConfigCheckTask(configViewModel, null, 0), 2);
    }
}
