/*
 * Models the graph of a function given by a name string and an expression string, with its domain,
 * resolution, parsed function and the measures it depends on. The base versions of findCoordVals,
 * evaluateFunctionDefinition and computeDerivFunction do nothing or return an empty list, and the
 * in-code comment says subclasses override them. Points come from findCoordVals in axes
 * coordinates. getPolyPieces and updateBdyCurve split those points at discontinuity points and map
 * them to panel virtual coordinates through the graph's origin and unit point. The boundary curve
 * drives animation of points lying on the graph, and parent measures are animated alongside it,
 * with their values snapshotted to detect change. Expression, resolution and domain setters record
 * undo entries through ConstructManager unless the NoUndo form is used.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.propertyPanels.PropertyData;
import display.propertyPanels.PropertyFunctionGraphData;

import java.awt.Point;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;
import transform.CompoundTransform;
import transform.Transform;

public class PrimGraphFunction extends LabeledPrimitive implements MathParserTreeConstants
{
    /**
     * Prototype built with the no-argument constructor, so its gp and bdyCurve stay null;
     * getClassName reads its runtime class.
     */
    public static PrimGraphFunction classObject = new PrimGraphFunction();
    /**
     * Returned by name() and pushed onto the stack by getClassExprNames.
     */
    public static String name = "genericfunctiongraph";

    protected static final int XY=0, POLAR=1, PARAMETRIC=2;

    // boundary type (also used as a return type)
    protected static final int UNDEFINED=0, ABOVE=1, BELOW=2, ONSCREEN=3, 
                                LEFT=4, RIGHT=5;

    public static final int SEL_DELTA=5;

    // The default number of subdivisions for function graphs.
    public static final int DEFAULT_RESOLUTION = 100;


    /**
     * Function name shown before "(x)" in the popup and info strings; set by setLabelString.
     */
    public String fNameStr;
    /**
     * Expression text, replaced by setExpr and possibly wrapped by changeExprToUneval.
     */
    public String fExprStr;
    public String evalExprStr = "";

    /**
     * Domain bounds, set only through setVarMinMax in this class.
     */
    public double varmin,varmax;
    
    public GraphData gdata = null;

    /**
     * The absolute y bounds clamp every finite value eval returns, while the onscreen bounds
     * decide ABOVE, BELOW or ONSCREEN in getStatus.
     */
    protected double absoluteYmax,onscreenymax,absoluteYmin,onscreenymin;
    protected double absoluteXmax,onscreenxmax,absoluteXmin,onscreenxmin;
    
    /**
     * Read back by getResolution and compared with the default by resolutionHasChanged.
     */
    protected int numSubdiv = DEFAULT_RESOLUTION; // default is DEFAULT_RESOLUTION

    // flags that monitor conditions during recursive routines
    protected Cases case1 = new Cases();
    protected Cases case2 = new Cases();

    /**
     * Elements are cast to LabeledPrimitive for animation and to PrimMeasure for state tracking,
     * so each must be a PrimMeasure; null means the graph has no parent measures.
     */
    protected Vector parentMeasures = null; // PrimMeasures parent of Ast

    /**
     * Cache refreshed on every getPoints call; getInitialLabelPos computes it only when it is
     * still null.
     */
    protected Vector curPoints = null; // stored points for function

    /**
     * Holds one Double per parent measure, index-aligned with parentMeasures, as captured by
     * storeMeasuresState.
     */
    public Vector measureStateVec = new Vector(); // stores values of parent measures

    // for function graph parameterized by its measurements
    // measure names as keys to PrimMeasures
    protected HashMap varMeasureMap = new HashMap();

    /**
     * Its order fixes the order of the extra children in makeVarSeq and makeValSeq; each entry is
     * a key into varMeasureMap.
     */
    protected Vector varMeasureList = new Vector(); // list of var. measure names

    /**
     * eval dereferences this, so it must be set before eval is called.
     */
    protected SimpleFunction simpleFunc = null; // simplified AST of expression

    protected SimpleFunction derivFunc = null; // simplified AST of expression

    /**
     * Only the GeomPanel constructor creates it; updateBdyCurve clears and refills it in place.
     */
    public CurviLinear bdyCurve; // boundary for animation

    public boolean hasMeasures = false; // has measures as vars

    public boolean needsUneval = false; // momentary for uneval-fix

    // The text input used to edit the function expression.
    public GraphInput input = null;

    public PrimGraphFunction(){}

    public PrimGraphFunction(GeomPanel gp) {
		super(gp);
		bdyCurve = new CurviLinear(0);
    }

    public void update() {
        // to make sure it doesn't redefine parent to the function Graph
    }

    /**
     * Parent measures are started too, so the values the expression depends on animate together
     * with the graph.
     */
    public void startAnimation() {
		super.startAnimation();
		if (parentMeasures != null) {
		    for (int i = 0; i < parentMeasures.size(); i++) {
		        LabeledPrimitive lp = (LabeledPrimitive) parentMeasures.elementAt(i);
		        lp.startAnimation();
		    }
		}
    }

    public void endAnimation() {
        super.endAnimation();
        // end the animation of the parent measures as well
        if (parentMeasures != null) {
		    for (int i = 0; i < parentMeasures.size(); i++) {
		        LabeledPrimitive lp = (LabeledPrimitive) parentMeasures.elementAt(i);
                lp.endAnimation();
		    }
        }
    }


    /**
     * Builds a new Vector on each call; it is empty when there are no parent measures.
     */
    public Vector getAnimParents() {
        Vector v = new Vector();
        if (parentMeasures != null) { // so that all crucial objects are animated
            for (int i = 0; i < parentMeasures.size(); i++) {
                LabeledPrimitive lp = (LabeledPrimitive) parentMeasures.elementAt(i);
                v.add(lp);
            }
        }
        return v;
    }

    /**
     * The clone wraps this graph rather than copying its points, and takes non-label attributes
     * only.
     */
    public LabeledPrimitive transformClone(PrimTransform transf) {
		PrimPolygonalObjectTransform po = new PrimPolygonalObjectTransform(gp,this,transf);
		po.setNonLabelAttributesFrom(this);
		return po;
    }
    
    
    public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
        PrimPolygonalObjectTransform po = new PrimPolygonalObjectTransform(gp,this,transf);
        po.setNonLabelAttributesFrom(this);
        return po;
    }


    public LabeledPrimitive copyClone(PrimTransform transf){
    	return null;
    }

    /**
     * Calls the superclass directly, bypassing this class's setLabelString, so the definition is
     * not re-evaluated and the input is not redrawn.
     */
    public void initLabelString(String str)
    {
		super.setLabelString(str);
    }

	public String getPopupMenuString() {
	    return fNameStr + "(x)= " + fExprStr;
	}

	public String name() {
	    return name;
	}
	
	/**
	 * getBdyCurve rebuilds the curve first, so the stored parameter reflects the current points.
	 */
	public void  updatePtParameterOnBdy(PrimPtOnObject pt) {
		CurviLinear bdyCurve = getBdyCurve();
		pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));

	}
	
	public void updatePtToAnimatingBdy(PrimPtOnObject pt){
    	CurviLinear bdyCurve = getBdyCurve();
		pt.updateToBdy(bdyCurve);
	}

    /**
     * Rebuilds the curve from fresh points: each pair of consecutive continuous points becomes a
     * segment in virtual coordinates. A discontinuity point ends the run, and the next continuous
     * point becomes the new start with no segment across the gap. Example: A, B, D(discontinuous),
     * C, E. At i=1 it adds A-B. At i=2 the skip loop stops at C, setting x0 to C. At i=4 it adds
     * C-E, and finally the reversed path is appended.
     */
    public synchronized void updateBdyCurve(){
		bdyCurve.clearPieces();
		Vector points = getPoints();
		// With no points the curve stays cleared and no reverse path is appended.
		if (points.size()==0) return;
		FunctionPoint fpt = (FunctionPoint) points.elementAt(0);
		double x0 = fpt.getX(),y0 = fpt.getY();
		for(int i=1; i<points.size(); i++){
		    fpt = (FunctionPoint) points.elementAt(i);
		    double x1 = fpt.getX(), y1 = fpt.getY();
		    if (fpt.isDisContPt()){
				// skip until next non-dis pt
				do {
				    i++;
				    if (i<points.size()) {
						fpt = (FunctionPoint) points.elementAt(i);
						x0 = fpt.getX(); y0 = fpt.getY();
				    }
				} while (i<points.size() && fpt.isDisContPt());
				if (i<points.size()) {
				}
		    }
		    else {
				Complex z0 = new Complex(convertAxesXToVirtCoords(x0), 
									 convertAxesYToVirtCoords(y0));
				Complex z1 = new Complex(convertAxesXToVirtCoords(x1), 
									 convertAxesYToVirtCoords(y1));
				bdyCurve.addSegment(z0,z1);
				x0 = x1; y0 = y1;
		    }
		}
		// Appending the reverse lets the curve run forward along the graph and back again.
		bdyCurve.addReverseOfCurrentPath();
    }
    
	public CurviLinear getBdyCurve() {
		updateBdyCurve();
		return bdyCurve;
	}
	
	/**
	 * The move distance is speed times getArcLengthDelta, reduced modulo the curve length.
	 * Starting at the point's piece, it emits one piece transform if the distance fits before the
	 * piece boundary. Otherwise it consumes the remainder, advances the piece index, and continues
	 * with whole piece lengths, for at most numPieces steps. Example: distance 5, 2 left to the
	 * boundary, next piece 4: the transforms cover 2 and then 3.
	 */
	public synchronized Transform getAnimationTransform(AnimPrimData data, LabeledPrimitive obj) {
		updateBdyCurve();
    	
		CurviLinear animCurve = bdyCurve;
		
		int direction = data.getDirection();
		double speed = data.getSpeed();
		double movDist = speed * getArcLengthDelta();
		
		double graphCurveDist = animCurve.length(gp); 
		
    	Vector transforms = new Vector();
    	  	
		PrimPtOnObject pt = (PrimPtOnObject)obj;
		movDist = normalizeModulo(movDist,graphCurveDist);
		int cpindex = pt.getObjPathIndex();
		double lengthToBdy = animCurve.lengthFromPtToBdy(pt,direction,cpindex);

		// A negative distance to the boundary yields the no-op transform and no steps.
		if (lengthToBdy < 0.0)
			return NULL_TRANSFORM;
		for(int i=0; i< animCurve.numPieces(); i++) {
		   if (!(movDist > lengthToBdy)) {
		   		Transform xfrm = animCurve.getPieceTransform(pt,cpindex,movDist,direction);
		   		transforms.addElement(xfrm);
				break;
		   } else {
				Transform xfrm = animCurve.getPieceTransform(pt,cpindex,lengthToBdy,direction);
		   		transforms.addElement(xfrm);
				movDist -= lengthToBdy;
				cpindex = animCurve.incPieceIndexInDirection(cpindex,direction);
				// Side effect: the point's stored piece index follows each boundary crossing.
				pt.setObjPathIndex(cpindex);
				lengthToBdy = animCurve.lengthOfPiece(cpindex,gp);
			}
		}
		return new CompoundTransform(transforms);
    }



// Subclasses override the following methods

    public void evaluateFunctionDefinition() {}

    public void computeDerivFunction() {}

    
    
    public ASTRealNode evaluateDerivForVirtXY(double virtx, double virty) 
    														{return null;}

    public void setNameString(String str) 
    {
    	setLabelString(str); 
    // someday need to unify everything into a single label name
	}
	
	/**
	 * Order: store the name, re-evaluate the definition with it, redraw the input, then hand the
	 * string to the superclass.
	 */
	public void setLabelString(String str) 
	{
	    fNameStr = str;
	    evaluateFunctionDefinition();
	    if (input!=null && str!=null) {
	    // avoid infinite recursion because both setLabelString and updateGraphInput( which 
	    // calls input.setText ) call each other
			input.drawSelf();
		}
		
		super.setLabelString(str);
	}
	
	/**
	 * The old string is kept only for the undo record. Re-evaluation happens before the input text
	 * is replaced.
	 */
	public void setExpr(String exprStr, boolean doUndo)                            
    {
	    String oldExprStr = fExprStr;
	    fExprStr = exprStr;
	    evaluateFunctionDefinition();
	    updateGraphInput(exprStr);
	    if (doUndo)
	    ConstructManager.addUndoGraphExprChange(this,oldExprStr,exprStr);
	}
	
	
	public void setExpr(String exprStr) { setExpr(exprStr, true); }
	
	public void setExprNoUndo(String exprStr) { setExpr(exprStr,false); }
	
	/**
	 * Only stores the value; nothing is recomputed here, and the new resolution applies on the
	 * next point computation.
	 */
	public void setResolution(int subdiv, boolean doUndo)
	{
	   	int oldSubdiv = numSubdiv;
	   	numSubdiv = subdiv;
	   	if (doUndo) {
	   		ConstructManager.addUndoGraphResolutionChange(this,oldSubdiv,subdiv);
	   	}
	}
	
	public void setResolution(int subdiv) { setResolution(subdiv,true); }
	
	public void setResolutionNoUndo(int subdiv) { setResolution(subdiv,false); }

 	public int getResolution() { return numSubdiv; }

    /**
     * For example, 100 gives false and 200 gives true; a resolution explicitly set back to 100
     * also reads as unchanged.
     */
    public boolean resolutionHasChanged() {return numSubdiv != DEFAULT_RESOLUTION; }

    public boolean isVersion2MeasureType() { return hasMeasures && !needsUneval; }

    /**
     * Stores the bounds without recomputing points; the undo entry carries both old and new pairs.
     */
    public void setVarMinMax(double varMin, double varMax, boolean doUndo)
    {
    	double oldVarmin = varmin, oldVarmax = varmax;
    	varmin = varMin;
    	varmax = varMax;
    	if (doUndo)
    	ConstructManager.addUndoGraphDomainChange(this,
    		oldVarmin,oldVarmax,varmin,varmax);
    }
    
    public void setVarMinMax(double varMin, double varMax) { setVarMinMax(varMin,varMax,true); }
    
    public void setVarMinMaxNoUndo(double varMin, double varMax) { setVarMinMax(varMin,varMax,false); }
    
    public SimpleFunction getFunction() { return simpleFunc; }

    public double getVarMin() { return varmin; }

    public double getVarMax() { return varmax; }
    
    public void updateGraphInput(String exprStr)
    {
    	if (input!=null && exprStr!=null)
    	input.setText(exprStr);
    }
    

    public String getName() { return fNameStr; }

    public String getExprStr() { return fExprStr; }

    /**
     * Recomputes on every call, so callers that need a stable list should keep the returned
     * Vector.
     */
    public Vector getPoints()
    {
    	curPoints = findCoordVals();
	    return curPoints;
    }
    

    /**
     * Splits the points into polylines at discontinuity points, in virtual coordinates. A run with
     * a single point is dropped. Example: A, B, D(discontinuous), C gives one piece A-B, while C
     * alone is left out. It calls findCoordVals directly, so curPoints is not updated.
     */
    public synchronized Vector getPolyPieces() {
	Vector points = findCoordVals();
	Vector polyPieces = new Vector();
	if (points.size()==0) return polyPieces;
	FunctionPoint fpt = (FunctionPoint) points.elementAt(0);
	Vector curPts = new Vector();
	curPts.add(convertAxesToVirtCoords(fpt));
	for (int i=1; i<points.size(); i++) {
	    fpt = (FunctionPoint) points.elementAt(i);
	    double x = fpt.getX(); double y = fpt.getY();
	    if (fpt.isDisContPt()){
		if (curPts.size()>1) {
		    polyPieces.addElement(new PolyPiece(gp,curPts));
		    curPts.removeAllElements();
		}
		// skip until next non-dis pt
		do {
		    i++;
		    if (i<points.size()) {
			fpt = (FunctionPoint) points.elementAt(i);
			x = fpt.getX(); y = fpt.getY();
		    }
		} while (i<points.size() && fpt.isDisContPt());
		if (i<points.size())
		    curPts.add(convertAxesToVirtCoords(fpt));
	    }
	    else {
		curPts.add(convertAxesToVirtCoords(fpt));
	    }
	}
	if (curPts.size()>1)
	    polyPieces.addElement(new PolyPiece(gp,curPts));
	return polyPieces;
    }

	public VirtPoint getParamDomainForPoint(double x, double y) 
															{return new VirtPoint(0.0,0.0);}
	
	public String getInfoString() { return getName() + "(x) = " + getExprStr();	}	
		
	public PropertyData getPropertyData() { return new PropertyFunctionGraphData(this); }
	
	/**
	 * Wraps the expression only if "uneval" does not already appear, so repeated calls wrap once.
	 */
	public void changeExprToUneval(){
	   if (fExprStr.indexOf("uneval")>-1) fExprStr = fExprStr;
	   else fExprStr = "uneval(\"measurevalue\","+fExprStr+")";
	}

    // record the state of the parent Measures for the last calculation
    // this should ONLY be used AFTER they have been checked against a value
    //      with 'measuresHaveChanged()'
    public void storeMeasuresState() {
        // With no parent measures the stored state is left untouched.
        if (parentMeasures==null) return;
        measureStateVec.removeAllElements();
        for (int i=0; i<parentMeasures.size(); i++) {
            PrimMeasure pm = (PrimMeasure) parentMeasures.elementAt(i);
            measureStateVec.addElement(pm.value.val);
        }
    }


    // if the parent measure values have changed since the last stored state,
    // store the new state and return true
    // note this causes a problem if a measure changes its value and then
    //  returns to the old value before this method is checked
    public boolean measuresHaveChanged() {
        // Returns false with no parent measures. An empty snapshot or a size mismatch counts as a
        // change. Otherwise values are compared exactly as doubles, and the first difference
        // re-snapshots everything and returns true.
        if (parentMeasures==null) return false;
        if (measureStateVec.size()==0 ||
            measureStateVec.size() != parentMeasures.size()) {
                storeMeasuresState();
                return true;
            }
        for (int i=0; i<parentMeasures.size(); i++) {
            PrimMeasure pm = (PrimMeasure) parentMeasures.elementAt(i);
            Double val = (Double) measureStateVec.elementAt(i);
            if (val.doubleValue()!= pm.value.val.doubleValue()) {
                storeMeasuresState();
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Builds the variable list: the local variable first, then one name node per measure in
     * varMeasureList order.
     */
    public SimpleNode makeVarSeq(ASTNameNode localVarNode) {
        ASTExprSeqNode varSeq = new ASTExprSeqNode(16);
        varSeq.jjtAddChild(localVarNode);
        for (int i=0;i<varMeasureList.size(); i++) 
        {
 	       String measVarName = (String) varMeasureList.elementAt(i);
	       varSeq.jjtAddChild(ASTNameNode.getNameNodeForString(measVarName));
	    }
	    return varSeq;
	}
	   
    /**
     * Builds the matching value list: the local value first, then each measure's working value.
     * Names missing from varMeasureMap are skipped, which leaves this sequence shorter than
     * makeVarSeq's.
     */
    public SimpleNode makeValSeq(SimpleNode localVarNode) {
        ASTExprSeqNode valSeq = new ASTExprSeqNode(16);
        valSeq.jjtAddChild(localVarNode);
	    for (int i=0; i<varMeasureList.size(); i++) {
	        String measVarName = (String) varMeasureList.elementAt(i);
	        PrimMeasure pm = (PrimMeasure) varMeasureMap.get(measVarName);
	        if (pm!=null) {
	            ASTRealNode measValNode = new ASTRealNode(45);
	            measValNode.val = pm.workingValue();
	            valSeq.jjtAddChild(measValNode);
	        }
        }
	    return valSeq;
    }

    /**
     * Subtracts the origin and divides by the horizontal origin-to-unit distance. Example: origin
     * x 100, unit x 150, virtX 200 gives (200-100)/50 = 2.
     */
    public double convertVirtXToAxesCoordSystem(double virtX) {
		return (virtX - gp.graph.origin.getX())/(gp.graph.unitPt.getX()-gp.graph.origin.getX());
    }


    /**
     * Uses the same horizontal unit length as the x conversion.
     */
    public double convertVirtYToAxesCoordSystem(double virtY) {
		return (virtY - gp.graph.origin.getY())/(gp.graph.unitPt.getX()-gp.graph.origin.getX());
    }

    /**
     * Inverse of the axes conversion: with origin 100 and unit 150, axesX 2 gives 100 + 2*50 =
     * 200.
     */
    public double convertAxesXToVirtCoords(double axesX){
		return gp.graph.origin.getX() + axesX*(gp.graph.unitPt.getX()-gp.graph.origin.getX());
    }
    public double convertAxesYToVirtCoords(double axesY){
		return  gp.graph.origin.getY() + axesY*(gp.graph.unitPt.getX()-gp.graph.origin.getX());
    }

    /**
     * The t parameter is carried over only when the source point has one.
     */
    public FunctionPoint convertAxesToVirtCoords(FunctionPoint axesPt){
		if (axesPt.hasTParam())
		    return new FunctionPoint(axesPt.getT(), 
				 convertAxesXToVirtCoords(axesPt.getX()),
				 convertAxesYToVirtCoords(axesPt.getY()));
		return new FunctionPoint(convertAxesXToVirtCoords(axesPt.getX()),
				 convertAxesYToVirtCoords(axesPt.getY()));
    }

    /**
     * Null, non-numeric, undefined and indeterminate nodes all count as unusable.
     */
    protected boolean notOkayNodeVal(SimpleNode node) {
    	return (node==null ||
    		   !SimpleMath.isNumber(node) ||
    		    SimpleMath.isUndefined(node) ||
    		    SimpleMath.isIndeterminate(node));
    }
    
    protected int getStatus(SimpleNode varNode) {
		if (notOkayNodeVal(varNode)) return UNDEFINED;
		return getStatus(SimpleMath.realVal(varNode));
    }

    /**
     * NaN maps to UNDEFINED; values exactly equal to a bound count as ONSCREEN.
     */
    protected int getStatus(double y) {
		if (Double.isNaN(y)) return UNDEFINED;
		if      (y>onscreenymax) return ABOVE;
		else if (y<onscreenymin) return BELOW;
		else return ONSCREEN;
    }

    /**
     * Packs the x status into Point.x and the y status into Point.y; x past the right or left
     * bound reuses ABOVE and BELOW.
     */
    protected Point getStatus(double x, double y) {
	int ystat,xstat;
	if (Double.isNaN(y)) ystat = UNDEFINED;
	else  if      (y>onscreenymax) ystat = ABOVE;
	      else if (y<onscreenymin) ystat = BELOW;
	      else ystat = ONSCREEN;
	if (Double.isNaN(x)) xstat = UNDEFINED;
	else if (x>onscreenxmax) xstat = ABOVE;
	else if (x<onscreenxmin) xstat = BELOW;
	     else xstat = ONSCREEN;
	return new Point(xstat,ystat);
    }


    protected synchronized Vector findCoordVals() {return new Vector();}

    /**
     * Clears the case flags, evaluates the simplified function at a real node, then evaluates that
     * result. Unusable, infinite or NaN results give NaN, and finite values are clamped. Example:
     * with absoluteYmax 1000, a result of 5000 returns 1000.
     */
    protected double eval(double var, Cases c) throws EvalException
    {

		if (c!=null) c.clear();
		ASTRealNode varNode = SimpleMath.makeReal(var);
		SimpleNode result = simpleFunc.evaluate(varNode,c);
		result = result.eval();
		if (notOkayNodeVal(result)) return Double.NaN;
		double y = SimpleMath.realVal(result);
		if ((Double.isInfinite(y)) || Double.isNaN(y)) return Double.NaN;
		if      (y>absoluteYmax) return absoluteYmax;
		else if (y<absoluteYmin) return absoluteYmin;
		return y;
    }
    
    /**
     * Recomputes the points but discards them, leaving curPoints unchanged.
     */
    public void updateFunctionVals() { findCoordVals();	}

	// Picks the graph point closest to the panel center and keeps the
	//   label position away from the panel edges
    public VirtPoint getInitialLabelPos() {
	    if (curPoints==null) curPoints = findCoordVals();
	    if (curPoints.size()==0) return new VirtPoint(0.0,0.0);

	    // The x and y closest to the panel center are tracked independently, so they can come from
	    // different graph points.
	    double xdel=Double.MAX_VALUE, saveX=0.0, ydel=Double.MAX_VALUE, saveY=0.0;
        double virtOrigX = gp.xmin + (gp.xmax-gp.xmin)/2.0;
        double virtOrigY = gp.ymin + (gp.ymax-gp.ymin)/2.0;
	    for(int i=0; i<curPoints.size(); i++) {
			FunctionPoint fpt = (FunctionPoint)curPoints.elementAt(i);
			double x = fpt.getX(); double y = fpt.getY();
			if (!fpt.isDisContPt()) {
			    double virt_x = convertAxesXToVirtCoords(x);
			    double virt_y = convertAxesYToVirtCoords(y);
			    if (Math.abs(virt_x-virtOrigX)<xdel) {
				    saveX=x; xdel = Math.abs(virt_x-virtOrigX);
			    }
			    if (Math.abs(virt_y-virtOrigY)<ydel) {
				    saveY=y; ydel = Math.abs(virt_y-virtOrigY);
			    }
			}	    		
	    }
	    // move saveX and saveY away from the edges and the center
	    double vpx = convertAxesXToVirtCoords(saveX);
	    double vpy = convertAxesYToVirtCoords(saveY);
	    // The offset is 10/panel_size of the visible width. Example: panel_size 500 and width 20
	    // give 0.4 virtual units.
	    double delVectorX = 10.0/gp.panel_size * (gp.xmax-gp.xmin);
	    double delVectorY = 10.0/gp.panel_size * (gp.ymax-gp.ymin);
	    if (vpx >= gp.xmax) {
		    saveX = convertVirtXToAxesCoordSystem(gp.xmax-delVectorX);
	    } else if (vpx <= gp.xmin) {
		    saveX = convertVirtXToAxesCoordSystem(gp.xmin+delVectorX);
	    } else if (Math.abs(vpx - virtOrigX) < (gp.xmax-gp.xmin)/50.0) {
		    saveX = convertVirtXToAxesCoordSystem(vpx - delVectorX);
	    }
	    if (vpy >= gp.ymax) {
		    saveY = convertVirtYToAxesCoordSystem(gp.ymax-delVectorY);
	    } else if (vpy <= gp.ymin) {
		    saveY = convertVirtYToAxesCoordSystem(gp.ymin+delVectorY);
	    } else {
		    saveY = convertVirtYToAxesCoordSystem(vpy - delVectorY);
	    }
	    return new VirtPoint(saveX,saveY);
    }

    public static String getClassName() { return classObject.getClass().getName(); }

    /**
     * Adds this class's name on top of the names gathered by the superclass.
     */
    public Stack getClassExprNames()
    {
    	Stack names = super.getClassExprNames();
    	names.push(name);
    	return names;
    }
    
    	
    /**
     * Resolves the panel from the node data, then runs stringRep and eval on the sequence for
     * their effects; the returned node is null.
     */
    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException
    {
    	getGPfromNodeData(varSeq);
	
		varSeq.stringRep();
    	varSeq.eval();
    	
    	SimpleNode result = null;
    	
    	return result;

    }

    public static void drawSimpleSelectedGraphFunction(PrimGraphXYFunction gf) {

		// Returns early when the panel is not Euclidean.
		if (!gf.gp.isEucl()) return;
    }
    
}
