package unnamed;

/** The config screen's view binding (binding kind 3): the spinner its observers show and hide. */
public final class ConfigBinding {
    public final Object progressBar;

    public ConfigBinding(int kind, Object progressBar) {
        this.progressBar = progressBar;
    }
}
