/*
 * Measures the radius of one circle. Each update calls measureString, which recomputes the value
 * with the static measureVal and stores it in value for the calculator. evaluate either returns an
 * existing radius measure of the same circle or creates a new one and records it for undo.
 * construct runs evaluate on every selected circle and leaves only the resulting measures
 * selected.
 */
package measure;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

import primitives.LabeledPrimitive;
import primitives.PrimCircle;
import primitives.PrimGraph;

/**
 * The measure of the radius of a circle, in the metric of its geometry.
 */
public class PrimRadius extends PrimMeasure {
	public static PrimRadius classObject = new PrimRadius();
	public static String name = "radius";

	public PrimCircle circle;

	public PrimRadius() {
	}

	public PrimRadius(GeomPanel gp, PrimCircle circle) {
		super(gp);
		this.circle = circle;
		nameString = getLocaleStr("RadiusMeasName");
		setParents();
	}

	public void setParents() {
		setOneParent(circle);
	}

	public String measureString() {
		double radius = measureVal(circle);
		// Storing the value here keeps workingValue current even when the name is hidden.
		value.val = new Double(radius);
		if (isNameVisible())
			return getNameString() + "(" + circle.getLabelString() + ") = "
				+ userPrecisionForm(radius);
		else
			return userPrecisionForm(radius);
	}

	public String getPopupMenuString() {
		return getLocaleStr("PrimRadiusSimple");
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimRadiusUser") + " " + circle.getLabelString() + "\n";
	}

	public String toBaseString() {
		return name + "(" + primtype() + "(" + circle.getPrimID() + "))";
	}

	public String name() {
		return name;
	}

	/**
	 * Radius of the circle: hyperbolic radius, spherical (measure) radius,
	 * or Euclidean radius in graph units.
	 */
	public static double measureVal(PrimCircle circle) {
		// Only Euclidean radii are scaled: a radius of 2 * UNIT_LENGTH pixels gives 2. Hyperbolic
		// radii are returned as they are, and elliptic circles use their measure radius.
		if (circle.isHyper())
			return circle.getRadius();
		else if (circle.isEllip())
			return circle.getMeasureRadius();
		else
			return circle.getRadius() / PrimGraph.UNIT_LENGTH;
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

		if (!(varValue instanceof PrimCircle))
			return null;
		parents.addElement(varValue);

		// If the same circle already has a radius measure, that measure is returned, so no second
		// one is made.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null)
			return (PrimRadius) existing;

		PrimRadius result = new PrimRadius(evalGP, (PrimCircle) varValue);
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Every selected object must be a circle. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		// An empty selection is invalid, so construct always has at least one circle.
		if (prims.size() < 1)
			return false;
		Enumeration items = prims.elements();
		while (items.hasMoreElements())
			if (!(items.nextElement() instanceof PrimCircle))
				return false;
		return true;
	}

	public static void construct(GeomPanel gp, Vector selected) {
		Enumeration items = selected.elements();
		// The selection is cleared first so that the new measures replace the circles in it.
		gp.clearSelectedPrimitives();
		while (items.hasMoreElements()) {
			LabeledPrimitive prim = (LabeledPrimitive) items.nextElement();
			// Lets evaluate find the panel from the primitive.
			prim.setNodeVisitData(gp);
			try {
				LabeledPrimitive result = (PrimRadius) evaluate(prim);
				if (result != null)
					gp.addToSelectedPrimitives(result);
			} catch (EvalException exc) {
				// An error is reported for that circle only, and the loop continues with the
				// remaining ones.
				LabeledPrimitive.handleError(gp, exc);
			}
		}
	}
}
