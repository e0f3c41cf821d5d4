package primitives;

import display.GeomPanel;

import java.util.Vector;

import transform.Complex;
import transform.ComplexTriple;
import transform.HyperComplex;
import transform.HyperTranslateToOrigin;

/**
 * Formulas of hyperbolic geometry (curvature -1) in the Poincare disk model,
 * the model in which hyperbolic points are stored (HyperComplex). The hyperbolic
 * distance of z from the origin is s = log((1+|z|)/(1-|z|)).
 * Angles are in degrees, measured counterclockwise, as in GeomMath.
 */
public class HyperMath {

	// ---------------------------------------------------------------- disk maps

	/** The Moebius map of the disk w -> (w - a)/(1 - conj(a) w), sending a to the origin. */
	public static Complex moveToOrigin(Complex w, Complex a) {
		// The denominator vanishes only when conj(a) w = 1, which needs |w| > 1 for |a| < 1.
		return Complex.divide(Complex.subtract(w, a),
			Complex.subtract(1, Complex.multiply(Complex.conjugate(a), w)));
	}

	/** The Moebius map of the disk w -> (w + a)/(1 + conj(a) w), sending the origin to a. */
	public static Complex moveFromOrigin(Complex w, Complex a) {
		return Complex.divide(Complex.add(w, a),
			Complex.add(new Complex(1.0, 0.0), Complex.multiply(Complex.conjugate(a), w)));
	}

	/** The point at hyperbolic distance r from center, in the direction thetaRad (radians) there. */
	public static HyperComplex pointFromCenter(HyperComplex center, double r, double thetaRad) {
		HyperComplex z = new HyperComplex(r, thetaRad, true);
		new HyperTranslateToOrigin(HyperComplex.negative(center)).apply(z);
		return z;
	}

	// ---------------------------------------------------------------- distances

	public static double hyperDistance(HyperComplex zp1, HyperComplex zp2) {
		return hyperDistance(zp1, zp2, false);
	}

	/** Hyperbolic distance 2 artanh |(z1 - z2)/(1 - conj(z2) z1)|; report prints it. */
	public static double hyperDistance(HyperComplex zp1, HyperComplex zp2, boolean report) {
		double r = Complex.abs(moveToOrigin(zp1, zp2));
		// r >= 1 (a point on or beyond the boundary) gives infinity rather than the log of a
		// non-positive number. Example: r = 0.5 gives log 3 = 1.0986.
		double d = (r >= 1.0) ? Double.POSITIVE_INFINITY : Math.log((1.0 + r)/(1.0 - r));
		if (report) System.out.println("hyperDistance " + zp1 + " " + zp2 + " = " + d);
		return d;
	}

	/**
	 * Hyperbolic distance by the older formula
	 * cosh d = 1 + 2|z1 - z2|^2 / ((1 - |z1|^2)(1 - |z2|^2)).
	 */
	public static double oldHyperDistance(PrimPoint p1, PrimPoint p2) {
		Complex z1 = p1.hyperComplex();
		Complex z2 = p2.hyperComplex();
		double a1 = Complex.abs(z1), a2 = Complex.abs(z2);
		double den = (1.0 - a1*a1)*(1.0 - a2*a2);
		if (den <= 0.0) return Double.POSITIVE_INFINITY;
		double diff = Complex.abs(Complex.subtract(z1, z2));
		return acosh(1.0 + 2.0*diff*diff/den);
	}

	/** Hyperbolic distance from zpt to the line through zlp1 and zlp2. */
	public static double hyperDistanceFromPtToLine(HyperComplex zpt, HyperComplex zlp1, HyperComplex zlp2) {
		Complex w = lineFrameCoords(zpt, zlp1, zlp2);
		double aw = Complex.abs(w);
		if (aw >= 1.0) return Double.POSITIVE_INFINITY;
		// In the line frame the line is the real diameter and sinh d = 2|Im w|/(1 - |w|^2); the
		// log computes asinh. Example: w = 0.5i gives sinh d = 4/3 and d = log 3, the distance
		// from 0 to 0.5i.
		double sinhd = 2.0*Math.abs(w.imag())/(1.0 - aw*aw);
		return Math.log(sinhd + Math.sqrt(sinhd*sinhd + 1.0));
	}

	/**
	 * zpt moved by the isometry that sends zlp1 to the origin and zlp2 onto the
	 * positive real axis (so the line becomes the real diameter).
	 */
	private static Complex lineFrameCoords(Complex zpt, Complex zlp1, Complex zlp2) {
		Complex w = moveToOrigin(zpt, zlp1);
		Complex u = moveToOrigin(zlp2, zlp1);
		double au = Complex.abs(u);
		// When zlp2 coincides with zlp1 there is no direction to rotate by, so w is returned
		// unrotated.
		if (au < GeomMath.TOLERANCE) return w;
		return Complex.multiply(Complex.conjugate(new Complex(u.real()/au, u.imag()/au)), w);
	}

	/** Pixel distance from the panel point (x,y) to the line end1 end2 as the panel's model draws it. */
	public static int hyperPanelDistanceFromPtToLine(GeomPanel gp, int x, int y, HyperComplex end1, HyperComplex end2) {
		double d = HyperGraphics.distanceToLinear(VirtPoint.makeFromPanel(gp, x, y), end1, end2, BasicGraphics.LINE, gp);
		return (int)(d*gp.panel_size/(gp.xmax - gp.xmin));
	}

	/**
	 * The Euclidean circle carrying the hyperbolic line through z1 and z2 in the
	 * Poincare disk, as {center, (radius,0)}; null when the line is a diameter or nearly one.
	 */
	public static Complex[] getPoincareLineCircle(Complex z1, Complex z2) {
		if (isHyperLine(z1, z2)) return null;
		Complex z3 = getPtOnHyperLineForParameter(0.5, new HyperComplex(z1), new HyperComplex(z2));
		Complex c = GeomMath.getArcCenterfrom3Points(z1, z2, z3);
		if (Double.isInfinite(c.real())) return null;   // the points are within a small angle of a line: it is drawn straight
		return new Complex[] { c, new Complex(GeomMath.euclDistance(c, z1), 0.0) };
	}

	// ---------------------------------------------------------------- lines

	/** True when the hyperbolic line through z1 and z2 is a diameter of the disk (a Euclidean line). */
	public static boolean isHyperLine(Complex z1, Complex z2) {
		// A zero cross product means z1, z2 and the origin are collinear; this includes either
		// point lying at the origin.
		double cross = z1.real()*z2.imag() - z1.imag()*z2.real();
		return Math.abs(cross) < GeomMath.TOLERANCE;
	}

	/**
	 * The point of the line z1 z2 at hyperbolic arc length t*d(z1,z2) from z1
	 * towards z2 (t = 0 gives z1, t = 1 gives z2).
	 */
	public static HyperComplex getPtOnHyperLineForParameter(double t, HyperComplex z1, HyperComplex z2) {
		Complex u = moveToOrigin(z2, z1);
		double d = hyperDistance(z1, z2);
		// With z1 moved to the origin the geodesic is a diameter, so the point is taken along the
		// direction of u and then moved back.
		double theta = Math.atan2(u.imag(), u.real());
		HyperComplex w = new HyperComplex(t*d, theta, true);
		return new HyperComplex(moveFromOrigin(w, z1));
	}

	/** The parameter t (as in getPtOnHyperLineForParameter) of the foot of zpt on the line z1 z2. */
	public static double getHyperLineParameterFor(HyperComplex zpt, HyperComplex z1, HyperComplex z2) {
		double d = hyperDistance(z1, z2);
		if (d < GeomMath.TOLERANCE) return 0.0;
		Complex w = lineFrameCoords(zpt, z1, z2);
		// foot of the perpendicular from w on the real diameter: x = (1+|w|^2 - sqrt(..))/(2 Re w)
		double aw2 = w.real()*w.real() + w.imag()*w.imag();
		double foot;
		if (Math.abs(w.real()) < GeomMath.TOLERANCE) foot = 0.0;
		else {
			// The perpendicular from w is the circle centered at b on the real axis with radius
			// sqrt(b^2 - 1), which meets the unit circle at right angles. For |w| < 1, |b| >= 1,
			// and the root inside the disk is taken. Example: w = 0.5 gives b = 1.25 and foot 0.5.
			double b = (1.0 + aw2)/(2.0*w.real());
			foot = b - Math.signum(b)*Math.sqrt(b*b - 1.0);
		}
		// s is the signed hyperbolic distance from z1 to the foot, so a foot behind z1 gives t <
		// 0.
		double s = Math.log((1.0 + foot)/(1.0 - foot));
		return s/d;
	}

	private static boolean isNearHyperLine(HyperComplex zpt, HyperComplex z1, HyperComplex z2) {
		double dist = hyperDistanceFromPtToLine(zpt, z1, z2);
		return dist*dist < 1.0e-7;
	}

	public static boolean pointIsOnHyperLine(HyperComplex zpt, HyperComplex z1, HyperComplex z2) {
		return pointIsOnHyperLine(zpt, z1, z2, false);
	}

	/** With checkTonly, only the parameter range is tested (always true for a line). */
	public static boolean pointIsOnHyperLine(HyperComplex zpt, HyperComplex z1, HyperComplex z2, boolean checkTonly) {
		if (checkTonly) return true;
		return isNearHyperLine(zpt, z1, z2);
	}

	public static boolean pointIsOnHyperSegment(HyperComplex zpt, HyperComplex z1, HyperComplex z2) {
		return pointIsOnHyperSegment(zpt, z1, z2, false);
	}

	/** With checkTonly, only tests that the parameter of zpt lies in [0,1]. */
	public static boolean pointIsOnHyperSegment(HyperComplex zpt, HyperComplex z1, HyperComplex z2, boolean checkTonly) {
		double t = getHyperLineParameterFor(zpt, z1, z2);
		boolean inRange = (t >= -GeomMath.TOLERANCE) && (t <= 1.0 + GeomMath.TOLERANCE);
		if (checkTonly) return inRange;
		return inRange && isNearHyperLine(zpt, z1, z2);
	}

	// ---------------------------------------------------------------- angles

	/** Direction (degrees) of the line from center to p, measured at center. */
	public static double getHyperAngle(HyperComplex p, HyperComplex center) {
		return GeomMath.getAngleOfComplex(moveToOrigin(p, center));
	}

	public static double getHyperAngle(PrimPoint p, PrimPoint center) {
		return getHyperAngle(p.hyperComplex(), center.hyperComplex());
	}

	/** Counterclockwise angle (degrees, 0..360) at vertex from initial to terminal. */
	public static double getHyperAngle(HyperComplex initial, HyperComplex vertex, HyperComplex terminal) {
		return GeomMath.getDeltaAngle(getHyperAngle(initial, vertex), getHyperAngle(terminal, vertex));
	}

	public static double getHyperAngle(PrimPoint initial, PrimPoint vertex, PrimPoint terminal) {
		return getHyperAngle(initial.hyperComplex(), vertex.hyperComplex(), terminal.hyperComplex());
	}

	// ---------------------------------------------------------------- circles and arcs

	public static double getHyperCircleCircumf(double r) {
		return 2.0*Math.PI*Math.sinh(r);
	}

	public static double getHyperCircleArea(double r) {
		return 2.0*Math.PI*(Math.cosh(r) - 1.0);
	}

	/** Euclidean radius of the disk image of the hyperbolic circle (center, r). */
	public static double getEuclRadiusOfPoincareCircle(HyperComplex center, double r) {
		double s = center.getS();
		// A point at hyperbolic distance s from the origin has |z| = tanh(s/2), so the circle's
		// diameter along the ray through center runs from tanh((s-r)/2) to tanh((s+r)/2). When r >
		// s the first value is negative, on the far side of the origin. Example: s = 0, r = log 3
		// gives radius 0.5.
		return 0.5*(Math.tanh((s + r)/2.0) - Math.tanh((s - r)/2.0));
	}

	/** Euclidean center of the disk image of the hyperbolic circle (center, r). */
	public static Complex getEuclCenterOfPoincareCircle(HyperComplex center, double r) {
		double s = center.getS();
		double m = 0.5*(Math.tanh((s + r)/2.0) + Math.tanh((s - r)/2.0));
		double t = center.getTheta();
		return new Complex(m*Math.cos(t), m*Math.sin(t));
	}

	/** Three points (HyperComplex) on the hyperbolic circle (center, r), 120 degrees apart. */
	public static ComplexTriple getThreePointsOnPoincareCircle(HyperComplex center, double r) {
		return new ComplexTriple(pointFromCenter(center, r, 0.0),
			pointFromCenter(center, r, 2.0*Math.PI/3.0),
			pointFromCenter(center, r, 4.0*Math.PI/3.0));
	}

	/**
	 * Start, middle and end points (HyperComplex) of the hyperbolic arc (center, r)
	 * from angle sa counterclockwise to ea (degrees, measured at the center).
	 */
	public static ComplexTriple getAnglePointsOnPoincareArc(HyperComplex center, double r, double sa, double ea) {
		double del = GeomMath.getDeltaAngle(sa, ea);
		return new ComplexTriple(pointFromCenter(center, r, Math.toRadians(sa)),
			pointFromCenter(center, r, Math.toRadians(sa + del/2.0)),
			pointFromCenter(center, r, Math.toRadians(sa + del)));
	}

	/**
	 * Counterclockwise angle (degrees) at center from start to end; an arc whose
	 * ends coincide is taken as the full circle.
	 */
	private static double arcAngle(HyperComplex center, HyperComplex start, HyperComplex end) {
		double del = getHyperAngle(start, center, end);
		// A zero sweep, as when start equals end, is taken as the full circle.
		return (del < GeomMath.TOLERANCE) ? 360.0 : del;
	}

	/**
	 * Fraction of the arc (about center, counterclockwise from start to end) at
	 * which the direction of pt lies; below 0 or above 1 for points off the arc.
	 */
	public static double getFractionAlongHyperArc(HyperComplex pt, HyperComplex center, HyperComplex start, HyperComplex end) {
		double del = arcAngle(center, start, end);
		double a = getHyperAngle(start, center, pt);
		// A point past the end goes to the nearer side: with del = 90, a = 100 gives 1.11 and a =
		// 350 gives -0.11.
		if (a <= del || (a - del) < (360.0 - a)) return a/del;
		return -(360.0 - a)/del;
	}

	/** The point at fraction s along the arc (about center, counterclockwise from start to end). */
	public static HyperComplex getPointAlongHyperArc(double s, HyperComplex center, HyperComplex start, HyperComplex end) {
		double del = arcAngle(center, start, end);
		double a0 = getHyperAngle(start, center);
		double r = hyperDistance(center, start);
		return pointFromCenter(center, r, Math.toRadians(a0 + s*del));
	}

	// ---------------------------------------------------------------- polygons

	/**
	 * Area of the hyperbolic polygon with the given vertices (Complex), by the
	 * angle defect: (n-2) pi - (sum of interior angles). Works for either orientation.
	 */
	public static double areaOfHyperPolygon(Vector points) {
		int n = points.size();
		if (n < 3) return 0.0;
		double sum = 0.0;   // counterclockwise angles at each vertex from next to previous
		for (int i = 0; i < n; i++) {
			HyperComplex prev = new HyperComplex((Complex) points.elementAt((i + n - 1)%n));
			HyperComplex v = new HyperComplex((Complex) points.elementAt(i));
			HyperComplex next = new HyperComplex((Complex) points.elementAt((i + 1)%n));
			sum += Math.toRadians(getHyperAngle(next, v, prev));
		}
		// counterclockwise polygon: sum = interior angles; clockwise: sum = 2 pi n - interior angles
		double area = (sum <= n*Math.PI) ? (n - 2)*Math.PI - sum : sum - (n + 2)*Math.PI;
		return Math.abs(area);
	}

	/**
	 * The vertices (HyperComplex) of the triangle with the angles alpha, beta, gamma
	 * (degrees, sum below 180) at them, counterclockwise: the first at the origin, the
	 * second on the positive real axis. The sides come from the law of cosines for
	 * angles, cosh c = (cos gamma + cos alpha cos beta)/(sin alpha sin beta).
	 */
	public static ComplexTriple triangleFromAngles(double alpha, double beta, double gamma) {
		double a = Math.toRadians(alpha), b = Math.toRadians(beta), g = Math.toRadians(gamma);
		// Needs alpha + beta + gamma below 180: at 180 the argument is 1 and the side is 0, and
		// above it acosh gives NaN. Example: all three 45 gives cosh c = 1 + sqrt 2 and c = 1.529.
		double sideAB = acosh((Math.cos(g) + Math.cos(a)*Math.cos(b))/(Math.sin(a)*Math.sin(b)));
		double sideAC = acosh((Math.cos(b) + Math.cos(a)*Math.cos(g))/(Math.sin(a)*Math.sin(g)));
		return new ComplexTriple(new HyperComplex(0.0, 0.0), new HyperComplex(sideAB, 0.0, true),
			new HyperComplex(sideAC, a, true));
	}

	private static double acosh(double x) {
		return Math.log(x + Math.sqrt(x*x - 1.0));
	}

	// ---------------------------------------------------------------- Klein model

	/** Klein model coordinates of a Poincare disk point: 2z/(1+|z|^2). */
	public static Complex convertToKleinCoords(Complex z) {
		double a = Complex.abs(z);
		return Complex.multiply(2.0/(1.0 + a*a), z);
	}

	/**
	 * Poincare disk coordinates of a Klein model point: k/(1+sqrt(1-|k|^2)), as a
	 * HyperComplex. GeomMath's PRIMS_SAME and UNDEFINED_INTERSECTION markers are
	 * passed through unchanged.
	 */
	public static Complex convertKleinToPoincareCoords(Complex k) {
		if (k == null || k == GeomMath.PRIMS_SAME || k == GeomMath.UNDEFINED_INTERSECTION) return k;
		double a = Complex.abs(k);
		// Clamping at 0 stops rounding from giving NaN when |k| is just above 1; such a k comes
		// back unchanged. Example: k = 0.8 gives root 0.6 and the point 0.5.
		double root = Math.sqrt(Math.max(0.0, 1.0 - a*a));
		return new HyperComplex(k.real()/(1.0 + root), k.imag()/(1.0 + root));
	}

	// ---------------------------------------------------------------- graphics models

	/** Coordinates of the upper half plane model stay within this bound (its ideal point i is at infinity). */
	static final double HALF_PLANE_FAR = 1.0e5;

	/**
	 * The point of the plane of the graphics model (GeomPanel.POINCARE_MODEL, KLEIN_MODEL,
	 * HALF_PLANE_MODEL) that shows the Poincare disk point z. The Klein map leaves the
	 * outside of the disk fixed. The upper half plane is the image of the map
	 * w = (z + i)/(1 + iz), which sends 0 to i, the ideal points -1, -i, 1 to -1, 0, 1
	 * and i to infinity.
	 */
	public static Complex toModel(Complex z, int model) {
		double x = z.real(), y = z.imag();
		if (model == GeomPanel.KLEIN_MODEL)
			return (x*x + y*y < 1.0) ? convertToKleinCoords(z) : new Complex(x, y);
		if (model == GeomPanel.HALF_PLANE_MODEL) {
			// d = |1 + iz|^2, which is zero only at z = i, the point the map sends to infinity.
			double d = x*x + (1.0 - y)*(1.0 - y);
			if (d == 0.0) return new Complex(0.0, HALF_PLANE_FAR);
			return new Complex(clamp(2.0*x/d), clamp((1.0 - x*x - y*y)/d));
		}
		return new Complex(x, y);
	}

	private static double clamp(double v) {
		return Math.max(-HALF_PLANE_FAR, Math.min(HALF_PLANE_FAR, v));
	}

	/** The Poincare disk point shown at the point w of the plane of the graphics model (inverse of toModel). */
	public static HyperComplex fromModel(Complex w, int model) {
		if (model == GeomPanel.KLEIN_MODEL)
			return new HyperComplex(convertKleinToPoincareCoords(w));
		if (model == GeomPanel.HALF_PLANE_MODEL) {
			// z = (w - i)/(1 - iw)
			double u = w.real(), v = w.imag();
			// d = |1 - iw|^2, which is zero only at w = -i, below the half plane. Example: w = i
			// gives d = 4 and the origin. Since toModel clamps, w near the bound maps to a point
			// near i, not i itself.
			double d = u*u + (1.0 + v)*(1.0 + v);
			return new HyperComplex(2.0*u/d, (u*u + v*v - 1.0)/d);
		}
		return new HyperComplex(w);
	}
}
