/*
 * Adds a control button's label string to the common snapshot, restores it after the common state,
 * and includes it in dataMatches.
 */
package display.propertyPanels;

import primitives.ControlButton;

/** Properties for buttons
 *
 */
public class PropertyButtonData extends PropertyData {

    String btnTitle;

    public PropertyButtonData(ControlButton cb) {
        super(cb);
        storeButtonData();
    }

    public void storeButtonData() {
        ControlButton btn = ((ControlButton)lp);
        btnTitle = btn.getLabelString();
    }

    @Override
    public void restoreInitialState() {
        super.restoreInitialState();
        ControlButton btn = ((ControlButton)lp);
        // The parent restore has already called setLabelString with the common labelStr. This
        // second call runs last, so btnTitle is the label that remains.
        btn.setLabelString(btnTitle);
    }

    @Override
    public boolean dataTypeMatches(PropertyData data) {
        return (data instanceof PropertyButtonData);
    }

    @Override
    public boolean dataMatches(PropertyData data) {
        if (!(data instanceof PropertyButtonData))
            return false;

        PropertyButtonData btndata = (PropertyButtonData) data;

        // A null btnTitle makes this check throw a NullPointerException instead of returning
        // false.
        return (super.dataMatches(btndata) &&
                btnTitle.equals(btndata.btnTitle));
    }
}
