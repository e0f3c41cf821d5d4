/*
 * Script function setlabelnamevaluestate: checks for exactly two arguments, then passes the
 * integer to the labeled primitive's setLabelView, which chooses what the label shows. A wrong
 * argument shape or count throws EvalException; a first argument that is not a labeled primitive
 * or a second that is not an integer leaves the label as it was.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;

/**
 * setlabelnamevaluestate(prim, view): sets what a primitive's label shows
 * (its name, value or both), as given by LabeledPrimitive.getLabelViewIndex().
 */
public class SetLabelNameValueState extends GeomFunction
				   implements MathParserTreeConstants {

	public SetLabelNameValueState() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setlabelnamevaluestate");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setlabelnamevaluestate");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setlabelnamevaluestate");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		if (op1 instanceof LabeledPrimitive && SimpleMath.isInteger(op2)) {
			LabeledPrimitive lp = (LabeledPrimitive) op1;
			// The view number is not range-checked here; it is given to setLabelView exactly as
			// integerVal returns it.
			lp.setLabelView(SimpleMath.integerVal(op2));
		}
		return null;
	}
}
