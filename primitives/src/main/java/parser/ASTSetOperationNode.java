package parser;

/**
 * The base of the set operations "a union b", "a symdiff b" and "a minus b".
 * Two sets give a set (through the kernel's function of the operation);
 * otherwise the node stays with its evaluated operands.
 */
public abstract class ASTSetOperationNode extends SimpleNode implements MathParserTreeConstants {

	public ASTSetOperationNode(int id) {
		super(id);
	}

	public ASTSetOperationNode(MathParser p, int id) {
		super(p, id);
	}

	/** The operator as written between the operands. */
	protected abstract String operator();

	/** The operation on two sets, or null if the kernel has no function for it. */
	protected abstract SimpleNode applyToSets(ASTSetNode op1, ASTSetNode op2, Cases c) throws EvalException;

	/** A new node of the same operation. */
	protected abstract ASTSetOperationNode newNode(int id);

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars) + " " + operator() + " "
			+ ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode op1 = ((SimpleNode)jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)jjtGetChild(1)).eval(c);
		// The kernel function is tried only when both operands evaluate to sets.
		if (op1 instanceof ASTSetNode && op2 instanceof ASTSetNode) {
			SimpleNode result = applyToSets((ASTSetNode)op1, (ASTSetNode)op2, c);
			// A null result means there is no function for the operation, and the node is rebuilt
			// unevaluated below.
			if (result != null)
				return result;
		}
		// The copy keeps this node's id and holds the evaluated operands, not the originals.
		ASTSetOperationNode result = newNode(id);
		result.jjtAddChild(op1);
		result.jjtAddChild(op2);
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		// Classes are compared exactly rather than with instanceof, so a union never equals a
		// symdiff of the same operands.
		return n != null && n.getClass() == getClass() && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
