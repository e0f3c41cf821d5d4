/*
 * Implements the scripting function setlabelunderlined, which takes a labeled primitive and a
 * boolean constant and passes the boolean to the primitive's underline setting. Anything other
 * than a two-element argument sequence throws EvalException. A wrong operand type is ignored, and
 * the call still returns null.
 */
package valbeLio;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;

public class SetLabelUnderline extends GeomFunction
				   implements MathParserTreeConstants {

	public SetLabelUnderline() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setlabelunderlined");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setlabelunderlined");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setlabelunderlined");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
		
		// Only an evaluated boolean constant node is accepted here, so a number such as 1 does not
		// count as true and the call does nothing.
		if (op1 instanceof LabeledPrimitive &&
		    op2 instanceof ASTBoolConstNode) {
			LabeledPrimitive lp = (LabeledPrimitive) op1;
			boolean val = ((ASTBoolConstNode)op2).val;
			lp.setLabelUnderlined(val);
		}
		return null;
	}
}
