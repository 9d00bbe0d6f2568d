/*
 * The two calls work as a pair: the value currentState returns is what gets handed back to
 * applyState.
 */
package unnamed;

/**
 * A text field's end-icon setting (Material's internals, merged into ServersFocusListener case 0):
 * a focus change applies the current state again.
 */
public interface SettingsHolder {
    Object currentState();

    void applyState(Object state);
}
