package valbeLio;

import display.ConstructManager;
import display.GEXGradientPaint;
import display.GEXTexturePaint;
import display.RoundGradientPaint;

import java.awt.Paint;
import java.awt.geom.Point2D;
import java.util.Vector;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;

/**
 * setfillstyle(prims, style...): sets the fill paint of a primitive or of
 * a list of primitives (written by PrimModifierRecord.getFillStyleData):
 * <li> setfillstyle(p, color) - a plain color
 * <li> setfillstyle(p, "file") - a texture made from an image file
 * <li> setfillstyle(p, cx, cy, r, pointColor, backColor) - a round gradient
 * <li> setfillstyle(p, x1, y1, x2, y2, color1, color2, cyclic) - a linear
 *      gradient
 * Positions are normalized to the bounding box of the filled area.
 */
public class SetFillStyle extends GeomFunction
				    implements MathParserTreeConstants {

	public SetFillStyle() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setfillstyle");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {
		varSeq.setNodeVisitData(getFunctionData());
		SimpleNode varValue = varSeq.eval(c);
		// The argument count picks the form: 2 is a color or an image file, 6 is a round gradient,
		// and 8 is a linear gradient. Any other count is an error.
		int numOps = varValue.jjtGetNumChildren();
		if (!(varValue instanceof ASTExprSeqNode) ||
				!(numOps == 2 || numOps == 6 || numOps == 8))
			throw new EvalException
				("error: wrong number of arguments to setfillstyle");

		SimpleNode[] ops = new SimpleNode[numOps];
		// Every argument is evaluated once, before any type check, and later steps read only these
		// values.
		for (int i = 0; i < numOps; i++)
			ops[i] = ((SimpleNode)varValue.jjtGetChild(i)).eval(c);

		Vector primsToChange = new Vector();
		if (ops[0] instanceof ASTListNode) {
			ASTListNode list = (ASTListNode) ops[0];
			for (int i = 0; i < list.jjtGetNumChildren(); i++) {
				// One non-primitive element in the list ends the call without an error, and no
				// primitive is changed.
				if (!(list.jjtGetChild(i) instanceof LabeledPrimitive))
					return null;
				primsToChange.addElement(list.jjtGetChild(i));
			}
		}
		else if (ops[0] instanceof LabeledPrimitive) {
			primsToChange.addElement(ops[0]);
		}
		else {
			throw new EvalException
				("error: incorrect first argument to setfillstyle");
		}

		// This stays null when the arguments fit no form, for example a number where a color
		// belongs.
		Paint newPaint = null;
		if (numOps == 2) {
			if (ops[1] instanceof ColorNode)
				newPaint = ((ColorNode)ops[1]).color;
			else if (ops[1] instanceof ASTStringNode)
				newPaint = GEXTexturePaint.makeTexturePaintFromFile(getGeomPanel(),
						((ASTStringNode)ops[1]).unquotedVal());
		}
		else if (numOps == 6) {
			// ops[1] and ops[2] are the center and ops[3] is the radius, all normalized to the
			// bounding box.
			if (allNumbers(ops, 1, 3) && ops[4] instanceof ColorNode &&
			    ops[5] instanceof ColorNode)
				newPaint = new RoundGradientPaint(
					new Point2D.Double(SimpleMath.realVal(ops[1]),
							   SimpleMath.realVal(ops[2])),
					SimpleMath.realVal(ops[3]),
					((ColorNode)ops[4]).color, ((ColorNode)ops[5]).color);
		}
		else {
			// ops[1] to ops[4] are the two end points, ops[5] and ops[6] are their colors, and
			// ops[7] is the cyclic flag.
			if (allNumbers(ops, 1, 4) && ops[5] instanceof ColorNode &&
			    ops[6] instanceof ColorNode && ops[7] instanceof ASTBoolConstNode)
				newPaint = new GEXGradientPaint(
					new Point2D.Double(SimpleMath.realVal(ops[1]),
							   SimpleMath.realVal(ops[2])),
					((ColorNode)ops[5]).color,
					new Point2D.Double(SimpleMath.realVal(ops[3]),
							   SimpleMath.realVal(ops[4])),
					((ColorNode)ops[6]).color,
					((ASTBoolConstNode)ops[7]).val);
		}
		// Argument types that match no form leave everything unchanged and raise no error, unlike
		// a wrong argument count.
		if (newPaint == null) return null;

		// as setpenstyle: a file sets the paint itself, the user's command is undoable
		if (ops[0] instanceof LabeledPrimitive &&
				ConstructManager.readingGeomInfoFromFile())
			((LabeledPrimitive)ops[0]).setPaint(newPaint);
		else
			getGeomPanel().setFillStyle(newPaint, primsToChange);
		return null;
	}

	/** are ops[from] ... ops[from+count-1] all numbers? */
	private static boolean allNumbers(SimpleNode[] ops, int from, int count) {
		// For example, from 1 with count 3 checks ops[1], ops[2] and ops[3].
		for (int i = from; i < from + count; i++)
			if (!SimpleMath.isNumber(ops[i])) return false;
		return true;
	}
}
