/*
 * Both methods go through the parent fragment manager, so a result set by one child reaches a
 * listener that a sibling registered under the same key.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

/** Results handed between the launcher's screens. */
public final class FragmentResults {
    public static void setResult(Fragment fragment, String requestKey, Bundle result) {
        fragment.getParentFragmentManager().setFragmentResult(requestKey, result);
    }

    public static void setFragmentResultListener(Fragment fragment, String requestKey, FragmentResultListener listener) {
        // With the fragment as lifecycle owner, the listener gets results only while the fragment
        // is at least started, and it is removed when the fragment is destroyed.
        fragment.getParentFragmentManager().setFragmentResultListener(requestKey, fragment, listener);
    }
}
