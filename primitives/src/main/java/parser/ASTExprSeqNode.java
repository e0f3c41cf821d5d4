package parser;

import java.util.Vector;

/**
 * An expression sequence "a, b, c": the arguments of a function call, the
 * parameters of a function, the items of a list or a set.
 */
public class ASTExprSeqNode extends SimpleNode implements MathParserTreeConstants {

	public ASTExprSeqNode(int id) {
		super(id);
	}

	public ASTExprSeqNode(MathParser p, int id) {
		super(p, id);
	}

	/** A sequence of the nodes of the vector, in order. */
	public static ASTExprSeqNode makeFromVector(Vector v) {
		// An empty vector gives an empty sequence. Each element must be a SimpleNode or the cast
		// fails.
		ASTExprSeqNode seq = new ASTExprSeqNode(JJTEXPRSEQNODE);
		for (int i = 0; i < v.size(); i++)
			seq.jjtAddChild((SimpleNode)v.elementAt(i));
		return seq;
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		String str = "";
		for (int i = 0; i < jjtGetNumChildren(); i++) {
			// Items are joined by a bare comma, so a, b, c prints as a,b,c.
			if (i > 0)
				str += ",";
			str += ((SimpleNode)jjtGetChild(i)).stringRep(stripAstVars);
		}
		return str;
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		// A new sequence of evaluated items. This node's children are not replaced.
		ASTExprSeqNode result = new ASTExprSeqNode(JJTEXPRSEQNODE);
		for (int i = 0; i < jjtGetNumChildren(); i++)
			result.jjtAddChild(((SimpleNode)jjtGetChild(i)).eval(c));
		return result;
	}

	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		ASTExprSeqNode result = new ASTExprSeqNode(JJTEXPRSEQNODE);
		for (int i = 0; i < jjtGetNumChildren(); i++)
			result.jjtAddChild(((SimpleNode)jjtGetChild(i)).deriv(varNode));
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTExprSeqNode) && childrenContentEqual(this, n);
	}

	/** True if both nodes have the same number of children, pairwise equal in content. */
	static boolean childrenContentEqual(SimpleNode a, SimpleNode b) {
		// Order matters: a,b and b,a differ.
		if (a.jjtGetNumChildren() != b.jjtGetNumChildren())
			return false;
		for (int i = 0; i < a.jjtGetNumChildren(); i++) {
			if (!((SimpleNode)a.jjtGetChild(i)).contentEquals((SimpleNode)b.jjtGetChild(i)))
				return false;
		}
		return true;
	}
}
