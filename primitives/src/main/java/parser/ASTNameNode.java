/*
 * Represents an identifier whose text is in val. eval returns the value bound to the name in the
 * kernel, or the node itself when the name is unbound or bound to nullValue; evaluateTo makes the
 * binding. Backquotes at either end are ignored when names are matched or compared.
 */
package parser;

public class ASTNameNode extends SimpleNode implements MathParserTreeConstants {
	
	public String val;
	
	public ASTNameNode(int id) {
		super(id);
	}
	
	public ASTNameNode(MathParser p, int id) {
		super(p, id);
	}
	
	public void dump(String prefix) {
		System.out.println(prefix + ": " + val.toString());
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		return val;
	}
	
	public void localizeVariableToName(String varStr, String nameStr) {
		// Only an exact match is renamed; for example, varStr "x" with nameStr "f" turns val into
		// "f___x".
		if (varStr.equals(val))
			val = new String(nameStr + "___" + val);
	}
	
	public SimpleNode eval() throws EvalException {
		return eval(null);
	}
	
	public SimpleNode eval(Cases c) throws EvalException {
		if (kernel == null)
			System.out.println("null kernel");
		SimpleNode value = kernel.getVariableValue(this);
		if (value != null && value != kernel.nullValue)
			return value;
		return this;
	}
		
	public void evaluateTo(SimpleNode expr) throws EvalException {
		evaluateTo(expr, null);
	}
	
	public void evaluateTo(SimpleNode expr, Cases c) throws EvalException {
		// The expression is evaluated first, so the binding holds its value rather than the
		// expression itself.
		kernel.addVariableDef(this, expr.eval(c));
	}
	
	public SimpleFunction getFunction() {
		return kernel.getFunction(this);
	}
	
	public String getUnquotedVal() {
		return removeBeginEndChar(val, '`');
	}
	
	public void clearValueFromKernel() {
		kernel.clearName(this);
	}
	
	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		String derivVar = varNode.val;
		// The raw strings are compared here, so a quoted `x` and a plain x count as different
		// names.
		if (derivVar.equals(val))
			return kernel.unit;
		else
			return kernel.zero;
	}
	
	public static ASTNameNode getNameNodeForString(String str) {
		ASTNameNode name = new ASTNameNode(50);
		name.val = str;
		return name;
	}
	
	public boolean varNameMatches(String name) {
		name = removeBeginEndChar(name, '`');
		// The backquotes are stripped from this node's own val too, so a match test changes the
		// name it stores.
		val = removeBeginEndChar(val, '`');
		return name.equals(val);
	}
	
	public boolean contentEquals(SimpleNode n) {
		if (!(n instanceof ASTNameNode))
			return false;
		ASTNameNode name = (ASTNameNode)n;
		// Backquotes are removed from both names before comparing, so `x` equals x.
		return getUnquotedVal().equals(name.getUnquotedVal());
	}
	
	// drops c where it is the first or the last character of s
	private static String removeBeginEndChar(String s, char c) {
		String result = "";
		for (int i = 0; i < s.length(); i++) {
			if (((i == 0) && (s.charAt(i) == c)) || ((i == s.length() - 1) && (s.charAt(i) == c)))
				continue;
			result += s.charAt(i);
		}
		return result;
	}
}
