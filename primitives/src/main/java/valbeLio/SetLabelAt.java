/*
 * Script function setlabelat: moves a labeled primitive's label to the panel position (x, y) by
 * storing that position as an offset from the label's anchor, then marking the label as moved. A
 * wrong argument shape or count throws EvalException; a target that is not labeled, non-numeric
 * coordinates or a missing label object do nothing.
 */
package valbeLio;

import java.awt.Point;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;

/**
 * setlabelat(prim, x, y): puts (the center of) a primitive's label at
 * the panel position (x, y).
 */
public class SetLabelAt extends GeomFunction
				   implements MathParserTreeConstants {

	public SetLabelAt() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setlabelat");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need three arguments to setlabelat");

		if (varValue.jjtGetNumChildren() != 3)
			throw new EvalException
				("error: need three arguments to setlabelat");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
		SimpleNode op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval(c);

		if (op1 instanceof LabeledPrimitive && SimpleMath.isNumber(op2) &&
		    SimpleMath.isNumber(op3)) {
			LabeledPrimitive lp = (LabeledPrimitive) op1;
			// A primitive may have no label object; then there is nothing to place and the call
			// returns null.
			if (lp.label == null) return null;
			// the label keeps its place as an offset from its anchor
			Point anchor = lp.label.getAnchor();
			Vector offsets = new Vector();
			// The vector holds the x offset first, then the y offset: with the anchor at (40, 30),
			// setlabelat(p, 55, 20) stores 15 and -10.
			offsets.addElement(new Double(SimpleMath.realVal(op2) - anchor.x));
			offsets.addElement(new Double(SimpleMath.realVal(op3) - anchor.y));
			lp.label.setLabelParams(offsets);
			lp.label.setMoved(true);
		}
		return null;
	}
}
