/*
 * Measures the slope of one line, ray or segment and shows it as text. Instances come from
 * evaluate: the argument must evaluate to a PrimGenericLinear, an existing slope measure on that
 * same parent is reused, and only a newly made one is registered for undo. construct runs evaluate
 * on each selected object and leaves the panel selection holding the resulting measures.
 * validBasis allows this only on a Euclidean panel.
 */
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
import primitives.PrimGenericLinear;

/**
 * The measure of the slope of a line, ray or segment (Euclidean only).
 */
public class PrimSlope extends PrimMeasure {
	/**
	 * Shared instance whose class name is the lookup key passed to primCheckFor when searching for
	 * an existing slope measure.
	 */
	public static PrimSlope classObject = new PrimSlope();
	public static String name = "slope";

	public PrimGenericLinear line;

	public PrimSlope() {
	}

	public PrimSlope(GeomPanel gp, PrimGenericLinear line) {
		super(gp);
		this.line = line;
		nameString = getLocaleStr("SlopeMeasName");
		// Must run after the line field is set, because setOneParent reads it.
		setParents();
	}

	public void setParents() {
		setOneParent(line);
	}

	public String measureString() {
		double slope = measureVal(line);
		// Side effect: each redraw of the string also caches the current slope in value.val, so
		// the value stays in step with the line.
		value.val = new Double(slope);
		if (isNameVisible())
			return getNameString() + "(" + line.getLabelString() + ") = "
				+ userPrecisionForm(slope);
		else
			return userPrecisionForm(slope);
	}

	public String getPopupMenuString() {
		return getLocaleStr("PrimSlopeSimple");
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimSlopeUser") + " " + line.getLabelString() + "\n";
	}

	public String toBaseString() {
		return name + "(" + primtype() + "(" + line.getPrimID() + "))";
	}

	public String name() {
		return name;
	}

	/** Slope of the line in the coordinates of the plane. */
	public static double measureVal(PrimGenericLinear line) {
		return GeomMath.slopeOfLine(line);
	}

	public static String getClassName() {
		return classObject.getClass().getName();
	}

	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}

	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		SimpleNode varValue = varSeq.eval();
		Vector parents = new Vector();

		// A value that is not linear yields null rather than an error; construct skips null
		// results.
		if (!(varValue instanceof PrimGenericLinear))
			return null;
		parents.addElement(varValue);

		// Looks for a measure of this class with the same parent list, so measuring the same line
		// twice gives back the first measure.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null)
			return (PrimSlope) existing;

		PrimSlope result = new PrimSlope(evalGP, (PrimGenericLinear) varValue);
		// Only the newly created measure is recorded for undo; a reused one returns earlier.
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Every selected object must be a Euclidean line, ray or segment. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		// An empty selection fails, as does a non-Euclidean panel; one non-linear element rejects
		// the whole selection.
		if (!gp.isEucl() || prims.size() < 1)
			return false;
		Enumeration items = prims.elements();
		while (items.hasMoreElements())
			if (!(items.nextElement() instanceof PrimGenericLinear))
				return false;
		return true;
	}

	public static void construct(GeomPanel gp, Vector selected) {
		Enumeration items = selected.elements();
		gp.clearSelectedPrimitives();
		while (items.hasMoreElements()) {
			LabeledPrimitive prim = (LabeledPrimitive) items.nextElement();
			// evaluate finds the panel through getGPfromNodeData on this primitive, so the panel
			// must be attached first.
			prim.setNodeVisitData(gp);
			try {
				LabeledPrimitive result = (PrimSlope) evaluate(prim);
				if (result != null)
					gp.addToSelectedPrimitives(result);
			} catch (EvalException exc) {
				// A failure on one object is reported, and the loop goes on with the remaining
				// objects.
				LabeledPrimitive.handleError(gp, exc);
			}
		}
	}
}
