package primitives;

import display.GeomPanel;

import java.awt.Shape;
import java.awt.geom.Arc2D;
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
 * and drawn as polylines; filled regions are closed along the unit circle where
 * their boundary crosses it.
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
	/**
	 * This is the center for the angles in appendEquatorArc.
	 */
	static final Complex ORIGIN = new Complex(0.0, 0.0);

	// =============================================================== the world (unit disk)

	/** True if the point lies outside the world, the unit disk. */
	public static boolean pointOutsideWorld(PrimPoint pt) {
		Complex z = pt.complex();
		return z.isInfinite() || Complex.abs(z) > 1.0;
	}

	/** The representative in the world (unit disk) of the elliptic point z. */
	public static Complex makeInterior(Complex z) {
		// The point at infinity is the image of the north pole, whose antipode, the south pole, is
		// drawn at 0.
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
		// Near 0 the antipode is the north pole, whose image is at infinity.
		if (a < TOLERANCE) return Complex.makePointAtInfty(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		// Example: z = 2 gives -0.5, and z = i gives i.
		return new Complex(-z.real()/(a*a), -z.imag()/(a*a));
	}

	// =============================================================== sampling on the sphere

	/** Sphere points from v rotated about axis by the angles from a0 to a1 (radians, right-handed). */
	static Vector3D[] rotationPoints(Vector3D v, Vector3D axis, double a0, double a1) {
		// Samples grow with the angle turned, plus one for the end, with at least two. Example: a
		// half turn gives 61 points, and a zero angle gives 2 equal points.
		int n = Math.max(2, (int) Math.ceil(SAMPLES_PER_TURN*Math.abs(a1 - a0)/(2*Math.PI)) + 1);
		Vector3D[] pts = new Vector3D[n];
		for (int i = 0; i < n; i++)
			pts[i] = SphericalMath.rotatePointAboutAxisByAngle(v, axis, a0 + (a1 - a0)*i/(n - 1));
		return pts;
	}

	/** Sphere points along the great circle from v1 towards v2, over the given angle (radians). */
	static Vector3D[] greatArcPoints(Vector3D v1, Vector3D v2, double angle) {
		Vector3D axis = v1.cross(v2);
		// For equal or antipodal points the cross product vanishes and no great circle is fixed,
		// so only v1 is returned.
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
	 * world (FOLD). Jumps (crossing the world's boundary) are not joined; a curve
	 * that does not jump is closed if asked (see regionPath for filled regions).
	 */
	static GeneralPath spherePath(Vector3D[] pts, int mode, boolean close) {
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		Complex prev = null;
		boolean started = false, broken = false;
		for (int i = 0; i < pts.length; i++) {
			Vector3D v = pts[i];
			// A northern sphere point projects outside the unit disk, and its antipode projects
			// inside, so FOLD draws that antipode.
			if (mode == ANTI || (mode == FOLD && v.getZ() > 0.0)) v = v.negative();
			Complex z = v.toComplex();
			// Points near the north pole project out of reach; they are skipped and the run is
			// marked broken.
			if (z.isInfinite() || Complex.abs(z) > FAR) {
				prev = null;
				broken = true;
				continue;
			}
			// Under FOLD, a curve crossing the equator flips to the opposite side of the disk.
			// Joining those samples would draw a chord across the world.
			if (prev == null || GeomMath.euclDistance(prev, z) > JUMP) {
				// Only a new start after the first moveTo counts as a break.
				if (started) broken = true;
				path.moveTo((float) z.real(), (float) z.imag());
				started = true;
			}
			else path.lineTo((float) z.real(), (float) z.imag());
			prev = z;
		}
		// Closing a broken path would join its ends across a jump.
		if (close && started && !broken) path.closePath();
		return path;
	}

	/**
	 * The region bounded by the closed curve through the sphere points, as the world
	 * shows it: its part in the southern hemisphere and the antipodes of its part in
	 * the northern one, each closed along the unit circle (the equator).
	 */
	static GeneralPath regionPath(Vector3D[] pts) {
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		// The elliptic region holds both the sphere region and its antipodal copy. The southern
		// part of each makes up the world picture.
		Vector3D[] anti = new Vector3D[pts.length];
		for (int i = 0; i < pts.length; i++)
			anti[i] = pts[i].negative();
		appendSouthernPart(path, pts);
		appendSouthernPart(path, anti);
		return path;
	}

	/**
	 * Appends the part of the closed curve (sphere points) in the southern hemisphere:
	 * its runs there, each joined to the next along the shorter arc of the unit circle
	 * between the points where the curve leaves and enters the hemisphere.
	 */
	static void appendSouthernPart(GeneralPath path, Vector3D[] pts) {
		int n = pts.length;
		// This is found with wraparound (i + 1)%n, since the curve is closed and its last sample
		// joins its first.
		int start = -1;   // the first sample after which the curve enters the south
		for (int i = 0; i < n && start < 0; i++)
			if (pts[i].getZ() > 0.0 && pts[(i + 1)%n].getZ() <= 0.0) start = i;
		// With no entry the curve lies wholly on one side of the equator, judged by pts[0]. Only a
		// southern curve is drawn; a northern one shows through the antipodal pass in regionPath.
		if (start < 0) {
			if (n > 0 && pts[0].getZ() <= 0.0) path.append(spherePath(pts, RAW, true), false);
			return;
		}
		Complex first = null, exit = null;
		for (int k = 0; k < n; k++) {
			// Starting at an entry means first is set before any exit, and every later entry has
			// an exit to join from.
			Vector3D a = pts[(start + k)%n], b = pts[(start + k + 1)%n];
			if (a.getZ() > 0.0 && b.getZ() <= 0.0) {
				Complex entry = equatorCrossing(a, b);
				if (first == null) {
					path.moveTo((float) entry.real(), (float) entry.imag());
					first = entry;
				}
				else appendEquatorArc(path, exit, entry);
			}
			Complex z = null;
			if (b.getZ() <= 0.0) z = b.toComplex();
			else if (a.getZ() <= 0.0) z = exit = equatorCrossing(a, b);
			if (z != null) path.lineTo((float) z.real(), (float) z.imag());
		}
		// This closes from the last exit back to the first entry.
		appendEquatorArc(path, exit, first);
		path.closePath();
	}

	/** The point of the unit circle where the great arc from a to b crosses the equator (a and b on either side). */
	static Complex equatorCrossing(Vector3D a, Vector3D b) {
		// t is where the chord from a to b reaches z = 0. The chord lies in the plane of the great
		// arc through the origin, so normalizing the chord point gives the arc's crossing.
		// Example: a.z = 0.2 and b.z = -0.6 give t = 0.25.
		double t = a.getZ()/(a.getZ() - b.getZ());
		return new Vector3D(a.getX() + t*(b.getX() - a.getX()), a.getY() + t*(b.getY() - a.getY()), 0.0)
			.normalize().toComplex();
	}

	/** Appends the shorter arc of the unit circle from z1 to z2. */
	static void appendEquatorArc(GeneralPath path, Complex z1, Complex z2) {
		double a1 = GeomMath.getAngle(z1, ORIGIN);
		double ext = GeomMath.getDeltaAngle(a1, GeomMath.getAngle(z2, ORIGIN));
		// This keeps the shorter way round, with the extent in (-180, 180].
		if (ext > 180.0) ext -= 360.0;
		// connect = true joins the arc to the current point of the path.
		path.append(EuclGraphics.makeArc(0.0, 0.0, 1.0, a1, ext, Arc2D.OPEN), true);
	}

	// =============================================================== lines

	/** Segment sp1 sp2 (the shorter great arc), or the ray / line from sp1 through sp2 (half a great circle). */
	public static Shape getLinearShape(Vector3D sp1, Vector3D sp2, int lineType) {
		// Antipodal halves of a great circle are the same elliptic line, so half a circle (pi)
		// draws the whole line or ray.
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

	/** Sphere points around the circle about the sphere point center with elliptic radius r. */
	static Vector3D[] circlePoints(Vector3D center, double r) {
		Vector3D first = SphericalMath.getFirstPointOnCircle(center, r);
		// A full turn gives 121 samples whose first and last coincide.
		return rotationPoints(first, center, 0.0, 2*Math.PI);
	}

	/** The circle about the sphere point center with elliptic radius r. */
	static Shape getCircleShape(Vector3D center, double r) {
		return spherePath(circlePoints(center, r), FOLD, true);
	}

	/** The disk bounded by the circle c, as the world shows it. */
	static Shape getCircleRegion(PrimCircle c) {
		// Interiors go through regionPath, so the fill is closed along the unit circle instead of
		// by the jumping polyline of spherePath.
		return regionPath(circlePoints(c.getSphereCenter(), c.getRadius()));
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
		EuclGraphics.fillInterior(ci, getCircleRegion(ci.circle), false);
	}

	public static void drawSelectedCircleInterior(PrimCircleInterior ci) {
		EuclGraphics.fillInterior(ci, getCircleRegion(ci.circle), true);
	}

	public static double distanceToCircleInterior(VirtPoint vp, PrimCircleInterior ci) {
		return distanceToFilledShape(vp, getCircleRegion(ci.circle));
	}

	public static boolean circleInteriorIsInRect(Rectangle2D rect, PrimCircleInterior ci) {
		return EuclGraphics.shapeIsInRect(rect, getCircleRegion(ci.circle));
	}

	public static Rectangle2D getBoundingBox(PrimCircleInterior ci) {
		return getCircleRegion(ci.circle).getBounds2D();
	}

	// =============================================================== arcs and arc interiors

	/** Sphere points of the arc (about spc from spr, sa to ea), with the sides of a sector or a chord region. */
	static Vector3D[] arcRegionPoints(Vector3D spc, Vector3D spr, double sa, double ea, int fillType) {
		Vector3D[] arc = arcPoints(spc, spr, sa, ea);
		Vector3D start = arc[0], end = arc[arc.length - 1];
		if (fillType == SECTOR_FILL) {
			// The sector runs from the center to the arc's start, along the arc, and then back to
			// the center.
			Vector3D[] pts = concat(greatArcPoints(spc, start, SphericalMath.distance(spc, start)), arc);
			return concat(pts, greatArcPoints(end, spc, SphericalMath.distance(end, spc)));
		}
		if (fillType == CHORD_FILL)
			return concat(arc, greatArcPoints(end, start, SphericalMath.distance(end, start)));
		return arc;
	}

	/** The stereographic image of the arc region as it lies on the sphere (not folded into the world). */
	public static Shape getArcShape(Vector3D spc, Vector3D spr, double sa, double ea, int fillType, GeomPanel gp) {
		// RAW keeps the arc on the sphere without folding, so parts in the northern hemisphere
		// project outside the world, or are dropped past FAR.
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
		return regionPath(arcRegionPoints(ai.getSphereCenter(), ai.getSphereRadiusPoint(), ai.getStartAngle(),
			ai.getEndAngle(), ai.isSectorArea ? SECTOR_FILL : CHORD_FILL));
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

	/** Sphere points along the closed polygon of great arcs through the given sphere points. */
	static Vector3D[] polygonPoints(Vector points) {
		Vector3D[] pts = new Vector3D[0];
		// With null or empty points the result is an empty array.
		for (int i = 0; points != null && i < points.size(); i++) {
			Vector3D a = (Vector3D) points.elementAt(i);
			// The wraparound adds the closing edge. When the last point repeats the first, that
			// edge joins equal points and adds just one sample.
			Vector3D b = (Vector3D) points.elementAt((i + 1)%points.size());
			pts = concat(pts, greatArcPoints(a, b, SphericalMath.distance(a, b)));
		}
		return pts;
	}

	/** The region inside the polygon through the given sphere points, as the world shows it. */
	static Shape getPolygonRegion(Vector points) {
		return regionPath(polygonPoints(points));
	}

	public static void drawPolyInterior(PrimPolygonInterior pi) {
		EuclGraphics.fillInterior(pi, getPolygonRegion(pi.getPolyPoints()), false);
	}

	public static void drawSelectedPolyInterior(PrimPolygonInterior pi) {
		EuclGraphics.fillInterior(pi, getPolygonRegion(pi.getPolyPoints()), true);
	}

	public static double distanceToPolyInterior(VirtPoint vp, PrimPolygonInterior pi) {
		return distanceToFilledShape(vp, getPolygonRegion(pi.getPolyPoints()));
	}

	public static boolean polyInteriorIsInRect(Rectangle2D rect, PrimPolygonInterior pi) {
		return EuclGraphics.shapeIsInRect(rect, getPolygonRegion(pi.getPolyPoints()));
	}

	public static Rectangle2D getBoundingBox(PrimPolygonInterior pi) {
		return getPolygonRegion(pi.getPolyPoints()).getBounds2D();
	}

	/** Draws the polygon through the given sphere points (the last one repeats the first). */
	public static void auxDrawPolygon(Vector cyclicPoints, GeomPanel gp, int selFlag) {
		// The polyline is closed only if no jump breaks it, as decided in spherePath.
		EuclGraphics.drawAuxShape(spherePath(polygonPoints(cyclicPoints), FOLD, true), gp, selFlag);
	}

	/** A polygonal object is a polyline of virtual points in every geometry. */
	public static Rectangle2D getBoundingBox(PrimPolygonalObject po) {
		return EuclGraphics.getBoundingBox(po);
	}
}
