/*
 * Implements the scripting function setmeasureoverline, which takes a measure primitive and an
 * integer and passes that integer to the measure's name overline style. The argument sequence must
 * have exactly two entries or EvalException is thrown. Other type mismatches change nothing, and
 * the result is always null.
 */
package valbeLio;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

public class SetMeasureOverlineStyle extends GeomFunction
				   implements MathParserTreeConstants {

	public SetMeasureOverlineStyle() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setmeasureoverline");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setmeasureoverline");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setmeasureoverline");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
		
		// The style must evaluate to an integer node; a real value such as 1.0 fails this test and
		// nothing is set.
		if (op1 instanceof PrimMeasure && op2 instanceof ASTIntegerNode) {
			PrimMeasure m = (PrimMeasure) op1;
			m.setNameOverlineStyle(((ASTIntegerNode)op2).val.intValue());
		}
		return null;
	}
}
