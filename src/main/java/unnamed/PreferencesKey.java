/*
 * Wraps a preference key's name. Equality is by instance, since equals is not overridden.
 */
package unnamed;

/** A preferences key (Preferences.Key): its name. */
public final class PreferencesKey {
    public final String name;

    public PreferencesKey(String name) {
        this.name = name;
    }
}
