package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

/**
 * Graph primitive for arbitrary point in plane.
 */
public class PrimGraphCoordPair extends PrimPoint
{
    static public PrimGraphCoordPair classObject = new PrimGraphCoordPair();
    static public String name = "addtograph";

    /**
     * Registers this expression name in the point type stack when the class loads.
     */
    public static int addName = PrimPoint.addNameToTypeStack(name);

    public PrimMeasure xmeasure, ymeasure;
    public PrimGraph  graph;

    /**
     * Default constructor.
     */
    public PrimGraphCoordPair ()
    {
    }

    /**
     * Constructor.
     * @param gp GeomPanel that the point will belong to.
     * @param xmeasure_ PrimMeasure giving the graph x coordinate.
     * @param ymeasure_ PrimMeasure giving the graph y coordinate.
     */
    public PrimGraphCoordPair (GeomPanel gp, 
			     PrimMeasure   xmeasure_,
			     PrimMeasure   ymeasure_)
    {
	// The (0,0) position is only a starting value; update() places the point from the two measures
	// and the graph.
	super (gp, 0, 0);
	// The graph is taken from the panel once here, so later changes to gp.graph do not move this
	// point.
	graph = gp.graph;
	xmeasure = xmeasure_;
	ymeasure = ymeasure_;
	setParents();
    }

    @Override
	public void setParents() {
	setOneParent(xmeasure);
	setOneParent(ymeasure); 
    }

    @Override
	public void startAnimation() {
	super.startAnimation();
	xmeasure.startAnimation();
	ymeasure.startAnimation();
    }

    @Override
	public void endAnimation() {
	super.endAnimation();
	xmeasure.endAnimation();
	ymeasure.endAnimation();
    }

    @Override
    public Vector getAnimParents() {
	// Keeps the order x measure, then y measure.
	Vector v = new Vector();
	v.add(xmeasure);
	v.add(ymeasure);
	return v;
    }

    @Override
    public void update ()
    {
	xmeasure.value.val.doubleValue();
	ymeasure.value.val.doubleValue();
	
	// The second end of the y axis serves as the unit point along y, so its position sets the y
	// scale.
	double yaxisX = graph.yaxis.getEnd2().real();
	double yaxisY = graph.yaxis.getEnd2().imag();

	// The point is origin + x*(unitPt - origin) + y*(yaxis end2 - origin), so the graph axes need
	// not be perpendicular or equally scaled. With origin (0,0), unitPt (2,0), y-axis end (0,3), x
	// = 1.5 and y = 2, the point lands at (3, 6).
	double newXx =  xmeasure.value.val * (graph.unitPt.getX() - graph.origin.getX());
	double newXy =  xmeasure.value.val * (graph.unitPt.getY() - graph.origin.getY());
	double newYx =  ymeasure.value.val * (yaxisX - graph.origin.getX());
	double newYy =  ymeasure.value.val * (yaxisY - graph.origin.getY());

	setFromParams(graph.origin.getX() + newXx + newYx,
		      graph.origin.getY() + newXy + newYy);
    }

    /**
     * Creates a deep clone that is carried through a transformation.
     * @param transf Transform used to transform clone.
     */
    @Override
    public LabeledPrimitive transformClone (PrimTransform transf)
    {
	return super.transformClone(transf);
    }

    /**
     * Creates a deep clone that is carried through a transformation.
     * @param transf Transform used to transform clone.
     */
    @Override
    public LabeledPrimitive transformCloneVer10 (PrimTransform transf)
    {
	return super.transformCloneVer10(transf);
    }


    /**
     * Creates a deep clone that is not transformed.
     * @return new clone of this object.
     */
    @Override
    public LabeledPrimitive copyClone ()
    {
	return super.copyClone();
    }

    /**
     * Returns string listing defining points and text/label for user.
     * @return String output for user.
     */
    @Override
    public String userFriendlyString ()
    {
	String str = getLocaleStr("PrimGraphCoordPair") + "\n";
	return str;
    }

    /**
     * Returns concise string describing how to create this object.
     * @return String basic description of object.
     */
    @Override
    public String toBaseString ()
    {
	// Gives the form addtograph(T(xID),T(yID)), where T is this object's primtype() and the IDs
	// are those of the x and y measures.
	return name + "(" + primtype() + "(" + xmeasure.getPrimID() +
	    ")," + primtype() + "(" + ymeasure.getPrimID() +
	    "))";
	
    }

    /**
     * Returns name of expression to invoke behavior of this object.
     * @return String name of expression.
     */
    @Override
	public String name() {
	return name;
    }

    public double getGraphX ()
    {
	return xmeasure.value.val;
    }

    public double getGraphY ()
    {
	return ymeasure.value.val;
    }

    /**
     * Returns name of this class.
     * @return String name of the primitive.
     */
    static public String getClassName() {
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
	names.push(name);
	return names;
    }
	
    /**
     * Method used to create this object by evaluating a parser parse tree.
     * @param varSeq SimpleNode input to produce appropriate object.
     * @return SimpleNode object produced or null if error occurred.
     * @throws EvalException if arguments or behavior cannot be handled.
     */
    public static SimpleNode evaluate(SimpleNode varSeq)
	throws EvalException {
	GeomPanel evalGP = getGPfromNodeData(varSeq);
	varSeq.stringRep();
	varSeq = (SimpleNode) varSeq.eval();
	Vector parents = new Vector();

	if (!(varSeq instanceof ASTExprSeqNode))
	    throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
	// Exactly two arguments are accepted; the first is the x measure and the second the y measure.
	if (varSeq.jjtGetNumChildren() != 2)
	    throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
	SimpleNode op1 = (SimpleNode) ((SimpleNode) varSeq.jjtGetChild(0)).eval();
	SimpleNode op2 = (SimpleNode) ((SimpleNode) varSeq.jjtGetChild(1)).eval();
	// Returns null instead of throwing when either argument is not a measure.
	if ((op1 instanceof PrimMeasure) && (op2 instanceof PrimMeasure)) {
	    PrimGraphCoordPair result;
	    result = null;
	    parents = new Vector();
	    parents.addElement((PrimMeasure) op1);
	    parents.addElement((PrimMeasure) op2);

	    //If action already done, just return the existing object
	    LabeledPrimitive a;
	    // Looks for an existing primitive of this class with the same two parents, so repeating
	    // the command does not build a duplicate. The lookup uses the first measure's panel.
	    a=((LabeledPrimitive)((PrimMeasure)op1)).gp.canvas.
		primCheckFor(parents, getClassName());
	    if(a!=null) {
		//currently, throw out arguments
		return a;
	    }

            result = new PrimGraphCoordPair (evalGP,
					    (PrimMeasure) op1,
					    (PrimMeasure) op2);
            if (result != null) {
		ConstructManager.addUndoPrimitive(result, evalGP);
            }
            return (result);
	}
	else {
	    return null;
	}
    }
	
    /**
     * Static method used to verify that the list of objects in the Vector
     * produces the required basis.
     * @param gp GeomPanel that objects exist in.
     * @param prims Vector of objects to examine.
     * @return true if objects produce required basis.
     */
    static public boolean validBasis(GeomPanel gp, Vector prims) {
	boolean ok=false;
	// Order is not checked; any two measures form a valid basis.
	if (prims.size()!=2) return false;
	Enumeration e=prims.elements();
	LabeledPrimitive p1=(LabeledPrimitive)e.nextElement();
	LabeledPrimitive p2=(LabeledPrimitive)e.nextElement();
	if((p1 instanceof PrimMeasure)&&
	   (p2 instanceof PrimMeasure)) {
	    return true;
	} else 
	    return(false);
    }
	
    /**
     * Static method to construct object(s) from object(s) in the Vector.
     * @param gp GeomPanel that objects exist in.
     * @param selected Vector of objects to use in construction.
     */
    static public void construct(GeomPanel gp, Vector selected) {
	//Vector of parents of arguments
	Vector parents;
	parents = new Vector();

	//Arguments of call
	Enumeration e=selected.elements();
	// Assumes at least two selected objects, normally checked first by validBasis; with fewer,
	// nextElement throws.
	LabeledPrimitive p1=(LabeledPrimitive)e.nextElement();
	LabeledPrimitive p2=(LabeledPrimitive)e.nextElement();

	//deselect old primitives
	gp.clearSelectedPrimitives();

	//collect the argument primitives
	parents.addElement(p1);
	parents.addElement(p2);

	//create parse tree nodes of parents
	ASTExprSeqNode varSeq=
	    (ASTExprSeqNode)ASTExprSeqNode.makeFromVector(parents);

	//set parser node data 
	varSeq.setNodeVisitData((Object)gp);
		
	try {
	    PrimGraphCoordPair result = (PrimGraphCoordPair) evaluate(varSeq);
	    if (result != null)
		gp.addToSelectedPrimitives(result);
	}
	catch (EvalException exc)
	    {
		LabeledPrimitive
		    .handleError(gp, exc);
	    }
    }
}
