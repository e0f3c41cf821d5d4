package primitives;

import display.GeomPanel;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import transform.Complex;
import transform.ComplexTriple;
import transform.HyperComplex;

/**
 * Drawing, hit testing and bounding boxes of the primitives of the hyperbolic
 * plane. The shapes are made in the Poincare disk model, in which hyperbolic
 * points are stored: lines are diameters or arcs of circles orthogonal to the
 * unit circle, circles are Euclidean circles. They are drawn and hit tested in
 * the graphics model of the panel (GeomPanel.graphicsModel): the Poincare disk
 * as they are, the Klein disk and the upper half plane as their images under
 * HyperMath.toModel (virtual coordinates of a hyperbolic panel are those of its model).
 */
public class HyperGraphics extends BasicGraphics {

	// =============================================================== graphics models

	/** Flatness of the curves mapped to another model, and the longest step (disk units) between mapped points. */
	static final double MODEL_FLATNESS = 1.0e-4;
	static final double MODEL_STEP = 0.005;

	/**
	 * The Poincare disk shape s as the panel's graphics model shows it: s itself in the
	 * Poincare disk, otherwise a polyline through the images of closely spaced points of s.
	 */
	static Shape inModel(GeomPanel gp, Shape s) {
		// A null shape is passed through, and in the Poincare disk the stored shape is already the
		// drawn one.
		if (s == null || gp.graphicsModel == GeomPanel.POINCARE_MODEL) return s;
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		double[] c = new double[6];
		double x0 = 0, y0 = 0, x = 0, y = 0;   // start of the subpath, current point
		// Flattening leaves only MOVETO, LINETO and CLOSE segments, so no curve types need
		// handling below.
		for (PathIterator pi = new FlatteningPathIterator(s.getPathIterator(null), MODEL_FLATNESS, 16);
				!pi.isDone(); pi.next()) {
			int type = pi.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO) {
				// The subpath start is kept because a CLOSE segment carries no coordinates; its
				// edge runs back to (x0, y0).
				x0 = x = c[0];
				y0 = y = c[1];
				Complex w = HyperMath.toModel(new Complex(x, y), gp.graphicsModel);
				path.moveTo(w.real(), w.imag());
				continue;
			}
			double x1 = (type == PathIterator.SEG_CLOSE) ? x0 : c[0];
			double y1 = (type == PathIterator.SEG_CLOSE) ? y0 : c[1];
			// straight pieces of the disk are curved in the upper half plane: step along them
			int n = (int) Math.ceil(GeomMath.euclDistance(x, y, x1, y1)/MODEL_STEP);
			for (int i = 1; i <= n; i++) {
				Complex w = HyperMath.toModel(new Complex(x + (x1 - x)*i/n, y + (y1 - y)*i/n), gp.graphicsModel);
				path.lineTo(w.real(), w.imag());
			}
			// The path is closed only after the closing edge has been stepped, so that edge is
			// also curved in the model rather than a straight chord.
			if (type == PathIterator.SEG_CLOSE) path.closePath();
			x = x1;
			y = y1;
		}
		return path;
	}

	/** The boundary of the model: the unit circle, or the real axis across the window (upper half plane). */
	public static Shape getModelBoundary(GeomPanel gp) {
		// The half plane boundary is unbounded, so it is cut to the window's x range. Both disk
		// models have the unit circle as boundary.
		if (gp.graphicsModel == GeomPanel.HALF_PLANE_MODEL)
			return new Line2D.Double(gp.xmin, 0.0, gp.xmax, 0.0);
		return new Ellipse2D.Double(-1.0, -1.0, 2.0, 2.0);
	}

	static void drawCurve(LabeledPrimitive lp, Shape s, boolean selected) {
		EuclGraphics.drawCurve(lp, inModel(lp.gp, s), selected);
	}

	static void fillInterior(LabeledPrimitive lp, Shape s, boolean selected) {
		EuclGraphics.fillInterior(lp, inModel(lp.gp, s), selected);
	}

	static void drawAuxShape(Shape s, GeomPanel gp, int selFlag) {
		EuclGraphics.drawAuxShape(inModel(gp, s), gp, selFlag);
	}

	/**
	 * Distance (virtual units of the model) from vp to the curve s, or to the filled s.
	 * Straight shapes of the disk end where the geodesic ends, hence SEGMENT.
	 */
	static double distanceInModel(VirtPoint vp, GeomPanel gp, Shape s, boolean filled) {
		Shape m = inModel(gp, s);
		return filled ? distanceToFilledShape(vp, m) : distanceToShape(vp, m, SEGMENT);
	}

	static boolean isInRect(Rectangle2D rect, GeomPanel gp, Shape s) {
		return EuclGraphics.shapeIsInRect(rect, inModel(gp, s));
	}

	static Rectangle2D getBoundingBox(GeomPanel gp, Shape s) {
		return inModel(gp, s).getBounds2D();
	}

	// =============================================================== lines

	/**
	 * The part from a to b of the hyperbolic line through z1 and z2 (a, b on that
	 * line, possibly ideal points of the unit circle). A directed shape runs from
	 * a to b (for building paths); otherwise arcs run counterclockwise.
	 */
	static Shape geodesic(Complex z1, Complex z2, Complex a, Complex b, boolean directed) {
		Complex[] circ = HyperMath.getPoincareLineCircle(z1, z2);
		// Without a circle the line is a diameter, which is straight in the disk.
		if (circ == null) return new Line2D.Double(a.real(), a.imag(), b.real(), b.imag());
		Complex c = circ[0];
		double angA = GeomMath.getAngle(a, c), angB = GeomMath.getAngle(b, c);
		double ext = GeomMath.getDeltaAngle(angA, angB);
		// An extent over 180 degrees is replaced by the short way round: a delta of 300 becomes
		// -60.
		if (ext > 180.0) ext -= 360.0;   // the part inside the disk is less than a half circle
		// An undirected arc is made to run counterclockwise from b. A directed arc keeps its a to
		// b direction so appended pieces join end to end.
		if (!directed && ext < 0.0) {
			angA = angB;
			ext = -ext;
		}
		return EuclGraphics.makeArc(c.real(), c.imag(), circ[1].real(), angA, ext, Arc2D.OPEN);
	}

	/** Segment z1 z2, ray from z1 through z2 to the unit circle, or the whole line through them. */
	public static Shape getLinearShape(Complex z1, Complex z2, int lineType) {
		if (lineType == SEGMENT) return geodesic(z1, z2, z1, z2, false);
		// Moved so that z1 is at the origin, the line becomes a diameter, and the unit vector
		// toward z2 is its ideal endpoint.
		Complex u = HyperMath.moveToOrigin(z2, z1);
		double au = Complex.abs(u);
		// When z2 coincides with z1 there is no direction, so only the degenerate segment is
		// drawn.
		if (au < TOLERANCE) return geodesic(z1, z2, z1, z2, false);
		Complex dir = new Complex(u.real()/au, u.imag()/au);
		Complex e2 = HyperMath.moveFromOrigin(dir, z1);
		// A ray starts at z1 itself. A full line also needs the opposite ideal point, -dir.
		Complex e1 = (lineType == RAY) ? z1 : HyperMath.moveFromOrigin(Complex.multiply(-1.0, dir), z1);
		return geodesic(z1, z2, e1, e2, false);
	}

	static Shape getLinearShape(PrimGenericLinear l, int lineType) {
		return getLinearShape(l.getEnd1(), l.getEnd2(), lineType);
	}

	public static void drawSegment(PrimSegment s) {
		drawCurve(s, getLinearShape(s, SEGMENT), false);
	}

	public static void drawSelectedSegment(PrimSegment s) {
		drawCurve(s, getLinearShape(s, SEGMENT), true);
	}

	public static double distanceToLinear(VirtPoint vp, PrimGenericLinear l, int lineType) {
		return distanceToLinear(vp, l.getEnd1(), l.getEnd2(), lineType, l.gp);
	}

	/** Distance (virtual units) from vp to the segment, ray or line through z1 and z2 as the panel's model draws it. */
	public static double distanceToLinear(VirtPoint vp, Complex z1, Complex z2, int lineType, GeomPanel gp) {
		return distanceInModel(vp, gp, getLinearShape(z1, z2, lineType), false);
	}

	public static boolean segmentIsInRect(Rectangle2D rect, PrimGenericLinear l) {
		return isInRect(rect, l.gp, getLinearShape(l, SEGMENT));
	}

	public static void auxDrawLinearFromParams(HyperComplex z1, HyperComplex z2, GeomPanel gp, int lineType) {
		auxDrawLinearFromParams(z1, z2, gp, UNSELECTED, lineType);
	}

	public static void auxDrawLinearFromParams(HyperComplex z1, HyperComplex z2, GeomPanel gp, int selFlag, int lineType) {
		drawAuxShape(getLinearShape(z1, z2, lineType), gp, selFlag);
	}

	// =============================================================== circles

	/** The disk image of the hyperbolic circle (center, r). */
	static Shape getCircleShape(HyperComplex center, double r) {
		// In the disk a hyperbolic circle is a Euclidean circle, but its Euclidean center and
		// radius differ from the hyperbolic ones.
		return EuclGraphics.getCircleShape(HyperMath.getEuclCenterOfPoincareCircle(center, r),
			HyperMath.getEuclRadiusOfPoincareCircle(center, r));
	}

	static Shape getCircleShape(PrimCircle c) {
		return getCircleShape((HyperComplex) c.getCenter(), c.getRadius());
	}

	public static void drawCircle(PrimCircle c) {
		drawCurve(c, getCircleShape(c), false);
	}

	public static void drawSelectedCircle(PrimCircle c) {
		drawCurve(c, getCircleShape(c), true);
	}

	public static double distanceToCircle(VirtPoint vp, PrimCircle c) {
		return distanceInModel(vp, c.gp, getCircleShape(c), false);
	}

	public static boolean circleIsInRect(Rectangle2D rect, PrimCircle c) {
		return isInRect(rect, c.gp, getCircleShape(c));
	}

	public static Rectangle2D getBoundingBox(PrimCircle c) {
		return getBoundingBox(c.gp, getCircleShape(c));
	}

	public static void auxDrawCircleFromParams(HyperComplex center, double r, GeomPanel gp) {
		auxDrawCircleFromParams(center, r, gp, UNSELECTED);
	}

	public static void auxDrawCircleFromParams(HyperComplex center, double r, GeomPanel gp, int selFlag) {
		drawAuxShape(getCircleShape(center, r), gp, selFlag);
	}

	// ---------------------------------------------------------------- circle interiors

	public static void drawCircleInterior(PrimCircleInterior ci) {
		fillInterior(ci, getCircleShape(ci.circle), false);
	}

	public static void drawSelectedCircleInterior(PrimCircleInterior ci) {
		fillInterior(ci, getCircleShape(ci.circle), true);
	}

	public static double distanceToCircleInterior(VirtPoint vp, PrimCircleInterior ci) {
		return distanceInModel(vp, ci.gp, getCircleShape(ci.circle), true);
	}

	public static boolean circleInteriorIsInRect(Rectangle2D rect, PrimCircleInterior ci) {
		return isInRect(rect, ci.gp, getCircleShape(ci.circle));
	}

	public static Rectangle2D getBoundingBox(PrimCircleInterior ci) {
		return getBoundingBox(ci.gp, getCircleShape(ci.circle));
	}

	// =============================================================== arcs and arc interiors

	/**
	 * The hyperbolic arc (center hzc, radius hr) counterclockwise from sa to ea
	 * (degrees at the center), closed by hyperbolic segments into a sector or a
	 * chord region per fillType.
	 */
	static Shape getArcShape(HyperComplex hzc, double hr, double sa, double ea, int fillType) {
		Complex ec = HyperMath.getEuclCenterOfPoincareCircle(hzc, hr);
		double er = HyperMath.getEuclRadiusOfPoincareCircle(hzc, hr);
		// sa and ea are angles at the hyperbolic center. The arc's end points z1 and z3 convert
		// them to angles at the Euclidean center ec.
		ComplexTriple pts = HyperMath.getAnglePointsOnPoincareArc(hzc, hr, sa, ea);
		double a1 = GeomMath.getAngle(pts.z1, ec);
		// A full sweep has its start and end at the same point, which would give an extent of 0,
		// so it is forced to 360.
		double ext = (GeomMath.getDeltaAngle(sa, ea) >= 360.0 - TOLERANCE) ? 360.0
			: GeomMath.getDeltaAngle(a1, GeomMath.getAngle(pts.z3, ec));
		Arc2D arc = EuclGraphics.makeArc(ec.real(), ec.imag(), er, a1, ext, Arc2D.OPEN);
		// Fill types other than SECTOR_FILL and CHORD_FILL give the open arc alone.
		if (fillType != SECTOR_FILL && fillType != CHORD_FILL) return arc;
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		if (fillType == SECTOR_FILL) {
			// The sector runs from the center to the arc start, along the arc, then from the arc
			// end back to the center. Directed geodesics with connect set make one continuous
			// outline.
			path.append(geodesic(hzc, pts.z1, hzc, pts.z1, true), false);
			path.append(arc, true);
			path.append(geodesic(pts.z3, hzc, pts.z3, hzc, true), true);
		}
		else {
			path.append(arc, false);
			// The chord side is the geodesic from the arc end back to its start, not a straight
			// chord.
			path.append(geodesic(pts.z3, pts.z1, pts.z3, pts.z1, true), true);
		}
		path.closePath();
		return path;
	}

	static Shape getArcInteriorShape(PrimArcInterior ai) {
		return getArcShape((HyperComplex) ai.getCenter(), ai.getRadius(), ai.getStartAngle(), ai.getEndAngle(),
			ai.isSectorArea ? SECTOR_FILL : CHORD_FILL);
	}

	public static void drawArcInterior(PrimArcInterior ai) {
		fillInterior(ai, getArcInteriorShape(ai), false);
	}

	public static void drawSelectedArcInterior(PrimArcInterior ai) {
		fillInterior(ai, getArcInteriorShape(ai), true);
	}

	public static double distanceToArcInterior(VirtPoint vp, PrimArcInterior ai) {
		return distanceInModel(vp, ai.gp, getArcInteriorShape(ai), true);
	}

	public static boolean arcInteriorIsInRect(Rectangle2D rect, PrimArcInterior ai) {
		return isInRect(rect, ai.gp, getArcInteriorShape(ai));
	}

	public static Rectangle2D getBoundingBox(PrimArcInterior ai) {
		return getBoundingBox(ai.gp, getArcInteriorShape(ai));
	}

	public static void auxDrawArcBdyFromParams(HyperComplex hzc, double hr, double sa, double ea,
			GeomPanel gp, int selFlag, int fillType) {
		drawAuxShape(getArcShape(hzc, hr, sa, ea, fillType), gp, selFlag);
	}

	/** Distance from vp (virtual coordinates) to the boundary of the arc region as drawn in the panel's model. */
	public static double distanceToArcBdy(VirtPoint vp, HyperComplex hzc, double hr, double sa, double ea,
			GeomPanel gp, int fillType) {
		return distanceInModel(vp, gp, getArcShape(hzc, hr, sa, ea, fillType), false);
	}

	/** Distance from vp to the boundary of the arc region in the Poincare disk. */
	public static double distanceToPoincareArcBdy(VirtPoint vp, HyperComplex hzc, double hr, double sa, double ea,
			GeomPanel gp, int fillType) {
		// The disk shape is measured without mapping it to the panel's model.
		return distanceToShape(vp, getArcShape(hzc, hr, sa, ea, fillType));
	}

	// =============================================================== polygons

	/** The closed hyperbolic polygon through the given points (Complex, in the disk). */
	static Shape getPolygonShape(Vector points) {
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		// Null or no points give an empty path.
		if (points == null || points.size() == 0) return path;
		Complex first = (Complex) points.elementAt(0);
		path.moveTo((float) first.real(), (float) first.imag());
		for (int i = 0; i < points.size(); i++) {
			Complex a = (Complex) points.elementAt(i);
			// The modulo wraps the last point to the first, so the closing edge is a geodesic
			// rather than the straight edge closePath would add. If the last point repeats the
			// first, that extra edge has zero length.
			Complex b = (Complex) points.elementAt((i + 1)%points.size());
			// Appending with connect set continues from the current point instead of starting a
			// new subpath, which keeps even-odd filling correct.
			path.append(geodesic(a, b, a, b, true), true);
		}
		path.closePath();
		return path;
	}

	public static void drawPolyInterior(PrimPolygonInterior pi) {
		fillInterior(pi, getPolygonShape(pi.getPolyPoints()), false);
	}

	public static void drawSelectedPolyInterior(PrimPolygonInterior pi) {
		fillInterior(pi, getPolygonShape(pi.getPolyPoints()), true);
	}

	public static double distanceToPolyInterior(VirtPoint vp, PrimPolygonInterior pi) {
		return distanceInModel(vp, pi.gp, getPolygonShape(pi.getPolyPoints()), true);
	}

	public static boolean polyInteriorIsInRect(Rectangle2D rect, PrimPolygonInterior pi) {
		return isInRect(rect, pi.gp, getPolygonShape(pi.getPolyPoints()));
	}

	public static Rectangle2D getBoundingBox(PrimPolygonInterior pi) {
		return getBoundingBox(pi.gp, getPolygonShape(pi.getPolyPoints()));
	}

	/** Draws the polygon through the given points (the last one repeats the first). */
	public static void auxDrawPolygon(Vector cyclicPoints, GeomPanel gp, int selFlag) {
		drawAuxShape(getPolygonShape(cyclicPoints), gp, selFlag);
	}

	/** A polygonal object is a polyline of virtual points in every geometry. */
	public static Rectangle2D getBoundingBox(PrimPolygonalObject po) {
		return EuclGraphics.getBoundingBox(po);
	}
}
