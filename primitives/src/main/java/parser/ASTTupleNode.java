package parser;

/**
 * A tuple "(a, b, ...)", such as a point (x, y) or a vector. Its elements are
 * its children; sums and products of tuples work element by element.
 */
public class ASTTupleNode extends SimpleNode implements MathParserTreeConstants {

	public ASTTupleNode(int id) {
		super(id);
	}

	public ASTTupleNode(MathParser p, int id) {
		super(p, id);
	}

	/** A new empty tuple. */
	public static ASTTupleNode makeTupleNode() {
		ASTTupleNode t = new ASTTupleNode(JJTTUPLENODE);
		t.init();
		return t;
	}

	/** Empties the tuple. */
	public void init() {
		// Dropping the child array leaves the tuple with no elements until addElement is called.
		children = null;
	}

	public void addElement(SimpleNode n) {
		jjtAddChild(n);
	}

	public SimpleNode getElementAt(int i) {
		return (SimpleNode)jjtGetChild(i);
	}

	public int getNumElements() {
		return jjtGetNumChildren();
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		String str = "(";
		for (int i = 0; i < getNumElements(); i++) {
			if (i > 0)
				str += ",";
			str += getElementAt(i).stringRep(stripAstVars);
		}
		return str + ")";
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		// The result is a new tuple, so this tree keeps its unevaluated elements and can be
		// evaluated again.
		ASTTupleNode result = makeTupleNode();
		for (int i = 0; i < getNumElements(); i++)
			result.addElement(getElementAt(i).eval(c));
		return result;
	}

	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		// The derivative is taken element by element: for (x^2, 3) in x it is the tuple of the
		// derivatives of x^2 and of 3.
		ASTTupleNode result = makeTupleNode();
		for (int i = 0; i < getNumElements(); i++)
			result.addElement(getElementAt(i).deriv(varNode));
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTTupleNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
