package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;
import primitives.PrimGraph;

import unicodeUtils.UnicodeFontManager;

/**
 * setfont(target, family, style, size): sets a font.  The target is
 * "gridx" or "gridy" for the tic labels of the panel's graph (written by
 * PrimGraphGrid.toString()), or a primitive whose label font is set.
 * The style is a java.awt.Font style (0 plain, 1 bold, 2 italic, 3 both).
 */
public class SetFont extends GeomFunction
				   implements MathParserTreeConstants {

	public SetFont() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setfont");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need four arguments to setfont");

		if (varValue.jjtGetNumChildren() != 4)
			throw new EvalException
				("error: need four arguments to setfont");

		// All four arguments are evaluated before any type is checked.
		SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
		SimpleNode op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval(c);
		SimpleNode op4 = ((SimpleNode)varValue.jjtGetChild(3)).eval(c);

		// A wrong family, style or size type ends the call quietly. Only a wrong argument count
		// raises an error.
		if (!(op2 instanceof ASTStringNode) || !SimpleMath.isInteger(op3) ||
		    !SimpleMath.isInteger(op4))
			return null;

		String family = ((ASTStringNode)op2).unquotedVal();
		int style = SimpleMath.integerVal(op3);
		int size = SimpleMath.integerVal(op4);

		// A string target goes to the graph's tic fonts and is dropped if the panel has no graph.
		// A target that is neither a string nor a primitive is ignored.
		if (op1 instanceof ASTStringNode) {
			PrimGraph graph = getGeomPanel().graph;
			if (graph != null)
				graph.setTicFont(((ASTStringNode)op1).unquotedVal(), family,
						 style, size);
		}
		else if (op1 instanceof LabeledPrimitive) {
			LabeledPrimitive lp = (LabeledPrimitive) op1;
			lp.setLabelFont(UnicodeFontManager.getFont(family, style, size));
		}
		return null;
	}
}
