/*
 * Builds blend-mode colour filters, which need API 29 or later.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;

/** API 29+ colour filters: SRC_IN tints a drawable in one colour by its own alpha. */
public final class BlendModeHelper {
    /**
     * The value is returned as Object, and createFilter casts it back to BlendMode, so only values
     * from here should be passed to it.
     */
    public static Object obtainBlendMode() {
        return BlendMode.SRC_IN;
    }

    public static ColorFilter createFilter(int color, Object blendMode) {
        return new BlendModeColorFilter(color, (BlendMode) blendMode);
    }
}
