/*
 * Script function setgraphgridstyle: requires one integer and passes it to the panel graph's
 * setGridStyle; a value that is not an integer throws EvalException.
 */
package valbeLio;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.PrimGraph;

/**
 * setgraphgridstyle(style): sets the line style of the graph grid, as
 * given by PrimGraph.getGridStyle().
 */
public class SetGraphGridStyle extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphGridStyle() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphgridstyle");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!SimpleMath.isInteger(varValue))
			throw new EvalException
				("error: need an integer for setgraphgridstyle");

		PrimGraph graph = getGeomPanel().graph;
		if (graph != null)
			graph.setGridStyle(SimpleMath.integerVal(varValue), false);
		return null;
	}
}
