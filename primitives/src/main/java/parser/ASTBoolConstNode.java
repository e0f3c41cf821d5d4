/*
 * Represents a true or false literal; printing, dumping and content comparison all read the single
 * public val field.
 */
package parser;

/**
 * A boolean constant: true or false.
 */
public class ASTBoolConstNode extends SimpleNode implements MathParserTreeConstants {

	public boolean val;

	public ASTBoolConstNode(int id) {
		super(id);
	}

	public ASTBoolConstNode(MathParser p, int id) {
		super(p, id);
	}

	public void dump(String prefix) {
		System.out.println(prefix + ": " + val);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return val ? "true" : "false";
	}

	public boolean contentEquals(SimpleNode n) {
		// Content equality needs the same node class and the same value; a null argument fails the
		// instanceof test.
		return (n instanceof ASTBoolConstNode) && ((ASTBoolConstNode)n).val == val;
	}
}
