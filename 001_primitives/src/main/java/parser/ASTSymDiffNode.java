package parser;

import drateRa.SetSymDiff;

/**
 * The set operation "a symdiff b". Two sets give a set (the kernel's "symdiff"
 * function); otherwise the node stays with its evaluated operands.
 */
public class ASTSymDiffNode extends SimpleNode implements MathParserTreeConstants {

	public ASTSymDiffNode(int id) {
		super(id);
	}

	public ASTSymDiffNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars) + " symdiff "
			+ ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode op1 = ((SimpleNode)jjtGetChild(0)).eval(c);
		SimpleNode op2 = ((SimpleNode)jjtGetChild(1)).eval(c);
		SetSymDiff f = (SetSymDiff)kernel.getFunction("symdiff");
		if (f != null && op1 instanceof ASTSetNode && op2 instanceof ASTSetNode)
			return f.evaluate((ASTSetNode)op1, (ASTSetNode)op2, c);
		ASTSymDiffNode result = new ASTSymDiffNode(id);
		result.jjtAddChild(op1);
		result.jjtAddChild(op2);
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTSymDiffNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
