package primitives;

import display.GeomPanel;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import transform.Complex;
import transform.ComplexTriple;
import transform.HyperComplex;

/**
 * Drawing, hit testing and bounding boxes of the primitives of the hyperbolic
 * plane. The shapes are those of the Poincare disk model, in which hyperbolic
 * points are stored: lines are diameters or arcs of circles orthogonal to the
 * unit circle, circles are Euclidean circles.
 */
public class HyperGraphics extends BasicGraphics {

	// =============================================================== lines

	/**
	 * The part from a to b of the hyperbolic line through z1 and z2 (a, b on that
	 * line, possibly ideal points of the unit circle). A directed shape runs from
	 * a to b (for building paths); otherwise arcs run counterclockwise.
	 */
	static Shape geodesic(Complex z1, Complex z2, Complex a, Complex b, boolean directed) {
		// GAP: draw in the panel's hyperbolic model (Klein disk, upper half plane) too; this is the Poincare disk (issue 10)
		Complex[] circ = HyperMath.getPoincareLineCircle(z1, z2);
		if (circ == null) return new Line2D.Double(a.real(), a.imag(), b.real(), b.imag());
		Complex c = circ[0];
		double angA = GeomMath.getAngle(a, c), angB = GeomMath.getAngle(b, c);
		double ext = GeomMath.getDeltaAngle(angA, angB);
		if (ext > 180.0) ext -= 360.0;   // the part inside the disk is less than a half circle
		if (!directed && ext < 0.0) {
			angA = angB;
			ext = -ext;
		}
		return EuclGraphics.makeArc(c.real(), c.imag(), circ[1].real(), angA, ext, Arc2D.OPEN);
	}

	/** Segment z1 z2, ray from z1 through z2 to the unit circle, or the whole line through them. */
	public static Shape getLinearShape(Complex z1, Complex z2, int lineType) {
		if (lineType == SEGMENT) return geodesic(z1, z2, z1, z2, false);
		Complex u = HyperMath.moveToOrigin(z2, z1);
		double au = Complex.abs(u);
		if (au < TOLERANCE) return geodesic(z1, z2, z1, z2, false);
		Complex dir = new Complex(u.real()/au, u.imag()/au);
		Complex e2 = HyperMath.moveFromOrigin(dir, z1);
		Complex e1 = (lineType == RAY) ? z1 : HyperMath.moveFromOrigin(Complex.multiply(-1.0, dir), z1);
		return geodesic(z1, z2, e1, e2, false);
	}

	static Shape getLinearShape(PrimGenericLinear l, int lineType) {
		return getLinearShape(l.getEnd1(), l.getEnd2(), lineType);
	}

	public static void drawSegment(PrimSegment s) {
		EuclGraphics.drawCurve(s, getLinearShape(s, SEGMENT), false);
	}

	public static void drawSelectedSegment(PrimSegment s) {
		EuclGraphics.drawCurve(s, getLinearShape(s, SEGMENT), true);
	}

	public static double distanceToLinear(VirtPoint vp, PrimGenericLinear l, int lineType) {
		return distanceToShape(vp, getLinearShape(l, lineType), lineType);
	}

	public static boolean segmentIsInRect(Rectangle2D rect, PrimGenericLinear l) {
		return EuclGraphics.shapeIsInRect(rect, getLinearShape(l, SEGMENT));
	}

	public static void auxDrawLinearFromParams(HyperComplex z1, HyperComplex z2, GeomPanel gp, int lineType) {
		auxDrawLinearFromParams(z1, z2, gp, UNSELECTED, lineType);
	}

	public static void auxDrawLinearFromParams(HyperComplex z1, HyperComplex z2, GeomPanel gp, int selFlag, int lineType) {
		EuclGraphics.drawAuxShape(getLinearShape(z1, z2, lineType), gp, selFlag);
	}

	// =============================================================== circles

	/** The disk image of the hyperbolic circle (center, r). */
	static Shape getCircleShape(HyperComplex center, double r) {
		// GAP: draw in the panel's hyperbolic model (Klein disk, upper half plane) too; this is the Poincare disk (issue 10)
		Complex c = HyperMath.getEuclCenterOfPoincareCircle(center, r);
		double er = HyperMath.getEuclRadiusOfPoincareCircle(center, r);
		return new Ellipse2D.Double(c.real() - er, c.imag() - er, 2*er, 2*er);
	}

	static Shape getCircleShape(PrimCircle c) {
		return getCircleShape((HyperComplex) c.getCenter(), c.getRadius());
	}

	public static void drawCircle(PrimCircle c) {
		EuclGraphics.drawCurve(c, getCircleShape(c), false);
	}

	public static void drawSelectedCircle(PrimCircle c) {
		EuclGraphics.drawCurve(c, getCircleShape(c), true);
	}

	public static double distanceToCircle(VirtPoint vp, PrimCircle c) {
		return distanceToShape(vp, getCircleShape(c));
	}

	public static boolean circleIsInRect(Rectangle2D rect, PrimCircle c) {
		return EuclGraphics.shapeIsInRect(rect, getCircleShape(c));
	}

	public static Rectangle2D getBoundingBox(PrimCircle c) {
		return getCircleShape(c).getBounds2D();
	}

	public static void auxDrawCircleFromParams(HyperComplex center, double r, GeomPanel gp) {
		auxDrawCircleFromParams(center, r, gp, UNSELECTED);
	}

	public static void auxDrawCircleFromParams(HyperComplex center, double r, GeomPanel gp, int selFlag) {
		EuclGraphics.drawAuxShape(getCircleShape(center, r), gp, selFlag);
	}

	// ---------------------------------------------------------------- circle interiors

	public static void drawCircleInterior(PrimCircleInterior ci) {
		EuclGraphics.fillInterior(ci, getCircleShape(ci.circle), false);
	}

	public static void drawSelectedCircleInterior(PrimCircleInterior ci) {
		EuclGraphics.fillInterior(ci, getCircleShape(ci.circle), true);
	}

	public static double distanceToCircleInterior(VirtPoint vp, PrimCircleInterior ci) {
		return distanceToFilledShape(vp, getCircleShape(ci.circle));
	}

	public static boolean circleInteriorIsInRect(Rectangle2D rect, PrimCircleInterior ci) {
		return EuclGraphics.shapeIsInRect(rect, getCircleShape(ci.circle));
	}

	public static Rectangle2D getBoundingBox(PrimCircleInterior ci) {
		return getCircleShape(ci.circle).getBounds2D();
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
		ComplexTriple pts = HyperMath.getAnglePointsOnPoincareArc(hzc, hr, sa, ea);
		double a1 = GeomMath.getAngle(pts.z1, ec);
		double ext = (GeomMath.getDeltaAngle(sa, ea) >= 360.0 - TOLERANCE) ? 360.0
			: GeomMath.getDeltaAngle(a1, GeomMath.getAngle(pts.z3, ec));
		Arc2D arc = EuclGraphics.makeArc(ec.real(), ec.imag(), er, a1, ext, Arc2D.OPEN);
		if (fillType != SECTOR_FILL && fillType != CHORD_FILL) return arc;
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		if (fillType == SECTOR_FILL) {
			path.append(geodesic(hzc, pts.z1, hzc, pts.z1, true), false);
			path.append(arc, true);
			path.append(geodesic(pts.z3, hzc, pts.z3, hzc, true), true);
		}
		else {
			path.append(arc, false);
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
		EuclGraphics.fillInterior(ai, getArcInteriorShape(ai), false);
	}

	public static void drawSelectedArcInterior(PrimArcInterior ai) {
		EuclGraphics.fillInterior(ai, getArcInteriorShape(ai), true);
	}

	public static double distanceToArcInterior(VirtPoint vp, PrimArcInterior ai) {
		return distanceToFilledShape(vp, getArcInteriorShape(ai));
	}

	public static boolean arcInteriorIsInRect(Rectangle2D rect, PrimArcInterior ai) {
		return EuclGraphics.shapeIsInRect(rect, getArcInteriorShape(ai));
	}

	public static Rectangle2D getBoundingBox(PrimArcInterior ai) {
		return getArcInteriorShape(ai).getBounds2D();
	}

	public static void auxDrawArcBdyFromParams(HyperComplex hzc, double hr, double sa, double ea,
			GeomPanel gp, int selFlag, int fillType) {
		EuclGraphics.drawAuxShape(getArcShape(hzc, hr, sa, ea, fillType), gp, selFlag);
	}

	/** Distance from vp to the boundary of the arc region as drawn on the panel (the Poincare disk). */
	public static double distanceToArcBdy(VirtPoint vp, HyperComplex hzc, double hr, double sa, double ea,
			GeomPanel gp, int fillType) {
		return distanceToPoincareArcBdy(vp, hzc, hr, sa, ea, gp, fillType);
	}

	/** Distance from vp to the boundary of the arc region in the Poincare disk. */
	public static double distanceToPoincareArcBdy(VirtPoint vp, HyperComplex hzc, double hr, double sa, double ea,
			GeomPanel gp, int fillType) {
		return distanceToShape(vp, getArcShape(hzc, hr, sa, ea, fillType));
	}

	// =============================================================== polygons

	/** The closed hyperbolic polygon through the given points (Complex, in the disk). */
	static Shape getPolygonShape(Vector points) {
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		if (points == null || points.size() == 0) return path;
		Complex first = (Complex) points.elementAt(0);
		path.moveTo((float) first.real(), (float) first.imag());
		for (int i = 0; i < points.size(); i++) {
			Complex a = (Complex) points.elementAt(i);
			Complex b = (Complex) points.elementAt((i + 1)%points.size());
			path.append(geodesic(a, b, a, b, true), true);
		}
		path.closePath();
		return path;
	}

	public static void drawPolyInterior(PrimPolygonInterior pi) {
		EuclGraphics.fillInterior(pi, getPolygonShape(pi.getPolyPoints()), false);
	}

	public static void drawSelectedPolyInterior(PrimPolygonInterior pi) {
		EuclGraphics.fillInterior(pi, getPolygonShape(pi.getPolyPoints()), true);
	}

	public static double distanceToPolyInterior(VirtPoint vp, PrimPolygonInterior pi) {
		return distanceToFilledShape(vp, getPolygonShape(pi.getPolyPoints()));
	}

	public static boolean polyInteriorIsInRect(Rectangle2D rect, PrimPolygonInterior pi) {
		return EuclGraphics.shapeIsInRect(rect, getPolygonShape(pi.getPolyPoints()));
	}

	public static Rectangle2D getBoundingBox(PrimPolygonInterior pi) {
		return getPolygonShape(pi.getPolyPoints()).getBounds2D();
	}

	/** Draws the polygon through the given points (the last one repeats the first). */
	public static void auxDrawPolygon(Vector cyclicPoints, GeomPanel gp, int selFlag) {
		EuclGraphics.drawAuxShape(getPolygonShape(cyclicPoints), gp, selFlag);
	}

	/** A polygonal object is a polyline of virtual points in every geometry. */
	public static Rectangle2D getBoundingBox(PrimPolygonalObject po) {
		return EuclGraphics.getBoundingBox(po);
	}
}
