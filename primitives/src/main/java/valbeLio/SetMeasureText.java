package valbeLio;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

/**
 * Implements the scripting function setmeasuretext, which takes a measure primitive and a string
 * and sets the measure's name from the unquoted string through its file-input setter. A wrong
 * argument count throws EvalException. A non-measure or non-string operand is ignored, and null is
 * always returned.
 */
public class SetMeasureText extends GeomFunction
				   implements MathParserTreeConstants {

	public SetMeasureText() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setmeasuretext");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
		throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setmeasuretext");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setmeasuretext");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
		
		// The string value is used after removing its quotes, so "AB" is stored as AB.
		if (op1 instanceof PrimMeasure && op2 instanceof ASTStringNode) {
			PrimMeasure m = (PrimMeasure) op1;
			m.setNameStringFromFileIO(((ASTStringNode)op2).unquotedVal());
		}
		return null;
	}
}
