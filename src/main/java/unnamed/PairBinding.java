/*
 * Holds two views under two pairs of names, so one binding can serve a screen with a button and
 * its text and a screen with a list and its empty text.
 */
package unnamed;

import android.view.View;

/** Two-view binding of a screen: an action/list view and its text (prompt or empty text). */
public final class PairBinding {
    public final View button;
    public final View textView;
    /** The same views under the names the saved-nicks screen uses: its list and its empty text. */
    public final View listView;
    public final View emptyView;

    public PairBinding(View button, View textView, int kind, boolean unused) {
        this.button = button;
        this.textView = textView;
        // listView and emptyView are the same objects as button and textView, not copies, so
        // either pair reaches the same views.
        this.listView = button;
        this.emptyView = textView;
    }
}
