/*
 * Script function setgraphlabels: requires exactly two arguments and, when both are strings, sets
 * them unquoted as the x and y axis labels of the panel's graph. A wrong shape or count throws
 * EvalException; other types or a missing graph change nothing.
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
 * setgraphlabels(xLabel, yLabel): sets the labels of the x and y axes of
 * the panel's graph.
 */
public class SetGraphLabels extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphLabels() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphlabels");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setgraphlabels");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setgraphlabels");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		PrimGraph graph = getGeomPanel().graph;
		// Both must be strings before either is set, so setgraphlabels("t", 3) leaves the x label
		// unchanged too.
		if (graph != null && op1 instanceof ASTStringNode &&
		    op2 instanceof ASTStringNode) {
			graph.setXAxisLabel(((ASTStringNode)op1).unquotedVal());
			graph.setYAxisLabel(((ASTStringNode)op2).unquotedVal());
		}
		return null;
	}
}
