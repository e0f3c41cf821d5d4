/*
 * Script function setlabeloverlinestyle: requires two arguments and, for a labeled primitive with
 * an integer style, passes that integer to setLabelOverlineStyle. A wrong shape or count throws
 * EvalException; other argument types make the call a no-op, and the result is always null.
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
 * setlabeloverlinestyle(prim, style): sets the mark drawn over a
 * primitive's label: 0 none, 1 line, 2 double arrow, 3 left arrow,
 * 4 right arrow, 5 arc.
 */
public class SetLabelOverlineStyle extends GeomFunction
				   implements MathParserTreeConstants {

	public SetLabelOverlineStyle() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setlabeloverlinestyle");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setlabeloverlinestyle");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setlabeloverlinestyle");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		if (op1 instanceof LabeledPrimitive && SimpleMath.isInteger(op2)) {
			LabeledPrimitive lp = (LabeledPrimitive) op1;
			// Values outside 0 to 5 are not filtered here; they reach setLabelOverlineStyle
			// unchanged, so a style of 9 is passed on as 9.
			lp.setLabelOverlineStyle(SimpleMath.integerVal(op2));
		}
		return null;
	}
}
