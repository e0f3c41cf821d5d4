package valbeLio;

import display.GeomPanel;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * sethypergraphicsmodel(model): sets the model of the hyperbolic plane
 * a hyperbolic panel draws in (0 Poincare disk, 1 Klein disk, 2 upper half
 * plane, see GeomPanel.setGraphicsModel); ignored by other panels.
 */
public class SetHyperGraphicsModel extends GeomFunction
				   implements MathParserTreeConstants {

	public SetHyperGraphicsModel() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("sethypergraphicsmodel");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!SimpleMath.isInteger(varValue))
			throw new EvalException
				("error: need an integer for sethypergraphicsmodel");

		GeomPanel gp = getGeomPanel();
		int model = SimpleMath.integerVal(varValue);
		if (gp.isHyper())
			gp.setGraphicsModel(model);
		return null;
	}
}
