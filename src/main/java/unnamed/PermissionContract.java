/*
 * Wraps one of the two AndroidX permission contracts and forwards all three calls to it, so one
 * class can be registered for either kind. Kind 1 uses RequestMultiplePermissions, whose input is
 * a String array and whose result is a map from permission to granted. Any other kind uses
 * RequestPermission, with one String in and a Boolean out.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/** Permission request contract: kind 1 asks for several permissions, kind 2 for one. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PermissionContract extends ActivityResultContract<Object, Object> {
    // Raw type, so the Object input and result pass through unchecked; an input of the wrong type
    // fails only inside the delegate.
    private final ActivityResultContract delegate;

    public PermissionContract(int kind) {
        delegate = kind == 1 ? new ActivityResultContracts.RequestMultiplePermissions()
                : new ActivityResultContracts.RequestPermission();
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return delegate.createIntent(context, input);
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        // Forwarded so that a request whose permissions are already granted is answered at once,
        // without launching the system dialog.
        return delegate.getSynchronousResult(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return delegate.parseResult(resultCode, intent);
    }
}
