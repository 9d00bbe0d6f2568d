/*
 * Makes a drawable redraw its current state on the listed platform versions by switching it to
 * another state and straight back.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;

/** Works around platform drawables that miss their first state change (DrawableUtils.fixDrawable). */
public final class DrawableStateHelper {
    public static void applyState(Drawable drawable) {
        String name = drawable.getClass().getName();
        int sdk = Build.VERSION.SDK_INT;
        if ((sdk == Build.VERSION_CODES.LOLLIPOP && "android.graphics.drawable.VectorDrawable".equals(name))
                || (sdk >= Build.VERSION_CODES.Q && sdk < Build.VERSION_CODES.S
                        && "android.graphics.drawable.ColorStateListDrawable".equals(name))) {
            int[] state = drawable.getState();
            // The interim state only needs to differ from the current one: an empty state switches
            // to checked, and any other state switches to empty. The next setState then restores
            // the original array.
            drawable.setState(state.length == 0 ? new int[]{android.R.attr.state_checked} : new int[0]);
            drawable.setState(state);
        }
    }
}
