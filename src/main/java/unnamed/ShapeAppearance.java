/*
 * Describes a shape's four corners and four edges for Material shape drawing: each corner pairs a
 * treatment with a size, and each edge has its own treatment. toBuilder hands the current parts to
 * a builder for modification.
 */
package unnamed;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

public final class ShapeAppearance {
    public CornerSize bottomLeftCornerSize;
    public CornerTreatment bottomLeftCorner;
    public CornerSize bottomRightCornerSize;
    public CornerTreatment bottomRightCorner;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;
    public EdgeTreatment rightEdge;
    public CornerSize topLeftCornerSize;
    public CornerTreatment topLeftCorner;
    public CornerSize topRightCornerSize;
    public CornerTreatment topRightCorner;
    public EdgeTreatment topEdge;

    /**
     * All four corners are rounded with size 0, and every edge is a plain EdgeTreatment.
     */
    public ShapeAppearance() {
        topLeftCorner = new RoundedCornerTreatment();
        topRightCorner = new RoundedCornerTreatment();
        bottomRightCorner = new RoundedCornerTreatment();
        bottomLeftCorner = new RoundedCornerTreatment();
        // Size 0 makes the rounded treatments draw square corners until sizes are changed.
        topLeftCornerSize = new AbsoluteCornerSize(0.0f);
        topRightCornerSize = new AbsoluteCornerSize(0.0f);
        bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
        bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
        // The base EdgeTreatment draws a straight edge.
        topEdge = new EdgeTreatment();
        rightEdge = new EdgeTreatment();
        bottomEdge = new EdgeTreatment();
        leftEdge = new EdgeTreatment();
    }

    public final ShapeAppearanceBuilder toBuilder() {
        // Only references are assigned, so the builder and this appearance share the same corner,
        // size and edge objects.
        ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder(0);
        builder.topLeftCorner = this.topLeftCorner;
        builder.topRightCorner = this.topRightCorner;
        builder.bottomRightCorner = this.bottomRightCorner;
        builder.bottomLeftCorner = this.bottomLeftCorner;
        builder.topLeftCornerSize = this.topLeftCornerSize;
        builder.topRightCornerSize = this.topRightCornerSize;
        builder.bottomRightCornerSize = this.bottomRightCornerSize;
        builder.bottomLeftCornerSize = this.bottomLeftCornerSize;
        builder.topEdge = this.topEdge;
        builder.rightEdge = this.rightEdge;
        builder.bottomEdge = this.bottomEdge;
        builder.leftEdge = this.leftEdge;
        return builder;
    }

    /**
     * Unlike the no-argument constructor, all twelve parts stay null until assigned.
     */
    public ShapeAppearance(int unused) {
    }
}
