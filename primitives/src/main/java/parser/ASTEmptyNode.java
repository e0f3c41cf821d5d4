/*
 * Stands for an empty statement: it prints as nothing, evaluates to the kernel's null value and
 * matches any other empty node.
 */
package parser;

/**
 * The empty statement; it evaluates to null.
 */
public class ASTEmptyNode extends SimpleNode implements MathParserTreeConstants {

	public ASTEmptyNode(int id) {
		super(id);
	}

	public ASTEmptyNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return "";
	}

	public SimpleNode eval(Cases c) throws EvalException {
		return kernel.nullValue;
	}

	public boolean contentEquals(SimpleNode n) {
		return n instanceof ASTEmptyNode;
	}
}
