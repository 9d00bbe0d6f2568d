package unnamed;

/** A preferences key (Preferences.Key): its name. */
public final class KeyHolder {
    public final String name;

    public KeyHolder(String name) {
        this.name = name;
    }
}
