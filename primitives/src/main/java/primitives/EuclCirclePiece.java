package primitives;

import transform.Complex;

/**
 * A Euclidean circle piece of a curvilinear object: the arc piece going once
 * counterclockwise around the circle (center, r), starting at angle 0.
 */
public class EuclCirclePiece extends EuclArcPiece {

	public EuclCirclePiece(Complex center, double r, boolean reverse) {
		// getDeltaAngle(0, 360) is 360, so the piece runs once round the whole circle.
		super(center, r, 0.0, 360.0, reverse);
	}

	public CLPiece reverseClone() {
		// The clone keeps the circle subtype.
		return new EuclCirclePiece(center, r, !isReversed);
	}
}
