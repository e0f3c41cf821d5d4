/*
 * Snapshots an input measure's value, range, step, speed and continuous or discrete mode when
 * built. restoreInitialState puts these back after the measure data, and dataMatches compares two
 * snapshots field by field on top of the measure data.
 */
package display.propertyPanels;

import measure.PrimInputMeasure;

/**
 * Manages PropPanel data for an input measure: its value and its
 * animation settings (range, step, speed, continuous or discrete motion).
 */
public class PropertyInputData extends PropertyMeasureData {
	static public final int CONTINUOUS = 0;
	static public final int DISCRETE = 1;

	/**
	 * Holds CONTINUOUS or DISCRETE, taken from isContinuous when the snapshot is made.
	 */
	int paramChangeType;

	double value;
	double paramSpeed;
	double paramMin;
	double paramMax;
	double paramStep;

	public PropertyInputData(PrimInputMeasure im) {
		super(im);
		storeInputData();
	}

	public void storeInputData() {
		PrimInputMeasure im = (PrimInputMeasure) lp;
		value = im.getDoubleValue();
		paramMin = im.getRangeMin();
		paramMax = im.getRangeMax();
		paramStep = im.getStepSize();
		paramSpeed = im.getSpeed();
		if (im.isContinuous())
			paramChangeType = CONTINUOUS;
		else
			paramChangeType = DISCRETE;
	}

	public void restoreInitialState() {
		super.restoreInitialState();
		PrimInputMeasure im = (PrimInputMeasure) lp;

		im.setRangeMin(paramMin);
		im.setRangeMax(paramMax);
		im.setStepSize(paramStep);
		im.setSpeed(paramSpeed);
		im.setContinuous(paramChangeType == CONTINUOUS);
		// The value is restored last, after the range, step and mode it is shown within.
		im.setDoubleValue(value);
	}

	public boolean dataTypeMatches(PropertyData data) {
		return (data instanceof PropertyInputData);
	}

	public boolean dataMatches(PropertyData data) {
		if (!(data instanceof PropertyInputData))
			return false;

		PropertyInputData inputdata = (PropertyInputData) data;

		// The doubles are compared with ==, so a NaN field never matches, and 0.0 equals -0.0.
		return super.dataMatches(inputdata) &&
			paramChangeType == inputdata.paramChangeType &&
			value == inputdata.value &&
			paramSpeed == inputdata.paramSpeed &&
			paramMin == inputdata.paramMin &&
			paramMax == inputdata.paramMax &&
			paramStep == inputdata.paramStep;
	}
}
