/*
 * Static lookup that searches the subtree of each direct child in child order and returns the
 * first match. A root that is not a ViewGroup, or a childless one, yields null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** View lookups for the hand-written bindings (as androidx's ViewBindings). */
public final class ViewBindings {
    /** The first view with this id inside root's children (root itself is not checked), or null. */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById checks the child itself before its descendants.
            View child = group.getChildAt(i).findViewById(id);
            if (child != null) return child;
        }
        return null;
    }
}
