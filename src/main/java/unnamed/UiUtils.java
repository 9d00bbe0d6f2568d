/*
 * Each helper is a static call that keeps nothing between calls; only the compiled tag pattern is
 * shared, and every formatColors call makes its own Matcher.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import game.samp.ru.R;

/** Helpers of the game activity: native calls, native strings and the game's colour tags. */
public final class UiUtils {
    private static final String TAG = "SAMP";
    /**
     * Exactly six hex digits inside braces; {FFF} or {GGGGGG} are not tags and stay in the text.
     */
    private static final Pattern COLOR_TAG = Pattern.compile("\\{([0-9A-Fa-f]{6})\\}");

    /** UTF-8 bytes for a native method; a missing string gives an empty array. */
    public static byte[] toNativeBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    /** Runs a native call; without the host library the call fails and errMsg is logged. */
    public static void runNative(Runnable r, String errMsg) {
        try {
            // Only UnsatisfiedLinkError is caught; any other exception from the call still reaches
            // the caller.
            r.run();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, errMsg);
        }
    }

    /** Drops the game's {RRGGBB} tags and colours the text after each tag with it. */
    public static CharSequence formatColors(String s) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        Matcher m = COLOR_TAG.matcher(s);
        int from = 0;
        int color = 0;
        boolean colored = false;
        while (true) {
            boolean found = m.find();
            int end = found ? m.start() : s.length();
            int start = out.length();
            out.append(s, from, end);
            if (colored && out.length() > start)
                out.setSpan(new ForegroundColorSpan(color), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!found) return out;
            // Six hex digits stay below 0x1000000, so parseInt cannot overflow, and OR-ing in
            // 0xFF000000 makes the colour opaque, e.g. FF0000 becomes 0xFFFF0000.
            color = 0xFF000000 | Integer.parseInt(m.group(1), 16);
            colored = true;
            from = m.end();
        }
    }

    public static int measureTextWidth(String s, Paint paint) {
        // Rounding up means the width never falls short of the measured text: 10.2 px gives 11.
        return (int) Math.ceil(paint.measureText(s));
    }

    /** Space added to each dialog column, in px. */
    public static float getColumnPadding(Context context) {
        // getDimension converts the resource to px for the current screen and keeps any fraction.
        return context.getResources().getDimension(R.dimen.dialog_column_padding);
    }
}
