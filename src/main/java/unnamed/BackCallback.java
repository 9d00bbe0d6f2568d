/*
 * While enabled, consumes the system back press on the unpacking screen and only logs it.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

/** Takes the back press while it is enabled, so back does nothing (the unpacking screen leaves by itself). */
public final class BackCallback extends OnBackPressedCallback {
    /**
     * Once this callback is disabled, back goes on to the next callback or to the activity.
     */
    public BackCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
        LogUtils.log("UnpackingFragment | back pressed while unpacking", false);
    }
}
