/*
 * Takes a snapshot of a slider's range, step, speed, motion mode and orientation when it is
 * constructed. restoreInitialState can then write those values back, and dataMatches compares two
 * snapshots field by field. storeSliderData reads the values from the primitive held by the
 * superclass. restoreInitialState first runs the superclass restore and then reapplies the
 * slider-specific values.
 */
package display.propertyPanels;

import measure.PrimSlider;

public class PropertySliderData extends PropertyMeasureData {
	/**
	 * This is the stored form of the slider's continuous flag: restoreInitialState turns
	 * CONTINUOUS back into true and any other value into false.
	 */
	static public final int CONTINUOUS = 0;
	static public final int DISCRETE = 1;
	
	int paramChangeType;
	int orientation;
	
	double paramSpeed;
	double paramMin;
	double paramMax;
	double paramStep;
	
	public PropertySliderData(PrimSlider slider) {
		super(slider);
		storeSliderData();
	}
	
	public void storeSliderData() {
		paramMin = ((PrimSlider) lp).getRangeMin();
		paramMax = ((PrimSlider) lp).getRangeMax();
		paramStep = ((PrimSlider) lp).getStepSize();
		paramSpeed = ((PrimSlider) lp).getSpeed();
		if (((PrimSlider) lp).isContinuous())
			paramChangeType = CONTINUOUS;
		else
			paramChangeType = DISCRETE;
		orientation = ((PrimSlider) lp).getOrientation();
		
		
	}
	public void restoreInitialState() {
		super.restoreInitialState();
		PrimSlider slider = (PrimSlider) lp;
		
		slider.setRangeMin(paramMin);
		slider.setRangeMax(paramMax);
		slider.setStepSize(paramStep);
		slider.setSpeed(paramSpeed);
		if (paramChangeType == CONTINUOUS)
			slider.setContinuous(true);
		else
			slider.setContinuous(false);
		slider.setOrientation(orientation);
		
		
	}
	
	/**
	 * Only the class is checked here, not the values; dataMatches does the full comparison.
	 */
	public boolean dataTypeMatches(PropertyData data) {
		return (data instanceof PropertySliderData);
	}

	public boolean dataMatches(PropertyData data) {
		if (!(data instanceof PropertySliderData))
			return false;

		PropertySliderData sliderdata = (PropertySliderData) data;

		// Doubles are compared with exact ==, so two snapshots whose values differ only by
		// rounding count as different.
		return super.dataMatches(sliderdata) &&
			paramChangeType == sliderdata.paramChangeType &&
			paramSpeed == sliderdata.paramSpeed &&
			paramMin == sliderdata.paramMin &&
			paramMax == sliderdata.paramMax &&
			paramStep == sliderdata.paramStep &&
			orientation == sliderdata.orientation;
		}
	
}
