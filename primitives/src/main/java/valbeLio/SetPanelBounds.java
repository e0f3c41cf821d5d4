package valbeLio;

import display.GeomPanel;

import parser.ASTExprSeqNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * The base of seteuclideanbounds and sethyperbounds: f(xmin, xmax, ymin, ymax)
 * sets the part of the plane shown by a panel of the function's geometry;
 * panels of other geometries ignore it.
 */
public abstract class SetPanelBounds extends GeomFunction
				   implements MathParserTreeConstants {

	public SetPanelBounds(String name) {
		super(name);
	}

	/** Whether the panel is of the geometry the function is for. */
	protected abstract boolean isForPanel(GeomPanel gp);

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		// Any count but four is an error, named after the subclass's function.
		if (!(varValue instanceof ASTExprSeqNode) ||
		    varValue.jjtGetNumChildren() != 4)
			throw new EvalException
				("error: need four arguments to " + name.val);

		double[] bounds = new double[4];
		// All four values are read before the panel is touched, so the bounds are never set in
		// part.
		for (int i = 0; i < 4; i++) {
			SimpleNode op = ((SimpleNode)varValue.jjtGetChild(i)).eval(c);
			// A non-number argument quietly abandons the whole call, unlike a wrong count, which
			// throws.
			if (!SimpleMath.isNumber(op)) return null;
			bounds[i] = SimpleMath.realVal(op);
		}
		GeomPanel gp = getGeomPanel();
		// Arguments are checked on every panel, even one that then ignores the call.
		if (isForPanel(gp))
			gp.resizeTo(bounds[0], bounds[1], bounds[2], bounds[3]);
		return null;
	}
}
