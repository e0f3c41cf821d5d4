package parser;

/**
 * A string constant. The value keeps the enclosing double quotes and the
 * escapes as they are written in the language.
 */
public class ASTStringNode extends SimpleNode implements MathParserTreeConstants {

	/** The string as written, with its quotes. */
	public String val;

	public ASTStringNode(int id) {
		super(id);
	}

	public ASTStringNode(MathParser p, int id) {
		super(p, id);
	}

	public void dump(String prefix) {
		System.out.println(prefix + ": " + val);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return val;
	}

	/** The string without its enclosing quotes. */
	public String unquotedVal() {
		String s = val;
		// The length check keeps a lone double quote from being cut, since substring(1, 0) would
		// throw; any escapes inside the quotes are left as written.
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
			return s.substring(1, s.length() - 1);
		return s;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTStringNode) && ((ASTStringNode)n).val.equals(val);
	}
}
