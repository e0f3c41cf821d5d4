package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import parser.ASTListNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * The graph of a polar function r = f(t) on the graph axes: the curve
 * (f(t) cos t, f(t) sin t) for t from varmin to varmax (radians).  It is the
 * parametric curve of that pair, so the sampling (with its search for
 * discontinuities and domain ends), the point on the graph and the slope are
 * those of PrimGraphParametricFunction; only the evaluation at t differs.
 */
public class PrimGraphPolarFunction extends PrimGraphParametricFunction {

	public static PrimGraphPolarFunction classObject = new PrimGraphPolarFunction();
	public static String name = "functionpolargraph";

	public PrimGraphPolarFunction() {
	}

	public PrimGraphPolarFunction(GeomPanel gp) {
		super(gp);
	}

	public PrimGraphPolarFunction(GeomPanel gp, String fNameStr, String fExprStr, double tmin, double tmax) {
		super(gp, fNameStr, fExprStr, tmin, tmax);
	}

	public PrimGraphPolarFunction(GeomPanel gp, String fNameStr, String fExprStr, double tmin, double tmax,
			Vector parentMeasures) {
		super(gp, fNameStr, fExprStr, tmin, tmax, parentMeasures);
	}

	/** The point (r cos t, r sin t) of the curve at t; NaN where r is undefined. */
	protected FunctionPoint evalParam(double tVal, Cases c) throws EvalException {
		double r = eval(tVal, c);
		return new FunctionPoint(r * Math.cos(tVal), r * Math.sin(tVal));
	}

	public String getInfoString() {
		return getName() + "(t) = " + getExprStr();
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimGraphPolarFcn1") + " " + fNameStr + "(t)= " + fExprStr + ", "
				+ getLocaleStr("PrimGraphPolarFcnFrom") + " " + varmin + " " + getLocaleStr("PrimGraphPolarFcnTo")
				+ " " + varmax + "\n";
	}

	public String toBaseString() {
		// With parent measures the expression is written unquoted inside string(...) and the
		// measures list is appended, matching the five-argument form that evaluate accepts.
		if (parentMeasures != null)
			return name + "(\"" + fNameStr + "\", " + "string(" + fExprStr + "), " + varmin + ", " + varmax + ", "
					+ PrimHelper.stringValueOfPrimVector(parentMeasures, this) + ")";
		return name + "(\"" + fNameStr + "\", \"" + fExprStr + "\", " + varmin + ", " + varmax + ")";
	}

	public String name() {
		return name;
	}

	public static String getClassName() {
		return classObject.getClass().getName();
	}

	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		// Adds this class's parser name on top of the superclass names, so both are recognised for
		// this object.
		names.push(name);
		return names;
	}

	/** functionpolargraph(name, expr, tmin, tmax [, parent measures]). */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		// Only the argument count raises an error; wrong argument types further down return null
		// instead.
		if (varValue.jjtGetNumChildren() != 4 && varValue.jjtGetNumChildren() != 5)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
		SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
		SimpleNode op4 = ((SimpleNode) varValue.jjtGetChild(3)).eval();
		SimpleNode op5 = null;
		if (varValue.jjtGetNumChildren() == 5)
			op5 = ((SimpleNode) varValue.jjtGetChild(4)).eval();
		if (!(op1 instanceof ASTStringNode) || !(op2 instanceof ASTStringNode) || !SimpleMath.isNumber(op3)
				|| !SimpleMath.isNumber(op4))
			return null;
		String fName = ((ASTStringNode) op1).unquotedVal();
		String fExpr = ((ASTStringNode) op2).unquotedVal();
		PrimGraphPolarFunction result;
		// A fifth argument that is not a list yields null rather than a graph without measures.
		if (op5 == null)
			result = new PrimGraphPolarFunction(evalGP, fName, fExpr, SimpleMath.realVal(op3),
					SimpleMath.realVal(op4));
		else if (op5 instanceof ASTListNode)
			result = new PrimGraphPolarFunction(evalGP, fName, fExpr, SimpleMath.realVal(op3),
					SimpleMath.realVal(op4), PrimPolygonInterior.convertToVector((ASTListNode) op5));
		else
			return null;
		// Only a successfully built graph is registered for undo.
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** One polar graph (for its derivative). */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		return prims.size() == 1 && prims.elementAt(0) instanceof PrimGraphPolarFunction;
	}

	/** Graphs the derivative of the selected polar graph. */
	public static void construct(GeomPanel gp, Vector selected) {
		// Assumes the first selected element is the polar graph that validBasis checked for.
		LabeledPrimitive p1 = (LabeledPrimitive) selected.elementAt(0);
		p1.setNodeVisitData(gp);
		// The selection is cleared before the derivative graph is built.
		gp.clearSelectedPrimitives();
		try {
			PrimGraphDerivPolarFunction.evaluate(p1);
		}
		catch (EvalException exc) {
			// Evaluation errors are reported to the panel, not passed to the caller.
			handleError(gp, exc);
		}
	}
}
