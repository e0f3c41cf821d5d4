/*
 * Node for a save statement. It prints "save " followed by its first child's text. contentEquals
 * matches another save node with the same child count and pairwise-equal children, in order.
 */
package parser;

public
class ASTSaveNode extends SimpleNode implements MathParserTreeConstants {
	public ASTSaveNode(int id) {
		super(id);
	}

	public ASTSaveNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}
	public String stringRep(boolean doQuote) {
		// Only child 0 is read, so at least one child is required, and any further children do not
		// appear in the text.
		String str = new String("save "
				+ ((SimpleNode) jjtGetChild(0)).stringRep(doQuote));
		return str;
	}

	/**
	 * Content equality.
	 */
	public boolean contentEquals(SimpleNode n) {
		if (!(n instanceof ASTSaveNode))
			return false;
		if (n.jjtGetNumChildren() != jjtGetNumChildren())
			return false;
		ASTSaveNode node = (ASTSaveNode) n;
		for (int i = 0; i < jjtGetNumChildren(); i++) {
			SimpleNode nodeElement = (SimpleNode) node.jjtGetChild(i);
			SimpleNode myElement = (SimpleNode) jjtGetChild(i);
			if (!nodeElement.contentEquals(myElement))
				return false;
		}
		return true;
	}
}
