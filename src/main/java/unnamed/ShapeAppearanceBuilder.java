/*
 * Holds the twelve parts of a shape as public mutable fields with no defaults or checks; whoever
 * builds a shape assigns the corners, their sizes and the edges directly, and any part left
 * unassigned stays null.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;

/** ShapeAppearanceModel.Builder: the corners, corner sizes and edges of a shape. */
public final class ShapeAppearanceBuilder {
    /**
     * Corners, corner sizes and edges are all listed clockwise from the top left.
     */
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public EdgeTreatment topEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;

    /** Like ShapeAppearance(int): every field starts null and is set by the caller. */
    public ShapeAppearanceBuilder(int unused) {
    }
}
