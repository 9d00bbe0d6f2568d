/*
 * Holds four views of a screen by slot, and each screen gives the slots its own meaning. On the
 * passwords screen, first shows when there are no entries, second shows otherwise, and third is
 * the save switch.
 */
package unnamed;

import android.view.View;

/** Four-view binding of a screen (the passwords and unpacking screens), slots in layout order. */
public final class QuadBinding {
    public final View first;
    public final View second;
    public final View third;
    public final View fourth;

    public QuadBinding(View first, View second, View third, View fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
