/*
 * Represents a quoted expression that shields its operand from evaluation: it prints wrapped in
 * single quotes and evaluates to its unevaluated child.
 */
package parser;

/**
 * A quoted expression "'expr'": evaluating it yields the expression
 * itself, unevaluated.
 */
public class ASTUnEvalExprNode extends SimpleNode implements MathParserTreeConstants {

	public ASTUnEvalExprNode(int id) {
		super(id);
	}

	public ASTUnEvalExprNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return "'" + ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars) + "'";
	}

	public SimpleNode eval(Cases c) throws EvalException {
		// The child itself is returned, not a copy, so the caller gets this node's own subtree.
		return (SimpleNode)jjtGetChild(0);
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTUnEvalExprNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
