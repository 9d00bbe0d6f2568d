/*
 * Subclass of the WarMedia activity whose static block, run once when the class is first loaded,
 * initializes ShadowHook and then loads the native libraries "game" and "samp" in that order,
 * logging each step; every lifecycle override only logs its callback name and delegates to the
 * parent.
 */
package com.ralnetix.core;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.shadowhook.ShadowHook;

import java.util.Objects;

public class GTASA extends com.wardrumstudios.utils.WarMedia{
    private static final String TAG = "GAME";

    static {
        ShadowHook.Config shConfig = new ShadowHook.Config();
        // The mode value is passed to ShadowHook unchanged, and init runs before either native
        // library loads.
        shConfig.mode = 1;
        ShadowHook.init(shConfig);

        Log.i(TAG, "**** Loading SO's");
        try
        {
            Log.i(TAG, "vmVersion "+System.getProperty("java.vm.version"));
            // If loading "game" throws, "samp" is never attempted and only the error message is
            // logged.
            System.loadLibrary("game");Log.i(TAG, "game loaded");
            System.loadLibrary("samp");Log.i(TAG, "samp loaded");
        }
        catch (Throwable e) {Log.e(TAG, Objects.requireNonNull(e.getMessage()));}
    }
    @Override public void onCreate(Bundle savedInstanceState) {Log.i(TAG,"**** onCreate");super.onCreate(savedInstanceState);}
    @Override public void onDestroy(){Log.i(TAG,"**** onDestroy");super.onDestroy();}
    @Override public void onPause(){Log.i(TAG,"**** onPause");super.onPause();}
    @Override public void onRestart(){Log.i(TAG,"**** onRestart");super.onRestart();}
    @Override public void onResume(){Log.i(TAG,"**** onResume");super.onResume();}
    @Override public void onStart(){Log.i(TAG,"**** onStart");super.onStart();}
    @Override public void onStop(){Log.i(TAG,"**** onStop");super.onStop();}
}
