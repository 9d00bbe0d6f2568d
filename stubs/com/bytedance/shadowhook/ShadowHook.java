// Stand-in for the ShadowHook library entry point com.bytedance.shadowhook.ShadowHook.init and its
// ShadowHook.Config (mode 1 = UNIQUE). Only the absent native game libraries would use hooks, so
// this only logs the configured mode.
package com.bytedance.shadowhook;

public final class ShadowHook {
    public static void init(Config config) {
        android.util.Log.i("shadowhook", "init mode " + config.mode);
    }

    public static class Config {
        public int mode;
    }
}
