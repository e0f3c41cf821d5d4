/*
 * Implements the scripting function setpenstyle, which builds a pen Stroke from numeric arguments
 * and applies it to primitives or to the panel's graph. The first argument picks the target: one
 * labeled primitive, a list of labeled primitives, or any string, which selects the graph of the
 * current GeomPanel. Three arguments build a SloppyStroke from a width and a slop amount. Five
 * arguments build a BasicStroke from a width, a miter limit, a dash phase and a dash list.
 */
package valbeLio;

import display.ConstructManager;
import display.GeomPanel;
import display.SloppyStroke;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.util.Vector;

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
import primitives.PrimGraph;

public class SetPenStyle extends GeomFunction
				    implements MathParserTreeConstants {

	public SetPenStyle() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setpenstyle");
	}
		
	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {
		varSeq.setNodeVisitData(getFunctionData());
		SimpleNode varValue = varSeq.eval(c);
		Vector primsToChange = new Vector();
		Stroke newStroke = null;
		GeomPanel gp = getGeomPanel();
		PrimGraph graph = null;
		SimpleNode op1 = null, op2 = null, op3 = null, op4 = null, op5 = null;
		LabeledPrimitive lp;
		// The child count is read before the type check, so even a non-sequence result must answer
		// jjtGetNumChildren.
		int numOps = varValue.jjtGetNumChildren();
		int i = 0;
		if (!(varValue instanceof ASTExprSeqNode) ||
				!(numOps == 3 || numOps == 5))
					throw new EvalException
					("error: wrong number of arguments to setpenstyle");
		op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
		op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval(c);
		// With five arguments, op4 and op5 are evaluated as well; with three, they stay null.
		if (numOps > 3) {
			op4 = ((SimpleNode)varValue.jjtGetChild(3)).eval(c);
			op5 = ((SimpleNode)varValue.jjtGetChild(4)).eval(c);
		}
		if (op1 instanceof ASTListNode) {
		// applied to each primitive in a list
			ASTListNode list = (ASTListNode) op1;
			// A single element that is not a labeled primitive, such as a graph inside the list,
			// abandons the whole call with null and changes nothing.
			for (i = 0; i < list.jjtGetNumChildren(); i++) {
				// can't handle graphs yet
				if (!(list.jjtGetChild(i) instanceof LabeledPrimitive))
					return null;
				lp = (LabeledPrimitive)list.jjtGetChild(i);
				primsToChange.addElement(lp);
			}
		}
		else if (op1 instanceof LabeledPrimitive) {
			primsToChange.addElement(op1);
		}
		else if (op1 instanceof ASTStringNode) {
			graph = gp.graph;
		}
		else {
			throw new EvalException
					("error: incorrect first argument to setpenstyle");
		}
		// Non-numeric stroke values make the call return null before any target is touched.
		if (numOps == 3) {
		// plain and sloppy pens only
			if (SimpleMath.isNumber(op2) && SimpleMath.isNumber(op3)) {
				float sw = (float)SimpleMath.realVal(op2);
				float slop = (float)SimpleMath.realVal(op3);
				newStroke = new SloppyStroke(sw, slop);
			}
			else return null;
		}
		else if (numOps == 5) {
		// full-blown Stroke-based pens
			if (SimpleMath.isNumber(op2) && SimpleMath.isNumber(op3) &&
		    	SimpleMath.isNumber(op4) && op5 instanceof ASTListNode) {
				float w = (float)SimpleMath.realVal(op2);
				float ml = (float)SimpleMath.realVal(op3);
				float dp = (float)SimpleMath.realVal(op4);
				ASTListNode dashList = (ASTListNode) op5;
				// The dash array length follows the list, so [4, 2] gives dashes 4 units on and 2
				// off, starting at phase dp.
				float[] darray = new float[dashList.jjtGetNumChildren()];
				for (i = 0; i < dashList.jjtGetNumChildren(); i++) {
					if (!SimpleMath.isNumber((SimpleNode)dashList.jjtGetChild(i)))
						return null;
					darray[i] = (float)SimpleMath.realVal(
									(SimpleNode)dashList.jjtGetChild(i));
				}
				// Caps are always round, and joins are always mitred, with ml limiting how far a
				// sharp corner may extend as a multiple of the width.
				newStroke =	new BasicStroke(w, BasicStroke.CAP_ROUND,
							BasicStroke.JOIN_MITER, ml, darray, dp);
			}
			else return null;
		}
		// A single primitive gets its stroke set directly only while geometry is being read from a
		// file. Otherwise a single primitive or a list goes through the panel's setPenStyle with
		// the collected Vector.
		if (op1 instanceof LabeledPrimitive &&
						ConstructManager.readingGeomInfoFromFile()) {
			lp = (LabeledPrimitive)op1;
			lp.setStroke(newStroke);
		}
		else if (graph != null) {
			graph.setStroke(newStroke);
		}
		else
			getGeomPanel().setPenStyle(newStroke, primsToChange);
		return null;
	}
}
