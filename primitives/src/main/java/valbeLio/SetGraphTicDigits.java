/*
 * Script function setgraphticdigits: after checking for exactly two arguments, passes the unquoted
 * axis name and the integer digit count to the panel graph's setLabelDigits. A wrong shape or
 * count throws EvalException; a non-string axis, a non-integer count or no graph make it a silent
 * no-op.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.PrimGraph;

/**
 * setgraphticdigits(axis, n): sets the number of decimal digits of the
 * tic labels on the "x" or "y" axis (written by PrimGraphGrid.toString()).
 */
public class SetGraphTicDigits extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphTicDigits() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphticdigits");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setgraphticdigits");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setgraphticdigits");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		PrimGraph graph = getGeomPanel().graph;
		// The digit count is not range-checked here; a negative or very large integer goes to
		// setLabelDigits as given.
		if (graph != null && op1 instanceof ASTStringNode && SimpleMath.isInteger(op2)) {
			String type = ((ASTStringNode)op1).unquotedVal();
			graph.setLabelDigits(type, SimpleMath.integerVal(op2));
		}
		return null;
	}
}
