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
import primitives.PrimArc;
import primitives.PrimArc3Points;
import primitives.PrimGraph;

/**
 * Primitive class for measures of labeled arcs representing 
 * lengths of arcs.
 * 
 *
 */

public class PrimArcLength extends PrimMeasure {
	/** Static default instance for comparison.
	 * 
	 */
	public static PrimArcLength classObject = new PrimArcLength();
	/** Word used for class name in expressions.
	 * 
	 */
	public static String name = "arclength";
	/** Labeled arc being measured.
	 * 
	 */
	public PrimArc arc;

	//******************************************************

	/** Default constructor.
	 * 
	 */

	public PrimArcLength () {}

	/** General constructor with single parent: labeled arc.
	 * 
	 * @param gp panel for drawing
	 * @param arc labeled arc being measured
	 */
	public PrimArcLength(GeomPanel gp, PrimArc arc) {
		super(gp);
		this.arc = arc;
		nameString = getLocaleStr("ArcLengthMeasName");
		setParents();
	}

	/** Sets arc as parent for this measure.
	 * 
	 */
	public void setParents () {
		setOneParent(arc);
	}

	/** Constructs and returns a String for this measure.
	 * 
	 */
	public String measureString () {
		String nameText = getNameString();

		// A three-point arc with a gap has infinite length; value becomes positive infinity and
		// only the localized infinite text is shown, never a number.
		if (arc instanceof PrimArc3Points && ((PrimArc3Points)arc).hasGap()) {
			// arc of infinite length
			double length = Double.POSITIVE_INFINITY;
			value.val = new Double(length);

			if (isNameVisible())
				return nameText+dataString()+getLocaleStr("ArcLengthMeasInfinite");
			else
				return getLocaleStr("ArcLengthMeasInfinite");
		}
		else {  // normal length code
			double length = getArcLength(arc);
			// Only Euclidean lengths are divided by UNIT_LENGTH to become user units; hyperbolic
			// and elliptic lengths are used as getArcLength returns them.
			if (isEucl()) 
				length = length/PrimGraph.UNIT_LENGTH;

			value.val = new Double(length);

			if (isNameVisible())
				return nameText + dataString() + userPrecisionForm(length);
			else
				return userPrecisionForm(length);
		}
	}

	/** Constructs and returns a dataString.
	 * 
	 *@return
	 */
	public String dataString () {
		return "("+arc.getLabelString()+") = ";
	}

	/** Returns a description String for popup menu.
	 * 
	 *@return
	 */
	public String getPopupMenuString () {
		return getLocaleStr("PrimArcLengthSimple");
	}

	/** Returns a user friendly String.
	 * 
	 *@return
	 */
	public String userFriendlyString () {
		return getLocaleStr("PrimArcLengthUser")+" "+arc.getLabelString()+"\n";
	}

	/** Returns a full description String for this primitive.
	 * 
	 *@return
	 */
	public String toBaseString () {
		return name+"("+ primtype()+"("+arc.getPrimID()+"))";
	}

	/** Returns name used for this class in user expressions.
	 * 
	 *@return
	 */
	public String name () {
		return name;
	}

	/** Returns name of this class.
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

	/** Returns value of arc length.
	 * 
	 * @param arc labeled arc being measured
	 *@return length
	 */
	public static double getArcLength (PrimArc arc) {
		// Returns unscaled lengths; callers divide Euclidean results by UNIT_LENGTH themselves, as
		// measureString does.
		double deltaAngle = 0.0;
		double length = 0.0;
		// A point-like arc has length 0, and this is tested before the gap check.
		if (arc.isPoint()) return 0.0;
		// The gap is tested before isLine, so a gapped arc is infinite even when drawn straight; a
		// straight three-point arc measures the distance from its first point to its third.
		if (arc instanceof PrimArc3Points && ((PrimArc3Points)arc).hasGap())
			length = Double.POSITIVE_INFINITY;
		else if (arc instanceof PrimArc3Points && ((PrimArc3Points)arc).isLine())
			length = GeomMath.euclDistance(((PrimArc3Points)arc).getPt1(), 
					((PrimArc3Points)arc).getPt3());
		else {
			// Hyperbolic and elliptic arcs take the angle's share of the full circumference, so 90
			// degrees is a quarter of it.
			deltaAngle = GeomMath.getDeltaAngle(arc.getStartAngle(), arc.getEndAngle());
			// A Euclidean arc uses radians times radius: 90 degrees at radius 2 gives PI, about
			// 3.14.
			if (arc.isHyper()) length = deltaAngle / 360.0 * HyperMath.getHyperCircleCircumf(arc.getRadius());
			else if (arc.isEllip()) length = deltaAngle / 360.0 * GeomMath.getEllipCircleCircumf(arc.getMeasureRadius());
			else length = Math.PI/180.0 * deltaAngle * arc.getRadius();
		}
		return length;
	}

	/** Interpreter/evaluator for JJTree AST nodes.
	 * 
	 */
	public static SimpleNode evaluate (SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);

		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		Vector parents = new Vector();
		PrimArcLength result = null;

		if (varValue instanceof PrimArc)
			parents.addElement((LabeledPrimitive)varValue);
		else return null;

		// Reuses an arclength already built on the same arc instead of adding a duplicate and an
		// undo entry.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null) return (PrimArcLength)existing;

		result = new PrimArcLength(evalGP, (PrimArc)varValue);
		if (result != null)
			ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Determines whether selections constitute a valid basis
         * for construction.
         */
	public static boolean validBasis (GeomPanel gp, Vector prims) {
		boolean ok = false;

		// An empty selection is rejected, and any non-arc rejects the whole selection.
		if (prims.size() < 1) return false;

		Enumeration items = prims.elements();
		while (items.hasMoreElements()) {
			LabeledPrimitive prim = (LabeledPrimitive)items.nextElement();
			if (prim instanceof PrimArc)
				ok = true;
			else
				return false;
		}
		return ok;
	}

	/** Constructs new objects from selected basis.
         * 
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
				result = (PrimArcLength)evaluate(prim);

				if (result != null)
					gp.addToSelectedPrimitives(result);

			} catch (EvalException exc) {
				// A failure on one arc is reported, and the remaining arcs are still measured.
				LabeledPrimitive.handleError(gp, exc);
			}			
		}
	}
}
