/*
 * One Function1 class acts as the row-tap callback of both saved lists, chosen by kind, with owner
 * as the screen. Kind 1 copies a password to the clipboard, labelled with its server. Kind 8 sends
 * the servers screen a "SavedNicksListener" result and goes back. Other kinds do nothing, and
 * every call returns Unit.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.ralnetix.launcher.nicks.SavedNicksFragment;
import com.ralnetix.launcher.passwords.AccountPasswordsFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Row taps of the saved lists; the argument is the row's position (Integer). */
public final class RowTapCallback implements Function1<Object, Object> {
    public final int kind;
    public final Object owner;

    public RowTapCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object position) {
        // The position must be a non-null Integer that is valid for the adapter's current items.
        int index = (Integer) position;
        switch (kind) {
            case 1: {
                // A saved password row: its password goes to the clipboard.
                AccountPasswordsFragment fragment = (AccountPasswordsFragment) owner;
                // Reads the adapter's items, so the copied password is the one shown on the tapped
                // row.
                PasswordItem item = fragment.getViewModel().adapter.items.get(index);
                ClipboardManager clipboard = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(item.server, item.password));
                break;
            }
            case 8: {
                // A saved nick row: the servers screen gets the nick for its nick field, with the
                // list as it stands now (a later result replaces one not yet delivered), and the
                // screen goes back.
                SavedNicksFragment fragment = (SavedNicksFragment) owner;
                Bundle result = new Bundle();
                result.putBoolean("UpdateNickList", true);
                // Copied so the result holds the list as it is at the tap. ResultListener then
                // replaces the servers screen's nicks with it and fills the nick field.
                result.putStringArrayList("NewNickList", new ArrayList<>(fragment.getViewModel().savedNicks));
                result.putString("SelectedNick", fragment.getViewModel().adapter.items.get(index).nick);
                FragmentResults.setResult(fragment, "SavedNicksListener", result);
                // Popped after the result is set, so the servers screen gets the result once it is
                // started again.
                NavHelper.findNavController(fragment).popBackStack();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
