package valbeLio;

import display.GeomPanel;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * seteuclideangraphicsmodel(model): sets the graphics model (the way the
 * plane is drawn) of a Euclidean panel, which has only the standard model 0
 * (see GeomPanel.setGraphicsModel); ignored by other panels.
 */
public class SetEuclideanGraphicsModel extends GeomFunction
				   implements MathParserTreeConstants {

	public SetEuclideanGraphicsModel() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("seteuclideangraphicsmodel");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!SimpleMath.isInteger(varValue))
			throw new EvalException
				("error: need an integer for seteuclideangraphicsmodel");

		GeomPanel gp = getGeomPanel();
		int model = SimpleMath.integerVal(varValue);
		if (gp.isEucl())
			gp.setGraphicsModel(model);
		return null;
	}
}
