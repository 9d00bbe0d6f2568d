/*
 * Subclasses supply refreshState to redraw and setActive to switch the state. The two flags are
 * public fields that any code can change directly.
 */
package unnamed;

/**
 * The focus state of a dropdown text field (Material's internals, merged into ServersFocusListener
 * case 1): whether it is focused, whether a selection is pending, and the redraw of its state.
 */
public abstract class FocusState {
    public boolean focused;
    public boolean selectionPending;

    public abstract void refreshState();

    public abstract void setActive(boolean active);
}
