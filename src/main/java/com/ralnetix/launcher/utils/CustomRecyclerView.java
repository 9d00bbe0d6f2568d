/*
 * Caps a RecyclerView's measured height by rewriting the height spec before the normal measure
 * runs. It installs the default item animator in the three-argument constructor, which the other
 * two constructors delegate to.
 */
package com.ralnetix.launcher.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/** The game dialog's list: a RecyclerView with a height limit and the dialog's item animator. */
public class CustomRecyclerView extends RecyclerView {
    /** Largest height in px; 0 means no limit. */
    public int maxHeight = 0;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // Example with maxHeight 600: a parent spec of EXACTLY 1000, or UNSPECIFIED, becomes
            // AT_MOST 600, and AT_MOST 400 stays AT_MOST 400. Even an exact spec turns into
            // AT_MOST, so a short list can measure smaller than the cap.
            int size = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? maxHeight
                    : Math.min(maxHeight, MeasureSpec.getSize(heightSpec));
            heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
