/*
 * Implements the scripting function setlookupprimkey, which takes a labeled primitive and a string
 * and stores the unquoted string as the primitive's label string. It accepts two or three
 * arguments, but only the first two are evaluated; a third is neither evaluated nor type-checked.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;

public class SetLookUpPrimKey extends GeomFunction
				   implements MathParserTreeConstants {

	public SetLookUpPrimKey() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setlookupprimkey");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {
		
		// Unlike the other functions here, this one evaluates without the Cases object and does
		// not set function visit data first.
		SimpleNode varValue = varSeq.eval();
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: wrong number of arguments to setlookupprimkey");

		if (varValue.jjtGetNumChildren() != 2 &&
		    varValue.jjtGetNumChildren() != 3)
			throw new EvalException
				("error: wrong number of arguments to setlookupprimkey");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval();
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval();

		if (op1 instanceof LabeledPrimitive && op2 instanceof ASTStringNode) {
			LabeledPrimitive lp = (LabeledPrimitive) op1;
			String label = ((ASTStringNode)op2).unquotedVal();
			lp.setLabelString(label);
			// Success returns kernel.nullValue, while a type mismatch falls through to a plain
			// null.
			return kernel.nullValue;
		}
		return null;
	}
}
