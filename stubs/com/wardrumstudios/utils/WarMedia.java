// Stand-in for the game engine host activity com.wardrumstudios.utils.WarMedia (part of the
// engine, not rebuilt here). It keeps only the members GTASA and SAMP use: the Android UI layer
// mAndroidUI that the game draws its Android widgets into, and the host's input callbacks.
// The real host also creates the GL surface and starts the native main loop in onCreate.
package com.wardrumstudios.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WarMedia extends Activity {
    public FrameLayout mAndroidUI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mAndroidUI = new FrameLayout(this);
        root.addView(mAndroidUI, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    /** Called by the host's InputManager with the finished text. */
    public void OnInputEnd(String text) {
        android.util.Log.i("WarMedia", "OnInputEnd " + text.length() + " chars");
    }

    /** Called by the host's InputManager on every change of the text. */
    public void OnInputTextChanged(String text) {
        android.util.Log.i("WarMedia", "OnInputTextChanged " + text.length() + " chars");
    }
}
