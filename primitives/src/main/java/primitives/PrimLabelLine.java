package primitives;

import java.awt.Point;

import transform.Complex;

/**
 * The label of a line, ray or segment.  It is placed from the middle of the two
 * defining points; the value it can show (valueType: 4 the slope, 5 the length
 * of a segment) is given by the linear primitive itself.
 */
public class PrimLabelLine extends PrimLabel {

	public PrimLabelLine(LabeledPrimitive lp, String str) {
		super(lp, str);
	}

	public Point getAnchor() {
		PrimGenericLinear l = (PrimGenericLinear) lp;
		Complex z1 = l.getEnd1();
		Complex z2 = l.getEnd2();
		// This is the midpoint of the two ends; ends (0,0) and (4,2) give (2,1).
		return panelPointOf(lp.gp, new Complex((z1.real() + z2.real()) / 2.0,
				(z1.imag() + z2.imag()) / 2.0));
	}
}
