/*
 * A plain holder of the activity's root view and the container that hosts its fragments.
 */
package unnamed;

import android.view.View;

/** Views of activity_main. */
public final class MainBinding {
    public final View root;
    public final View fragmentContainer;

    public MainBinding(View root, View fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }
}
