/*
 * Integer literal node holding a MyBigInteger value. It prints that value, differentiates to zero
 * and compares equal to any integer or rational of the same value.
 */
package parser;

import garveNo.MyBigInteger;
import garveNo.SimpleMath;

public class ASTIntegerNode extends SimpleNode implements MathParserTreeConstants {
	
	public MyBigInteger val;
	
	public ASTIntegerNode(int id) {
		super(id);
	}
	
	public ASTIntegerNode(MathParser p, int id) {
		super(p, id);
	}
	
	public void dump(String prefix) {
		System.out.println(prefix + ": " + val.toString());
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		return val.toString();
	}
	
	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		// When this node has no kernel, the static MathParser.kernel is used so that zero can
		// still be returned.
		if (kernel == null)
			kernel = MathParser.kernel;
		return kernel.zero;
	}
	
	public boolean contentEquals(SimpleNode n) {
		// Both sides become rationals and are cross-multiplied, so 3 equals 6/2 because 6*1 ==
		// 2*3; reals and non-numbers give false.
		if (!SimpleMath.isNumber(n))
			return false;
		if (!SimpleMath.isInteger(n) && !SimpleMath.isRational(n))
			return false;
		ASTRationalNode rat = SimpleMath.toRational(n);
		ASTRationalNode myrat = SimpleMath.toRational(this);
		
		// x/y == a/b if xb==ya
		MyBigInteger cross1 = rat.num().val.multiply(myrat.denom().val);
		MyBigInteger cross2 = rat.denom().val.multiply(myrat.num().val);
		
		boolean flag = cross1.compareTo(cross2) == 0; 

		if (cross1.compareTo(cross2) == 0)
			return true;
		else
			return false;
	}
}
