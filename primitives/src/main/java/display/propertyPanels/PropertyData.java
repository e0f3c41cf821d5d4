/*
 * Base snapshot of a labeled primitive's common appearance: visibility, selectability, label text
 * and view, font, colours, paint, alpha, stroke, underline and overline. The constructor takes the
 * snapshot once, and restoreInitialState writes it back to the same primitive. Subclasses store
 * their own fields after this constructor and extend restoreInitialState and dataMatches, usually
 * calling super first so common state is restored before their own. dataChanged is a flag that
 * only changes through setDataChanged.
 */
package display.propertyPanels;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;

import primitives.LabeledPrimitive;

/** Abstracts all common properties
 *  
 */
public class PropertyData {
    public static final int UNDO = 0;
    public static final int REDO = 1;

    // the type of data (i.e. what type of panel it belongs to)
    int dataType = 0;

    // the type of view/appearance...to allow the polymorphism
    // of the LP's objects to be seen by the panels.
    // (e.g. a function can be viewed/edited by a textfield)
    int viewType = -1;

    // the value type (which value to show)
    int valueType = -1;
   
    // LabeledPrimitive this data is for
    LabeledPrimitive lp;

    /**
     * Filled by storeData from lp; they stay at Java defaults when lp is null.
     */
    boolean isVisible;
    boolean isSelectable;
    boolean labelVisible;
    boolean isUnderlined;
    int labelNameValueType;
    int overlineStyle;
    String labelStr;
    Font font;
    Color color;
    Color labelColor;
    Paint paint;
    float alpha;
    Stroke stroke;

    /**
     * Only setDataChanged changes this flag.
     */
    boolean dataChanged = false;

    /**
     * Leaves lp null, so storeData and restoreInitialState both return without doing anything.
     */
    public PropertyData() {
    }

    public PropertyData(LabeledPrimitive lp) {
        this.lp = lp;
        storeData();
    }

    public void storeData() {
        if(lp == null)
            return;

        isVisible = lp.isVisible();
        // Stored as the negation of isNotSelectable, and inverted back on restore, so a round trip
        // keeps the original value.
        isSelectable = !lp.isNotSelectable();
        labelVisible = lp.isLabelVisible();
        labelNameValueType = lp.getLabelViewIndex();
        labelStr = lp.getLabelString();
        font = lp.getLabelFont();
        color = lp.getColor();
        labelColor = lp.getLabelColor();
        paint = lp.getPaint();
        alpha = lp.getAlpha();
        stroke = lp.getStroke();
        isUnderlined = lp.isLabelUnderlined();
        overlineStyle = lp.getLabelOverlineStyle();
    }


    public void restoreInitialState() {
        if(lp == null)
            return;

        lp.setVisible(isVisible);
        lp.setNotSelectable(!isSelectable);
        lp.setLabelVisible(labelVisible);
        lp.setLabelView(labelNameValueType);
        lp.setLabelString(labelStr);
        lp.setLabelFont(font);
        lp.setLabelColor(labelColor);
        lp.setColor(color);
        lp.setPaint(paint);
        lp.setStroke(stroke);
        lp.setAlpha(alpha); 
        lp.setLabelUnderlined(isUnderlined);
        lp.setLabelOverlineStyle(overlineStyle);
    }

    public boolean isVisibleVal() {
        return isVisible;
    }

    public void setDataChanged(boolean val) {
        dataChanged = val;
    }

    public boolean getDataChanged() {
        return dataChanged;
    }

    /**
     * Only checks the argument's class; subclasses narrow it to their own type.
     */
    public boolean dataTypeMatches(PropertyData data) {
        return (data instanceof PropertyData);
    }

    /**
     * Ignores dataType, viewType and valueType, so two snapshots that differ only in valueType
     * match here; PropertyCurveData adds that check. A null argument, or a null string, font,
     * colour, paint or stroke on this side, throws a NullPointerException. alpha is compared
     * exactly with ==.
     */
    public boolean dataMatches(PropertyData data) {
        return (
                (isVisible == data.isVisible) && (isSelectable == data.isSelectable) &&
                (labelVisible == data.labelVisible) &&
                (labelNameValueType == data.labelNameValueType) &&
                (labelStr.equals(data.labelStr)) &&
                (font.equals(data.font)) &&
                (color.equals(data.color)) &&
                (labelColor.equals(data.labelColor)) &&
                (paint.equals(data.paint)) &&
                (alpha == data.alpha) &&
                (stroke.equals(data.stroke)) &&
                (isUnderlined == data.isUnderlined) &&
                (overlineStyle == data.overlineStyle)
                );
    }

    public LabeledPrimitive getLP() {
        return lp;
    }

    /**
     * Sets dataType, which defaults to 0.
     */
    public void setType(int type) {
        dataType = type;
    }

    @Override
    public String toString() {
        // Calls toString on font, color, paint and stroke directly, so it throws if any of them is
        // null, as it is when lp was null.
        return "lp-data: \n" +
                "  isVisible = " + isVisible + ", " +
                "isSelectable= " + isSelectable + "," +
                "\n" + "  labelVisible= " + labelVisible + ", labelNameValueType= " + labelNameValueType + "," + "\n"  +
                "  labelStr = " + labelStr + ", font = " + font.toString() + "," + "\n" +
                "  color = " + color.toString() + ", labelColor = " + labelColor + "," + "\n" +
                "  paint = " + paint.toString() + "," + "\n" + "  alpha = " + alpha  + ", stroke = " + stroke.toString() + "," +
                "\n" +
                "  isUnderlined = " + isUnderlined + ", overlineStyle= "  + overlineStyle;
    }
}
