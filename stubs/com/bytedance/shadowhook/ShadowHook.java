// Stand-in for the ShadowHook library entry point (com.bytedance.shadowhook.ShadowHook.init,
// obfuscated as a(config) in the host). Only the absent native game libraries would use hooks,
// so this logs the configured mode and reports success (0, as the real init does).
package com.bytedance.shadowhook;

import unnamed.ShadowHookConfig;

public final class ShadowHook {
    public static int a(ShadowHookConfig config) {
        android.util.Log.i("shadowhook", "init mode " + config.mode);
        return 0;
    }
}
