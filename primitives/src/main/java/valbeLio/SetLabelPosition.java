/*
 * Registers the scripting function setlabelposition, which requires exactly three arguments and
 * evaluates each of them. A non-sequence argument or a wrong count throws EvalException. Otherwise
 * it tests that the first value is a labeled primitive and that the other two are numbers, and it
 * always returns null.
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

public class SetLabelPosition extends GeomFunction
				   implements MathParserTreeConstants {

	public SetLabelPosition() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setlabelposition");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need three arguments to setlabelposition");

		if (varValue.jjtGetNumChildren() != 3)
			throw new EvalException
				("error: need three arguments to setlabelposition");

		// All three arguments are evaluated in order, even when an earlier one has the wrong type.
		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
		SimpleNode op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval(c);
		
		// Both coordinate arguments must be numbers, integer or real, for this branch to be taken.
		if (op1 instanceof LabeledPrimitive && SimpleMath.isNumber(op2) &&
		    SimpleMath.isNumber(op3)) {
			LabeledPrimitive lp = (LabeledPrimitive) op1;
		}
		return null;
	}
}
