/*
 * Script function setgraphkeys: takes a list of exactly four integers and assigns them, in order,
 * as the primitive IDs of the graph's origin, unit point, x axis and y axis. A value that is not a
 * four-element list throws EvalException.
 */
package valbeLio;

import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.PrimGraph;

/**
 * setgraphkeys([originID, unitPointID, xAxisID, yAxisID]): gives the parts
 * of the panel's graph the primitive IDs they had when the file was saved
 * (written by PrimGraph.toString()).
 */
public class SetGraphKeys extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphKeys() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphkeys");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTListNode) || varValue.jjtGetNumChildren() != 4)
			throw new EvalException
				("error: need a list of four IDs for setgraphkeys");

		PrimGraph graph = getGeomPanel().graph;
		// Returning here, before the loop, means no list item is evaluated when the panel has no
		// graph.
		if (graph == null) return null;

		int[] ids = new int[4];
		for (int i = 0; i < 4; i++) {
			SimpleNode idNode = ((SimpleNode)varValue.jjtGetChild(i)).eval(c);
			// All four IDs are checked before any is set, so a list like [1, 2, "a", 4] changes no
			// ID at all.
			if (!SimpleMath.isInteger(idNode)) return null;
			ids[i] = SimpleMath.integerVal(idNode);
		}
		graph.origin.setPrimID(ids[0]);
		graph.unitPt.setPrimID(ids[1]);
		graph.xaxis.setPrimID(ids[2]);
		graph.yaxis.setPrimID(ids[3]);
		return null;
	}
}
