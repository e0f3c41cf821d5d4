/*
 * Script function setgraphaxesvisible: takes one boolean, not a sequence, and passes it to the
 * panel graph's setAxesVisible; any value that is not a boolean constant throws EvalException.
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
 * setgraphaxesvisible(bool): shows or hides both axes of the panel's graph
 * with their tics.
 */
public class SetGraphAxesVisible extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphAxesVisible() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphaxesvisible");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTBoolConstNode))
			throw new EvalException
				("error: need true or false for setgraphaxesvisible");

		PrimGraph graph = getGeomPanel().graph;
		// A panel without a graph accepts a valid boolean and does nothing; the result is null
		// either way.
		if (graph != null)
			graph.setAxesVisible(((ASTBoolConstNode)varValue).val);
		return null;
	}
}
