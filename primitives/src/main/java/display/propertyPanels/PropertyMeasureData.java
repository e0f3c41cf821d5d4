package display.propertyPanels;

import measure.PrimMeasure;

/**
 * Manages PropPanel data for a measure: besides the text data it keeps
 * the measure's name, whether the name is shown and how the name is
 * decorated, so that changes can be detected and undone.
 */
public class PropertyMeasureData extends PropertyTextData {

	String nameStr;
	boolean nameVisible;
	boolean nameUnderlined;
	int nameOverlineStyle;

	public PropertyMeasureData(PrimMeasure measure) {
		super(measure);
		storeMeasureData();
	}

	/**
	 * This stores the name settings next to the text data the superclass already stored.
	 */
	public void storeMeasureData() {
		PrimMeasure measure = (PrimMeasure) lp;
		nameStr = measure.getNameString();
		nameVisible = measure.isNameVisible();
		nameUnderlined = measure.getNameUnderlined();
		nameOverlineStyle = measure.getNameOverlineStyle();
	}

	public void restoreInitialState() {
		// The text data is restored first, then the name and its decorations.
		super.restoreInitialState();
		PrimMeasure measure = (PrimMeasure) lp;
		measure.setNameString(nameStr);
		measure.setNameVisible(nameVisible);
		measure.setNameUnderlined(nameUnderlined);
		measure.setNameOverlineStyle(nameOverlineStyle);
	}

	public boolean dataTypeMatches(PropertyData data) {
		return (data instanceof PropertyMeasureData);
	}

	public boolean dataMatches(PropertyData data) {
		// Any subclass, such as PropertyInputData, also passes this check.
		if (!(data instanceof PropertyMeasureData))
			return false;
		PropertyMeasureData mdata = (PropertyMeasureData) data;
		// A null name matches only another null name. The other fields must be identical.
		return super.dataMatches(mdata) &&
			(nameStr == null ? mdata.nameStr == null : nameStr.equals(mdata.nameStr)) &&
			nameVisible == mdata.nameVisible &&
			nameUnderlined == mdata.nameUnderlined &&
			nameOverlineStyle == mdata.nameOverlineStyle;
	}
}
