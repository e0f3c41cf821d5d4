/*
 * Implements the scripting function setlabelparams, which takes a labeled primitive and a list of
 * numbers, hands those numbers to the primitive's label as its parameters, and flags the label as
 * moved. A missing argument sequence or a wrong argument count throws EvalException. A type
 * mismatch, a missing label or a non-numeric list entry ends quietly with a null result and no
 * change.
 */
package valbeLio;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;

public class SetLabelParams extends GeomFunction
				   implements MathParserTreeConstants {

	public SetLabelParams() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setlabelparams");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		// Attach this function's data to the argument node before it is evaluated.
		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setlabelparams");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setlabelparams");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		if (op1 instanceof LabeledPrimitive && op2 instanceof ASTListNode) {
			LabeledPrimitive lp = (LabeledPrimitive) op1;
			// A primitive without a label has nothing to receive the parameters, so the call ends
			// here.
			if (lp.label == null) return null;
			ASTListNode paramNode = (ASTListNode) op2;
			Vector params = new Vector();
			// Every entry is checked before setLabelParams is called, so a list such as [1, "a"]
			// leaves the label untouched, while an empty list passes an empty Vector.
			for (int i = 0; i < paramNode.jjtGetNumChildren(); i++) {
				SimpleNode pNode = (SimpleNode) paramNode.jjtGetChild(i);
				if (!SimpleMath.isNumber(pNode))
					return null;
				params.addElement(new Double(SimpleMath.realVal(pNode)));
			}
			lp.label.setLabelParams(params);
			lp.label.setMoved(true);
		}
		return null;
	}
}
