package parser;

import java.util.Enumeration;

import jgl.OrderedSet;

import drateRa.BinaryOrderPredicate;

/**
 * A set "{a, b, ...}". The elements are kept in an OrderedSet (no duplicates,
 * in the order of BinaryOrderPredicate); the child accessors read from it.
 */
public class ASTSetNode extends SimpleNode implements MathParserTreeConstants {

	/**
	 * The set drops duplicates and keeps the order of BinaryOrderPredicate, not the order in which
	 * elements were written.
	 */
	public OrderedSet set = new OrderedSet(new BinaryOrderPredicate());

	public ASTSetNode(int id) {
		super(id);
	}

	public ASTSetNode(MathParser p, int id) {
		super(p, id);
	}

	// the child accessors read from the set rather than the child array

	public void jjtAddChild(Node n) {
		// An expression sequence is flattened, so "{a, b}" holds the elements a and b, not the
		// sequence itself.
		if (n instanceof ASTExprSeqNode) {
			ASTExprSeqNode seq = (ASTExprSeqNode)n;
			for (int i = 0; i < seq.jjtGetNumChildren(); i++)
				set.add(seq.jjtGetChild(i));
		} else
			set.add(n);
	}

	/**
	 * The position is ignored, because the set's order decides where an element goes.
	 */
	public void jjtAddChild(Node n, int i) {
		jjtAddChild(n);
	}

	public Node jjtGetChild(int i) {
		// Walks the set from the start on every call, so reading all children by index costs
		// quadratic time; an index past the end fails in nextElement.
		Enumeration e = set.elements();
		for (int k = 0; k < i; k++)
			e.nextElement();
		return (Node)e.nextElement();
	}

	public int jjtGetNumChildren() {
		return set.size();
	}

	public void dump(String prefix) {
		System.out.println(prefix + ": " + stringRep());
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		String str = "{";
		Enumeration e = set.elements();
		while (e.hasMoreElements()) {
			str += ((SimpleNode)e.nextElement()).stringRep(stripAstVars);
			if (e.hasMoreElements())
				str += ",";
		}
		return str + "}";
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		// The elements are evaluated into a new set, so elements whose values turn out equal under
		// the set's order can merge.
		ASTSetNode result = new ASTSetNode(JJTSETNODE);
		Enumeration e = set.elements();
		while (e.hasMoreElements())
			result.set.add(((SimpleNode)e.nextElement()).eval(c));
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTSetNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
