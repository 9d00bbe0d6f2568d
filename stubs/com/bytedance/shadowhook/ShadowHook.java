// Stand-in for the ShadowHook library entry point (com.bytedance.shadowhook.ShadowHook.init,
// obfuscated as a(config) in the host). Only the absent native game libraries would use hooks,
// so this only logs the configured mode.
package com.bytedance.shadowhook;

import unnamed.ShadowHookConfig;

public final class ShadowHook {
    public static void a(ShadowHookConfig config) {
        android.util.Log.i("shadowhook", "init mode " + config.mode);
    }
}
