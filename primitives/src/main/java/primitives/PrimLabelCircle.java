package primitives;

import java.awt.Point;

import transform.Complex;

/**
 * The label of a circle.  It is placed from the point of the drawn circle at 45
 * degrees; the value it can show (valueType: 3 the circumference, 4 the radius)
 * is given by the circle itself.
 */
public class PrimLabelCircle extends PrimLabel {

	public PrimLabelCircle(LabeledPrimitive lp, String str) {
		super(lp, str);
	}

	public Point getAnchor() {
		PrimCircle c = (PrimCircle) lp;
		// A circle with an infinite Euclidean centre is labelled from its first point.
		Complex zc = c.getEuclCenter();
		if (zc.isInfinite())
			return panelPointOf(lp.gp, c.getFirst());
		// Shifting both coordinates by r/sqrt(2) reaches the 45 degree point; radius 2 gives an
		// offset of about (1.414, 1.414).
		double r = c.getEuclRadius() * Math.sqrt(0.5);
		return panelPointOf(lp.gp, new Complex(zc.real() + r, zc.imag() + r));
	}
}
