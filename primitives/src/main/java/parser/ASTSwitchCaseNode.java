package parser;

/**
 * One case of a switch: "case v: statements" (children: the value and the
 * statements) or, with the id JJTDEFAULTCASENODE, "default: statements"
 * (child: the statements). The ASTSwitchNode evaluates it.
 */
public class ASTSwitchCaseNode extends SimpleNode implements MathParserTreeConstants {

	public ASTSwitchCaseNode(int id) {
		super(id);
	}

	public ASTSwitchCaseNode(MathParser p, int id) {
		super(p, id);
	}

	public boolean isDefault() {
		return id == JJTDEFAULTCASENODE;
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		// The statements are always the last child, so a default case (one child) and a value case
		// (two children) share this line.
		SimpleNode body = (SimpleNode)jjtGetChild(jjtGetNumChildren() - 1);
		if (isDefault())
			return "default: " + body.stringRep(stripAstVars);
		return "case " + ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars) + ": " + body.stringRep(stripAstVars);
	}

	public boolean contentEquals(SimpleNode n) {
		// The two kinds differ only by id, so the id is compared here as well as the children.
		return (n instanceof ASTSwitchCaseNode) && isDefault() == ((ASTSwitchCaseNode)n).isDefault()
			&& ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
