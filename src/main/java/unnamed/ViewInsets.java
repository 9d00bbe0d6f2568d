package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Window-insets helper. */
public final class ViewInsets {
    public static void setInsetsListener(View view, InsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
