/*
 * Evaluates postfix factorial: the operand is evaluated first, undefined values and negative
 * integers give undefined, non-negative integers give the exact product, and anything else is
 * rebuilt symbolically.
 */
package parser;

import garveNo.MyBigInteger;
import garveNo.SimpleMath;

/**
 * The factorial "n!". A non-negative integer gives its exact factorial;
 * anything else leaves the node with its evaluated operand.
 */
public class ASTFactorialNode extends SimpleNode implements MathParserTreeConstants {

	public ASTFactorialNode(int id) {
		super(id);
	}

	public ASTFactorialNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		SimpleNode op = (SimpleNode)jjtGetChild(0);
		// Names and integer literals print bare, as in n!; any other operand is bracketed, so
		// (a+b)! keeps its grouping.
		if (op instanceof ASTNameNode || op instanceof ASTIntegerNode)
			return op.stringRep(stripAstVars) + "!";
		return "(" + op.stringRep(stripAstVars) + ")!";
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode op = ((SimpleNode)jjtGetChild(0)).eval(c);
		if (SimpleMath.isUndefined(op))
			return kernel.undefined;
		if (SimpleMath.isInteger(op)) {
			MyBigInteger n = ((ASTIntegerNode)op).val;
			if (n.signum() < 0)
				return kernel.undefined;
			return SimpleMath.makeInteger(factorial(n));
		}
		// A non-integer value, such as a symbol, keeps the factorial unevaluated around the
		// evaluated operand.
		ASTFactorialNode result = new ASTFactorialNode(JJTFACTORIALNODE);
		result.jjtAddChild(op);
		return result;
	}

	/** n! of a non-negative integer n (1 for 0). */
	public static MyBigInteger factorial(MyBigInteger n) {
		MyBigInteger one = MyBigInteger.valueOf(1);
		MyBigInteger result = one;
		// Multiplies 1 through n in turn; for n = 4 the product runs 1, 2, 6, 24, and for n = 0
		// the loop never runs, leaving 1.
		for (MyBigInteger i = one; i.compareTo(n) <= 0; i = i.add(one))
			result = result.multiply(i);
		return result;
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTFactorialNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
