/*
 * Implements the scripting function setmeasurenamevisible, which takes a measure primitive and a
 * boolean constant and sets whether the measure's name is shown. A missing sequence or a wrong
 * argument count throws EvalException. An operand of the wrong type is silently ignored, and the
 * result is always null.
 */
package valbeLio;

import measure.PrimMeasure;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

public class SetMeasureNameVisible extends GeomFunction
				   implements MathParserTreeConstants {

	public SetMeasureNameVisible() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setmeasurenamevisible");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setmeasurenamevisible");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setmeasurenamevisible");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
		
		// Both checks must pass; for example, a labeled primitive that is not a PrimMeasure leaves
		// everything unchanged.
		if (op1 instanceof PrimMeasure &&
		    op2 instanceof ASTBoolConstNode) {
			PrimMeasure m = (PrimMeasure) op1;
			boolean val = ((ASTBoolConstNode)op2).val;
			m.setNameVisible(val);
		}
		return null;
	}
}
