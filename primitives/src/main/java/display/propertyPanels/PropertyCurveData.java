/*
 * Records which value index a curve's label shows, reusing the inherited valueType field. It
 * writes the index back with setLabelValue after the common state, and adds it to dataMatches and
 * toString.
 */
package display.propertyPanels;

import primitives.LabeledPrimitive;

/** Properties for curves
 *
 */
public class PropertyCurveData extends PropertyData {

    public PropertyCurveData(LabeledPrimitive lp) {
        super(lp);
        storeCurveData();
    }

    public void storeCurveData() {
        // valueType starts at -1 in PropertyData and is replaced here, so a constructed curve
        // snapshot holds the real index.
        valueType = lp.getLabelValueIndex();
    }

    @Override
    public void restoreInitialState() {
        super.restoreInitialState();
        lp.setLabelValue(valueType);
    }

    @Override
    public boolean dataTypeMatches(PropertyData data) {
        return (data instanceof PropertyCurveData);
    }

    @Override
    public boolean dataMatches(PropertyData data) {
        if (!(data instanceof PropertyCurveData))
            return false;

        PropertyCurveData curvedata = (PropertyCurveData) data;

        return (super.dataMatches(curvedata) &&
               (valueType == curvedata.valueType));
    }

    @Override
    public String toString() {
        return super.toString() + "\n" + "  curve-data: \n" +  "    valueType= " + valueType;
    }
}
