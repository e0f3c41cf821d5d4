/*
 * Script function setgraphgridvisible: requires one boolean and turns the panel graph's grid on or
 * off through setGridOn; any other value throws EvalException.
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
 * setgraphgridvisible(bool): shows or hides the grid of the panel's graph
 * (written by PrimGraphGrid.toString()).
 */
public class SetGraphGridVisible extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphGridVisible() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphgridvisible");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTBoolConstNode))
			throw new EvalException
				("error: need true or false for setgraphgridvisible");

		PrimGraph graph = getGeomPanel().graph;
		// A panel with no graph still accepts a valid boolean and simply ignores it.
		if (graph != null)
			graph.setGridOn(((ASTBoolConstNode)varValue).val);
		return null;
	}
}
