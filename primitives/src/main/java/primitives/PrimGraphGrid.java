/*
 * Holds a graph's grid and tick settings (visibility flags, colors, fonts, stroke, label digits
 * and unit strings) and works out the tick spacing used when the grid is drawn. drawSelf
 * recomputes numTics, ticDelta and numGridUnits from the panel's visible range and the distance
 * from the graph's origin to its unitPt, then passes itself to EuclGraphics.drawGraphGrid only
 * when the grid is on. Label styles and fonts are kept paired: setting an AttributeSet style
 * rebuilds the matching font, and updateStyles rebuilds both styles from the fonts. toString
 * writes the settings out as script commands, and the convert methods map points between virtual
 * panel coordinates and axes coordinates.
 */
package primitives;

import display.DialogManager;
import display.GeomPanel;
import display.PrimModifierRecord;
import display.StrokeChooserDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import unicodeUtils.UnicodeFontManager;

public class PrimGraphGrid  {
    static public final int NUM_TICS = 5;  // # of tics on X/Y axis when plotting

     /**
      * Screen spacing in pixels; the axes delta methods turn it into virtual or axes units through
      * the panel size and visible range.
      */
     static public final int TIC_PANEL_DELTA = 5;  // # of pixels b/w tics
     static public Font default_font = new Font("Dialog",Font.PLAIN,9);

    PrimGraph graph;  // parent graph of this grid
    Font xfont=default_font;  // font for tick Labels
    Font yfont=default_font;
    boolean gridOn=false;
    boolean xTicksVisible=false;  // for the grid/axes
    boolean yTicksVisible=false;
    boolean gridCrossStyle=true; // draw cross (+) grid markings
    boolean tickXLabelsVisible = true;
    boolean tickYLabelsVisible = true;

    /**
     * Set by computeNumGridUnits as the ceiling of the larger visible extent divided by the tick
     * spacing in virtual units.
     */
    int numGridUnits;  // # of grid units visible on panel plot
    /**
     * Tick subdivisions per grid unit, chosen in computeNumGridUnits; ticDelta is the grid unit
     * divided by this.
     */
    int numTics;
                // compute this on the fly during drawing
    double ticDelta =1;    // grid tic delta (in real units)
    /**
     * Index 0 to 6 for the stock strokes matched in setStroke and setGridStyle, and 7 for any
     * other stroke.
     */
    int gridStyle=0;
    int gridType=0;
    int numXLabelDigits = 1;
    /**
     * Starts at 0, while numXLabelDigits starts at 1.
     */
    int numYLabelDigits;

    /**
     * Null means inherit: the grid color falls back to the graph's color, and the tick colors fall
     * back to the grid color.
     */
    Color gridColor;
    Color xTicColor;
    Color yTicColor;
    AttributeSet xTicstyle;
    AttributeSet yTicstyle;
    String xUnitString="";
    String yUnitString="";

    Stroke basicStroke = BasicGraphics.getStrokeFor(0);
    Stroke gridStroke = basicStroke;

    public PrimGraphGrid(PrimGraph graph) {
        this.graph = graph;
        // Builds xTicstyle and yTicstyle from the default fonts, so the style getters return a
        // value before any style has been set.
        updateStyles();
    }

    /**
     * Emits one command per line; the colors go through the getters, so an unset color is written
     * as the color it inherits and not as null.
     */
    public String toString() {
        String str="";
        str+=" setgraphgridvisible("+getGridVisible()+");\n";
        str+=" setgraphgridcross("+getGridCrossCheckStyle()+");\n";
        str+=" setgraphgridtype("+getGridType()+");\n";
        str+=" setgraphvisible("+"\"axisx\","+graph.getXAxisVisible()+");\n";
        str+=" setgraphvisible("+"\"axisy\","+graph.getYAxisVisible()+");\n";
        str+=" setgraphvisible("+"\"ticx\","+getXTicksVisible()+");\n";
        str+=" setgraphvisible("+"\"ticy\","+getYTicksVisible()+");\n";
        str+=" setgraphvisible("+"\"labelx\","+getXTickLabelsVisible()+");\n";
        str+=" setgraphvisible("+"\"labely\","+getYTickLabelsVisible()+");\n";
        str+=" setgraphticdigits("+"\"x\","+getXLabelDigits()+");\n";
        str+=" setgraphticdigits("+"\"y\","+getYLabelDigits()+");\n";
        str+=" setcolor("+"\"grid\","+PrimHelper.colorString(getGridColor())+");\n";
        str+=" setcolor("+"\"ticx\","+PrimHelper.colorString(getXTicLabelColor())+");\n";
        str+=" setcolor("+"\"ticy\","+PrimHelper.colorString(getYTicLabelColor())+");\n";
        str+=" setgraphticunitstring("+"\"x\","+"\""+getXTicUnitString()+"\");\n";
        str+=" setgraphticunitstring("+"\"y\","+"\""+graph.getYTicUnitString()+"\");\n";
        Font xfont = getXFont();
        Font yfont = getYFont();
        str+=" setfont("+"\"gridx\","+"\""+xfont.getName()+"\"," +xfont.getStyle()+","+xfont.getSize()+");\n";
        str+=" setfont("+"\"gridy\","+"\""+yfont.getName()+"\"," +yfont.getStyle()+","+yfont.getSize()+");\n";
        // The pen style written here is the grid stroke, the same one setStroke and setGridStyle
        // change.
        str+=" setpenstyle(\"graph\", "+ PrimModifierRecord.getPenStyleData(getStroke())+");\n";
        return str;
    }

    public PrimGraph getGraph() {
        return graph;
    }

    /**
     * Reverse of setXFontStyle and setYFontStyle: rebuilds each AttributeSet from the current
     * font, so call it after setXFont or setYFont to keep the styles in step.
     */
    public void updateStyles() {
        Font xf = getXFont();
        xTicstyle = getFontStyle(xf);
        Font yf = getYFont();
        yTicstyle = getFontStyle(yf);
    }

    public Stroke getStroke() {
        return gridStroke;
    }

     /**
      * Stores the stroke, then finds its style index by equals against the stock strokes 0, 1, 2,
      * 10, 11, 12 and 20, which map to indices 0 to 6; any stroke that matches none of them, such
      * as one chosen in the dialog, gets 7.
      */
     public void setStroke(Stroke stroke) {
         gridStroke=stroke;
         if (stroke.equals(BasicGraphics.getStrokeFor(0)))
             gridStyle = 0;
         else if (stroke.equals(BasicGraphics.getStrokeFor(1)))
             gridStyle = 1;
         else if (stroke.equals(BasicGraphics.getStrokeFor(2)))
             gridStyle = 2;
         else if (stroke.equals(BasicGraphics.getStrokeFor(10)))
             gridStyle = 3;
         else if (stroke.equals(BasicGraphics.getStrokeFor(11)))
             gridStyle = 4;
         else if (stroke.equals(BasicGraphics.getStrokeFor(12)))
             gridStyle = 5;
         else if (stroke.equals(BasicGraphics.getStrokeFor(20)))
             gridStyle = 6;
         else gridStyle = 7;
     }

    public boolean getGridVisible() {
        return gridOn;
    }

    public void setGridVisible(boolean val) {
        gridOn=val;
    }

    public void setGridCrossCheckStyle(boolean val) { gridCrossStyle = val;
    }

    public boolean getGridCrossCheckStyle() { return gridCrossStyle;
    }

    public boolean isCrossStyle() { return gridCrossStyle;
    }


     /**
      * Does the same stroke-to-index mapping as setStroke.
      */
     public void setGridStroke(Stroke stroke) {
         gridStroke=stroke;
         if (stroke.equals(BasicGraphics.getStrokeFor(0)))
             gridStyle = 0;
         else if (stroke.equals(BasicGraphics.getStrokeFor(1)))
             gridStyle = 1;
         else if (stroke.equals(BasicGraphics.getStrokeFor(2)))
             gridStyle = 2;
         else if (stroke.equals(BasicGraphics.getStrokeFor(10)))
             gridStyle = 3;
         else if (stroke.equals(BasicGraphics.getStrokeFor(11)))
             gridStyle = 4;
         else if (stroke.equals(BasicGraphics.getStrokeFor(12)))
             gridStyle = 5;
         else if (stroke.equals(BasicGraphics.getStrokeFor(20)))
             gridStyle = 6;
         else gridStyle = 7;
     }

     /**
      * Inverse of setStroke: maps an index back to a stock stroke. An index outside 0 to 7 changes
      * gridStyle but leaves gridStroke as it was.
      */
     public void setGridStyle(int style,boolean useStrokeDialog) {
	 gridStyle=style;
	 switch (style) {
         case 0: gridStroke=BasicGraphics.getStrokeFor(0);
	     break;
         case 1: gridStroke=BasicGraphics.getStrokeFor(1);
	     break;
         case 2: gridStroke=BasicGraphics.getStrokeFor(2);
	     break;
         case 3: gridStroke=BasicGraphics.getStrokeFor(10);
             break;
         case 4: gridStroke=BasicGraphics.getStrokeFor(11);
	     break;
         case 5: gridStroke=BasicGraphics.getStrokeFor(12);
	     break;
         case 6: gridStroke=BasicGraphics.getStrokeFor(20);
	     break;
         case 7:
             // Without the dialog, style 7 keeps the previous stroke even though gridStyle already
             // says 7.
             if (!useStrokeDialog) return;
             // let the user pick a custom stroke
             StrokeChooserDialog scd = (StrokeChooserDialog)DialogManager.getDialog(140);
             // The dialog was fetched first so that its chosen stroke can be read once runDialog
             // returns.
             DialogManager.runDialog(140,graph.gp,graph);
             gridStroke=scd.getStroke();
	     break;
	 }
     }

    public int getGridStyle() {
        return gridStyle;
   }

    public void setGridType(int type) {
        gridType = type;
    }

    public int getGridType() {
        return gridType;
   }

    /**
     * Only type 0 counts as rectangular; every other value makes this false.
     */
    public boolean isRectangular() { return gridType == 0;
   }

    /**
     * One switch for all four flags: tick marks and tick labels on both axes.
     */
    public void setAxesTicsVisible(boolean val) {
        setXTicksVisible(val);
        setXTickLabelsVisible(val);
        setYTicksVisible(val);
        setYTickLabelsVisible(val);
    }

    /**
     * The font is rebuilt from these attributes too; a null set is stored as the style, but
     * setXFontStyle then returns early and the old font stays.
     */
    public void setXTicLabelStyle(AttributeSet attrs) {
        xTicstyle = attrs;
        setXFontStyle(attrs);
   }

    public AttributeSet getXTicLabelStyle() { return xTicstyle;
   }

    public void setYTicLabelStyle(AttributeSet attrs) {
        yTicstyle = attrs;
        setYFontStyle(attrs);
    }

    public AttributeSet getYTicLabelStyle() { return yTicstyle;
    }

    public boolean getXTicksVisible() {
        return xTicksVisible;
    }

    public void setXTicksVisible(boolean val) {
        xTicksVisible=val;
    }

    public boolean getYTicksVisible() {
        return yTicksVisible;
    }

    public void setYTicksVisible(boolean val) {
        yTicksVisible=val;
    }

    public boolean getXTickLabelsVisible() {
        return tickXLabelsVisible;
    }

    public void setXTickLabelsVisible(boolean val) {
        tickXLabelsVisible=val;
    }

    public boolean getYTickLabelsVisible() {
        return tickYLabelsVisible;
    }

    public void setYTickLabelsVisible(boolean val) {
        tickYLabelsVisible=val;
    }

    public void setXTicLabelColor(Color color) {
        xTicColor=color;
    }

    public Color getXTicLabelColor() {
        // Fallback chain: this tick color, then the grid color, then the graph's color.
        if (xTicColor==null) return getGridColor();
        return xTicColor;
    }

    public Color getXTicColor() {
        if (xTicColor==null) return getGridColor();
        return xTicColor;
    }

    public void setYTicLabelColor(Color color) {
        yTicColor=color;
    }

    public Color getYTicLabelColor() {
        if (yTicColor==null) return getGridColor();
        return yTicColor;
    }

    public Color getYTicColor() {
        if (yTicColor==null) return getGridColor();
        return yTicColor;
    }

     public void setXTicUnitString(String str) {
         xUnitString = str;
     }

     public String getXTicUnitString() { return xUnitString; }

     public void setYTicUnitString(String str) {
        yUnitString = str;
    }

     public String getYTicUnitString() { return yUnitString; }

    public void setXLabelDigits(int numDigits) {
        numXLabelDigits = numDigits;
    }

    public int getXLabelDigits() {
        return numXLabelDigits;
    }

    public void setYLabelDigits(int numDigits) {
        numYLabelDigits = numDigits;
    }

    public int getYLabelDigits() {
        return numYLabelDigits;
    }

    public Color getGridColor() {
        // With no grid color set, the grid follows the graph's own color.
        if (gridColor==null) return graph.getColor();
        return gridColor;
    }

    /**
     * Converts the pixel tick spacing into virtual x units, e.g. a panel_size of 500 and a visible
     * width of 10 give 5/500*10 = 0.1; the double cast keeps 5/500 from becoming integer 0.
     */
    public double getAxesTicDelta() {
        GeomPanel gp = graph.gp;
        return (double)TIC_PANEL_DELTA/gp.panel_size*(gp.xmax - gp.xmin);
    }

    public void setGridColor(Color color) {
        gridColor=color;
    }

    public Font getXFont() { return xfont; }

    public void setXFont(Font f) { xfont = f; }

    public Font getYFont() { return yfont; }

    public void setYFont(Font f) { yfont = f; }


    public void setXFontStyle(AttributeSet attrs) {
        if (attrs==null) return;
        // Loads the family at size 12, then resizes it to the size in the attributes;
        // deriveFont(float) changes only the size.
        Font f = UnicodeFontManager.getFont(StyleConstants.getFontFamily(attrs),0,12);
        int size = StyleConstants.getFontSize(attrs);
        f=f.deriveFont((float)size);
        // Both flags give the combined style BOLD+ITALIC (3). With neither flag, no style is
        // derived, so the font keeps the style it had after loading.
        if (StyleConstants.isBold(attrs) && StyleConstants.isItalic(attrs))
                f=f.deriveFont(Font.BOLD+Font.ITALIC);
        else if (StyleConstants.isBold(attrs))
                f=f.deriveFont(Font.BOLD);
        else if (StyleConstants.isItalic(attrs))
          f=f.deriveFont(Font.ITALIC);
        setXFont(f);
    }

    public void setYFontStyle(AttributeSet attrs) {
        if (attrs==null) return;
        Font f = UnicodeFontManager.getFont(StyleConstants.getFontFamily(attrs),0,12);
        int size = StyleConstants.getFontSize(attrs);
        f=f.deriveFont((float)size);
        if (StyleConstants.isBold(attrs) && StyleConstants.isItalic(attrs))
                f=f.deriveFont(Font.BOLD+Font.ITALIC);
        else if (StyleConstants.isBold(attrs))
                f=f.deriveFont(Font.BOLD);
        else if (StyleConstants.isItalic(attrs))
          f=f.deriveFont(Font.ITALIC);
        setYFont(f);
    }

    /**
     * Captures only size, family, bold and italic; other font attributes are not carried into the
     * style.
     */
    public AttributeSet getFontStyle(Font f) {
        MutableAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setFontSize(attrs,f.getSize());
        StyleConstants.setFontFamily(attrs,f.getFamily());
        StyleConstants.setBold(attrs,f.isBold());
        StyleConstants.setItalic(attrs,f.isItalic());
        return attrs;
    }

    public double getTicDelta() { return ticDelta;
   }

    public int getNumGridUnits() { return numGridUnits;
   }

    // this could be optimized better by storing previous unit point
    // and checking to see if it changed

    public void computeNumGridUnits() {
         // Works from the larger of the visible width and height, measured against the virtual
         // length of one graph unit (origin to unitPt).
         double maxDim = Math.max(graph.gp.xmax - graph.gp.xmin, graph.gp.ymax - graph.gp.ymin);
         double UNIT_LENGTH = GeomMath.distance(graph.unitPt, graph.origin); // in units

         // if we can fit at least 1 "graph unit" in panel...
         if (maxDim/UNIT_LENGTH>=1) {
             int unitsWide = (int)(maxDim/UNIT_LENGTH);
             double exp = Math.log10(unitsWide);
             // compute log units and log fraction (< 1)
             double unitLog10 = Math.floor(exp);
             double power = exp-unitLog10;

             double gridUnit = Math.pow(10.0,unitLog10); // compute grid unit to look for
             unitsWide = (int)Math.pow(10,power);
             // power lies in [0,1), so the truncated leading digit is between 1 and 9; smaller
             // digits get finer subdivisions.
             if (unitsWide>=1 && unitsWide< 2) numTics = 10;
             else if (unitsWide>=2 && unitsWide< 3) numTics = 5;
             else if (unitsWide>=3 && unitsWide< 5) numTics = 4;
             else if (unitsWide>=5 && unitsWide< 7) numTics = 2;
             else numTics = 1;
             ticDelta = gridUnit/(double)numTics;
        }
        else {
             // Zoomed in: less than one unit fits, so exp is negative and the grid unit is a
             // negative power of ten; e.g. 0.25 units visible gives floor(-0.602) = -1, grid unit
             // 0.1, leading digit 2, numTics 2 and ticDelta 0.05.
             int unitsWide = (int)(UNIT_LENGTH/maxDim);
             double exp = Math.log10(maxDim/UNIT_LENGTH);
             // compute log units and log fraction (< 1)
              double unitLog10 = Math.floor(exp);
             double power = exp-unitLog10;

             double gridUnit = Math.pow(10.0,unitLog10); // compute grid unit to look for
             unitsWide = (int)Math.pow(10,power);
             if (unitsWide>=1 && unitsWide< 2) numTics = 5;
             else if (unitsWide>=2 && unitsWide< 5) numTics = 2;
             else numTics = 1;
             ticDelta = gridUnit/(double)numTics;
        }

         // Scales ticDelta into virtual units using only the x offset of unitPt; with that offset
         // at 1 and ticDelta 2.5, a maxDim of 37 gives ceil(14.8) = 15 grid units.
         double virtTicDelta = ticDelta *(graph.unitPt.getX() - graph.origin.getX());
         numGridUnits = (int)Math.ceil(maxDim/virtTicDelta);
     }

    /**
     * Spacing is recomputed before the visibility check, so ticDelta and numGridUnits are
     * refreshed on every draw whether or not the grid is drawn.
     */
    public void drawSelf(Graphics2D g2) {
        computeNumGridUnits();
        if (gridOn) EuclGraphics.drawGraphGrid(this);
    }

     /**
      * Takes the view center into axes units and snaps it to the nearest multiple of ticDelta;
      * e.g. x 3.7 with ticDelta 2.5 gives rint(1.48) = 1, so 2.5. Math.rint sends exact halves to
      * the even multiple.
      */
     public VirtPoint getNearestAxesGridPtToVirtCenter() {
        double vcx = graph.gp.xmin + (graph.gp.xmax - graph.gp.xmin)/2.0;
        double vcy = graph.gp.ymin + (graph.gp.ymax - graph.gp.ymin)/2.0;
        // Get axes values
        VirtPoint ap = convertFromVirtToAxes(new VirtPoint(vcx,vcy));
        // determine nearest axes tic value and tics
        double xmult = Math.rint(ap.x/ticDelta);
        double ymult = Math.rint(ap.y/ticDelta);
        VirtPoint axesCenter = new VirtPoint(xmult*ticDelta,ymult*ticDelta);
         // convert back to virtual space for drawing
        axesCenter = convertFromAxesToVirt(axesCenter);
        return axesCenter;
    }

     /**
      * Returns the largest distance, in axes units, from the axes origin to any of the four view
      * corners, so a grid drawn around the origin out to this radius covers the whole view.
      */
     public double getLargestAxesRadius() {
        // this is the axes view radius
        VirtPoint vll = new VirtPoint(graph.gp.xmin,graph.gp.ymin),
                vlr = new VirtPoint(graph.gp.xmax,graph.gp.ymin),
                vur = new VirtPoint(graph.gp.xmax,graph.gp.ymax),
                vul = new VirtPoint(graph.gp.xmin,graph.gp.ymax);
        VirtPoint
                all = convertFromVirtToAxes(vll),
                alr = convertFromVirtToAxes(vlr),
                aur = convertFromVirtToAxes(vur),
                aul = convertFromVirtToAxes(vul);
        double dll = GeomMath.norm(all), dlr = GeomMath.norm(alr), dur = GeomMath.norm(aur), dul = GeomMath.norm(aul);
        return Math.max(Math.max(dll,dlr),Math.max(dur,dul));
    }

    /**
     * Gives 1.6 times the tick pixel spacing, in vertical virtual units and then divided by the
     * unit's x offset to get axes units.
     */
    public double getAxesYDelta() {
        GeomPanel gp = graph.gp;
        double virtYDelta = 1.6*((double)TIC_PANEL_DELTA/gp.panel_size)*(gp.ymax - gp.ymin);
        return  (virtYDelta/(graph.unitPt.getX() - graph.origin.getX()));
    }

    /**
     * Horizontal counterpart of getAxesYDelta, built from the visible width.
     */
    public double getAxesXDelta() {
        GeomPanel gp = graph.gp;
        double virtXDelta = 1.6*((double)TIC_PANEL_DELTA/gp.panel_size)*(gp.xmax - gp.xmin);
        return (virtXDelta/(graph.unitPt.getX() - graph.origin.getX()));
    }

     /**
      * Both coordinates are divided by the unit's x offset, so the axes have one scale and
      * unitPt's y plays no part; if unitPt and origin share an x, the result is infinite or NaN.
      */
     public VirtPoint convertFromVirtToAxes(VirtPoint vp) {
        double ax = (vp.x-graph.origin.getX())/(graph.unitPt.getX()-graph.origin.getX());
        double ay = (vp.y-graph.origin.getY())/(graph.unitPt.getX()-graph.origin.getX());
        return new VirtPoint(ax,ay);
    }

     /**
      * Exact inverse of convertFromVirtToAxes, using the same single x-offset scale on both
      * coordinates.
      */
     public VirtPoint convertFromAxesToVirt(VirtPoint ap) {
        double vx = graph.origin.getX()+ap.x*(graph.unitPt.getX()-graph.origin.getX());
        double vy = graph.origin.getY()+ap.y*(graph.unitPt.getX()-graph.origin.getX());
        return new VirtPoint(vx,vy);
    }


}
