/*
 * Script function setlabelcolor: takes exactly two arguments and, when the first is a labeled
 * primitive and the second a color node holding a color, sets that color on the label. Argument
 * shape or count errors throw EvalException; other inputs are ignored.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;

/**
 * setlabelcolor(prim, color): sets the color of a primitive's label.
 */
public class SetLabelColor extends GeomFunction
				   implements MathParserTreeConstants {

	public SetLabelColor() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setlabelcolor");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setlabelcolor");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setlabelcolor");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		if (op1 instanceof LabeledPrimitive && op2 instanceof ColorNode) {
			ColorNode cnode = (ColorNode) op2;
			// A ColorNode with a null color is skipped, so the label keeps its current color
			// rather than being given null.
			if (cnode.color == null) return null;
			((LabeledPrimitive)op1).setLabelColor(cnode.color);
		}
		return null;
	}
}
