package primitives;

import display.AppletApplicationCoordinator;
import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

/**
 * Primitive for points that are constrained to lie on another 
 * object
 */
public class PrimPtOnObject extends PrimPoint{
	public static PrimPtOnObject classObject = new PrimPtOnObject();
    public static String name = "pointon";
    /**
     * This runs at class initialization, so the name is passed to addNameToTypeStack when the
     * class is loaded.
     */
    public static int addName = addNameToTypeStack(name);
    
    // objects we allow points to be on.
    public static final int ON_SEGMENT = 0;
    public static final int ON_LINE = 1;
    public static final int ON_RAY = 2;
    public static final int ON_CIRCLE = 3;
    public static final int ON_ARC = 4;
    public static final int ON_FUNCTION = 5;
    public static final int ON_POLY_OBJECT = 6;
    public static final int ON_POLY_INTERIOR = 7;
    public static final int ON_ARC_INTERIOR = 8;
    public static final int ON_CIRCLE_INTERIOR = 9;
    
    public static final int ON_UNKOWN_OBJ = 20;
    
    public LabeledPrimitive obj;
    private boolean hasBeenIninitialized = false;
    
    // position on the object's boundary curve: piece index and parameter on that piece.
    public int objPathIndex;
    public double objPathParam;
    
    public PrimPtOnObject(){
    	super();
    	objPathIndex = 0;
    	objPathParam = 0.0;
    }
    
    public PrimPtOnObject(GeomPanel gp, LabeledPrimitive obj, int x, int y){
    	super(gp, x, y);
    	objPathIndex = 0;
    	objPathParam = 0.0;
    	this.obj = obj;
    	// An xy graph function is given the starting position after super() has set the
    	// coordinates. setParents comes last because it needs obj.
    	if (obj instanceof PrimGraphXYFunction) {
			((PrimGraphXYFunction)obj).initPtOnPosition(getX(), getY());
    	}
    	setParents();
    }
    
    public PrimPtOnObject(GeomPanel gp, LabeledPrimitive obj, double x, double y){
    	super(gp, x, y);
    	objPathIndex = 0;
    	objPathParam = 0.0;
    	this.obj = obj;
    	if (obj instanceof PrimGraphXYFunction) {
			((PrimGraphXYFunction)obj).initPtOnPosition(getX(), getY());
    	}
    	setParents();
    }
    
    public void setParents(){
    	setOneParent(obj);
    }
    
    /**
	 * Assumes that this point belongs to the specified object
	 * so it doesn't need an index for this object.
	 */
    public void transform(Transform t){
    	// This guard stops the same transform from being applied twice when the point is reached
    	// through several paths, such as children or a group.
    	if (isTransformed()) {
    		return;
    	}
    	t.apply(this);
    	// update the point on the object.
    	obj.updatePtOnSelf(this);
    	
    	// The flag is set before the children are visited, so a child that transforms this point
    	// again returns at once.
    	setTransformed(true);
    	
    	// in case we are a group parent, tranform all circle segments containing this point.
    	for (int i = 0; i < getNumChildren(); i++) {
    		LabeledPrimitive child = (LabeledPrimitive) getChild(i);
    		if ((!child.isTransformed()) && (child instanceof PrimCircleSegment)) {
    			child.transform(t);
    		}
    	}
    	
    	if (group != null) {
    		group.transform(t);
    	}
    }
  
	/**
	 * Assumes that this point belongs to the specified object
	 * so it doesn't need an index for this object.
	 * 
	 * If the point hasn't been initialized then it is first placed on the object;
	 * afterwards it follows the object's boundary curve.
	 */
    public void update(){
    	
    	// Nothing is updated until the application for this panel has finished initializing, and
    	// the first snap onto the object is deferred until then.
    	boolean appIsInitted = AppletApplicationCoordinator.appHasInitialized(gp);
		if (!appIsInitted) return;
		
		// The first update snaps the point onto the object. Later updates only follow the stored
		// path index and parameter on the boundary curve.
		if (!hasBeenIninitialized && (obj != null)) {
    		obj.updatePtOnSelf(this);
    		hasBeenIninitialized = true;
    	}
    	else {
    		updateToBdy(obj.getBdyCurve());
    	}
    }
    
    /**
     * The order matters here. The object's own position is updated first, then the animation
     * transform moves the point with it, and only then is the path parameter read back from the
     * moved point.
     */
    public void updateAnimation(AnimPrimData data) {
    	// For points on objects we want the update to occur to make sure
    	// the objects has its position correct.
    	obj.update();
    	// In addition, we want the transform to be applied in case the the 
    	// object has moved due to animation, e.g. the center of a circle that is moving.
    	this.transform(obj.getAnimationTransform(data, this));
    	// now grab the new position.
    	obj.updatePtParameterOnBdy(this);
    }
    
    public String userFriendlyString(){
    	return getLocaleStr("PrimPtOnObjUser") + " " + obj.name() + " " + obj.getLabelString() + "\n";
    }
    
    public String animString(){
    	return getLocaleStr("PrimPtOnObjAnim") + " " + getLabelString() 
    				+ " " + getLocaleStr("PrimPtOnObjOn") + " " + obj.getLabelString() + "\n";
    }
    
    public String toBaseString(){
    	String str = "";
    	Complex pos = complex();
    	
    	// The result has the form pointon(type(id),x,y), which is the 3-argument form that
    	// evaluate accepts.
    	str = name + "(" + primtype() + "(" + obj.getPrimID() + ")," + PrimHelper.stringForNum(pos.real())
    			+ "," + PrimHelper.stringForNum(pos.imag()) + ")";
    	return str;
    }
    
    public String name(){
    	return name;
    }
    
    /**
     * For animation to work correctly you have to deal with the fact
     * that the underlying object may be moving.
     */
	public double[] getAnimationParameterRange(){
		return obj.getAnimationParameterRange();
	}
    
    /** 
     * Turn off optimized update list for pointons with object.
     *
     */
    public void resetAnimationParams() {
    	PrimTraceObject tracer = getTracer();
    	if (tracer != null) {
    		tracer.deletePrimFromNoUpdateList(this);
    	}
    }
    
    public void setAnimationParams() {
    	// While tracing, put this point on the tracer's no-update list.
    	PrimTraceObject tracer = getTracer();
    	// The point goes on the no-update list only while tracing. resetAnimationParams removes it
    	// whenever a tracer exists.
    	if ((tracer != null) && (isTracing())) {
    		tracer.addPrimToNoUpdateList(this);
    	}
    }
    
    /**
     * Returns the kind of object this point lies on.
     */
    public int getType() {
    	// The first matching test wins, so the order decides the code for an object that passes
    	// several tests. Any type not listed gets ON_UNKOWN_OBJ (20), which is kept apart from 0
    	// to 9.
    	if (obj instanceof PrimSegment) return ON_SEGMENT;
    	if (obj instanceof PrimLine) return ON_LINE;
    	if (obj instanceof PrimRay) return ON_RAY;
    	if (obj instanceof PrimCircle) return ON_CIRCLE;
    	if (obj instanceof PrimArc) return ON_ARC;
    	if (obj instanceof PrimGraphFunction) return ON_FUNCTION;
    	if (obj instanceof PrimPolygonalObject) return ON_POLY_OBJECT;
    	if (obj instanceof PrimPolygonInterior) return ON_POLY_INTERIOR;
    	if (obj instanceof PrimArcInterior) return ON_ARC_INTERIOR;
    	if (obj instanceof PrimCircleInterior) return ON_CIRCLE_INTERIOR;
    	return ON_UNKOWN_OBJ;
    }
    
    public void setObjPathIndex(int index) { objPathIndex = index; }
    public int getObjPathIndex() { return objPathIndex; }
    
    public void setObjPathParam(double s) { objPathParam = s; }
    public double getObjPathParam() { return objPathParam; }
    
    /**
     * To optimize update we don't want to look for close path
     * position in the case of objects consisting of multiple Visual 
     * segments, arcs, etc.; the stored path index and parameter are used instead.
     */
    public void updateToBdy(CurviLinear bdyCurve) {
    	if (bdyCurve == null) return;
    	
    	// a point may be constructed on an object with a boundary curve consisting of multiple
    	// arc segments. e.g. polygon interiors and arc interiors
		int cpindex = getObjPathIndex();
		double param = getObjPathParam();
		VirtPoint vnear;
		Vector3D spnear;
		HyperComplex hznear;
		
		// The stored piece index and parameter are reused instead of searching for the nearest
		// boundary position, so the point keeps its place along a multi-piece boundary.
		Object adjustedPos = bdyCurve.getPosOnPieceForParam(getObjPathIndex(), param);
		
		// If no position is found for the stored piece and parameter, place the point
		// on the object again and retry with the new values.
		if (adjustedPos == null){
			obj.updatePtOnSelf(this);
			bdyCurve = obj.getBdyCurve();
			cpindex = getObjPathIndex();
			param = getObjPathParam();
			adjustedPos = bdyCurve.getPosOnPieceForParam(getObjPathIndex(), param);
			
		}
		
		// The type of the returned position depends on the geometry: VirtPoint for Euclidean,
		// Vector3D for elliptic and HyperComplex for hyperbolic. In any other geometry the
		// position is left unchanged.
		if (isEucl()) {
			vnear = (VirtPoint)adjustedPos;
			setFromParams(vnear.x, vnear.y);
		}
		else if (isEllip()) {
			spnear = (Vector3D)adjustedPos;
			setFromVector3D(spnear);
		}
		else if (isHyper()) {
			hznear = (HyperComplex)adjustedPos;
			setFromComplex(hznear);
		}
    }
    
    /**
     * Returns a ParamSet with the path index in p1 and the path parameter in p2.
	 */
	public ParamSet getParams(){
		// p1 holds an Integer and p2 a Double. setFromParamSet casts to exactly these types, so it
		// needs a set built here, not one from getTraceParams.
		ParamSet pset = new ParamSet(new Integer(objPathIndex),
				 new Double(objPathParam), this);
		return pset;
	}
	
	public ParamSet getTraceParams(){
		// Tracing uses the plain point parameters from PrimPoint, not the path index and
		// parameter.
		return super.getParams();
	}
    
    /**
	 * Reads the path index from p1 and the path parameter from p2.
	 */
	public void setFromParamSet(ParamSet params){
		// A null set leaves the path index and parameter unchanged.
		if (params == null) return;
		
		Integer pathIndex = (Integer) params.p1;
		Double pathParam = (Double) params.p2;
		
		setObjPathIndex(pathIndex);
		setObjPathParam(pathParam);
	}

	public static String getClassName() {
    	return classObject.getClass().getName();
    }

	/*************************************************
    	PARSER 
	 **************************************************/
    
	public Stack getClassExprNames(){
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}
  
    /**
	 * gets this object's value from an seq exp
	 * 	For example pointon(C, x, y), or pointon(F, p, x, y) for a point
	 *  on an xy graph function.
	 *  
	 *  @syntax example- pointon(C, p, q)
     */
    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    	GeomPanel evalGP = getGPfromNodeData(varSeq);
    	varSeq.stringRep();
        SimpleNode varValue = varSeq.eval(); 
        LabeledPrimitive result = null;
        
        SimpleNode object;
        SimpleNode op2;
        SimpleNode op3 = null;
        SimpleNode op4 = null;
        
        if (!(varValue instanceof ASTExprSeqNode)) {
        	throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
        }
        // Only 3 or 4 arguments are accepted. Any other count, or a value that is not a sequence,
        // throws an EvalException.
        if ((varValue.jjtGetNumChildren() == 3) || (varValue.jjtGetNumChildren() == 4)) {
        	object = ((SimpleNode)(varValue.jjtGetChild(0))).eval();
        	op2 = ((SimpleNode)(varValue.jjtGetChild(1))).eval();
        	op3 = ((SimpleNode)(varValue.jjtGetChild(2))).eval();
        	if (varValue.jjtGetNumChildren() == 4) {
        		op4 = ((SimpleNode)(varValue.jjtGetChild(3))).eval();
        	}
        }
    	else {
    		throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
    	}
        
        // The 3-argument form builds a point on the object at (x, y). The object list must match
        // validBasis and getType.
        if (((object instanceof PrimSegment) || (object instanceof PrimLine) ||
        	(object instanceof PrimRay) || (object instanceof PrimCircle) ||
        	(object instanceof PrimArc) ||
        	(object instanceof PrimGraphFunction) ||
        	(object instanceof PrimPolygonalObject) || 
        	(object instanceof PrimPolygonInterior) ||
        	(object instanceof PrimArcInterior) ||
        	(object instanceof PrimCircleInterior)) &&
        	(varValue.jjtGetNumChildren() == 3) && SimpleMath.isNumber(op2) && SimpleMath.isNumber(op3)) {

           result = new PrimPtOnObject(evalGP, (LabeledPrimitive)object, SimpleMath.realVal(op2), SimpleMath.realVal(op3));    		
        }
        else if ((object instanceof PrimGraphXYFunction) && (op2 instanceof PrimPoint) &&
        		 SimpleMath.isNumber(op3) && SimpleMath.isNumber(op4)) {
           result = new PrimXFunctionPt(evalGP, (PrimGraphXYFunction)object, (PrimPoint)op2, 
        		   SimpleMath.realVal(op3), SimpleMath.realVal(op4));    		
        }
        else {
        	// Operands of the wrong types give null instead of an exception.
        	return null;
        }

		if (result != null) {
			ConstructManager.addUndoPrimitive(result, evalGP);
		}
		return (SimpleNode)result;
    }
    
    /********************
     * MAIN APPLICATION STUFF!!!
     ********************/
    
    /**
     * Returns true only if the object is a valid object to base a pointon on.
     */
    public static boolean validBasis(LabeledPrimitive object) {
    	if (((object instanceof PrimSegment) || (object instanceof PrimLine) ||
            (object instanceof PrimRay) || (object instanceof PrimCircle) ||
            (object instanceof PrimArc) || 
            (object instanceof PrimGraphFunction) || 
            (object instanceof PrimPolygonalObject) ||
            (object instanceof PrimPolygonInterior) ||
            (object instanceof PrimArcInterior) ||
            (object instanceof PrimCircleInterior))) {
            	return true;
            }
    	else return false;
    }
    
    /** 
     * We want to be sure the object is a valid object to base
     * a pointon on, but note for objects with boundaries, like a polygon,
     * that the position is near the boundary.
     */
    public static boolean validBasisElementAt(LabeledPrimitive lp, int x, int y) {
    	if (! validBasis(lp)) return false;
    	
    	// Interiors and polygonal objects count as a basis only when (x, y) is close to their
    	// boundary. The other valid types are accepted at any position.
    	if (lp instanceof PrimPolygonInterior) {
    		return ((PrimPolygonInterior)lp).positionIsCloseToBdy(x, y);
    	}
    	else if (lp instanceof PrimArcInterior) {
    		return ((PrimArcInterior)lp).positionIsCloseToBdy(x, y);
    	}
    	else if (lp instanceof PrimCircleInterior) {
    		return ((PrimCircleInterior)lp).positionIsCloseToBdy(x, y);
    	}
    	else if (lp instanceof PrimPolygonalObject) {
    		return ((PrimPolygonalObject)lp).positionIsCloseToBdy(x, y);
    	}
    	else return true;
    }
    
    /**
     * Return a Vector of the basis objects that are valid.
     */
    public static Vector getValidPrimsFromVector(Vector prims, int x, int y) {
    	Vector okvec = new Vector();
    	// A null input gives an empty vector. The valid objects keep their input order.
    	if (prims == null) return okvec;
    	for (int i = 0; i < prims.size(); i++) {
    		LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(i);
    		if (validBasisElementAt(lp, x, y)) {
    			okvec.addElement(lp);
    		}
    	}
    	return okvec;
    }
    
    /**
     * Construct a pointon point on the given prim, register it for undo
     * and add it to the selected primitives.
     */
    public static PrimPtOnObject construct(GeomPanel gp, 
                            LabeledPrimitive p, int x, int y) {
    	PrimPtOnObject ptOn = new PrimPtOnObject(gp, p, x, y);
        ConstructManager.addUndoPrimitive(ptOn, gp);
    	if (ptOn != null) {
		    gp.addToSelectedPrimitives(ptOn);
    	}
    	return ptOn;
    }
    
    /**
     * Only a graph xy function together with a point, in either order,
     * is considered valid for constructing a "pt on a function" point.
     */
    public static boolean validBasisForGraphPt(GeomPanel gp, Vector prims) {
		Enumeration e = prims.elements(); 
		// Exactly two selected objects are accepted, one xy graph function and one point, in
		// either order.
		if (prims.size() == 2) {
			LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
			LabeledPrimitive p2 = (LabeledPrimitive)e.nextElement();
			if (((p1 instanceof PrimGraphXYFunction) && (p2 instanceof PrimPoint)) ||
				((p1 instanceof PrimPoint) && (p2 instanceof PrimGraphXYFunction))) {
				return true;
			}
		}
		return false;
    }
    
    /**
     * A call to a version of pointon.
     */
    public static void constructPtOnGraph(GeomPanel gp, 
                            Vector selected) {

        LabeledPrimitive p1, p2;
        PrimPoint pt = null;
        // keep track of parents in vector for easier handling
        Vector parents = new Vector();
        // just clear selected so cursor will show
        // prims coming in
        Enumeration e = selected.elements(); 
        // At least two elements are required here, because nextElement throws on a shorter vector.
        p1 = (LabeledPrimitive)e.nextElement();
        p2 = (LabeledPrimitive)e.nextElement();
        // The selection is cleared even when the method returns below without building a point.
        gp.clearSelectedPrimitives();

		if (p1 instanceof PrimGraphXYFunction) {
			parents.addElement(p1);
			parents.addElement(p2);
			if ((p2 instanceof PrimPoint)) {
				pt = (PrimPoint) p2;
			}
        }
        else {
        	// p2 will be the function
			parents.addElement(p2);
			parents.addElement(p1);
			if ((p1 instanceof PrimPoint)) {
				pt = (PrimPoint) p1;
			}
		}
		if (pt == null) return;
		
		// The arguments are ordered as function, point, x, y, to match the 4-argument form of
		// evaluate. The point's own coordinates become x and y.
		parents.addElement(SimpleMath.makeReal(pt.getX()));
		parents.addElement(SimpleMath.makeReal(pt.getY()));
		
		ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
		// set the geom panel for evaluation.
		varSeq.setNodeVisitData(gp);
		
		try {
			PrimPtOnObject result = (PrimPtOnObject) evaluate(varSeq);
			if (result != null) {
				gp.addToSelectedPrimitives(result);
			}
		} 
		catch (EvalException exc) {
			handleError(gp, exc);
		}
    }
}
