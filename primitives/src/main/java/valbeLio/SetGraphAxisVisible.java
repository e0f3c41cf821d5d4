/*
 * Script function setgraphaxisvisible: checks for exactly two arguments, then passes the unquoted
 * axis name string and the boolean to the panel graph's setAxisVisible. A wrong argument shape or
 * count throws EvalException, while a missing graph or wrong argument types are ignored silently.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTBoolConstNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.PrimGraph;

/**
 * setgraphaxisvisible(axis, bool): shows or hides the "x" or "y" axis of
 * the panel's graph.
 */
public class SetGraphAxisVisible extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphAxisVisible() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphaxisvisible");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setgraphaxisvisible");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setgraphaxisvisible");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		PrimGraph graph = getGeomPanel().graph;
		if (graph != null && op1 instanceof ASTStringNode && op2 instanceof ASTBoolConstNode) {
			// The name is not checked against "x" or "y" here, so any other string goes on to
			// setAxisVisible as it is.
			String type = ((ASTStringNode)op1).unquotedVal();
			graph.setAxisVisible(type, ((ASTBoolConstNode)op2).val);
		}
		return null;
	}
}
