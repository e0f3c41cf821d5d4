/*
 * Script function setgraphvisible: checks for exactly two arguments, then, if the first is a
 * string and the second a boolean, passes the unquoted part name and the flag to the panel graph's
 * setGraphComponentVisible. Argument shape or count errors throw EvalException; type mismatches
 * and a missing graph are ignored.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTBoolConstNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.PrimGraph;

/**
 * setgraphvisible(part, bool): shows or hides a part of the panel's graph;
 * part is "axisx", "axisy", "ticx", "ticy", "labelx" or "labely"
 * (written by PrimGraphGrid.toString()).
 */
public class SetGraphVisible extends GeomFunction
				   implements MathParserTreeConstants {

	public SetGraphVisible() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setgraphvisible");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setgraphvisible");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setgraphvisible");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		PrimGraph graph = getGeomPanel().graph;
		if (graph != null && op1 instanceof ASTStringNode && op2 instanceof ASTBoolConstNode) {
			// The part name is not matched against the known names here; an unknown one reaches
			// setGraphComponentVisible unchanged.
			String type = ((ASTStringNode)op1).unquotedVal();
			graph.setGraphComponentVisible(type, ((ASTBoolConstNode)op2).val);
		}
		return null;
	}
}
