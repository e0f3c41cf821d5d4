package valbeLio;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.PrimGraph;

/**
 * setgraphunitat(d): puts the unit point of the panel's graph at
 * distance d to the right of the origin (written by PrimGraph.toString()).
 */
public class SetGraphUnitAt extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphUnitAt() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphunitat");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		// A non-number is an error even when the panel has no graph.
		if (!SimpleMath.isNumber(varValue))
			throw new EvalException
				("error: need a number for setgraphunitat");

		PrimGraph graph = getGeomPanel().graph;
		if (graph != null) {
			graph.setUnitAt(SimpleMath.realVal(varValue));
			// This runs after setUnitAt, so it sees the new unit point.
			graph.updateUnitLength();
		}
		return null;
	}
}
