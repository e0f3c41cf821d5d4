/*
 * Extends the text snapshot of a graph input with its function name, the name's colour, and the
 * visibility of the name and of the expression. The constructor stores these after the superclass
 * has stored the text data. restoreInitialState writes them back together with the inherited text
 * and colour. dataMatches adds the same four values to the superclass comparison.
 */
package display.propertyPanels;

import java.awt.Color;
import java.awt.Font;

import primitives.GraphInput;

public class PropertyGraphInputData extends PropertyTextData {

    public String funcNameString;
    Color nameColor;
    boolean nameVisible;
    boolean exprVisible;
    public Font exprFont;

    public PropertyGraphInputData(GraphInput gi) {
        super(gi);
        storeGraphInputData();
    }

    public void storeGraphInputData() {
        // The inherited lp is cast to GraphInput, which holds because the constructor accepts only
        // a GraphInput.
        GraphInput gi = (GraphInput) lp;

        funcNameString  = gi.getFuncName();
        nameColor       = gi.getNameColor();
        nameVisible     = gi.getNameVisible();
        exprVisible     = gi.getExprVisible();
    }

    @Override
    public void restoreInitialState() {
        super.restoreInitialState();
        GraphInput gi = (GraphInput) lp;

        gi.setNameString(funcNameString);
        // textStr and color are inherited from the text snapshot; here color is reapplied as the
        // expression colour.
        gi.setText(textStr);
        gi.setNameColor(nameColor);
        gi.setNameVisible(nameVisible);
        gi.setExprVisible(exprVisible);
        gi.setExprColor(color);
        gi.restoreFont();
    }

    @Override
    public boolean dataTypeMatches(PropertyData data) {
        return (data instanceof PropertyGraphInputData);
    }

    @Override
    public boolean dataMatches(PropertyData data) {
        if (!(data instanceof PropertyGraphInputData)) {
            return false;
        }

        PropertyGraphInputData gidata = (PropertyGraphInputData) data;

        // funcNameString and nameColor are compared with equals on this snapshot's values, so both
        // must be non-null.
        return  super.dataMatches(gidata) &&
                funcNameString.equals(gidata.funcNameString) &&
                nameColor.equals(gidata.nameColor) &&
                nameVisible == gidata.nameVisible &&
                exprVisible == gidata.exprVisible
                ;
    }
    
}
