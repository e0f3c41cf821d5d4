package parser;

import garveNo.MathEqual;

/**
 * "switch (e) { case v1: statements ... default: statements }". Its children
 * are the expression and the cases (ASTSwitchCaseNode). The statements of
 * the first case whose value equals the value of e are evaluated (or those
 * of the default case if none does); there is no fall-through.
 */
public class ASTSwitchNode extends SimpleNode implements MathParserTreeConstants {

	public ASTSwitchNode(int id) {
		super(id);
	}

	public ASTSwitchNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		String str = "switch (" + ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars) + ") {";
		for (int i = 1; i < jjtGetNumChildren(); i++)
			str += " " + ((SimpleNode)jjtGetChild(i)).stringRep(stripAstVars);
		return str + " }";
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		if (nodeData != null)
			setNodeVisitData(nodeData);
		// The switch expression is evaluated once, before any case value.
		SimpleNode value = ((SimpleNode)jjtGetChild(0)).eval(c);
		ASTSwitchCaseNode chosen = null;
		// The first pass skips default cases wherever they stand, so an earlier default never wins
		// over a later matching case; case values after the match are not evaluated.
		for (int i = 1; i < jjtGetNumChildren() && chosen == null; i++) {
			ASTSwitchCaseNode caseNode = (ASTSwitchCaseNode)jjtGetChild(i);
			if (caseNode.isDefault())
				continue;
			SimpleNode caseValue = ((SimpleNode)caseNode.jjtGetChild(0)).eval(c);
			// A match is either mathematical equality in the given cases or equal structure, so a
			// value may match by form alone.
			if (MathEqual.equals(value, caseValue, c) || value.contentEquals(caseValue))
				chosen = caseNode;
		}
		// The first default case is taken only when no value matched.
		for (int i = 1; i < jjtGetNumChildren() && chosen == null; i++) {
			if (((ASTSwitchCaseNode)jjtGetChild(i)).isDefault())
				chosen = (ASTSwitchCaseNode)jjtGetChild(i);
		}
		if (chosen == null)
			return kernel.nullValue;
		SimpleNode body = (SimpleNode)chosen.jjtGetChild(chosen.jjtGetNumChildren() - 1);
		if (nodeData != null)
			body.setNodeVisitData(nodeData);
		SimpleNode result = body.eval(c);
		if (result instanceof ASTBreakNode)
			return ASTBreakNode.afterBreak(result);
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTSwitchNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
