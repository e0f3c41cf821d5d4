/*
 * Snapshots a graph primitive's grid, axis, tick-mark and tick-label settings so they can be put
 * back or compared. The constructor captures them through storeGraphData. restoreInitialState lets
 * the base class restore its own part first, then writes each saved value back through the graph's
 * setters. dataMatches extends the base comparison field by field, while dataTypeMatches checks
 * only the class.
 */
package display.propertyPanels;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

import javax.swing.text.AttributeSet;

import primitives.PrimGraph;

public class PropertyGraphData extends PropertyData {

    /**
     * Each field mirrors one graph setting; storeGraphData captures it and restoreInitialState
     * writes it back.
     */
    boolean xAxisVisible;
    boolean yAxisVisible;
    boolean gridVis;
    boolean xTicsVisible;
    boolean yTicsVisible;
    boolean xLabelsVisible;
    boolean yLabelsVisible;
    boolean gridCrossStyle;

    int gridStyle;
    int gridType;

    int numXDigits;
    int numYDigits;

    Color gridColor;
    Color xTicColor;
    Color yTicColor;

    AttributeSet xTicStyle;
    AttributeSet yTicStyle;

    String xUnitString;
    String yUnitString;

    Stroke gridStroke;
    
    Font xfont;
    Font yfont;

    public PropertyGraphData(PrimGraph graph) {
        super(graph);
        storeGraphData();
    }

    /**
     * The inherited lp is cast to PrimGraph, which holds because the constructor accepts only a
     * PrimGraph. The label digits, stroke and fonts are read from the graph's grid object rather
     * than from the graph itself.
     */
    public void storeGraphData() {
        PrimGraph graph = (PrimGraph) lp;

        gridVis         = graph.gridIsVisible();
        gridCrossStyle  = graph.getGridCrossCheckStyle();
        gridStyle       = graph.getGridStyle();
        gridType        = graph.getGridType();
        xAxisVisible    = graph.getXAxisVisible();
        yAxisVisible    = graph.getYAxisVisible();
        xTicsVisible    = graph.getXTicksVisible();
        yTicsVisible    = graph.getYTicksVisible();
        xLabelsVisible  = graph.getXTickLabelsVisible();
        yLabelsVisible  = graph.getYTickLabelsVisible();

        numXDigits      = graph.getGrid().getXLabelDigits();
        numYDigits      = graph.getGrid().getYLabelDigits();

        gridColor      = graph.getGridColor();
        xTicColor      = graph.getXTicLabelColor();
        yTicColor      = graph.getYTicLabelColor();

        xTicStyle      = graph.getXTicLabelStyle();
        yTicStyle      = graph.getYTicLabelStyle();

        xUnitString    = graph.getXTicUnitString();
        yUnitString    = graph.getYTicUnitString();

        gridStroke     = graph.getGrid().getStroke();

        xfont           = graph.getGrid().getXFont();
        yfont           = graph.getGrid().getYFont();


    }

    @Override
    public void restoreInitialState() {
        // The base state is restored before the graph-specific settings are reapplied on top of
        // it.
        super.restoreInitialState();
        PrimGraph graph = (PrimGraph) lp;

        graph.setGridOn(gridVis);
        graph.setGridCrossCheckStyle(gridCrossStyle);
        graph.setGridStyle(gridStyle, false);
        graph.setGridType(gridType);
        graph.setXAxisVisible(xAxisVisible);
        graph.setYAxisVisible(yAxisVisible);
        graph.setXTicksVisible(xTicsVisible);
        graph.setYTicksVisible(yTicsVisible);
        graph.setXTickLabelsVisible(xLabelsVisible);
        graph.setYTickLabelsVisible(yLabelsVisible);

        // These three groups go to the grid object, matching where storeGraphData read them.
        graph.getGrid().setXLabelDigits(numXDigits);
        graph.getGrid().setYLabelDigits(numYDigits);

        graph.setGridColor(gridColor);
        graph.setXTicLabelColor(xTicColor);
        graph.setYTicLabelColor(yTicColor);

        graph.setXTicLabelStyle(xTicStyle);
        graph.setYTicLabelStyle(yTicStyle);

        graph.setXTicUnitString(xUnitString);
        graph.setYTicUnitString(yUnitString);

        graph.getGrid().setStroke(gridStroke);

        graph.getGrid().setXFont(xfont);
        graph.getGrid().setYFont(yfont);

    }    

    // comparison method that takes a second instance of PropertyData into consideration

    @Override
    public boolean dataTypeMatches(PropertyData data) {
        // True for any graph snapshot whatever its values; dataMatches compares the values.
        return (data instanceof PropertyGraphData);
    }

    /**
     * A snapshot of another class never matches. Primitive fields are compared with ==, and object
     * fields with equals called on this snapshot's value, so those fields must be non-null here.
     */
    @Override
    public boolean dataMatches(PropertyData data) {
        if (!(data instanceof PropertyGraphData)) {
            return false;
        }
        PropertyGraphData graphdata = (PropertyGraphData) data;

        return  super.dataMatches(graphdata) &&
                gridVis         == graphdata.gridVis &&
                gridStyle       == graphdata.gridStyle &&
                gridType        == graphdata.gridType &&
                xAxisVisible    == graphdata.xAxisVisible &&
                yAxisVisible    == graphdata.yAxisVisible &&
                xTicsVisible    == graphdata.xTicsVisible &&
                yTicsVisible    == graphdata.yTicsVisible &&
                xLabelsVisible  == graphdata.xLabelsVisible &&
                yLabelsVisible  == graphdata.yLabelsVisible &&
                numXDigits      == graphdata.numXDigits &&
                numYDigits      == graphdata.numYDigits &&
                gridColor.equals(graphdata.gridColor) &&
                xTicColor.equals(graphdata.xTicColor) &&
                yTicColor.equals(graphdata.yTicColor) &&
                xTicStyle.equals(graphdata.xTicStyle) &&
                yTicStyle.equals(graphdata.yTicStyle) &&
                xUnitString.equals(graphdata.xUnitString) &&
                yUnitString.equals(graphdata.yUnitString) &&
                gridStroke.equals(graphdata.gridStroke) &&
                xfont.equals(graphdata.xfont) &&
                yfont.equals(graphdata.yfont)
                ;
    }
}
