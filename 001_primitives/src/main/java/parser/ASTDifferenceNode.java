package parser;

import drateRa.SetDifference;

/**
 * The set operation "a minus b". Two sets give a set (the kernel's "setDifference"
 * function); otherwise the node stays with its evaluated operands.
 */
public class ASTDifferenceNode extends SimpleNode implements MathParserTreeConstants {

	public ASTDifferenceNode(int id) {
		super(id);
	}

	public ASTDifferenceNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars) + " minus "
			+ ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode op1 = ((SimpleNode)jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)jjtGetChild(1)).eval(c);
		SetDifference f = (SetDifference)kernel.getFunction("setDifference");
		if (f != null && op1 instanceof ASTSetNode && op2 instanceof ASTSetNode)
			return f.evaluate((ASTSetNode)op1, (ASTSetNode)op2, c);
		ASTDifferenceNode result = new ASTDifferenceNode(id);
		result.jjtAddChild(op1);
		result.jjtAddChild(op2);
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTDifferenceNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
