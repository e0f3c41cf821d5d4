package parser;

/**
 * An assignment "name := expr", or an update "name += expr" (also -=, *=, /=,
 * ^=, %=; "name++" and "name--" are parsed as += 1 and -= 1).
 * "name := x -> expr" and "name(x, y) := expr" define a function;
 * "name(2) := expr" stores the value of name at the argument 2.
 */
public class ASTAssignmentNode extends SimpleNode implements MathParserTreeConstants {

	/** The operator: ":=", "+=", "-=", "*=", "/=", "^=" or "%=". */
	public String type = ":=";

	public ASTAssignmentNode(int id) {
		super(id);
	}

	public ASTAssignmentNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars) + type
			+ ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode lhs = (SimpleNode)jjtGetChild(0);
		SimpleNode rhs = (SimpleNode)jjtGetChild(1);
		// The visit data goes to the right side, the part that is evaluated or kept as a body.
		if (nodeData != null)
			rhs.setNodeVisitData(nodeData);

		// f(...) on the left either defines f or stores one value of f.
		if (lhs instanceof ASTFuncCallNode && lhs.jjtGetChild(0) instanceof ASTNameNode) {
			if (!type.equals(":="))
				throw new EvalException("error: " + type + " needs a variable on its left side");
			ASTFuncCallNode call = (ASTFuncCallNode)lhs;
			ASTNameNode fName = ASTNameNode.getNameNodeForString(((ASTNameNode)call.jjtGetChild(0)).val);
			SimpleNode params = (call.jjtGetNumChildren() > 1) ? (SimpleNode)call.jjtGetChild(1) : null;
			// f(x, y) := ... defines a function. f(2) := 5 or f(x+1) := ... stores a value at the
			// evaluated arguments.
			if (params == null || isNameSequence(params)) {
				// a function definition f(x, y) := expr
				ASTArrowNode f = new ASTArrowNode(JJTARROWNODE);
				// f() := expr gets the null node as its empty parameter list.
				f.jjtAddChild(params == null ? new ASTNullNode(JJTNULLNODE) : params);
				f.jjtAddChild(rhs);
				f.defineAs(fName);
				return fName;
			}
			SimpleNode value = rhs.eval(c);
			rememberValue(call, value, c);
			return value;
		}

		if (!(lhs instanceof ASTNameNode))
			throw new EvalException("error: cannot assign to " + lhs.stringRep());
		ASTNameNode name = (ASTNameNode)lhs;

		// g := x -> expr defines g itself rather than binding g to a generated _UNDEFINED_ name.
		if (type.equals(":=") && rhs instanceof ASTArrowNode) {
			ASTNameNode fName = ASTNameNode.getNameNodeForString(name.val);
			((ASTArrowNode)rhs).defineAs(fName);
			return fName;
		}

		SimpleNode value;
		if (type.equals(":="))
			value = rhs.eval(c);
		else
			value = updateNode(name, rhs).eval(c);
		bindVariable(name, value);
		return value;
	}

	/** The expression giving the new value of "name op= rhs". */
	private SimpleNode updateNode(ASTNameNode name, SimpleNode rhs) throws EvalException {
		SimpleNode node;
		if (type.equals("+=") || type.equals("-=")) {
			node = new ASTPlusNode(JJTPLUSNODE);
			node.jjtAddChild(name);
			node.jjtAddChild(type.equals("+=") ? rhs : negated(rhs));
		} else if (type.equals("*=") || type.equals("/=")) {
			node = new ASTMultNode(JJTMULTNODE);
			node.jjtAddChild(name);
			node.jjtAddChild(type.equals("*=") ? rhs : reciprocal(rhs));
		} else if (type.equals("^=")) {
			node = new ASTPowerNode(JJTPOWERNODE);
			node.jjtAddChild(name);
			node.jjtAddChild(rhs);
		} else if (type.equals("%=")) {
			node = new ASTModNode(JJTMODNODE);
			node.jjtAddChild(name);
			node.jjtAddChild(rhs);
		} else
			throw new EvalException("error: unknown assignment " + type);
		return node;
	}

	/** (-1)*n, the way the parser writes a subtraction. */
	static SimpleNode negated(SimpleNode n) {
		ASTMultNode m = new ASTMultNode(JJTMULTNODE);
		m.jjtAddChild(kernel.neg_unit);
		m.jjtAddChild(n);
		return m;
	}

	/** n^(-1), the way the parser writes a division. */
	static SimpleNode reciprocal(SimpleNode n) {
		ASTPowerNode p = new ASTPowerNode(JJTPOWERNODE);
		p.jjtAddChild(n);
		p.jjtAddChild(kernel.neg_unit);
		return p;
	}

	/** True if the node is a name or a sequence of names. */
	private static boolean isNameSequence(SimpleNode n) {
		if (n instanceof ASTNameNode)
			return true;
		if (!(n instanceof ASTExprSeqNode))
			return false;
		for (int i = 0; i < n.jjtGetNumChildren(); i++) {
			if (!(n.jjtGetChild(i) instanceof ASTNameNode))
				return false;
		}
		return true;
	}

	/** Binds the variable to the value, replacing an unprotected function of that name. */
	static void bindVariable(ASTNameNode name, SimpleNode value) throws EvalException {
		ASTNameNode key = ASTNameNode.getNameNodeForString(name.val);
		Object old = kernel.nameTable.get(key);
		// A variable may take over the name of an unprotected function, which is cleared first.
		if (old instanceof SimpleFunction) {
			if (((SimpleFunction)old).protect)
				throw new EvalException("error: " + name.val + " is protected");
			kernel.clearName(key);
		}
		// A null value is stored as the kernel's null value, so the binding always holds a node.
		kernel.addVariableDef(key, value == null ? kernel.nullValue : value);
	}

	/** Stores value as the value of the call's function at the call's (evaluated) arguments. */
	static void rememberValue(ASTFuncCallNode call, SimpleNode value, Cases c) throws EvalException {
		ASTNameNode fName = ASTNameNode.getNameNodeForString(((ASTNameNode)call.jjtGetChild(0)).val);
		// Without arguments, the key is the string of the kernel's null value.
		SimpleNode args = (call.jjtGetNumChildren() > 1) ? ((SimpleNode)call.jjtGetChild(1)).eval(c) : kernel.nullValue;
		Object old = kernel.nameTable.get(fName);
		if (old instanceof SimpleFunction && ((SimpleFunction)old).protect)
			throw new EvalException("error: " + fName.val + " is protected");
		// A variable of that name is cleared. An existing unprotected function is not cleared
		// here.
		if (old != null && !(old instanceof SimpleFunction))
			kernel.clearName(fName);
		// The key is the string of the evaluated arguments, so argument expressions that print
		// alike share one entry.
		kernel.addFunctionSetValue(fName, args.stringRep(), value == null ? kernel.nullValue : value);
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTAssignmentNode) && type.equals(((ASTAssignmentNode)n).type)
			&& ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
