package parser;

/**
 * "a = b". Evaluating it with a name on the left binds the name to the value
 * of the right side; with a function call f(args) on the left it stores the
 * value as f's value at those arguments. Anything else stays an equation
 * of the evaluated sides. Unevaluated it is an equation such as the
 * "i = 1..5" argument of array(...).
 */
public class ASTSetValueNode extends SimpleNode implements MathParserTreeConstants {

	public ASTSetValueNode(int id) {
		super(id);
	}

	public ASTSetValueNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars) + "="
			+ ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode lhs = (SimpleNode)jjtGetChild(0);
		SimpleNode rhs = (SimpleNode)jjtGetChild(1);
		// The visit data is handed to the right side before that side is evaluated.
		if (nodeData != null)
			rhs.setNodeVisitData(nodeData);

		if (lhs instanceof ASTNameNode) {
			SimpleNode value = rhs.eval(c);
			ASTAssignmentNode.bindVariable((ASTNameNode)lhs, value);
			return value;
		} else if (lhs instanceof ASTFuncCallNode && lhs.jjtGetChild(0) instanceof ASTNameNode) {
			SimpleNode value = rhs.eval(c);
			ASTAssignmentNode.rememberValue((ASTFuncCallNode)lhs, value, c);
			return value;
		}

		// The fallback evaluates both sides, the left one included, and keeps them as a new
		// equation.
		ASTSetValueNode result = new ASTSetValueNode(JJTSETVALUENODE);
		result.jjtAddChild(lhs.eval(c));
		result.jjtAddChild(rhs.eval(c));
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTSetValueNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
