/*
 * Script function setfunctionresolution: evaluates a two-element argument sequence and, when the
 * first value is a function graph and the second a positive integer, hands that count to
 * setResolutionNoUndo. A wrong argument shape throws EvalException, while wrong types or a count
 * of zero or less do nothing, and the call always yields null.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.PrimGraphFunction;

/**
 * setfunctionresolution(function, n): sets the number of subdivisions
 * used to draw a function graph, without an undo record.
 */
public class SetFunctionResolution extends GeomFunction
				   implements MathParserTreeConstants {

	public SetFunctionResolution() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setfunctionresolution");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setfunctionresolution");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setfunctionresolution");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		if (op1 instanceof PrimGraphFunction && SimpleMath.isInteger(op2)) {
			int subdiv = SimpleMath.integerVal(op2);
			// Zero or negative counts are dropped here, so setfunctionresolution(f, 0) leaves f's
			// resolution as it was.
			if (subdiv > 0)
				((PrimGraphFunction)op1).setResolutionNoUndo(subdiv);
		}
		return null;
	}
}
