/*
 * Forwards both calls to AppCompat's ThemeUtils; the disabled variant gives the attribute's colour
 * as drawn in a disabled state.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.ThemeUtils;

/** Colours read from the theme's attributes. */
public final class ThemeColors {
    public static int getThemeAttrColor(Context context, int attr) {
        return ThemeUtils.getThemeAttrColor(context, attr);
    }

    public static int getDisabledThemeAttrColor(Context context, int attr) {
        return ThemeUtils.getDisabledThemeAttrColor(context, attr);
    }
}
