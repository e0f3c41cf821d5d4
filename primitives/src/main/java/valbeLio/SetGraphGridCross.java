/*
 * Script function setgraphgridcross: requires a single boolean, else throws EvalException, and
 * forwards it to the panel graph's setGridCrossCheckStyle.
 */
package valbeLio;

import parser.ASTBoolConstNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.PrimGraph;

/**
 * setgraphgridcross(bool): turns the cross pattern of the graph grid on or
 * off (written by PrimGraphGrid.toString()).
 */
public class SetGraphGridCross extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphGridCross() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphgridcross");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTBoolConstNode))
			throw new EvalException
				("error: need true or false for setgraphgridcross");

		PrimGraph graph = getGeomPanel().graph;
		// With no graph on the panel the value is still checked but then dropped; null is returned
		// in all cases.
		if (graph != null)
			graph.setGridCrossCheckStyle(((ASTBoolConstNode)varValue).val);
		return null;
	}
}
