/*
 * Gives each launcher screen its layout through Fragment's layout-id constructor, plus a view hook
 * that takes only the view.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/** Base of the launcher's screens: a fragment with its layout and a one-argument onViewCreated. */
public class BaseFragment extends Fragment {
    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The framework hook runs first, then the one-argument overload, so screens get the
        // inflated view without the saved state.
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    /** Binds the created view; each screen overrides it. */
    public void onViewCreated(View view) {
    }
}
