package parser;

/**
 * A function "x -> expr" or "(x, y) -> expr". Its children are the
 * parameters (a name, a sequence of names, or null for none) and the body.
 * Evaluating it defines a function under a generated name
 * "_UNDEFINED_n" and yields that name; the kernel clears these names
 * (Kernel.clearUndefined) before each new evaluation.
 */
public class ASTArrowNode extends SimpleNode implements MathParserTreeConstants {

	/** Number of the next generated function name. */
	public static int GEN_FUNC = 0;

	public ASTArrowNode(int id) {
		super(id);
	}

	public ASTArrowNode(MathParser p, int id) {
		super(p, id);
	}

	public SimpleNode getParameters() {
		return (SimpleNode)jjtGetChild(0);
	}

	public SimpleNode getBody() {
		return (SimpleNode)jjtGetChild(1);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		SimpleNode params = getParameters();
		String paramStr = params.stringRep(stripAstVars);
		// x->x^2 prints without parentheses, (x,y)->x+y with them, and no parameters as ()->body.
		if (!(params instanceof ASTNameNode))
			paramStr = "(" + (params instanceof ASTNullNode ? "" : paramStr) + ")";
		return paramStr + "->" + getBody().stringRep(stripAstVars);
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		ASTNameNode name = new ASTNameNode(JJTNAMENODE);
		// Each evaluation takes the current number and then increments it: _UNDEFINED_0, then
		// _UNDEFINED_1.
		name.val = "_UNDEFINED_" + GEN_FUNC;
		GEN_FUNC++;
		defineAs(name);
		return name;
	}

	/**
	 * Defines this function in the kernel under the given name. The parameter
	 * names are first made local to the function (x becomes name___x, as the
	 * graphs do it), so calling the function leaves no global x bound.
	 */
	public void defineAs(ASTNameNode name) throws EvalException {
		SimpleNode params = getParameters();
		SimpleNode body = getBody();
		for (int i = 0; i < paramCount(); i++) {
			ASTNameNode p = paramAt(i);
			// A name already holding ___ was localized by an earlier definition and is not renamed
			// again.
			if (p.val.indexOf("___") < 0) {
				// The old name is saved first because localizing p changes p.val.
				String var = p.val;
				body.localizeVariableToName(var, name.val);
				p.localizeVariableToName(var, name.val);
			}
		}
		// A protected function cannot be redefined. Any other old definition is cleared before the
		// new one is added.
		Object old = kernel.nameTable.get(name);
		if (old instanceof SimpleFunction && ((SimpleFunction)old).protect)
			throw new EvalException("error: " + name.val + " is protected");
		if (old != null)
			kernel.clearName(name);
		kernel.addFunctionDef(name, params, body);
	}

	private int paramCount() {
		SimpleNode params = getParameters();
		if (params instanceof ASTNameNode)
			return 1;
		else if (params instanceof ASTExprSeqNode)
			return params.jjtGetNumChildren();
		// Covers the null node of a function without parameters.
		return 0;
	}

	private ASTNameNode paramAt(int i) {
		SimpleNode params = getParameters();
		if (params instanceof ASTNameNode)
			return (ASTNameNode)params;
		return (ASTNameNode)params.jjtGetChild(i);
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTArrowNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
