package display;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A linear gradient whose two end points are given in coordinates
 * normalized to the bounding box of the filled shape: (0,0) is the
 * upper left corner of the box and (1,1) the lower right one.  The
 * gradient thus moves and stretches with the area it fills.  The
 * normalized points are what gets saved (see PrimModifierRecord).
 */
public class GEXGradientPaint extends GradientPaint {

	public GEXGradientPaint(Point2D normPt1, Color color1,
				Point2D normPt2, Color color2, boolean cyclic) {
		// The superclass holds the normalized points, so getPoint1 and getPoint2 return box
		// fractions, not user coordinates.
		super(normPt1, color1, normPt2, color2, cyclic);
	}

	/** first end point, normalized to the filled shape's bounding box */
	public Point2D getNormPoint1() {
		return getPoint1();
	}

	/** second end point, normalized to the filled shape's bounding box */
	public Point2D getNormPoint2() {
		return getPoint2();
	}

	/** The end points are placed in the user bounds of the shape being
	 *  filled, then a plain GradientPaint does the work. */
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
					  Rectangle2D userBounds, AffineTransform xform,
					  RenderingHints hints) {
		Point2D p1 = toUserPoint(getPoint1(), userBounds);
		Point2D p2 = toUserPoint(getPoint2(), userBounds);
		// Equal end points, as in an empty box or coinciding normalized points, give a gradient
		// with no direction; the second point is moved one unit right.
		if (p1.equals(p2))
			p2 = new Point2D.Double(p1.getX() + 1.0, p1.getY());
		GradientPaint gradient = new GradientPaint(p1, getColor1(), p2,
							    getColor2(), isCyclic());
		return gradient.createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	/** the point of the bounds at the normalized point */
	static Point2D toUserPoint(Point2D norm, Rectangle2D bounds) {
		// Example: norm (0.5, 1) in bounds x 10, y 20, width 100, height 40 gives (60, 60).
		return new Point2D.Double(bounds.getX() + norm.getX() * bounds.getWidth(),
					  bounds.getY() + norm.getY() * bounds.getHeight());
	}
}
