package parser;

import java.util.Enumeration;
import java.util.Vector;

import garveNo.MathLessThan;
import garveNo.MathPlus;
import garveNo.SimpleMath;

/**
 * The loop "for i in a..b [by s] do statement" (i runs from a up to b in
 * steps of s, 1 by default; down if s is negative) and "for i in L do
 * statement" (i runs over the elements of the list, set, tuple or sequence
 * L). Its children are the name, the range or collection, the step if
 * there is one, and the statement. A break ends the loop.
 */
public class ASTForNode extends SimpleNode implements MathParserTreeConstants {

	public ASTForNode(int id) {
		super(id);
	}

	public ASTForNode(MathParser p, int id) {
		super(p, id);
	}

	private boolean hasStep() {
		return jjtGetNumChildren() > 3;
	}

	private SimpleNode body() {
		return (SimpleNode)jjtGetChild(jjtGetNumChildren() - 1);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		String str = "for " + ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars)
			+ " in " + ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
		if (hasStep())
			str += " by " + ((SimpleNode)jjtGetChild(2)).stringRep(stripAstVars);
		return str + " do " + body().stringRep(stripAstVars);
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		ASTNameNode var = (ASTNameNode)jjtGetChild(0);
		SimpleNode over = (SimpleNode)jjtGetChild(1);
		SimpleNode body = body();
		if (nodeData != null)
			setNodeVisitData(nodeData);
		SimpleNode result = kernel.nullValue;

		if (over instanceof ASTRangeNode) {
			SimpleNode value = ((SimpleNode)over.jjtGetChild(0)).eval(c);
			SimpleNode last = ((SimpleNode)over.jjtGetChild(1)).eval(c);
			// Bounds and step are evaluated once, before the first pass. Changes made in the body
			// do not move them.
			SimpleNode step = hasStep() ? ((SimpleNode)jjtGetChild(2)).eval(c) : kernel.unit;
			if (!SimpleMath.isNumber(value) || !SimpleMath.isNumber(last) || !SimpleMath.isNumber(step))
				throw new EvalException("error: the range of a for loop must be numbers");
			// A zero step would never reach the end.
			if (SimpleMath.realVal(step) == 0.0)
				throw new EvalException("error: the step of a for loop must not be zero");
			boolean down = SimpleMath.isNegative(step);
			// Both ends count: 1..10 by 3 binds 1, 4, 7, 10, and 10..1 by -3 binds 10, 7, 4, 1.
			// 5..1 with step 1 runs no pass.
			while (down ? !MathLessThan.lessThan(value, last, c) : !MathLessThan.lessThan(last, value, c)) {
				// The loop variable is a global binding and keeps its last bound value after the
				// loop.
				ASTAssignmentNode.bindVariable(var, value);
				result = body.eval(c);
				if (result instanceof ASTBreakNode)
					return ASTBreakNode.afterBreak(result);
				value = MathPlus.sumOfTwo(value, step);
			}
			return result;
		}

		// A step only applies to a range.
		if (hasStep())
			throw new EvalException("error: by needs a range such as 1..10");
		SimpleNode coll = over.eval(c);
		Enumeration e;
		if (coll instanceof ASTListNode)
			e = ((ASTListNode)coll).list.elements();
		else if (coll instanceof ASTSetNode)
			e = ((ASTSetNode)coll).set.elements();
		else {
			Vector v = new Vector();
			if (coll instanceof ASTExprSeqNode || coll instanceof ASTTupleNode) {
				for (int i = 0; i < coll.jjtGetNumChildren(); i++)
					v.addElement(coll.jjtGetChild(i));
			} else
				v.addElement(coll);
			e = v.elements();
		}
		while (e.hasMoreElements()) {
			ASTAssignmentNode.bindVariable(var, (SimpleNode)e.nextElement());
			result = body.eval(c);
			if (result instanceof ASTBreakNode)
				return ASTBreakNode.afterBreak(result);
		}
		// The last body value, or the null value when there was nothing to iterate.
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTForNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
