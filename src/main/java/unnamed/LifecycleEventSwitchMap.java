package unnamed;

// Maps rh0 ordinals to switch case numbers.
public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$unnamed$rh0;

    static {
        // Ordinals without a case stay 0, matching none of the case numbers 1 to 4.
        int[] map = new int[rh0.values().length];
        // A constant missing from rh0 throws NoSuchFieldError; catching it keeps the other cases.
        try {
            map[rh0.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[rh0.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[rh0.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[rh0.ON_DESTROY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$rh0 = map;
    }
}
