/*
 * Rational number held as two integer children, numerator then denominator. Both constructors
 * create these children up front, so num() and denom() can read positions 0 and 1. Its derivative
 * is the kernel's zero. Equality is by value against any integer or rational node.
 */
package parser;

import garveNo.MyBigInteger;
import garveNo.SimpleMath;

public class ASTRationalNode extends SimpleNode implements
		MathParserTreeConstants {

	public ASTRationalNode(int id) {
		super(id);
		jjtAddChild(new ASTIntegerNode(44));
		jjtAddChild(new ASTIntegerNode(44));
	}

	public ASTRationalNode(MathParser p, int id) {
		super(p, id);
		jjtAddChild(new ASTIntegerNode(44));
		jjtAddChild(new ASTIntegerNode(44));
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean doQuote) {
		String str = ((SimpleNode) jjtGetChild(0)).stringRep(doQuote);
		str += "/";
		str += ((SimpleNode) jjtGetChild(1)).stringRep(doQuote);
		return str;
	}

	public ASTIntegerNode num() {
		if (jjtGetChild(0) != null) {
			return (ASTIntegerNode) jjtGetChild(0);
		} else {
			return null;
		}
	}
	public ASTIntegerNode denom() {
		if (jjtGetChild(1) != null) {
			return (ASTIntegerNode) jjtGetChild(1);
		} else {
			return null;
		}
	}
	
	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		if (kernel == null) {
			// The kernel is filled in from MathParser.kernel while it is still null, before zero
			// is read from it.
			kernel = MathParser.kernel;
		}
		return kernel.zero; // since there are no free vars in a rational
	}

	/**
	 * Content equality.
	 */
	public boolean contentEquals(SimpleNode n){
		if(!SimpleMath.isNumber(n))
			return false;
		if(!(SimpleMath.isInteger(n) || SimpleMath.isRational(n)))
			return false;
		ASTRationalNode rat = SimpleMath.toRational(n);
		ASTRationalNode myrat = SimpleMath.toRational(this);
		// Cross-multiplying compares values without reducing either fraction. Here rat is the
		// other node and myrat is this one: 1/2 against 2/4 gives 1*4 and 2*2, both 4, so they
		// match.
		MyBigInteger cross1 = rat.num().val.multiply(myrat.denom().val);
		MyBigInteger cross2 = rat.denom().val.multiply(myrat.num().val);
		boolean flag = (cross1.compareTo(cross2)==0);
		if(cross1.compareTo(cross2) == 0)
			return true;
		else
			return false;
	}


}
