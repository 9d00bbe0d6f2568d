/*
 * One Observer class serves two LiveData streams of the passwords screen, chosen by kind. Kind 0
 * sets the switch in the binding's third slot from a Boolean. Any other kind ignores its value and
 * shows either the first slot or the second slot, depending on the view model's current entries.
 */
package unnamed;

import android.view.View;
import android.widget.Switch;

import androidx.lifecycle.Observer;

import com.ralnetix.launcher.passwords.AccountPasswordsFragment;

/** Observers of the saved passwords screen: kind 0 the save-passwords setting, kind 1 the entries. */
public final class PasswordsScreenObserver implements Observer<Object> {
    public final AccountPasswordsFragment fragment;
    public final int kind;

    public PasswordsScreenObserver(AccountPasswordsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        QuadBinding binding = fragment.binding;
        // Kind 0 expects a non-null Boolean, since the value is cast and unboxed.
        if (kind == 0) {
            ((Switch) binding.third).setChecked((Boolean) value);
            return;
        }
        // Deleting a row changes the view model's entries in place, so they, not the list loaded
        // then, decide between the list and the empty text.
        boolean empty = fragment.getViewModel().entries.isEmpty();
        // Empty entries show the first slot and hide the second. For example, deleting the last
        // row leaves entries empty, so the first slot appears and the list hides.
        binding.first.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.second.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
