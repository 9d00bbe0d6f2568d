// Stand-in for ShadowHook.Config of the ShadowHook library (mode 1 = UNIQUE).
package unnamed;

public class ShadowHookConfig {
    public int mode;
}
