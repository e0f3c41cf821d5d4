package primitives;

import transform.Complex;
import transform.HyperComplex;

/**
 * A hyperbolic circle piece of a curvilinear object: the arc piece going once
 * counterclockwise around the circle (hzc, hr), starting at angle 0; ec and er
 * are the Euclidean center and radius of its image in the Poincare disk.
 */
public class HyperCirclePiece extends HyperArcPiece {

	public HyperCirclePiece(HyperComplex hzc, Complex ec, double hr, double er, boolean reverse) {
		// The angles 0 to 360 make the arc span the whole circle.
		super(hzc, ec, hr, er, 0.0, 360.0, reverse);
	}

	public CLPiece reverseClone() {
		// The geometry is kept and only the direction flips, so reversing twice restores the
		// original direction.
		return new HyperCirclePiece(hzc, ec, hr, er, !isReversed);
	}
}
