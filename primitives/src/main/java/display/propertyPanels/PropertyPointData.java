package display.propertyPanels;

import primitives.PrimPoint;

/**
 * Manages PropPanel data for a PrimPoint.
 * Stores the label angle view, label coord view and size of the
 * point so that changes can be detected and undone.
 * 
 */
public class PropertyPointData extends PropertyData {

	int labelAngleViewIndex;
	int labelCoordViewIndex;
	int pointSize;

	public PropertyPointData(PrimPoint pt) {
		super(pt);
		// Takes the snapshot at construction, so restoreInitialState returns the point to its
		// state when this data object was made.
		storePointData();
	}

	public void storePointData() {
		labelAngleViewIndex = ((PrimPoint)lp).getLabelAngleViewIndex();
		labelCoordViewIndex = ((PrimPoint)lp).getLabelCoordViewIndex();
		pointSize = ((PrimPoint)lp).getSize();
	}

	public void restoreInitialState() {
		// The base class restores its own fields first; this method then restores the
		// point-specific ones.
		super.restoreInitialState();
		PrimPoint pt = (PrimPoint)lp;
		pt.setLabelCoordView(labelCoordViewIndex);
		pt.setLabelAngleView(labelAngleViewIndex);
		pt.setSize(pointSize);
	}

	public boolean dataTypeMatches(PropertyData data) {
		return (data instanceof PropertyPointData);
	}

	public boolean dataMatches(PropertyData data) {
		// Checks the type before casting. Two points match only when the base data and all three
		// point fields are equal.
		if (!(data instanceof PropertyPointData))
			return false;
		PropertyPointData ptdata = (PropertyPointData)data;
		return (super.dataMatches(ptdata) &&
				labelAngleViewIndex == ptdata.labelAngleViewIndex &&
				labelCoordViewIndex == ptdata.labelCoordViewIndex &&
				pointSize == ptdata.pointSize);
	}
}
