/*
 * Evaluates an and of any number of operands. The result folds to one boolean only when every
 * operand becomes a boolean constant; otherwise a new and node over the evaluated operands is
 * returned.
 */
package parser;

/**
 * Logical and "a and b" (also "a && b"). If every operand evaluates to a
 * boolean the result is a boolean, otherwise the node with its evaluated
 * operands.
 */
public class ASTAndNode extends SimpleNode implements MathParserTreeConstants {

	public ASTAndNode(int id) {
		super(id);
	}

	public ASTAndNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		// Assumes at least one child.
		String str = ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars);
		for (int i = 1; i < jjtGetNumChildren(); i++)
			str += " and " + ((SimpleNode)jjtGetChild(i)).stringRep(stripAstVars);
		return str;
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		boolean terminal = true;
		boolean result = true;
		SimpleNode[] node = new SimpleNode[jjtGetNumChildren()];
		for (int i = 0; i < node.length; i++) {
			// Every operand is evaluated with no short-circuit: for "false and x" with x unbound,
			// the result is the node (false and x), not false.
			node[i] = ((SimpleNode)jjtGetChild(i)).eval(c);
			if (node[i] instanceof ASTBoolConstNode)
				result = result && ((ASTBoolConstNode)node[i]).val;
			else
				terminal = false;
		}
		// One non-boolean operand keeps the whole expression symbolic, even when another operand
		// is already false.
		if (!terminal) {
			ASTAndNode returnNode = new ASTAndNode(JJTANDNODE);
			for (int i = 0; i < node.length; i++)
				returnNode.jjtAddChild(node[i]);
			return returnNode;
		}
		ASTBoolConstNode boolResult = new ASTBoolConstNode(JJTBOOLCONSTNODE);
		boolResult.val = result;
		return boolResult;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTAndNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
