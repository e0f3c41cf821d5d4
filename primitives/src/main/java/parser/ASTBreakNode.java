package parser;

/**
 * The break statement. Evaluating it yields the node itself, which tells the
 * enclosing statement list or loop to stop.
 */
public class ASTBreakNode extends SimpleNode implements MathParserTreeConstants {

	public ASTBreakNode(int id) {
		super(id);
	}

	public ASTBreakNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return "break";
	}

	/** What a loop or switch yields when its body breaks: an exit goes on outwards, a break ends here. */
	static SimpleNode afterBreak(SimpleNode breakNode) {
		// Exit extends break, so loops stop on it as on a break. Only here are the two told apart.
		if (breakNode instanceof ASTExitNode)
			return breakNode;
		return kernel.nullValue;
	}

	public boolean contentEquals(SimpleNode n) {
		// Exact class match keeps break and exit unequal.
		return n != null && n.getClass() == getClass();
	}
}
