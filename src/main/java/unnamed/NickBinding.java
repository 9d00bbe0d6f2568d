package unnamed;

import android.view.View;

/** Two-view binding of a screen: an action/list view and its text (prompt or empty text). */
public final class NickBinding {
    public final View button;
    public final View textView;

    public NickBinding(View button, View textView, int kind, boolean unused) {
        this.button = button;
        this.textView = textView;
    }
}
