package measure;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

import primitives.GeomMath;
import primitives.HyperMath;
import primitives.LabeledPrimitive;
import primitives.PrimCircle;
import primitives.PrimCircleInterior;
import primitives.PrimGraph;

/**
 * Primitive class for circumference measures of labeled circles
 * and circle interiors.
 * 
 *
 */

public class PrimCircumference extends PrimMeasure {
	//
	// Class variables
	//
	/** Static default instance for comparison.
	 * 
	 */
	public static PrimCircumference classObject = new PrimCircumference();
	/** Word used for class name in expressions.
	 * 
	 */
	public static String name = "circumference";

	//
	// Instance variables
	//
	/** Labeled object being measured.
	 * 
	 */
	public LabeledPrimitive obj = null;
	/** Possible interior of measured circle, if in fact has one.
	 
	 */
	public PrimCircleInterior circleInterior;
	/** Measured circle, if it does not have an interior.
	 * 
	 */
	public PrimCircle circle; 

	//**********************************************************************
	/** Default constructor.
	 * 
	 */
	public PrimCircumference () {}

	/** Construct instance having single parent, labeled circle.
	 * 
	 * @param gp panel for drawing
	 * @param circle labeled circle being measured
	 */
	public PrimCircumference (GeomPanel gp, PrimCircle circle) {
		// obj mirrors whichever of circle or circleInterior is set, and measureVal works from obj
		// alone.
		super(gp);
		this.circle = circle;
		obj = circle;
		nameString = getLocaleStr("CircumfMeasName"); 
		setParents();
	}

	/** Construct instance having single parent, interior of a labeled circle.
	 * 
	 * @param gp panel for drawing
	 * @param circleInterior interior of labeled circle being measured
	 */
	public PrimCircumference (GeomPanel gp, PrimCircleInterior circleInterior) {
		super(gp);
		this.circleInterior = circleInterior;
		obj = circleInterior;
		nameString = getLocaleStr("CircumfMeasName"); 
		setParents();
	}

	//**********************************************************************

	/** Sets associated object (or its interior) as parent of this measure.
	 * 
	 */
	public void setParents () {
		// An instance built by either constructor has exactly one of the two fields non-null.
		if (circle != null)
			setOneParent(circle);
		if (circleInterior	 != null)
			setOneParent(circleInterior);
	}

	//**********************************************************************
        /** Returns String for measure.
         * 
         */

	public String measureString () {
		String nameText = getNameString();
		String objstr;

		// Computed before the null checks; with neither field set, measureVal returns 0, so value
		// becomes 0 while the string is empty.
		value.val = new Double(measureVal(obj));

		if (circleInterior != null)
			objstr = circleInterior.getLabelString();
		else if (circle != null)
			objstr = circle.getLabelString();
		else
			return "";

		if (isNameVisible())
			return nameText+"("+objstr+") = "+userPrecisionForm(((Double)value.val).doubleValue());
		else
			return userPrecisionForm(value.val);
	}

	/** Returns description string to use in popup menu.
         * 
         */

	public String getPopupMenuString () {
		return getLocaleStr("PrimCircumfSimple");
	}

	/** Returns user-friendly string that describes this primitive.
         * 
         */
	public String userFriendlyString () {
		if (circle != null)
			return getLocaleStr("PrimCircumfUserCircle")+" "+circle.getLabelString()+"\n";
		if (circleInterior != null)
			return getLocaleStr("PrimCircumfUserCircleInt")+" "+circleInterior.getLabelString()+"\n";

		return "";
	}

	/** Returns full String description of this primitive.
         * 
         */
	public String toBaseString () {
		String mstr;
		if (circle != null)
			mstr = name+"("+primtype()+"("+circle.getPrimID()+"))";
		else if (circleInterior != null) 
			mstr = name+"("+primtype()+"("+circleInterior.getPrimID()+"))";
		else
			mstr = "";
		return mstr;
	}

	/** Name of class, that is, the word used for it in expressions.
         * 
         */
	public String name () {
		return name;
	}

	//*************************************************************
	/** Returns measured value for a given object. 
         * @param lp
         */

	public static double measureVal (LabeledPrimitive lp) {
		// Returns 0 for null or for any type other than a circle interior or a circle.
		double circ = 0.0;
		// The interior is tested before the plain circle, and the geometry comes from the object's
		// own panel gp, not from this measure.
		if (lp instanceof PrimCircleInterior) {
			PrimCircleInterior circleInterior = (PrimCircleInterior)lp;
			// Hyperbolic uses getRadius and elliptic uses getMeasureRadius; Euclidean is 2 PI r
			// over UNIT_LENGTH, so a radius of UNIT_LENGTH gives 2 PI, about 6.28.
			if (circleInterior.gp.isHyper())
				circ = HyperMath.getHyperCircleCircumf(circleInterior.getRadius());
			else if (circleInterior.gp.isEllip())
				circ = GeomMath.getEllipCircleCircumf(circleInterior.getMeasureRadius());
			else
				circ = (2.0*Math.PI*circleInterior.getRadius())/PrimGraph.UNIT_LENGTH;
		}

		else if (lp instanceof PrimCircle) {
			PrimCircle circle = (PrimCircle)lp;
			// Uses the same formulas as for an interior, applied to a plain circle.
			if (circle.gp.isHyper())
				circ = HyperMath.getHyperCircleCircumf(circle.getRadius());
			else if (circle.gp.isEllip())
				circ = GeomMath.getEllipCircleCircumf(circle.getMeasureRadius());
			else
				circ = (2.0*Math.PI*circle.getRadius())/PrimGraph.UNIT_LENGTH;
		}
		return circ;
	}

	/** Name of class for Xprs
         * 
         */
	public static String getClassName () {
		return classObject.getClass().getName();
	}

	/** Returns stack of names for expression parser.
	 * 
	 */
	public Stack getClassExprNames () {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}

	// ************************************************************************
	/** Interpreter/evaluator for JJTree AST nodes.
         * @param varSeq
         */

	public static SimpleNode evaluate (SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		PrimCircumference result;
		Vector parents = new Vector();

		// Only circles and circle interiors are accepted; anything else yields null.
		if (varValue instanceof PrimCircleInterior ||
				varValue instanceof PrimCircle) {
			parents.addElement((LabeledPrimitive)varValue);
		} else return null;

		// Reuses a circumference already built on the same object instead of adding a duplicate
		// and an undo entry.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null) return (PrimCircumference)existing;

		// After the check above, anything that is not an interior here is a PrimCircle.
		if (varValue instanceof PrimCircleInterior)
			result = new PrimCircumference(evalGP, (PrimCircleInterior)varValue);
		else
			result = new PrimCircumference(evalGP, (PrimCircle)varValue);

		if (result != null)
			ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Determines whether selections constitute a valid basis
         * for construction.
         * @param gp
         * @param prims
         */

	public static boolean validBasis (GeomPanel gp, Vector prims) {
		boolean ok = false;

		// An empty selection is rejected; circles and interiors may be mixed, but any other type
		// rejects the whole selection.
		if (prims.size() < 1) return false;

		Enumeration items = prims.elements();
		while (items.hasMoreElements()) {
			LabeledPrimitive prim = (LabeledPrimitive)items.nextElement();
			if (prim instanceof PrimCircle || prim instanceof PrimCircleInterior)
				ok = true;
			else
				return false;
		}
		return ok;
	}

	/** Constructs new objects from selected basis, and adds to
         * list of selected primitives.
         */
	public static void construct (GeomPanel gp, Vector selected) {
		LabeledPrimitive result = null;

		Enumeration items = selected.elements();
		Vector newPrims = new Vector();

		// Cleared first so that only the new or reused measures end up selected.
		gp.clearSelectedPrimitives();

		while (items.hasMoreElements()) {
			LabeledPrimitive prim = (LabeledPrimitive)items.nextElement();

			// The panel is attached before evaluate reads it back through getGPfromNodeData.
			prim.setNodeVisitData(gp);

			try {
				result = (PrimCircumference)evaluate(prim);

				if (result != null)
					gp.addToSelectedPrimitives(result);

			} catch (EvalException exc) {
				// A failure on one object is reported, and the loop continues.
				LabeledPrimitive.handleError(gp, exc);		
			}
		}
	}
}
