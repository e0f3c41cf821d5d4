/*
 * Implements the scripting function setmeasureposition, which moves a measure primitive to the
 * position given by two numeric arguments. It requires exactly three arguments and otherwise
 * throws EvalException. The coordinates are passed as integers when both are integer-valued and as
 * reals in any other case. Type mismatches change nothing, and the result is always null.
 */
package valbeLio;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

public class SetMeasurePosition extends GeomFunction
				   implements MathParserTreeConstants {

	public SetMeasurePosition() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setmeasureposition");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need three arguments to setmeasureposition");

		if (varValue.jjtGetNumChildren() != 3)
			throw new EvalException
				("error: need three arguments to setmeasureposition");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
		SimpleNode op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval(c);
		
		if (op1 instanceof PrimMeasure && SimpleMath.isNumber(op2) &&
		    SimpleMath.isNumber(op3)) {
			PrimMeasure m = (PrimMeasure) op1;
			// Both values must be integers to use the integer overload; mixing them, as in 3 and
			// 4.5, sends both as reals through the branch below.
			if (SimpleMath.isInteger(op2) && SimpleMath.isInteger(op3)) {
				m.setPosition(SimpleMath.integerVal(op2),
							    SimpleMath.integerVal(op3));
			}
			else if (SimpleMath.isNumber(op2) && SimpleMath.isNumber(op3)) {
				m.setPosition(SimpleMath.realVal(op2),
							SimpleMath.realVal(op3));
			}
		}
		return null;
	}
}
