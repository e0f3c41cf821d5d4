/*
 * Runs a post-tested loop: the body runs at least once, the condition is evaluated after each
 * pass, and the loop returns the last body value.
 */
package parser;

/**
 * The loop "do statement while condition": the statement is evaluated, then
 * again as long as the condition is true. A break ends the loop.
 */
public class ASTDoNode extends SimpleNode implements MathParserTreeConstants {

	public ASTDoNode(int id) {
		super(id);
	}

	public ASTDoNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return "do " + ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars)
			+ " while " + ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode body = (SimpleNode)jjtGetChild(0);
		SimpleNode cond = (SimpleNode)jjtGetChild(1);
		if (nodeData != null)
			setNodeVisitData(nodeData);
		SimpleNode result = kernel.nullValue;
		while (true) {
			result = body.eval(c);
			if (result instanceof ASTBreakNode)
				return ASTBreakNode.afterBreak(result);
			SimpleNode condVal = cond.eval(c);
			// Any condition that is not the boolean true, including an unevaluated expression,
			// ends the loop rather than raising an error.
			if (!(condVal instanceof ASTBoolConstNode) || !((ASTBoolConstNode)condVal).val)
				return result;
		}
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTDoNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
