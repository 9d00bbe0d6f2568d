/*
 * Sets the view's padding to the combined system-bar and cutout insets and returns the insets
 * unchanged, so they are not consumed and children still receive them.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Pads a view by the system bars and display cutout (edge-to-edge on API 35). */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // setPadding replaces the layout's own padding rather than adding to it.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
