/*
 * Snapshots an animate button's list of animating primitives, each one's speed and, for input
 * measures, whether its motion is continuous, so the values can be written back later or compared
 * with another snapshot. The constructor first runs the common and button snapshots through the
 * parent constructors, then storeAnimateData. restoreInitialState restores the parent state first,
 * then the list, the speeds and the motion types. dataMatches adds the three collections to the
 * parent's checks.
 */
package display.propertyPanels;

import java.util.HashMap;
import java.util.Vector;

import measure.PrimInputMeasure;

import primitives.AnimPrimData;
import primitives.AnimateButton;
import primitives.LabeledPrimitive;

/** Properties for Animate Buttons
 *
 */
public class PropertyAnimateButtonData extends PropertyButtonData {

    // the list of animating controls
    Vector animateList;
    // the animation type for each input element
    HashMap animSpeedTypeTable = new HashMap();
    /**
     * Maps each animating primitive to its stored speed as a Double; the primitives themselves are
     * the keys, so lookups rely on their equals and hashCode.
     */
    HashMap speedTable = new HashMap();

    public PropertyAnimateButtonData(AnimateButton ab) {
        super(ab);
        storeAnimateData();
    }

    /**
     * Reads through the inherited lp cast to AnimateButton, which the constructor ensures. It
     * holds the returned Vector itself, and an empty list stores nothing in either table.
     */
    public void storeAnimateData() {
        AnimateButton btn = ((AnimateButton)lp);
        animateList = btn.getAnimatingPrims();
        if (animateList.size() == 0)
            return;

        for (int i = 0; i < animateList.size(); i++) {
            // This local lp shadows the inherited field for the rest of the loop body.
            LabeledPrimitive lp = (LabeledPrimitive) animateList.elementAt(i);
            AnimPrimData data = btn.getStoredDataFor(lp);
            double animSpeed = data.getSpeed();
            speedTable.put(lp, new Double(animSpeed));
            if (lp instanceof PrimInputMeasure) {
                PrimInputMeasure param = (PrimInputMeasure)lp;

                int animSpeedType;

                // Continuous inputs are stored as 0 and all others as 1; restoreInitialState maps
                // 0 back to true for setMotionTypeForPrim.
                if (param.isContinuous())
                    animSpeedType = 0;
                else
                    animSpeedType = 1;
                animSpeedTypeTable.put(lp, new Integer(animSpeedType));
            }
        }
    }

    @Override
    public void restoreInitialState() {
        super.restoreInitialState();

        AnimateButton btn = ((AnimateButton)lp);
        // The list is set back even when it is empty; the early return below only skips the
        // per-primitive loop.
        btn.setAnimatingPrims(animateList);
        if (animateList.size() == 0)
            return;

        for (int i = 0; i < animateList.size(); i++) {
            LabeledPrimitive lp = (LabeledPrimitive) animateList.elementAt(i);
            // A primitive with no stored speed is skipped, so the button keeps whatever speed it
            // has now for it.
            if (speedTable.get(lp) != null) {
                double speed = ((Double)speedTable.get(lp)).doubleValue();
                btn.setSpeedForPrim(lp, speed);
            }
            if (lp instanceof PrimInputMeasure) {
                PrimInputMeasure param = (PrimInputMeasure)lp;
                // Only input measures get a type entry, so other primitives never reach
                // setMotionTypeForPrim.
                if (animSpeedTypeTable.get(lp) != null) {
                    int animSpeedType = ((Integer)animSpeedTypeTable.get(lp)).intValue();
                    if (animSpeedType == 0)
                        btn.setMotionTypeForPrim(param, true);
                    else
                        btn.setMotionTypeForPrim(param, false);
                }
            }
        }
    }


    @Override
    public boolean dataTypeMatches(PropertyData data) {
        return (data instanceof PropertyAnimateButtonData);
    }

     @Override
    public boolean dataMatches(PropertyData data) {
        if (!(data instanceof PropertyAnimateButtonData))
            return false;

        PropertyAnimateButtonData animdata = (PropertyAnimateButtonData) data;

        // Vector.equals compares elements in order and HashMap.equals compares entries, so the
        // same primitives in a different order do not match.
        return (super.dataMatches(animdata) &&
                animateList.equals(animdata.animateList) &&
                animSpeedTypeTable.equals(animdata.animSpeedTypeTable) &&
                speedTable.equals(animdata.speedTable));
    }

}
