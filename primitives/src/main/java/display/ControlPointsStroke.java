/*
 * Outlines a shape with a 1-unit BasicStroke and then adds a square around every point of the
 * shape's path, both end points and curve control points, all into one GeneralPath that serves as
 * the stroked shape.
 */
package display;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * A Stroke that marks shape's control points with
 * small squares
 */
public class ControlPointsStroke implements Stroke {

    /**
     * Half the side of each square; a radius of 2 gives 4-by-4 squares.
     */
    float radius;

    public ControlPointsStroke(float radius) {
        this.radius = radius;
    }

    public Shape createStrokedShape(Shape shape) {
        Shape s;
        GeneralPath strokedShape =
            new GeneralPath(new BasicStroke(1).createStrokedShape(shape));
        float coords[] = new float[6];
        PathIterator i = shape.getPathIterator(null);
        i = shape.getPathIterator(null);
        while (! i.isDone()) {
            // currentSegment fills coords with one point for move and line segments, two for
            // quadratic and three for cubic segments; SEG_CLOSE has none and falls to the default
            // case.
            int type = i.currentSegment(coords);
            Shape s2, s3;
            s = s2 = s3 = null;
            switch (type) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    markPoint(strokedShape, coords[0], coords[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    markPoint(strokedShape, coords[2], coords[3]);
                    markPoint(strokedShape, coords[0], coords[1]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    markPoint(strokedShape, coords[4], coords[5]);
                    markPoint(strokedShape, coords[2], coords[3]);
                    markPoint(strokedShape, coords[0], coords[1]);
                    break;
                default:
            }
            i.next();
        }
        return strokedShape;
    }

    /**
     * Appends a closed square subpath centred on the point. For x=10, y=10 and radius 2, the
     * corners are (8,8), (12,8), (12,12) and (8,12).
     */
    void markPoint(GeneralPath path, float x, float y) {
        path.moveTo(x - radius, y - radius);
        path.lineTo(x + radius, y - radius);
        path.lineTo(x + radius, y + radius);
        path.lineTo(x - radius, y + radius);
        path.closePath();
    }
}
