package primitives;

import java.awt.Point;

import measure.PrimMeasure;

/**
 * The label of a point.  Besides the name it can show the coordinates of the
 * point, rectangular or polar, with the polar angle in degrees or radians.
 */
public class PrimLabelPoint extends PrimLabel {

	// coordinate views
	public static final int NONE = 0;
	public static final int RECTANGULAR = 1;
	public static final int POLAR = 2;

	// angle views
	public static final int DEGREES = 0;
	public static final int RADIANS = 1;

	public int coordView = NONE;
	public int angleView = DEGREES;

	public PrimLabelPoint(LabeledPrimitive lp, String str) {
		super(lp, str);
	}

	public int getCoordView() {
		return coordView;
	}

	public void setCoordView(int view) {
		coordView = view;
	}

	public int getAngleView() {
		return angleView;
	}

	public void setAngleView(int view) {
		angleView = view;
	}

	/** Handles the "coord" and "angle" settings besides the generic ones. */
	public void setValueParams(String nameStr, int type) {
		// Names other than "coord" and "angle" go to the base class, so "value" still sets
		// valueType.
		if (nameStr.equals("coord"))
			coordView = type;
		else if (nameStr.equals("angle"))
			angleView = type;
		else
			super.setValueParams(nameStr, type);
	}

	/** The coordinates of the point in the chosen view. */
	public String getValueString() {
		PrimPoint pt = (PrimPoint) lp;
		if (coordView == RECTANGULAR)
			return "(" + PrimMeasure.precisionFormOf(pt.getX()) + ", "
					+ PrimMeasure.precisionFormOf(pt.getY()) + ")";
		if (coordView == POLAR) {
			// This is the distance from the origin; the point (3,4) gives 5.
			double r = Math.sqrt(pt.getX() * pt.getX() + pt.getY() * pt.getY());
			double angle = GeomMath.getAngleOfVector(pt.getX(), pt.getY());
			// The angle comes in degrees and is converted only for the RADIANS view.
			if (angleView == RADIANS)
				angle = GeomMath.degreesToRadians(angle);
			return "(" + PrimMeasure.precisionFormOf(r) + ", "
					+ PrimMeasure.precisionFormOf(angle) + ")";
		}
		// For NONE or any other coordView, the label measure is shown as for other primitives.
		return super.getValueString();
	}

	/** Labels are placed from the point itself. */
	public Point getAnchor() {
		PrimPoint pt = (PrimPoint) lp;
		return pt.virtVal().convertToPanelCoords(lp.gp);
	}
}
