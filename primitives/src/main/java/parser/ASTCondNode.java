package parser;

/**
 * A conditional "if c then a else b" (also written "c ? a : b"); the else
 * part may be missing. A condition that does not evaluate to true or false
 * leaves the conditional standing with its evaluated condition.
 */
public class ASTCondNode extends SimpleNode implements MathParserTreeConstants {

	public ASTCondNode(int id) {
		super(id);
	}

	public ASTCondNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		String str = "if " + ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars)
			+ " then " + ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
		if (jjtGetNumChildren() > 2)
			str += " else " + ((SimpleNode)jjtGetChild(2)).stringRep(stripAstVars);
		return str;
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode cond = (SimpleNode)jjtGetChild(0);
		if (nodeData != null)
			setNodeVisitData(nodeData);
		SimpleNode condVal = cond.eval(c);
		// Undecided condition: the branches are copied unevaluated, so neither branch is
		// evaluated.
		if (!(condVal instanceof ASTBoolConstNode)) {
			ASTCondNode result = new ASTCondNode(JJTCONDNODE);
			result.jjtAddChild(condVal);
			for (int i = 1; i < jjtGetNumChildren(); i++)
				result.jjtAddChild(jjtGetChild(i));
			return result;
		}
		// Only the chosen branch is evaluated.
		if (((ASTBoolConstNode)condVal).val)
			return ((SimpleNode)jjtGetChild(1)).eval(c);
		if (jjtGetNumChildren() > 2)
			return ((SimpleNode)jjtGetChild(2)).eval(c);
		// False with no else yields the kernel's null value, the same as a loop that never runs.
		return kernel.nullValue;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTCondNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
