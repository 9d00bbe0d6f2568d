/*
 * Singleton that loads drawables by resource id and tints them. loadDrawableInternal first checks,
 * once, that vector drawables load. It then looks in a per-context cache of weakly held constant
 * states, falls back to the context, applies tinting and fixes the drawable's state. Tinting uses
 * a per-context ColorStateList when the delegate supplies one; otherwise it applies theme color
 * filters chosen by which delegate id list holds the id. Without a delegate no new tint is
 * created. Color filters are shared through a static cache keyed by color and mode.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import game.samp.ru.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.WeakHashMap;

public final class TintManager {
    /**
     * Scratch TypedValue reused by each getCachedDrawable call instead of allocating one per
     * lookup.
     */
    public TypedValue tmpTypedValue;
    public static final PorterDuff.Mode defaultTintMode = PorterDuff.Mode.SRC_IN;
    /**
     * Keyed weakly by Context, so a context's cached constant states can be collected along with
     * it.
     */
    public final WeakHashMap drawableCache = new WeakHashMap<>(0);
    public WeakHashMap tintLists;
    public TintDelegate delegate;
    public boolean hasCheckedVectorDrawable;
    /**
     * Created lazily by getInstance, which is synchronized so only one instance is made.
     */
    public static TintManager instance;
    public static final ColorFilterLruCache colorFilterCache = new ColorFilterLruCache(6);
    public static synchronized TintManager getInstance() {
        if (instance == null) instance = new TintManager();
        return instance;
    }
    public final synchronized Drawable getDrawable(Context context, int id) {
        return loadDrawableInternal(context, id, false);
    }
    public final synchronized Drawable loadDrawableInternal(Context context, int id, boolean failIfNotKnown) {
        // The flag is set before the test drawable loads because that load re-enters this method,
        // and setting it first stops the recursion. On failure it is reset, so the next call
        // checks again and throws again.
        if (!hasCheckedVectorDrawable) {
            boolean vectorDrawable;
            hasCheckedVectorDrawable = true;
            Drawable d = getDrawable(context, R.drawable.abc_vector_test);
            if (d != null && (d instanceof VectorDrawableCompat || "android.graphics.drawable.VectorDrawable".equals(d.getClass().getName()))) {
                vectorDrawable = true;
            } else {
                vectorDrawable = false;
            }
            if (!vectorDrawable) {
                hasCheckedVectorDrawable = false;
                throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
            }
        }
        // Cache first, and a miss falls back to the platform loader; only non-null results are
        // tinted and get their state fixed.
        Drawable drawable = getCachedDrawable(context, id);
        if (drawable == null) drawable = context.getDrawable(id);
        if (drawable != null) drawable = tintDrawable(context, id, failIfNotKnown, drawable);
        if (drawable != null) DrawableStateHelper.applyState(drawable);
        return drawable;
    }
    public final Drawable tintDrawable(Context context, int id, boolean failIfNotKnown, Drawable drawable) {
        // A tint list takes precedence and returns at once on a mutated drawable, so the shared
        // constant state is not tinted; only the switch thumb also switches to MULTIPLY.
        ColorStateList tintList = getTintList(context, id);
        PorterDuff.Mode tintMode = null;
        if (tintList != null) {
            Drawable wrapped = drawable.mutate();
            wrapped.setTintList(tintList);
            if (delegate != null && id == R.drawable.abc_switch_thumb_material) tintMode = PorterDuff.Mode.MULTIPLY;
            if (tintMode != null) wrapped.setTintMode(tintMode);
            return wrapped;
        }
        // Seekbar and rating bar layers are tinted layer by layer and returned before the generic
        // lookup; the cast relies on these ids loading as LayerDrawable.
        int colorAttr = R.attr.colorControlNormal;
        if (delegate != null) {
            if (id == R.drawable.abc_seekbar_track_material) {
                LayerDrawable layers = (LayerDrawable) drawable;
                PorterDuff.Mode mode = defaultTintMode;
                TintDelegate.setPorterDuffColorFilter(layers.findDrawableByLayerId(android.R.id.background),
                        ThemeColors.getThemeAttrColor(context, R.attr.colorControlNormal), mode);
                TintDelegate.setPorterDuffColorFilter(layers.findDrawableByLayerId(android.R.id.secondaryProgress),
                        ThemeColors.getThemeAttrColor(context, R.attr.colorControlNormal), mode);
                TintDelegate.setPorterDuffColorFilter(layers.findDrawableByLayerId(android.R.id.progress),
                        ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated), mode);
                return drawable;
            }
            if (id == R.drawable.abc_ratingbar_material || id == R.drawable.abc_ratingbar_indicator_material
                    || id == R.drawable.abc_ratingbar_small_material) {
                LayerDrawable layers = (LayerDrawable) drawable;
                PorterDuff.Mode mode = defaultTintMode;
                TintDelegate.setPorterDuffColorFilter(layers.findDrawableByLayerId(android.R.id.background),
                        ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorControlNormal), mode);
                TintDelegate.setPorterDuffColorFilter(layers.findDrawableByLayerId(android.R.id.secondaryProgress),
                        ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated), mode);
                TintDelegate.setPorterDuffColorFilter(layers.findDrawableByLayerId(android.R.id.progress),
                        ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated), mode);
                return drawable;
            }
        }
        // The id is matched against the delegate lists in order, so an id in more than one list
        // takes the first match. The divider gets alpha Math.round(40.8F) = 41 of 255 on top of
        // the foreground color filter.
        boolean colorFilterApplied = false;
        if (delegate != null) {
            PorterDuff.Mode filterMode = defaultTintMode;
            boolean colorAttrSet;
            int alpha;
            if (TintDelegate.arrayContains(delegate.colorControlNormalIds, id)) {
                colorAttrSet = true;
                alpha = -1;
            } else if (TintDelegate.arrayContains(delegate.colorControlActivatedIds, id)) {
                colorAttr = R.attr.colorControlActivated;
                colorAttrSet = true;
                alpha = -1;
            } else if (TintDelegate.arrayContains(delegate.backgroundMultiplyIds, id)) {
                colorAttr = android.R.attr.colorBackground;
                filterMode = PorterDuff.Mode.MULTIPLY;
                colorAttrSet = true;
                alpha = -1;
            } else if (id == R.drawable.abc_list_divider_mtrl_alpha) {
                colorAttr = android.R.attr.colorForeground;
                colorAttrSet = true;
                alpha = Math.round(40.8F);
            } else if (id == R.drawable.abc_dialog_material_background) {
                colorAttr = android.R.attr.colorBackground;
                colorAttrSet = true;
                alpha = -1;
            } else {
                colorAttr = 0;
                colorAttrSet = false;
                alpha = -1;
            }
            if (colorAttrSet) {
                Drawable wrapped = drawable.mutate();
                wrapped.setColorFilter(getPorterDuffColorFilter(ThemeColors.getThemeAttrColor(context, colorAttr), filterMode));
                if (alpha != -1) wrapped.setAlpha(alpha);
                colorFilterApplied = true;
            }
        }
        // With failIfNotKnown, an id that got no filter yields null instead of the untouched
        // drawable; getDrawable passes false, so it never gets null from this step.
        if (!colorFilterApplied && failIfNotKnown) return null;
        return drawable;
    }
    /**
     * Looks up the tint list in the per-context cache, asks the delegate on a miss and caches
     * non-null answers; with no cached entry and no delegate it returns null.
     */
    public final synchronized ColorStateList getTintList(Context context, int id) {
        ColorStateList tint = null;
        WeakHashMap cachesByContext = tintLists;
        LongSparseArray tintListCache;
        ColorStateList tintListFromCache;
        if (cachesByContext != null && (tintListCache = (LongSparseArray) cachesByContext.get(context)) != null
                && (tintListFromCache = (ColorStateList) tintListCache.get(id)) != null) tint = tintListFromCache;
        if (tint == null) {
            if (delegate != null) tint = delegate.getTintList(context, id);
            if (tint != null) addTintListToCache(context, id, tint);
        }
        return tint;
    }
    /**
     * Keeps each context's LongSparseArray sorted by id. An id not above the last key goes through
     * put, which handles ordering and replacement, while a larger id is appended after an optional
     * gc and growth.
     */
    public final void addTintListToCache(Context context, int id, ColorStateList tintList) {
        if (tintLists == null) tintLists = new WeakHashMap<>();
        LongSparseArray tintListCache = (LongSparseArray) tintLists.get(context);
        if (tintListCache == null) {
            tintListCache = new LongSparseArray(0);
            tintLists.put(context, tintListCache);
        }
        int size = tintListCache.size;
        // Keys out of order go through the regular insertion path
        if (size != 0 && id <= tintListCache.keys[size - 1]) {
            tintListCache.put(id, tintList);
            return;
        }
        // Deleted slots are compacted only when the arrays are full, which may free room and avoid
        // growing.
        if (tintListCache.needsGc && size >= tintListCache.keys.length) {
            SparseArrayHelper.gc(tintListCache);
        }
        int newSize = tintListCache.size;
        if (newSize >= tintListCache.keys.length) {
            // Growth picks the smallest size whose bytes, 4 per int, fit a power of two minus 12.
            // For example, newSize 1 needs 8 bytes: 16-12=4 is too small and 32-12=20 fits, giving
            // 20/4 = 5 slots. newSize 0 needs 4 bytes and gets 1 slot.
            int capacity = (newSize + 1) * 4;
            for (int bits = 4; bits < 32; bits++) {
                int candidate = (1 << bits) - 12;
                if (capacity <= candidate) {
                    capacity = candidate;
                    break;
                }
            }
            int idealSize = capacity / 4;
            tintListCache.keys = Arrays.copyOf(tintListCache.keys, idealSize);
            tintListCache.values = Arrays.copyOf(tintListCache.values, idealSize);
        }
        // Writing at newSize is in bounds because after any growth the arrays hold at least
        // newSize + 1 slots.
        tintListCache.keys[newSize] = id;
        tintListCache.values[newSize] = tintList;
        tintListCache.size = newSize + 1;
    }
    public final Drawable getCachedDrawable(Context context, int resId) {
        if (tmpTypedValue == null) tmpTypedValue = new TypedValue();
        TypedValue value = tmpTypedValue;
        context.getResources().getValue(resId, value, true);
        // The cache key puts the asset cookie in the high 32 bits and the resource data in the low
        // bits.
        long key = (((long)value.assetCookie) << 32) | value.data;
        Drawable drawable = null;
        synchronized (this) {
            WeakResourceCache cache = (WeakResourceCache) drawableCache.get(context);
            if (cache != null) {
                // A cleared weak reference means the constant state was collected, so its slot is
                // marked DELETED and needsGc is set; a later compaction removes it instead of
                // arrays being shifted now.
                WeakReference weakReference = (WeakReference) cache.get(key);
                if (weakReference != null) {
                    Drawable.ConstantState constantState = (Drawable.ConstantState) weakReference.get();
                    if (constantState != null) drawable = constantState.newDrawable(context.getResources());
                    else {
                        int index = ArrayUtils.binarySearch(cache.keys, cache.size, key);
                        if (index >= 0) {
                            Object[] values = cache.values;
                            Object current = values[index];
                            Object deleted = LongSparseArray.DELETED;
                            if (current != deleted) {
                                values[index] = deleted;
                                cache.needsGc = true;
                            }
                        }
                    }
                }
            }
            // A hit returns a new drawable made from the cached constant state, so callers do not
            // share one instance.
            if (drawable != null) return drawable;
        }
        // Only these four ids are composed here, through recursive getDrawable calls; any other id
        // returns null, and the caller loads it from the context.
        if (delegate != null) {
            if (resId == R.drawable.abc_cab_background_top_material) {
                drawable = new LayerDrawable(new Drawable[]{getDrawable(context, R.drawable.abc_cab_background_internal_bg),
                        getDrawable(context, R.drawable.abc_cab_background_top_mtrl_alpha)});
            } else if (resId == R.drawable.abc_ratingbar_material) {
                drawable = TintDelegate.createRatingBarDrawable(this, context, R.dimen.abc_star_big);
            } else if (resId == R.drawable.abc_ratingbar_indicator_material) {
                drawable = TintDelegate.createRatingBarDrawable(this, context, R.dimen.abc_star_medium);
            } else if (resId == R.drawable.abc_ratingbar_small_material) {
                drawable = TintDelegate.createRatingBarDrawable(this, context, R.dimen.abc_star_small);
            }
        }
        // Composed drawables are cached weakly by constant state under the same key, so later
        // calls rebuild from it instead of composing again; drawables without a constant state are
        // not cached.
        if (drawable != null) {
            drawable.setChangingConfigurations(value.changingConfigurations);
            synchronized (this) {
                Drawable.ConstantState constantState = drawable.getConstantState();
                if(constantState != null) {
                    WeakResourceCache weakCache = (WeakResourceCache) drawableCache.get(context);
                    if (weakCache == null) {
                        weakCache = new WeakResourceCache();
                        drawableCache.put(context, weakCache);
                    }
                    weakCache.put(key, new WeakReference<>(constantState));
                }
            }
        }
        return drawable;
    }
    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        // The key combines color and mode in a 31-based hash, so a matching pair reuses one filter
        // object from the cache created with capacity 6.
        int key = (((31 + color) * 31) + mode.hashCode());
        PorterDuffColorFilter filter = (PorterDuffColorFilter) colorFilterCache.get(key);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, mode);
            colorFilterCache.put(key, filter);
        }
        return filter;
    }
}
