/*
 * Answers distance, nearest-point, length, remaining-length, motion and parameter queries for a
 * straight Euclidean piece of a curvilinear object, which is a segment, ray or full line as type
 * selects. Each query builds VirtPoints from z1 and z2 and passes them to GeomMath. Any type other
 * than SEG or RAY is handled as a line in distance and nearest-point queries. When isReversed is
 * set, direction is flipped first, so 0 always means moving towards z2.
 */
package primitives;

import display.GeomPanel;

import transform.Complex;
import transform.Transform;
import transform.Translate;

/**
 * A Euclidean segment, ray or line piece of a curvilinear object, from z1
 * towards z2. Positions on it are VirtPoints; the parameter is the usual line
 * parameter (0 at z1, 1 at z2).
 */
public class EuclLinearPiece extends CLPiece {

	Complex z1, z2;
	int type;

	public EuclLinearPiece(Complex z1, Complex z2, boolean reverse, int type) {
		super(CurviLinear.EUCL, reverse);
		this.z1 = z1;
		this.z2 = z2;
		this.type = type;
	}

	public CLPiece reverseClone() {
		return new EuclLinearPiece(z1, z2, !isReversed, type);
	}

	public double distToPosition(GeomPanel gp, Object pos) {
		VirtPoint vp = getVirtPointFor(pos);
		// A position that yields no VirtPoint counts as infinitely far away.
		if (vp == null) return Double.POSITIVE_INFINITY;
		VirtPoint v1 = new VirtPoint(z1), v2 = new VirtPoint(z2);
		if (type == SEG) return GeomMath.euclDistanceFromPtToSegment(vp, v1, v2);
		if (type == RAY) return GeomMath.euclDistanceFromPtToRay(vp, v1, v2);
		return GeomMath.euclDistanceFromPtToLine(vp, v1, v2);
	}

	public Object nearestPtOnPieceTo(PrimPtOnObject pt) {
		VirtPoint vp = pt.virtVal(), v1 = new VirtPoint(z1), v2 = new VirtPoint(z2);
		if (type == SEG) return GeomMath.nearestPtOnSegment(vp, v1, v2);
		if (type == RAY) return GeomMath.nearestPtOnRay(vp, v1, v2);
		return GeomMath.nearestPtOnLine(vp, v1, v2);
	}

	public double length(GeomPanel gp) {
		if (type == SEG) return GeomMath.euclDistance(z1, z2);
		return Double.POSITIVE_INFINITY;
	}

	public double lengthFromPtToBdy(PrimPtOnObject pt, int direction) {
		if (isReversed) direction = switchDirection(direction);
		VirtPoint near = (VirtPoint) nearestPtOnPieceTo(pt);
		if (direction == 0) {
			// Towards z2, only a segment has an end, so rays and lines give infinity.
			if (type != SEG) return Double.POSITIVE_INFINITY;
			return GeomMath.euclDistance(near, new VirtPoint(z2));
		}
		// Towards z1, a ray ends at z1, so its distance is finite and only a line is unbounded.
		if (type == LINE) return Double.POSITIVE_INFINITY;
		return GeomMath.euclDistance(near, new VirtPoint(z1));
	}

	public Transform getTransform(PrimPtOnObject pt, double movDist, int direction) {
		if (isReversed) direction = switchDirection(direction);
		double delx = z2.real() - z1.real();
		double dely = z2.imag() - z1.imag();
		double norm = Math.sqrt(delx*delx + dely*dely);
		// Coincident ends have no direction, so this returns a zero translation instead of
		// dividing by nearly zero.
		if (norm < GeomMath.TOLERANCE) return new Translate(0.0, 0.0);
		// Scales the z1 to z2 vector to length movDist: z1=0, z2=3+4i, norm 5, movDist 10 gives
		// s=2 and a translation of (6,8), or (-6,-8) in the other direction.
		double s = (direction == 0) ? movDist/norm : -movDist/norm;
		return new Translate(s*delx, s*dely);
	}

	public double getParamForPt(PrimPtOnObject pt) {
		return clampToLinearType(GeomMath.getLineParameterFor(pt.virtVal(), new VirtPoint(z1), new VirtPoint(z2)), type);
	}

	public Object getPosForParam(double param) {
		// Nothing is clamped here, so parameters outside the piece give points on the extended
		// line.
		return new VirtPoint(GeomMath.getPtOnLineForParameter(param, z1, z2));
	}
}
