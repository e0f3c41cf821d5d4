/*
 * Script function setgraphticunitstring: takes exactly two arguments, both strings, and passes
 * them unquoted as axis name and unit text to the panel graph's setTicUnitString. A wrong argument
 * shape or count throws EvalException; any type mismatch or a panel without a graph leaves
 * everything unchanged.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.PrimGraph;

/**
 * setgraphticunitstring(axis, unit): sets the unit string written after
 * the tic labels on the "x" or "y" axis (written by PrimGraphGrid.toString()).
 */
public class SetGraphTicUnitString extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphTicUnitString() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphticunitstring");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setgraphticunitstring");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setgraphticunitstring");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		PrimGraph graph = getGeomPanel().graph;
		if (graph != null && op1 instanceof ASTStringNode && op2 instanceof ASTStringNode) {
			String type = ((ASTStringNode)op1).unquotedVal();
			// Both strings go through unquotedVal, and neither the axis name nor the unit text is
			// checked here, so an empty unit string is passed on as well.
			graph.setTicUnitString(type, ((ASTStringNode)op2).unquotedVal());
		}
		return null;
	}
}
