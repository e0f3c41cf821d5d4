/*
 * Represents negation; evaluation, simplification and differentiation are all handed to the
 * kernel's unaryminus function, which receives this node itself, and each returns the node
 * unchanged when no such function is registered.
 */
package parser;

import garveNo.MathUnaryMinus;

/**
 * Unary minus "-a"; evaluated by the kernel's "unaryminus" function.
 */
public class ASTUMinusNode extends SimpleNode implements MathParserTreeConstants {

	public ASTUMinusNode(int id) {
		super(id);
	}

	public ASTUMinusNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		SimpleNode op = (SimpleNode)jjtGetChild(0);
		// Simple operands such as x, 3, 2.5 or f(x) print as -x; anything else gets brackets, so a
		// sum prints as -(a+b) and keeps its meaning.
		if (op instanceof ASTNameNode || op instanceof ASTIntegerNode || op instanceof ASTRealNode
				|| op instanceof ASTFuncCallNode)
			return "-" + op.stringRep(stripAstVars);
		return "-(" + op.stringRep(stripAstVars) + ")";
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		MathUnaryMinus f = (MathUnaryMinus)kernel.getFunction("unaryminus");
		// Without the function the node is returned as is, its operand left unevaluated.
		if (f == null)
			return this;
		return f.evaluate(this, c);
	}

	public SimpleNode simplify() throws EvalException {
		MathUnaryMinus f = (MathUnaryMinus)kernel.getFunction("unaryminus");
		if (f == null)
			return this;
		return f.simplify(this);
	}

	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		MathUnaryMinus f = (MathUnaryMinus)kernel.getFunction("unaryminus");
		if (f == null)
			return this;
		return f.getDerivative(this, varNode);
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTUMinusNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
