package valbeLio;

import display.GeomPanel;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * sethyperbounds(xmin, xmax, ymin, ymax): sets the part of the model
 * plane shown by a hyperbolic panel; ignored by other panels.
 */
public class SetHyperBounds extends GeomFunction
				   implements MathParserTreeConstants {

	public SetHyperBounds() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("sethyperbounds");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode) ||
		    varValue.jjtGetNumChildren() != 4)
			throw new EvalException
				("error: need four arguments to sethyperbounds");

		double[] bounds = new double[4];
		for (int i = 0; i < 4; i++) {
			SimpleNode op = ((SimpleNode)varValue.jjtGetChild(i)).eval(c);
			if (!SimpleMath.isNumber(op)) return null;
			bounds[i] = SimpleMath.realVal(op);
		}
		GeomPanel gp = getGeomPanel();
		if (gp.isHyper())
			gp.resizeTo(bounds[0], bounds[1], bounds[2], bounds[3]);
		return null;
	}
}
