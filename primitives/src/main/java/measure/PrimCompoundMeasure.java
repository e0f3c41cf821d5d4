package measure;

import display.ConstructManager;
import display.Evaluator;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;
import primitives.PrimHelper;
import primitives.PrimPolygonInterior;

/**
 * A measure defined by an expression of other measures, made with the
 * calculator. The expression refers to its parent measures as
 * measurevalue(prim(ID)); its value is the expression evaluated with the
 * current values of the parents. The name shown is the expression as the
 * user typed it in the calculator.
 */
public class PrimCompoundMeasure extends PrimMeasure {
	public static PrimCompoundMeasure classObject = new PrimCompoundMeasure();
	public static String name = "compoundmeasure";

	/** The parsed expression, in terms of measurevalue(prim(ID)). */
	public SimpleNode exprNode;
	/** The expression as shown in the calculator. */
	public String exprString;
	/** The measures the expression uses. */
	public Vector parentMeasures;

	public PrimCompoundMeasure() {
	}

	public PrimCompoundMeasure(GeomPanel gp, SimpleNode exprNode,
	                           String exprString, Vector parentMeasures) {
		super(gp);
		this.exprNode = exprNode;
		this.exprString = exprString;
		// The measure keeps its own vector, so later changes to the caller's list do not change
		// the parents. The measures themselves are shared.
		this.parentMeasures = (Vector) parentMeasures.clone();
		// The shown name is the calculator text, not the stored measurevalue(prim(ID)) form.
		nameString = exprString;
		setParents();
	}

	public void setParents() {
		for (int i = 0; i < parentMeasures.size(); i++)
			setOneParent((LabeledPrimitive) parentMeasures.elementAt(i));
	}

	/** Evaluates the expression with the current parent values. */
	public double measureVal() {
		// Only a measure made with the no-argument constructor has no expression; its value is
		// NaN.
		if (exprNode == null)
			return Double.NaN;
		Evaluator evaluator = gp.getEvaluator();
		boolean showErrors = evaluator.showErrors;
		// Errors are kept quiet while the expression is evaluated on each update. The caller's
		// setting is put back afterwards.
		evaluator.showErrors = false;
		// The expression nodes need this measure's panel to find the prims they refer to.
		exprNode.setNodeVisitData(gp);
		SimpleNode result = evaluator.evaluate(exprNode);
		evaluator.showErrors = showErrors;
		return SimpleMath.realVal(result);
	}

	public String measureString() {
		double val = measureVal();
		// The value is stored here, so workingValue and evalAsBound return what was last shown.
		value.val = new Double(val);
		if (isNameVisible())
			return getNameString() + " = " + userPrecisionForm(val);
		else
			return userPrecisionForm(val);
	}

	public String measureExprString() {
		return getNameString();
	}

	public String getPopupMenuString() {
		return getLocaleStr("PrimCompoundMeasSimple");
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimCompoundMeasUser") + " " + exprString + "\n";
	}

	/** compoundmeasure("expression", "calculator text", [parent measures]) */
	public String toBaseString() {
		// The three arguments are in the order that evaluate reads them. Both strings are escaped
		// for the grammar.
		return name + "(\"" + convertTextLineToGrammarRep(exprNode.stringRep()) + "\", \""
			+ convertTextLineToGrammarRep(exprString) + "\", "
			+ PrimHelper.stringValueOfPrimVector(parentMeasures, this) + ")";
	}

	public String name() {
		return name;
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

		// Exactly three arguments are needed; any other number is an error, not a null result.
		if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 3)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);

		SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
		SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
		// Arguments of the wrong type give null and not an exception.
		if (!(op1 instanceof ASTStringNode) || !(op2 instanceof ASTStringNode)
		    || !(op3 instanceof ASTListNode))
			return null;

		// Every element of the parent list must be a measure.
		for (int i = 0; i < op3.jjtGetNumChildren(); i++)
			if (!(op3.jjtGetChild(i) instanceof PrimMeasure))
				return null;

		String exprStr = convertTextLineFromGrammarRep(((ASTStringNode) op1).unquotedVal());
		// The stored expression is parsed again from its text. If it does not parse, no measure is
		// made.
		SimpleNode parsed = evalGP.getEvaluator().parse(exprStr, null);
		if (parsed == null)
			return null;

		PrimCompoundMeasure result = new PrimCompoundMeasure(evalGP, parsed,
			convertTextLineFromGrammarRep(((ASTStringNode) op2).unquotedVal()),
			PrimPolygonInterior.convertToVector((ASTListNode) op3));
		// The new measure is registered with the undo of the panel before it is returned.
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}
}
