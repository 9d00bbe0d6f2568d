/*
 * Handles fragment results on the servers screen by kind. Kind 0 takes the saved-nicks bundle.
 * When UpdateNickList is set, it replaces the saved nicks with NewNickList, copies them into
 * nickList, refreshes and saves. Separately, a non-null SelectedNick goes into the nick field. Any
 * other kind starts play.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.ralnetix.launcher.servers.ServersFragment;

import java.util.ArrayList;

/**
 * Results other screens hand to the servers screen: kind 0 the saved nicks screen (the edited nick
 * list, and the nick picked there), kind 1 the end of unpacking (play again).
 */
public final class ResultListener implements FragmentResultListener {
    public final ServersFragment fragment;
    public final int kind;

    public ResultListener(ServersFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        if (kind == 0) {
            if (bundle.getBoolean("UpdateNickList")) {
                NicksViewModel nicks = fragment.getNicksViewModel();
                // A true UpdateNickList needs NewNickList in the same bundle, because the copy
                // below throws on a null list.
                nicks.savedNicks = bundle.getStringArrayList("NewNickList");
                // A separate copy, so later edits to nickList leave savedNicks unchanged.
                nicks.nickList = new ArrayList<>(nicks.savedNicks);
                nicks.refresh();
                nicks.save();
            }
            String picked = bundle.getString("SelectedNick");
            if (picked != null) {
                fragment.setNickFieldText(picked);
            }
        } else {
            fragment.startPlay();
        }
    }
}
