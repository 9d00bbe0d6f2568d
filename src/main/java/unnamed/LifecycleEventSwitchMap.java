package unnamed;

import androidx.lifecycle.Lifecycle.Event;

// Maps Lifecycle.Event ordinals to switch case numbers.
public abstract class LifecycleEventSwitchMap {
    public static final int[] EVENT_CASES;

    static {
        // Ordinals without a case stay 0, matching none of the case numbers 1 to 4.
        int[] map = new int[Event.values().length];
        // A constant missing from Event throws NoSuchFieldError; catching it keeps the other cases.
        try {
            map[Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Event.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Event.ON_DESTROY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        EVENT_CASES = map;
    }
}
