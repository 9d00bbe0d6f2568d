package unnamed;

/** How a lazy value is initialised; the screens use NONE (main thread only). */
public enum LazyMode {
    NONE
}
