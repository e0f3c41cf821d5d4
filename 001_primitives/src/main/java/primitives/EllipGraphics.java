package primitives;

import display.GeomPanel;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import transform.Complex;

/**
 * Drawing, hit testing and bounding boxes of the primitives of the elliptic
 * plane. A point of the elliptic plane is a pair of antipodal points of the unit
 * sphere; the panel shows the "world", the unit disk: the stereographic image
 * (from the north pole) of the southern hemisphere, each point drawn at its
 * representative there. Curves are sampled on the sphere, folded into the world
 * and drawn as polylines.
 */
public class EllipGraphics extends BasicGraphics {

	/** Samples per full turn of a curve on the sphere. */
	static final int SAMPLES_PER_TURN = 120;
	/** How the sampled sphere points are projected (see spherePath). */
	static final int FOLD = 0, RAW = 1, ANTI = 2;
	/** Farther apart than this (virtual units), consecutive projected samples are not joined. */
	static final double JUMP = 0.5;
	/** Projected samples farther than this from the origin are left out. */
	static final double FAR = 1.0e3;

	// =============================================================== the world (unit disk)

	/** True if the point lies outside the world, the unit disk. */
	public static boolean pointOutsideWorld(PrimPoint pt) {
		Complex z = pt.complex();
		return z.isInfinite() || Complex.abs(z) > 1.0;
	}

	/** The representative in the world (unit disk) of the elliptic point z. */
	public static Complex makeInterior(Complex z) {
		if (z.isInfinite()) return new Complex(0.0, 0.0);
		if (Complex.abs(z) <= 1.0) return z;
		return getDoubleCoverPt(z);
	}

	/** The world point shown at the panel point z. */
	public static Complex getWorldPointFor(Complex z) {
		return makeInterior(z);
	}

	/** The other representative of the elliptic point z: the image of the antipode, -z/|z|^2. */
	public static Complex getDoubleCoverPt(Complex z) {
		if (z.isInfinite()) return new Complex(0.0, 0.0);
		double a = Complex.abs(z);
		if (a < TOLERANCE) return Complex.makePointAtInfty(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		return new Complex(-z.real()/(a*a), -z.imag()/(a*a));
	}

	// =============================================================== sampling on the sphere

	/** Sphere points from v rotated about axis by the angles from a0 to a1 (radians, right-handed). */
	static Vector3D[] rotationPoints(Vector3D v, Vector3D axis, double a0, double a1) {
		int n = Math.max(2, (int) Math.ceil(SAMPLES_PER_TURN*Math.abs(a1 - a0)/(2*Math.PI)) + 1);
		Vector3D[] pts = new Vector3D[n];
		for (int i = 0; i < n; i++)
			pts[i] = SphericalMath.rotatePointAboutAxisByAngle(v, axis, a0 + (a1 - a0)*i/(n - 1));
		return pts;
	}

	/** Sphere points along the great circle from v1 towards v2, over the given angle (radians). */
	static Vector3D[] greatArcPoints(Vector3D v1, Vector3D v2, double angle) {
		Vector3D axis = v1.cross(v2);
		if (axis.norm() < TOLERANCE) return new Vector3D[] { new Vector3D(v1) };
		return rotationPoints(v1, axis, 0.0, angle);
	}

	/**
	 * Sphere points of the arc about vc starting from vr, counterclockwise (as seen
	 * in the plane) from angle sa to ea (degrees, measured from vr).
	 */
	static Vector3D[] arcPoints(Vector3D vc, Vector3D vr, double sa, double ea) {
		double del = GeomMath.getDeltaAngle(sa, ea);
		// counterclockwise in the plane is a right-handed turn about the antipode of the center
		return rotationPoints(vr, vc, -Math.toRadians(sa), -Math.toRadians(sa + del));
	}

	static Vector3D[] concat(Vector3D[] a, Vector3D[] b) {
		Vector3D[] c = new Vector3D[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/**
	 * The polyline through the stereographic images of the sphere points: as they
	 * are (RAW), of their antipodes (ANTI), or of their representatives in the
	 * world (FOLD). Jumps (crossing the world's boundary) are not joined.
	 */
	static GeneralPath spherePath(Vector3D[] pts, int mode, boolean close) {
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		Complex prev = null;
		boolean started = false, broken = false;
		for (int i = 0; i < pts.length; i++) {
			Vector3D v = pts[i];
			if (mode == ANTI || (mode == FOLD && v.getZ() > 0.0)) v = v.negative();
			Complex z = v.toComplex();
			if (z.isInfinite() || Complex.abs(z) > FAR) {
				prev = null;
				broken = true;
				continue;
			}
			if (prev == null || GeomMath.euclDistance(prev, z) > JUMP) {
				if (started) broken = true;
				path.moveTo((float) z.real(), (float) z.imag());
				started = true;
			}
			else path.lineTo((float) z.real(), (float) z.imag());
			prev = z;
		}
		// GAP: regions whose boundary crosses the world's boundary must be closed along the unit circle (issue 10)
		if (close && started && !broken) path.closePath();
		return path;
	}

	// =============================================================== lines

	/** Segment sp1 sp2 (the shorter great arc), or the ray / line from sp1 through sp2 (half a great circle). */
	public static Shape getLinearShape(Vector3D sp1, Vector3D sp2, int lineType) {
		double angle = (lineType == SEGMENT) ? SphericalMath.distance(sp1, sp2) : Math.PI;
		return spherePath(greatArcPoints(sp1, sp2, angle), FOLD, false);
	}

	static Shape getLinearShape(PrimGenericLinear l, int lineType) {
		return getLinearShape(l.getSphereEnd1(), l.getSphereEnd2(), lineType);
	}

	public static void drawSegment(PrimSegment s) {
		EuclGraphics.drawCurve(s, getLinearShape(s, SEGMENT), false);
	}

	public static void drawSelectedSegment(PrimSegment s) {
		EuclGraphics.drawCurve(s, getLinearShape(s, SEGMENT), true);
	}

	public static double distanceToLinear(VirtPoint vp, PrimGenericLinear l, int lineType) {
		return distanceToShape(vp, getLinearShape(l, lineType));
	}

	public static boolean segmentIsInRect(Rectangle2D rect, PrimGenericLinear l) {
		return EuclGraphics.shapeIsInRect(rect, getLinearShape(l, SEGMENT));
	}

	public static void auxDrawLinearFromParams(Complex z1, Complex z2, GeomPanel gp, int lineType) {
		auxDrawLinearFromParams(z1, z2, gp, UNSELECTED, lineType);
	}

	public static void auxDrawLinearFromParams(Complex z1, Complex z2, GeomPanel gp, int selFlag, int lineType) {
		EuclGraphics.drawAuxShape(getLinearShape(Vector3D.toSphere(z1), Vector3D.toSphere(z2), lineType), gp, selFlag);
	}

	// =============================================================== circles

	/** The circle about the sphere point center with elliptic radius r. */
	static Shape getCircleShape(Vector3D center, double r) {
		Vector3D first = SphericalMath.getFirstPointOnCircle(center, r);
		return spherePath(rotationPoints(first, center, 0.0, 2*Math.PI), FOLD, true);
	}

	static Shape getCircleShape(PrimCircle c) {
		return getCircleShape(c.getSphereCenter(), c.getRadius());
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

	public static void auxDrawCircleFromParams(Vector3D center, double r, GeomPanel gp) {
		auxDrawCircleFromParams(center, r, gp, UNSELECTED);
	}

	public static void auxDrawCircleFromParams(Vector3D center, double r, GeomPanel gp, int selFlag) {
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

	/** Sphere points of the arc (about spc from spr, sa to ea), with the sides of a sector or a chord region. */
	static Vector3D[] arcRegionPoints(Vector3D spc, Vector3D spr, double sa, double ea, int fillType) {
		Vector3D[] arc = arcPoints(spc, spr, sa, ea);
		Vector3D start = arc[0], end = arc[arc.length - 1];
		if (fillType == SECTOR_FILL) {
			Vector3D[] pts = concat(greatArcPoints(spc, start, SphericalMath.distance(spc, start)), arc);
			return concat(pts, greatArcPoints(end, spc, SphericalMath.distance(end, spc)));
		}
		if (fillType == CHORD_FILL)
			return concat(arc, greatArcPoints(end, start, SphericalMath.distance(end, start)));
		return arc;
	}

	/** The stereographic image of the arc region as it lies on the sphere (not folded into the world). */
	public static Shape getArcShape(Vector3D spc, Vector3D spr, double sa, double ea, int fillType, GeomPanel gp) {
		return spherePath(arcRegionPoints(spc, spr, sa, ea, fillType), RAW, fillType != NO_FILL);
	}

	/** The stereographic image of the antipodal arc region (the other half of the double cover). */
	public static Shape getAntiArcShape(Vector3D spc, Vector3D spr, double sa, double ea, int fillType, GeomPanel gp) {
		return spherePath(arcRegionPoints(spc, spr, sa, ea, fillType), ANTI, fillType != NO_FILL);
	}

	/** The arc region folded into the world, as drawn. */
	static Shape getWorldArcShape(Vector3D spc, Vector3D spr, double sa, double ea, int fillType) {
		return spherePath(arcRegionPoints(spc, spr, sa, ea, fillType), FOLD, fillType != NO_FILL);
	}

	static Shape getArcInteriorShape(PrimArcInterior ai) {
		return getWorldArcShape(ai.getSphereCenter(), ai.getSphereRadiusPoint(), ai.getStartAngle(), ai.getEndAngle(),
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

	public static void auxDrawArcBdyFromParams(Vector3D spc, Vector3D spr, double sa, double ea,
			GeomPanel gp, int selFlag, int fillType) {
		EuclGraphics.drawAuxShape(getWorldArcShape(spc, spr, sa, ea, fillType), gp, selFlag);
	}

	// =============================================================== polygons

	/** The closed polygon of great arcs through the given sphere points. */
	static Shape getPolygonShape(Vector points) {
		if (points == null || points.size() == 0) return new GeneralPath();
		Vector3D[] pts = new Vector3D[0];
		for (int i = 0; i < points.size(); i++) {
			Vector3D a = (Vector3D) points.elementAt(i);
			Vector3D b = (Vector3D) points.elementAt((i + 1)%points.size());
			pts = concat(pts, greatArcPoints(a, b, SphericalMath.distance(a, b)));
		}
		return spherePath(pts, FOLD, true);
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

	/** Draws the polygon through the given sphere points (the last one repeats the first). */
	public static void auxDrawPolygon(Vector cyclicPoints, GeomPanel gp, int selFlag) {
		EuclGraphics.drawAuxShape(getPolygonShape(cyclicPoints), gp, selFlag);
	}

	/** A polygonal object is a polyline of virtual points in every geometry. */
	public static Rectangle2D getBoundingBox(PrimPolygonalObject po) {
		return EuclGraphics.getBoundingBox(po);
	}
}
