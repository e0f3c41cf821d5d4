package measure;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

import primitives.GeomMath;
import primitives.LabeledPrimitive;
import primitives.PrimArc;

/**
 * Primitive class for measures of labeled arcs representing angles.
 * 
 *
 */
public class PrimArcAngle extends PrimMeasure {
	/** Static default instance for comparison.
	 * 
	 */
	public static PrimArcAngle classObject = new PrimArcAngle();
	/** Word used for class name in expressions.
	 * 
	 */
	public static String name = "arcangle";
	/** Labeled arc being measured.
	 * 
	 */
	public PrimArc arc;

	//**************************************************************
	/** Default constructor.
	 * 
	 */
	public PrimArcAngle () {}

	/** Constructs object with one parent: labeled arc.
	 * 
	 * @param gp panel for drawing
	 * @param arc labeled arc with angle being measured
	 */
	public PrimArcAngle (GeomPanel gp, PrimArc arc) {
		// An arcangle measure has exactly one parent, the arc, and every string it produces is
		// built from that arc.
		super(gp);
		this.arc = arc;
		nameString = getLocaleStr("ArcAngleMeasName");
		setParents();
	}

	/** Sets arc as parent for this measure.
	 * 
	 */
	public void setParents () {
		setOneParent(arc);
	}

	/** Returns measured value in radians.
	 * 
	 *@return
	 */
	public double workingValue () {
		// Reads value.val as a Double in degrees, as measureString stores it, so this reflects the
		// last measureString call; 90 degrees gives PI/2, about 1.5708.
		return Math.PI/180.0 * ((Double)value.val).doubleValue();
	}

	/** Returns measure string.
	 * 
	 */
	public String measureString () {
		String nameText = getNameString();
		double deltaAngle = 0.0;
		// An arc that is drawn as a point or as a line measures 0 degrees instead of an angle
		// taken from its start and end.
		if (arc.isPoint())
			deltaAngle = 0.0;
		else if (arc.isLine())
			deltaAngle = 0.0;
		else
			deltaAngle = GeomMath.getDeltaAngle(arc.getStartAngle(), arc.getEndAngle());

		// Stored as a side effect so that workingValue and other readers of value see the angle
		// just displayed.
		value.val = new Double(deltaAngle);
		if (isNameVisible())
			return nameText+"("+arc.getLabelString()+") = "+userPrecisionForm(deltaAngle)+getLocaleStr("ArcAngleMeasDegrees");
		else
			return userPrecisionForm(deltaAngle)+getLocaleStr("ArcAngleMeasDegrees");
	}

	/** Returns description string for popup menu.
	 * 
	 *@return
	 */
	public String getPopupMenuString () {
		return getLocaleStr("PrimArcAngleSimple");
	}

	/** Returns user friendly String.
	 * 
	 *@return
	 */
	public String userFriendlyString () {
		return getLocaleStr("PrimArcAngleUser")+" "+arc.getLabelString()+"\n";
	}

	/** Returns detailed String description.
	 * 
	 *@return
	 */
	public String toBaseString () {
		return name+"("+ primtype()+"("+arc.getPrimID()+"))";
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

	/** Interpreter/evaluator for JJTree AST nodes.
	 * 
	 */
	public static SimpleNode evaluate (SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);

		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		Vector parents = new Vector();
		PrimArcAngle result = null;

		// Anything other than an arc yields null rather than an error, and construct skips null
		// results.
		if (varValue instanceof PrimArc)
			parents.addElement((LabeledPrimitive)varValue);
		else return null;

		// Reuses an arcangle already built on the same arc, so measuring it twice gives one object
		// and no second undo entry.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null) return (PrimArcAngle)existing;

		result = new PrimArcAngle(evalGP, (PrimArc)varValue);
		if (result != null)
			ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Determines whether selections constitute a valid basis
         * for construction.
         */

	public static boolean validBasis (GeomPanel gp, Vector prims) {
		boolean ok = false;

		// An empty selection is rejected, and a single non-arc rejects the whole selection.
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

	/** Constructs new instances for all selected primitives,
         * and adds to Vector of currently-selected primitives.
         * @param gp
         * @param selected
         */

	public static void construct (GeomPanel gp, Vector selected) {
		LabeledPrimitive result = null;

		Enumeration items = selected.elements();
		Vector newPrims = new Vector();

		// Cleared first so that afterwards only the measures just built or reused are selected.
		gp.clearSelectedPrimitives();

		while (items.hasMoreElements()) {
			LabeledPrimitive prim = (LabeledPrimitive)items.nextElement();

			// evaluate gets its panel through getGPfromNodeData, so the panel is attached to the
			// node before the call.
			prim.setNodeVisitData(gp);

			try {
				result = (PrimArcAngle)evaluate(prim);

				if (result != null)
					gp.addToSelectedPrimitives(result);

			} catch (EvalException exc) {
				// A failure on one arc is reported, and the loop goes on with the rest.
				LabeledPrimitive.handleError(gp, exc);
			}			
		}
	}
}
