/*
 * Implements the scripting function setlabelvalue, which passes one or more name-and-type pairs to
 * a labeled primitive's label. The second argument is either a single pair such as ["len", 2] or a
 * list of pairs such as [["len", 2], ["area", 3]]. The evaluate method tells the two forms apart
 * by its first element, and setValueParams applies each pair. Malformed pairs are skipped rather
 * than reported.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;

public class SetLabelValue extends GeomFunction
				   implements MathParserTreeConstants {

	public SetLabelValue() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setlabelvalue");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need two arguments to setlabelvalue");

		if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException
				("error: need two arguments to setlabelvalue");

		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		if (op1 instanceof LabeledPrimitive && op2 instanceof ASTListNode) {
			LabeledPrimitive lp = (LabeledPrimitive) op1;
			if (lp.label == null) return null;
			ASTListNode valueParamsNode = (ASTListNode) op2;
			
			// An empty list has no first element to test, so the call returns before the shape
			// check.
			if (valueParamsNode.jjtGetNumChildren() == 0) return null;
			SimpleNode node = (SimpleNode) valueParamsNode.jjtGetChild(0);

			// A first element that is not a list means the whole argument is one pair.
			if (!(node instanceof ASTListNode)) {
				// only one set of value params
				setValueParams(lp, valueParamsNode);
			}
			else {
				// any number of sets may be specified
				for (int i = 0; i < valueParamsNode.jjtGetNumChildren(); i++) {
					node = (SimpleNode) valueParamsNode.jjtGetChild(i);
					// In the nested form, non-list entries are skipped, so [["len", 2], 5] applies
					// only the first pair.
					if (node instanceof ASTListNode) {
						setValueParams(lp, (ASTListNode)node);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Applies one pair, which needs exactly two children: a string, which is unquoted, then an
	 * integer, which becomes the value type. The caller must already have checked that lp.label is
	 * non-null.
	 */
	public void setValueParams(LabeledPrimitive lp, ASTListNode listNode) {
		if (listNode.jjtGetNumChildren() != 2)
			return;
		SimpleNode name = (SimpleNode) listNode.jjtGetChild(0);
		SimpleNode value = (SimpleNode) listNode.jjtGetChild(1);
		if (name instanceof ASTStringNode && value instanceof ASTIntegerNode) {
			String nameStr = ((ASTStringNode)name).unquotedVal();
			int valueType = SimpleMath.integerVal(value);
			lp.label.setValueParams(nameStr, valueType);
		}
	}
}
