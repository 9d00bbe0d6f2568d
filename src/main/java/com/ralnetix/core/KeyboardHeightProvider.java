/*
 * Measures the soft keyboard with a transparent popup that has zero width and full height, which
 * the input method resizes; the height is how far the popup's visible frame falls short of the
 * display height. The constructor sets up the popup and registers it as its own layout listener.
 * start attaches it to a parent window and keeps retrying on the parent's message queue until that
 * window exists. Every layout pass then runs onGlobalLayout, which calls the listener only when
 * the height has changed.
 */
package com.ralnetix.core;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Keyboard-height provider: an invisible, zero-width popup that the soft keyboard resizes. Each
 * change of the space the keyboard takes is reported to the listener in px.
 */
public class KeyboardHeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface HeightListener {
        /** Called with the screen orientation and the keyboard height in px. */
        void onHeightChanged(int orientation, int keyboardHeight);
    }

    private final Activity activity;
    private final View popupView;
    private HeightListener listener;
    private int keyboardHeight = 0;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        // Resize mode together with INPUT_METHOD_NEEDED makes the keyboard shrink this popup's
        // window, and that shrinking is what moves visible.bottom in onGlobalLayout.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With zero width the popup covers nothing on screen, and with full height its visible
        // frame spans the whole display.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** Shows the popup over parent's window; waits until parent is attached. Idempotent. */
    public void start(View parent) {
        if (isShowing()) return;
        // A null window token means the parent is not attached yet, so the retry is posted and
        // repeats on each pass until it is.
        if (parent.getWindowToken() == null) {
            parent.post(() -> start(parent));
            return;
        }
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void setHeightListener(HeightListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        popupView.getWindowVisibleDisplayFrame(visible);
        // Example: a display height of 2400 and a visible bottom of 1500 give 900 px. A visible
        // bottom past the reported display height would give a negative value and is clamped to 0.
        int height = Math.max(0, Resources.getSystem().getDisplayMetrics().heightPixels - visible.bottom);
        // The stored height changes even when no listener is set, so a listener added later hears
        // nothing until the height moves again.
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (listener != null)
                listener.onHeightChanged(activity.getResources().getConfiguration().orientation, height);
        }
    }
}
