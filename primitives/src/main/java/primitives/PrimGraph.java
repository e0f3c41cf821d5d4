/*
 * Models a coordinate system on the panel, built from an origin, a unit point, an x axis through
 * both and a y axis perpendicular to it at the origin. The unit point lies on a hidden horizontal
 * helper line through the origin, so it can only move along that horizontal. The four visible
 * parts are children with this graph as parent and group, and they hold attributes only. Grid
 * lines, ticks, tick labels, their colors and fonts are delegated to a PrimGraphGrid. Graph
 * coordinates are found by subtracting the origin and dividing by the origin-to-unit distance, and
 * toString emits script calls that rebuild the graph.
 */
package primitives;

import display.GeomPanel;
import display.propertyPanels.PropertyData;
import display.propertyPanels.PropertyGraphData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Stack;
import java.util.Vector;

import javax.swing.text.AttributeSet;

import transform.Transform;

import unicodeUtils.UnicodeFontManager;

/**
 * Class for a graph on the plane
 */
public class PrimGraph extends PrimGroup
{
    /**
     * Instance with no panel, used by getClassName to report the class name.
     */
    static public PrimGraph classObject = new PrimGraph();
    static public String name = "graph";

    /**
     * Static, so it is shared by every graph; updateUnitLength is the only writer here and sets it
     * to the current origin-to-unit distance.
     */
    static public double UNIT_LENGTH = 1;  
		
    public PrimPoint origin = null;
    public PrimPoint unitPt = null;
    /**
     * Hidden point one unit to the right of the origin; transform resets it there after the origin
     * moves.
     */
    public PrimPoint helperPt = null;
    public PrimLine xaxis = null;
    public PrimLine helperAxis = null;
    public PrimPerpendicular yaxis = null;

    /**
     * Set only by setAxesVisible; drawSelf checks it, so axes whose own visibility was turned on
     * through setXAxisVisible or setYAxisVisible are still skipped while it is false.
     */
    public boolean axesVis = false;
    
    /**
     * Created only by the panel constructor; after the default constructor it is null, so every
     * method that delegates to the grid needs a panel-built graph.
     */
    private PrimGraphGrid grid;

    /**
     * Default constructor.
     */
    public PrimGraph ()
    {
    }

    /**
     * Constructor.
     * @param gp GeomPanel that the graph will belong to.
     */
    public PrimGraph (GeomPanel gp)
    {
	super (gp);
	grid = new PrimGraphGrid(this);

	// virtual coordinates (the int form of these constructors takes panel coordinates)
	origin=new PrimPoint(gp, 0.0, 0.0);
	helperPt=new PrimPoint(gp, 1.0, 0.0);
	helperAxis=new PrimLine(gp, origin, helperPt);

	helperPt.setInactive();
	helperAxis.setInactive();

	// A point tied to helperAxis, which keeps the unit point on the horizontal through the origin.
	unitPt = new PrimPtOnObject(gp, helperAxis, 1.0, 0.0);

	xaxis = new PrimLine(gp, origin, unitPt);
	// Defined from xaxis and origin, so it follows them when they move.
	yaxis = new PrimPerpendicular(gp, xaxis, origin);

	origin.setLabelString(getLocaleStr("PrimGraphOrigin"));
	unitPt.setLabelString(getLocaleStr("PrimGraphUnit"));
	xaxis.setLabelString(getLocaleStr("PrimGraphXAxis"));
	yaxis.setLabelString(getLocaleStr("PrimGraphYAxis"));

	// Only these four become children; helperPt and helperAxis are kept out of prims.
	prims.addElement(origin);
	prims.addElement(unitPt);
	prims.addElement(xaxis);
	prims.addElement(yaxis);

	// setParents also calls bindPrims, so the children get this graph as their group here.
	setParents();
    }

    @Override
	public void setParents() {
	// Each child is parented to the graph and marked non-recordable; toString records them instead
	// through their IDs in setgraphkeys.
	origin.setOneParent(this);
	origin.setAttributesOnly(true);
	origin.setRecordable(false);

	unitPt.setOneParent(this);
	unitPt.setAttributesOnly(true);
	unitPt.setRecordable(false);

	xaxis.setOneParent(this);
	xaxis.setAttributesOnly(true);
	xaxis.setRecordable(false);

	yaxis.setOneParent(this);
	yaxis.setAttributesOnly(true);
	yaxis.setRecordable(false);

	bindPrims();
    }

    @Override
	public void transform(Transform t) {
	// The transformed flag makes a second call in the same pass return at once, which ends
	// recursion through the children or the enclosing group.
	if(isTransformed())
	    return;

	setTransformed(true);

	if(!origin.isTransformed())
	    origin.transform(t);
	// keep the helper point one unit to the right of the origin
	helperPt.setFromParams(origin.getX()+1, origin.getY());

	// The y axis is not transformed directly here.
	if(!xaxis.isTransformed())
	    xaxis.transform(t);

	if(group != null)
	    group.transform(t);
    }
 
    @Override
    public void startAnimation()
    {
	super.startAnimation();
	// Only the origin is animated with the graph, which matches getAnimParents listing the origin
	// alone.
	origin.startAnimation();
    }

    @Override
    public void endAnimation()
    {
	super.endAnimation();
	origin.endAnimation();
    }

    @Override
    public Vector getAnimParents() {
	Vector v = new Vector();
	v.add(origin);
	return v;
    }

    @Override
    public int distanceFrom(int x, int y) {
	// Picking uses the nearer of the two axes; the origin and unit point are not measured.
	return Math.min(xaxis.distanceFrom(x,y), yaxis.distanceFrom(x,y));
    }

    @Override
    public boolean isInRect (int ulx, int uly, int w, int h) {
	// Only the x axis is tested against the rectangle.
	return xaxis.isInRect(ulx, uly, w, h);
    }

    @Override
    public void update ()
    {
    }

    @Override
    public void drawSelf ()
    {
	update();
	
	Graphics2D g2 = gp.canvas.getOurGraphics();

	// Axes are drawn only while axesVis is true.
	if(getAxesVisible()){
	    origin.drawSelf();
	    unitPt.drawSelf();
	    xaxis.drawSelf();
	    yaxis.drawSelf();

	    if(isSelected()){
		g2.setColor(Color.red);
		// Selection is shown as a 20 by 20 pixel red square whose top-left corner is the origin's
		// panel position.
		g2.drawRect(origin.getPanelX(), origin.getPanelY(), 20, 20);
	    }
	}
	
	// The grid is drawn whether or not the axes are.
	grid.drawSelf(g2);

    }

    @Override
    public String userFriendlyString ()
    {
	return "";
    }

    @Override
	public String getDescriptionOfSelf() {
	return getLocaleStr("PrimGraphDescription");
    }

    @Override
    public String toBaseString ()
    {
	return "";
    }

    @Override
    public boolean isVisible() {
	// Visible when any grid or axis component is visible; axesVis is not consulted.
	return (gridIsVisible() 
		|| getXAxisVisible() 
		|| getYAxisVisible()
		|| getXTickLabelsVisible() 
		|| getYTickLabelsVisible() 
		|| getXTicksVisible() 
		|| getYTicksVisible());
    }

    @Override
    public void setStroke(Stroke s)
    {
	// Strokes apply to the grid only, not to the axes.
	grid.setGridStroke(s);
    }

    /**
     * Accepted keys after trimming are "grid", "ticx" and "ticy"; any other key does nothing, and
     * a null key throws from trim.
     */
    public void setColor(String typeStr, Color c) {
	typeStr = typeStr.trim();
	if(typeStr.equals("grid"))
	    setGridColor(c);
	else if(typeStr.equals("ticx"))
	    setXTicLabelColor(c);
	else if(typeStr.equals("ticy"))
	    setYTicLabelColor(c);
    }

    /**
     * Outputs math expression evaluated by parser to produce this primitive.
     * @return String that can be evaluated to produce a copy of this graph
     */
    @Override
	public String toString() {
	String str = " setgraphkeys( [" + origin.getPrimID() + ", " 
	    + unitPt.getPrimID() + ", " + xaxis.getPrimID() + ", " 
	    + yaxis.getPrimID() + "]);\n";
	// Origin position in virtual coordinates.
	str = str + " setgraphat(" + PrimHelper.stringForNum( origin.getX()) + "," + PrimHelper.stringForNum(origin.getY()) + ");\n";
	// Only the horizontal offset is written. For example, origin x 2 and unit x 5 give
	// setgraphunitat(3); a unit point left of the origin gives a negative value.
	double delta = unitPt.getX() - origin.getX();
	str = str + " setgraphunitat(" + PrimHelper.stringForNum( delta) + ");\n";
	str = str + grid.toString();

	return str;
    }

    /**
     * Outputs name of expression used to talk about this object.
     * @return String that is name of the class (graph)
     */
    @Override
	public String name() {
	return name;
    }

    @Override
	public void unBindPrims() {	
	// unitPt is not released because bindPrims never gives it a group.
	origin.releaseGroup();
	xaxis.releaseGroup();
	yaxis.releaseGroup();
    }

    @Override
	public void bindPrims() {
	// The null checks let this run on a graph whose parts were never built, such as one from the
	// default constructor.
	if(origin != null)
	    origin.setGroup(this);
	if(xaxis != null)
	    xaxis.setGroup(this);
	if(yaxis != null)
	    yaxis.setGroup(this);
    }

    // method sets the visibility of graph attributes
    public void setGraphComponentVisible(String type, boolean val){
	// Accepted keys after trimming are "axisx", "axisy", "ticx", "ticy", "labelx" and "labely";
	// others are ignored.
	type = type.trim();
	if(type.equals("axisx"))
	    setXAxisVisible(val);
	else if(type.equals("axisy"))
	    setYAxisVisible(val);
	else if(type.equals("ticx"))
	    setXTicksVisible(val);
	else if(type.equals("ticy"))
	    setYTicksVisible(val);
	else if(type.equals("labelx"))
	    setXTickLabelsVisible(val);
	else if(type.equals("labely"))
	    setYTickLabelsVisible(val);
    }

    public void setUnitAt(double x)
    {
	// Puts the unit point x units right of the origin on the same horizontal. For example, origin
	// (1,2) and x 3 give (4,2).
	unitPt.setFromParams(origin.getX() + x, origin.getY());
	// keep the new place: update() would put the point back at its old parameter on the axis
	helperAxis.updatePtOnSelf((PrimPtOnObject) unitPt);
    }

    public void updateUnitLength()
    {
	// Because the field is static, calling this on one graph changes the value seen by all graphs.
	UNIT_LENGTH=GeomMath.distance(unitPt, origin);
    }

    // graph drawing properties are here.
    ////////////////////////////////////////////////
    // getters/setters for PrimGraph data

    @Override
    public void setColor(Color color) {
	super.setColor(color);
	// Recolors the graph primitive and its grid together.
	grid.setGridColor(color);
    }

    // sets the grid color
    public void setGridColor(Color color) {
	grid.setGridColor(color);
    }
    public Color getGridColor() {
	return grid.getGridColor();
    }

    public void setXAxisColor(Color color) {
	xaxis.setColor(color);
    }
    public Color getXAxisColor() {
	return xaxis.getColor();
    }
    public void setYAxisColor(Color color) {
	yaxis.setColor(color);
    }
    public Color getYAxisColor() {
	return yaxis.getColor();
    }

    public void setXAxisLabel(String label) {
	xaxis.setLabelString(label);
    }
    public String getXAxisLabel() {
	return xaxis.getLabelString();
    }
    public void setYAxisLabel(String label) {
	yaxis.setLabelString(label);
    }
    public String getYAxisLabel() {
	return yaxis.getLabelString();
    }

    public void setXTicLabelColor(Color color){
	grid.setXTicLabelColor(color);
    }
    public Color getXTicLabelColor(){
	return grid.getXTicLabelColor();
    }

    public void setYTicLabelColor(Color color){
	grid.setYTicLabelColor(color);
    }
    public Color getYTicLabelColor(){
	return grid.getYTicLabelColor();
    }

    public void setXTicLabelStyle(AttributeSet a){
	grid.setXTicLabelStyle(a);
    }
    public AttributeSet getXTicLabelStyle(){
	return grid.getXTicLabelStyle();
    }

    public void setYTicLabelStyle(AttributeSet a){
	grid.setYTicLabelStyle(a);
    }
    public AttributeSet getYTicLabelStyle(){
	return grid.getYTicLabelStyle();
    }

    // sets font for tick labels on x or y axis
    public void setTicFont(String type, String name, int style, int size)
    {
	// The font is loaded before the key is checked, and updateStyles runs even when the key is
	// neither "gridx" nor "gridy".
	Font f = UnicodeFontManager.getFont(name, style, size);
	type = type.trim();
	if(type.equals("gridx")){
	    grid.setXFont(f);
	}
	else if(type.equals("gridy")){
	    grid.setYFont(f);
	}
	grid.updateStyles();
    }

    // boolean property
    public void setXTicksVisible(boolean val) {grid.setXTicksVisible(val);}
    public boolean getXTicksVisible() {return grid.getXTicksVisible();}
    public void setYTicksVisible(boolean val) {grid.setYTicksVisible(val);}
    public boolean getYTicksVisible() {return grid.getYTicksVisible();}
    public void setXTickLabelsVisible(boolean val){
	grid.setXTickLabelsVisible(val);
    }
    public boolean getXTickLabelsVisible(){
	return grid.getXTickLabelsVisible();
    }
    public void setYTickLabelsVisible(boolean val){
	grid.setYTickLabelsVisible(val);
    }
    public boolean getYTickLabelsVisible(){
	return grid.getYTickLabelsVisible();
    }

    public void setTicUnitString(String type, String unit) {
	type = type.trim();
	if(type.equals("x"))
	    setXTicUnitString(unit);
	else if(type.equals("y"))
	    setYTicUnitString(unit);
    }

    // string properties
    public void setXTicUnitString(String str) {
	grid.setXTicUnitString(str);
    }
    public String getXTicUnitString() {
	return grid.getXTicUnitString();
    }
    public void setYTicUnitString(String str) {
	grid.setYTicUnitString(str);
    }
    public String getYTicUnitString() {
	return grid.getYTicUnitString();
    }

    public void setLabelDigits(String type, int numDigits) {
	type = type.trim();
	if(type.equals("x"))
	    setXLabelDigits(numDigits);
	else if(type.equals("y"))
	    setYLabelDigits(numDigits);
    }

    // sets the number of digits in the decimal fraction of labels
    public void setXLabelDigits(int numDigits) {
	grid.setXLabelDigits(numDigits);
    }
    public int getXLabelDigits() {
	return grid.getXLabelDigits();
    }
    public void setYLabelDigits(int numDigits) {
	grid.setYLabelDigits(numDigits);
    }
    public int getYLabelDigits() {
	return grid.getYLabelDigits();
    }

    public PrimGraphGrid getGrid()
    {
	return grid;
    }

    // graph grid routines
    public void setGridOn(boolean val)
    {
	grid.setGridVisible(val);
    }

    public boolean gridIsVisible()
    {
	return grid.getGridVisible();
    }

    public void setGridCrossCheckStyle(boolean val)
    {
	grid.setGridCrossCheckStyle(val);
    }

    public void setGridStyle(int style, boolean useStrokeDialog)
    {
	grid.setGridStyle(style, useStrokeDialog);
    }

    public int getGridStyle()
    {
	return grid.getGridStyle();
    }

    public void setGridType(int type)
    {
	grid.setGridType(type);
    }

    public int getGridType()
    {
	return grid.getGridType();
    }

    public boolean getGridCrossCheckStyle()
    {
	return grid.getGridCrossCheckStyle();
    }

    public void setAxisVisible(String type, boolean val){
	type = type.trim();
	if(type.equals("x"))
	    setXAxisVisible(val);
	else if(type.equals("y"))
	    setYAxisVisible(val);
    }

    public void setXAxisVisible(boolean val)
    {
	// The origin and unit point share the x axis visibility.
	origin.setVisible(val);
	unitPt.setVisible(val);
	xaxis.setVisible(val);
    }

    public boolean getXAxisVisible(){
	return xaxis.isVisible();
    }

    public void reportvis(){
	System.out.println("--report xaxisvis = ");
	getXAxisVisible();
    }

    public void setYAxisVisible(boolean val)
    {
	// Only the y axis line changes; the origin keeps its x axis visibility.
	yaxis.setVisible(val);
    }

    public boolean getYAxisVisible()
    {
	return yaxis.isVisible();
    }

    public void setAxesVisible(boolean val)
    {
	// Sets the drawSelf flag, all four children and the grid's axis ticks in one call.
	axesVis = val;
	origin.setVisible(val);
	unitPt.setVisible(val);
	xaxis.setVisible(val);
	yaxis.setVisible(val);
	
	grid.setAxesTicsVisible(val);
    }

    public boolean getAxesVisible(){
	return axesVis;
    }

    public double getGraphYforPt(PrimPoint pt){
	// Converts a virtual y to graph units without accounting for axis rotation. For example,
	// origin (2,1) and unit (4,1) give distance 2, so y 5 maps to (5-1)/2 = 2; if the unit point
	// sits on the origin the double division yields Infinity or NaN.
	return (pt.getY() - origin.getY()) / GeomMath.distance(unitPt, origin);
    }

    public double getGraphXforPt(PrimPoint pt){
	// Same conversion along x: with the example above, x 6 maps to (6-2)/2 = 2.
	return (pt.getX()-origin.getX()) / GeomMath.distance(unitPt, origin);
    }

    public double getGraphYforVirty(double y){
	return (y - origin.getY()) / GeomMath.distance(unitPt, origin);
    }

    public double getGraphXforVirtx(double x){
	return (x - origin.getX()) / GeomMath.distance(unitPt, origin);
    }

    public boolean isBasicChild(LabeledPrimitive p){
	// Identity comparison, so only these exact four child objects count.
	return (p == origin || p == unitPt || p == xaxis || p == yaxis);
    }

    /**
     * Creates and returns property data for this primitive.
     * @return default property data for this primitive.
     */
    @Override
	public PropertyData getPropertyData ()
    {
	return new PropertyGraphData(this);
    }

    /**
     * Returns name of this class.
     * @return String name of the primitive.
     */
    static public String getClassName ()
    {
	return (classObject.getClass().getName());
    }

    /**
     * Method used to find all possible expressions that could be used
     * to talk about this object.
     * @return Stack of Strings of expressions.
     */
    @Override
	public Stack getClassExprNames() {
	Stack names = super.getClassExprNames();
	names.push(name); //name of graph
	return names;
    }
}
