package parser;

/**
 * The statement exit (also quit, bye): like a break it stops the statement
 * lists and loops around it, all the way out.
 */
public class ASTExitNode extends ASTBreakNode {

	public ASTExitNode(int id) {
		super(id);
	}

	public ASTExitNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep(boolean stripAstVars) {
		// Prints exit even when written as quit or bye.
		return "exit";
	}
}
