package unnamed;

/** The lifecycle events, in androidx.lifecycle.Lifecycle.Event order. */
public enum rh0 {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
}
