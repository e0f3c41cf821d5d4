package parser;

import drateRa.SetUnion;

/**
 * The set operation "a union b". Two sets give a set (the kernel's "union"
 * function); otherwise the node stays with its evaluated operands.
 */
public class ASTUnionNode extends SimpleNode implements MathParserTreeConstants {

	public ASTUnionNode(int id) {
		super(id);
	}

	public ASTUnionNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars) + " union "
			+ ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode op1 = ((SimpleNode)jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)jjtGetChild(1)).eval(c);
		SetUnion f = (SetUnion)kernel.getFunction("union");
		if (f != null && op1 instanceof ASTSetNode && op2 instanceof ASTSetNode)
			return f.evaluate((ASTSetNode)op1, (ASTSetNode)op2, c);
		ASTUnionNode result = new ASTUnionNode(id);
		result.jjtAddChild(op1);
		result.jjtAddChild(op2);
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTUnionNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
