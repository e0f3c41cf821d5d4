package garveNo;

import parser.ASTTupleNode;
import parser.Cases;
import parser.EvalException;
import parser.SimpleNode;

/**
 * Equality of values for the math functions. Integers and rationals are
 * compared exactly, other numbers by their real values; anything else is
 * equal when the contents are equal.
 */
public class MathEqual {

	public static boolean equals(SimpleNode op1, SimpleNode op2) throws EvalException {
		return equals(op1, op2, (Cases)null);
	}

	public static boolean equals(SimpleNode op1, SimpleNode op2, Cases c) throws EvalException {
		// Null equals only null.
		if (op1 == null || op2 == null)
			return op1 == op2;
		if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2)) {
			// If either number is real, both are compared as doubles. A rational then equals a
			// real only when their doubles are identical.
			if (SimpleMath.isReal(op1) || SimpleMath.isReal(op2))
				return SimpleMath.realVal(op1) == SimpleMath.realVal(op2);
			// x/y == a/b if xb == ya
			MyBigInteger cross1 = SimpleMath.toRational(op1).num().val.multiply(SimpleMath.toRational(op2).denom().val);
			MyBigInteger cross2 = SimpleMath.toRational(op1).denom().val.multiply(SimpleMath.toRational(op2).num().val);
			return cross1.compareTo(cross2) == 0;
		}
		return op1.contentEquals(op2);
	}

	/** True if the node is a tuple whose elements are all the number zero. */
	public static boolean equalsZeroTuple(SimpleNode node) throws EvalException {
		if (!(node instanceof ASTTupleNode))
			return false;
		ASTTupleNode tuple = (ASTTupleNode)node;
		for (int i = 0; i < tuple.getNumElements(); i++) {
			SimpleNode element = tuple.getElementAt(i);
			// Any non-number element fails the test. An empty tuple passes, since the loop never
			// runs.
			if (!SimpleMath.isNumber(element) || SimpleMath.realVal(element) != 0.0)
				return false;
		}
		return true;
	}
}
