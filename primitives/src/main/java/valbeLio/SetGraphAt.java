package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.PrimGraph;

/**
 * setgraphat(x, y): puts the origin of the panel's graph at (x, y)
 * (written by PrimGraph.toString()).
 */
public class SetGraphAt extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphAt() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphat");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setgraphat");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setgraphat");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		PrimGraph graph = getGeomPanel().graph;
		// Without a graph, or with a non-number coordinate, nothing moves and no error is raised.
		if (graph != null && SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2)) {
			double x = SimpleMath.realVal(op1);
			double y = SimpleMath.realVal(op2);
			// Example: setgraphat(2, -1) puts the origin at (2, -1) and the helper point at (3,
			// -1).
			graph.origin.setFromParams(x, y);
			// the helper point stays one unit to the right of the origin
			graph.helperPt.setFromParams(x + 1, y);
		}
		return null;
	}
}
