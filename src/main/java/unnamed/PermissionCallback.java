/*
 * Receives the start screen's permission results. Only kind 1 acts, and only when the result is
 * not Boolean.TRUE.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.ralnetix.launcher.PermissionsFragment;

/** Results of the start screen's permission requests. */
public final class PermissionCallback implements ActivityResultCallback<Object> {
    private final PermissionsFragment fragment;
    private final int kind;

    public PermissionCallback(PermissionsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        // Kind 1: a refused permission shows the button and the info text again.
        if (kind == 1 && !Boolean.TRUE.equals(result)) {
            fragment.showPermissionInfo();
        }
    }
}
