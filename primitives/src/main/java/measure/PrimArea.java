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
import primitives.PrimArcInterior;
import primitives.PrimCircleInterior;
import primitives.PrimGraph;
import primitives.PrimPolygonInterior;

/**
 * Primitive class for area measures of polygon, circle and arc interiors.
 * 
 *
 */

public class PrimArea extends PrimMeasure {
	//
	// Class variables
	//
	/** Static default instance for comparison use.
	 * 
	 */
	public static PrimArea classObject = new PrimArea();
	/** Word used for class name in expressions.
	 * 
	 */
	public static String name = "area";

	//
	// Instance variables
	//
	/** Labeled polygon being measured.
	 * 
	 */
	public PrimPolygonInterior polyInterior;
	/** Labeled circle being measured.
	 * 
	 */
	public PrimCircleInterior circleInterior;
	/** Labeled arc being measured.
	 * 
	 */
	public PrimArcInterior arcInterior;

	//**************************************************************
	/** Default constructor.
	 * 
	 */
	public PrimArea () {}

	/** Contructs instance having single parent: a labeled polygon.
	 * 
	 * @param gp panel for drawing
	 * @param polyInterior
	 */
	public PrimArea (GeomPanel gp, PrimPolygonInterior polyInterior) {
		// Each constructor sets exactly one interior field and leaves the others null; every
		// method tests them in the order polygon, circle, arc.
		super(gp);
		this.polyInterior = polyInterior;
		nameString = getLocaleStr("AreaMeasName");
		setParents();
	}

	/** Contructs instance having single parent: a labeled circle.
	 * 
	 * @param gp panel for drawing
	 * @param circleInterior
	 */
	public PrimArea (GeomPanel gp, PrimCircleInterior circleInterior) {
		super(gp);
		this.circleInterior = circleInterior;
		nameString = getLocaleStr("AreaMeasName");
		setParents();
	}

	/** Contructs instance having single parent: a labeled arc.
	 * 
	 * @param gp panel for drawing
	 * @param arcInterior
	 */
	public PrimArea (GeomPanel gp, PrimArcInterior arcInterior) {
		super(gp);
		this.arcInterior = arcInterior;
		nameString = getLocaleStr("AreaMeasName");
		setParents();
	}

	/** Sets associated object as parent of this measure.
	 * 
	 */
	public void setParents () {
		// The one non-null interior becomes the sole parent.
		if (polyInterior != null)
			setOneParent(polyInterior);
		if (circleInterior != null)
			setOneParent(circleInterior);
		if (arcInterior != null)
			setOneParent(arcInterior);
	}

	//*****************************************************
	/** Constructs and returns a String for this measure.
	 * 
	 */
	public String measureString () {
		String nameText = getNameString();

		// With no interior set, as for classObject, the result is an empty string and value is
		// left unchanged.
		double area = 0.0;  // if no interior is set

		if (polyInterior != null) {
			// Euclidean areas are in squared screen units, so they are divided by UNIT_LENGTH
			// squared: a square UNIT_LENGTH on a side gives 1. Hyperbolic and elliptic areas are
			// used as returned.
			if (isEucl())
				area = polyInterior.area()/(PrimGraph.UNIT_LENGTH*PrimGraph.UNIT_LENGTH);
			else
				area = polyInterior.area();
			value.val = new Double(area);

			if (isNameVisible())
				return nameText + dataString() + userPrecisionForm(area);
			else
				return userPrecisionForm(area);
		}

		if (circleInterior != null) {
			// The area comes from the radius alone; hyperbolic uses getRadius, elliptic uses
			// getMeasureRadius, and any other geometry uses PI r squared over UNIT_LENGTH squared,
			// so a radius of UNIT_LENGTH gives PI, about 3.14.
			if (circleInterior.isHyper())
				area = HyperMath.getHyperCircleArea(circleInterior.circle.getRadius());
			else if (circleInterior.isEllip())
				area = GeomMath.getEllipCircleArea(circleInterior.circle.getMeasureRadius());
			else
				area = Math.PI*circleInterior.circle.getRadius()*circleInterior.circle.getRadius()/
				(PrimGraph.UNIT_LENGTH*PrimGraph.UNIT_LENGTH);
			value.val = new Double(area);
			if (isNameVisible())
				return nameText + dataString() + userPrecisionForm(area);
			else
				return userPrecisionForm(area);
		}

		// Uses the same Euclidean scaling by UNIT_LENGTH squared as the polygon case.
		if (arcInterior != null) {
			if (isEucl())
				area = arcInterior.area()/(PrimGraph.UNIT_LENGTH*PrimGraph.UNIT_LENGTH);
			else
				area = arcInterior.area();
			value.val = new Double(area);

			if (isNameVisible())
				return nameText + dataString() + userPrecisionForm(area);
			else
				return userPrecisionForm(area);
		}

		// Reached only when none of the three interiors is set.
		return "";
	}

	/** Constructs and returns a dataString.
	 * 
	 *@return
	 */
	public String dataString () {
		if (polyInterior != null)
			return "("+getLocaleStr("AreaMeasPolygon")+"("+polyInterior.pointsString()+")) = ";
		if (circleInterior != null)
			return "("+getLocaleStr("AreaMeasCircle")+"("+circleInterior.circle.getLabelString()+")) = ";
		if (arcInterior != null)
			return "("+getLocaleStr("AreaMeasArc")+"("+arcInterior.arc.getLabelString()+")) = ";
		return "";
	}

	/** Returns description String for popup menu.
	 * 
	 *@return
	 */
	public String getPopupMenuString () {
		return getLocaleStr("PrimAreaSimple");
	}

	/** Returns user friendly String.
	 * 
	 *@return
	 */
	public String userFriendlyString () {
		if (polyInterior != null)
			return getLocaleStr("PrimAreaUserPolygon")+" "+polyInterior.getLabelString()+"\n";
		if (circleInterior != null)
			return getLocaleStr("PrimAreaUserCircle")+" "+circleInterior.getLabelString()+"\n";
		if (arcInterior != null)
			return getLocaleStr("PrimAreaUserArc")+" "+arcInterior.getLabelString()+"\n";
		return "";
	}

	/** Returns detailed String description.
	 * 
	 *@return
	 */
	public String toBaseString () {
		if (polyInterior != null)
			return name+"("+ primtype()+"("+polyInterior.getPrimID()+"))";
		if (circleInterior != null)
			return name+"("+ primtype()+"("+circleInterior.getPrimID()+"))";
		if (arcInterior != null)
			return name+"("+ primtype()+"("+arcInterior.getPrimID()+"))";
		return "";
	}

	/** Returns name of class.
	 * 
	 *@return
	 */
	public String name () {
		return name;
	}

	/** Returns name of class as String.
	 * 
	 *@return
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

	//****************************************************************************
	/** Interpreter/evaluator for JJTree AST nodes.
             @param varSeq
	 */

	public static SimpleNode evaluate (SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		Vector parents = new Vector();
		PrimArea result = null;

		// Only polygon, circle and arc interiors can be measured; anything else yields null rather
		// than an error.
		if (varValue instanceof PrimPolygonInterior || 
				varValue instanceof PrimCircleInterior ||
				varValue instanceof PrimArcInterior)
			parents.addElement((LabeledPrimitive)varValue);
		else return null;

		// Reuses an area measure already built on the same interior instead of adding a duplicate
		// and an undo entry.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null) return (PrimArea)existing;

		// The constructor is chosen by runtime type so that the matching field is the one set.
		if (varValue instanceof PrimPolygonInterior)
			result = new PrimArea(evalGP, (PrimPolygonInterior)varValue);
		else if (varValue instanceof PrimCircleInterior)
			result = new PrimArea(evalGP, (PrimCircleInterior)varValue);
		else if (varValue instanceof PrimArcInterior)
			result = new PrimArea(evalGP, (PrimArcInterior)varValue);

		if (result != null)
			ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Determines whether selections constitute a valid basis
         * for construction.
         */

        public static boolean validBasis (GeomPanel gp, Vector prims) {
		boolean ok = false;

		// An empty selection is rejected; mixed interior types are allowed, but any other type
		// rejects the whole selection.
		if (prims.size() < 1) return false;

		Enumeration items = prims.elements();
		while (items.hasMoreElements()) {
			LabeledPrimitive prim = (LabeledPrimitive)items.nextElement();
			if (prim instanceof PrimPolygonInterior || prim instanceof PrimCircleInterior ||
					prim instanceof PrimArcInterior)
				ok = true;
			else
				return false;
		}
		return ok;
	}

	/** Constructs new instances for all selected primitives,
         * and adds to Vector of currently-selected primitives.
         * @param gp
         * @param selected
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
				result = (PrimArea)evaluate(prim);

				if (result != null)
					gp.addToSelectedPrimitives(result);

			} catch (EvalException exc) {
				// A failure on one interior is reported, and the loop continues.
				LabeledPrimitive.handleError(gp, exc);
			}			
		}
	}

} // end class PrimArea
