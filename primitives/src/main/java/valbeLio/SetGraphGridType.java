/*
 * Script function setgraphgridtype: requires one integer, else throws EvalException, and sets it
 * as the grid type of the panel's graph.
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
 * setgraphgridtype(type): sets the type of the graph grid, as given by
 * PrimGraph.getGridType() (written by PrimGraphGrid.toString()).
 */
public class SetGraphGridType extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphGridType() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphgridtype");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!SimpleMath.isInteger(varValue))
			throw new EvalException
				("error: need an integer for setgraphgridtype");

		PrimGraph graph = getGeomPanel().graph;
		// No range check happens here, so whatever integer the script gives reaches setGridType;
		// without a graph the call is a no-op returning null.
		if (graph != null)
			graph.setGridType(SimpleMath.integerVal(varValue));
		return null;
	}
}
