package primitives;

import display.GeomPanel;

import transform.Complex;
import transform.Rotate;
import transform.Transform;

/**
 * A Euclidean arc piece of a curvilinear object: the arc of the circle
 * (center, r) counterclockwise from angle sa to angle ea (degrees); forward is
 * counterclockwise. Positions on it are VirtPoints.
 */
public class EuclArcPiece extends CLPiece {

	Complex center;
	double r;
	double sa, ea;

	public EuclArcPiece(Complex center, double r, double sa, double ea, boolean reverse) {
		super(CurviLinear.EUCL, reverse);
		this.center = center;
		this.r = r;
		this.sa = sa;
		this.ea = ea;
	}

	public CLPiece reverseClone() {
		return new EuclArcPiece(center, r, sa, ea, !isReversed);
	}

	public double distToPosition(GeomPanel gp, Object pos) {
		VirtPoint vp = getVirtPointFor(pos);
		if (vp == null) return Double.POSITIVE_INFINITY;
		return GeomMath.euclDistanceFromPtToArc(vp, new VirtPoint(center), r, sa, ea);
	}

	/** Counterclockwise angle (degrees) from the start of the arc to the direction of vp. */
	double angleFromStart(VirtPoint vp) {
		return GeomMath.getDeltaAngle(sa, GeomMath.getAngle(vp, new VirtPoint(center)));
	}

	public Object nearestPtOnPieceTo(PrimPtOnObject pt) {
		VirtPoint vp = pt.virtVal();
		double del = GeomMath.getDeltaAngle(sa, ea);
		// An angle past del lies off the arc, and the end reached by the shorter turn wins.
		// Example: sa 0, ea 90, a 300 is 210 past the end and 60 back to the start, so the start
		// wins.
		double a = angleFromStart(vp);
		if (a > del) {   // off the arc: the nearer end
			a = (a - del < 360.0 - a) ? del : 0.0;
		}
		// A zero-extent arc gives parameter 0 instead of a division by zero.
		return (VirtPoint) getPosForParam(del > 0.0 ? a/del : 0.0);
	}

	public double length(GeomPanel gp) {
		return Math.toRadians(GeomMath.getDeltaAngle(sa, ea))*r;
	}

	public double lengthFromPtToBdy(PrimPtOnObject pt, int direction) {
		if (isReversed) direction = switchDirection(direction);
		double a = angleFromStart((VirtPoint) nearestPtOnPieceTo(pt));
		double del = GeomMath.getDeltaAngle(sa, ea);
		// Positions are measured from sa, so the start of a full circle counts as 0.
		if (a > del) a = 0.0;   // at the start, which is also the end of a full circle
		if (direction == 0) return Math.toRadians(del - a)*r;
		return Math.toRadians(a)*r;
	}

	public Transform getTransform(PrimPtOnObject pt, double movDist, int direction) {
		if (isReversed) direction = switchDirection(direction);
		// movDist/r is the angle in radians that carries a point movDist along the circle. A zero
		// radius gives no turn.
		double angle = (r < GeomMath.TOLERANCE) ? 0.0 : movDist/r;
		// Direction 0 turns by the positive angle, the same sense as forward.
		return new Rotate(center, (direction == 0) ? angle : -angle);
	}

	public double getParamForPt(PrimPtOnObject pt) {
		double del = GeomMath.getDeltaAngle(sa, ea);
		if (del <= 0.0) return 0.0;
		double a = angleFromStart(pt.virtVal());
		if (a > del) return (a - del < 360.0 - a) ? 1.0 : 0.0;
		return a/del;
	}

	public Object getPosForParam(double param) {
		double angle = Math.toRadians(sa + param*GeomMath.getDeltaAngle(sa, ea));
		return new VirtPoint(center.real() + r*Math.cos(angle), center.imag() + r*Math.sin(angle));
	}
}
