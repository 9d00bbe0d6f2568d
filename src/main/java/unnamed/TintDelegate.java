/*
 * Supplies tint choices for AppCompat's own drawables: getTintList maps a drawable id to its
 * colour state list, setPorterDuffColorFilter tints a drawable with a filter from TintManager, and
 * createRatingBarDrawable turns the star images into a three-layer rating bar drawable. The id
 * arrays group drawable ids under the colour each field is named for, to be tested with
 * arrayContains.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ThemeUtils;

import game.samp.ru.R;

/** The AppCompat tint rules TintManager applies (AppCompatDrawableManager's hooks). */
public final class TintDelegate {
    public final int[] colorControlNormalIds = {R.drawable.abc_textfield_search_default_mtrl_alpha,
            R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
    public final int[] colorControlActivatedIds = {R.drawable.abc_textfield_activated_mtrl_alpha,
            R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha,
            R.drawable.abc_text_cursor_material};
    public final int[] backgroundMultiplyIds = {R.drawable.abc_popup_background_mtrl_mult,
            R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};

    public ColorStateList getTintList(Context context, int id) {
        // Ids are tested in order and the first match wins; any other id returns null, so this
        // class gives no tint list for it.
        if (id == R.drawable.abc_edit_text_material) return AppCompatResources.getColorStateList(context, R.color.abc_tint_edittext);
        if (id == R.drawable.abc_switch_track_mtrl_alpha) return AppCompatResources.getColorStateList(context, R.color.abc_tint_switch_track);
        if (id == R.drawable.abc_spinner_textfield_background_material) return AppCompatResources.getColorStateList(context, R.color.abc_tint_spinner);
        if (id == R.drawable.abc_seekbar_thumb_material) return AppCompatResources.getColorStateList(context, R.color.abc_tint_seek_thumb);
        // The switch thumb alone comes from a theme attribute rather than a colour resource, so it
        // follows the current theme.
        if (id == R.drawable.abc_switch_thumb_material) return ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
        return null;
    }

    public static void setPorterDuffColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate() comes first so the filter lands on this drawable's own state rather than on
        // others sharing it; a null mode falls back to TintManager.defaultTintMode.
        drawable.mutate().setColorFilter(TintManager.getPorterDuffColorFilter(color, mode == null ? TintManager.defaultTintMode : mode));
    }

    public static boolean arrayContains(int[] array, int value) {
        // A linear scan; an empty array gives false.
        for (int item : array) {
            if (item == value) return true;
        }
        return false;
    }

    /** A rating bar: the star as background and tiled progress, the half star as secondary progress. */
    public static Drawable createRatingBarDrawable(TintManager manager, Context context, int dimenId) {
        // One px dimension sets both sides of each star bitmap, so the stars are square.
        int size = context.getResources().getDimensionPixelSize(dimenId);
        Bitmap star = toBitmap(manager.getDrawable(context, R.drawable.abc_star_black_48dp), size);
        Bitmap half = toBitmap(manager.getDrawable(context, R.drawable.abc_star_half_black_48dp), size);
        BitmapDrawable tiled = new BitmapDrawable(context.getResources(), star);
        // Repeating across makes one star bitmap fill the whole progress width, one star every
        // size px.
        tiled.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable tiledHalf = new BitmapDrawable(context.getResources(), half);
        tiledHalf.setTileModeX(Shader.TileMode.REPEAT);
        // Layers draw in this order: the untiled full star at the back, then the half stars, then
        // the full stars on top.
        LayerDrawable result = new LayerDrawable(new Drawable[]{new BitmapDrawable(context.getResources(), star), tiledHalf, tiled});
        // RatingBar and ProgressBar look their layers up by these ids, so each id must sit on the
        // matching index.
        result.setId(0, android.R.id.background);
        result.setId(1, android.R.id.secondaryProgress);
        result.setId(2, android.R.id.progress);
        return result;
    }

    private static Bitmap toBitmap(Drawable drawable, int size) {
        // ARGB_8888 keeps the transparent area around the star.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // setBounds fits the drawable to the square, and those bounds stay on it after the call.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
