package primitives;

import display.GeomPanel;

import transform.HyperComplex;
import transform.Transform;

/**
 * A hyperbolic segment, ray or line piece of a curvilinear object, from z1
 * towards z2. Positions on it are HyperComplex; the parameter is the hyperbolic
 * arc length from z1 in units of the length z1 z2 (see HyperMath).
 */
public class HyperLinearPiece extends CLPiece {

	HyperComplex z1, z2;
	int type;

	public HyperLinearPiece(HyperComplex z1, HyperComplex z2, boolean reverse, int type) {
		super(CurviLinear.HYPER, reverse);
		this.z1 = z1;
		this.z2 = z2;
		this.type = type;
	}

	public CLPiece reverseClone() {
		return new HyperLinearPiece(z1, z2, !isReversed, type);
	}

	public double distToPosition(GeomPanel gp, Object pos) {
		VirtPoint vp = getVirtPointFor(pos);
		// A position that yields no VirtPoint counts as infinitely far.
		if (vp == null) return Double.POSITIVE_INFINITY;
		return HyperGraphics.distanceToLinear(vp, z1, z2, type, gp);
	}

	/** The parameter of pt, limited to the piece. */
	double clampedParam(HyperComplex hz) {
		return clampToLinearType(HyperMath.getHyperLineParameterFor(hz, z1, z2), type);
	}

	public Object nearestPtOnPieceTo(PrimPtOnObject pt) {
		return HyperMath.getPtOnHyperLineForParameter(clampedParam(pt.hyperComplex()), z1, z2);
	}

	public double length(GeomPanel gp) {
		if (type == SEG) return HyperMath.hyperDistance(z1, z2);
		return Double.POSITIVE_INFINITY;
	}

	/**
	 * Direction 0 runs towards z2, where only a segment ends. The other direction runs towards z1,
	 * where a segment and a ray end but a line does not.
	 */
	public double lengthFromPtToBdy(PrimPtOnObject pt, int direction) {
		if (isReversed) direction = switchDirection(direction);
		HyperComplex near = (HyperComplex) nearestPtOnPieceTo(pt);
		if (direction == 0) {
			if (type != SEG) return Double.POSITIVE_INFINITY;
			return HyperMath.hyperDistance(near, z2);
		}
		if (type == LINE) return Double.POSITIVE_INFINITY;
		return HyperMath.hyperDistance(near, z1);
	}

	public Transform getTransform(PrimPtOnObject pt, double movDist, int direction) {
		if (isReversed) direction = switchDirection(direction);
		return PrimGenericLinear.makeHyperTranslate(direction, movDist,
			new HyperComplex(z1), new HyperComplex(z2));
	}

	public double getParamForPt(PrimPtOnObject pt) {
		return clampedParam(pt.hyperComplex());
	}

	/**
	 * Unlike getParamForPt, param is not clamped, so values outside the piece's range give points
	 * beyond it.
	 */
	public Object getPosForParam(double param) {
		return HyperMath.getPtOnHyperLineForParameter(param, z1, z2);
	}
}
