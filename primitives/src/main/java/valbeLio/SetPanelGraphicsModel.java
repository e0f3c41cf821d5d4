package valbeLio;

import display.GeomPanel;

import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * The base of seteuclideangraphicsmodel and sethypergraphicsmodel: f(model)
 * sets the graphics model of a panel of the function's geometry (see
 * GeomPanel.setGraphicsModel); panels of other geometries ignore it.
 */
public abstract class SetPanelGraphicsModel extends GeomFunction
				   implements MathParserTreeConstants {

	public SetPanelGraphicsModel(String name) {
		super(name);
	}

	/** Whether the panel is of the geometry the function is for. */
	protected abstract boolean isForPanel(GeomPanel gp);

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		// A single argument that is not an integer throws, even on a panel of another geometry.
		if (!SimpleMath.isInteger(varValue))
			throw new EvalException
				("error: need an integer for " + name.val);

		GeomPanel gp = getGeomPanel();
		int model = SimpleMath.integerVal(varValue);
		// The model number is passed as given; no range is checked here.
		if (isForPanel(gp))
			gp.setGraphicsModel(model);
		return null;
	}
}
