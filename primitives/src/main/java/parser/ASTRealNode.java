package parser;

import garveNo.MyBigInteger;
import garveNo.SimpleMath;

public class ASTRealNode extends SimpleNode implements MathParserTreeConstants {
	public Double val;

	/**
	 * Shared by every real node. When set, stringRep uses precisionFormOf with numDigits places,
	 * which is 0 until setPrecDigits is called.
	 */
	public static boolean usePrecRep = false;
	public static int numDigits;

	public ASTRealNode(int id) {
		super(id);
	}

	public ASTRealNode(MathParser p, int id) {
		super(p, id);
	}

	public void dump(String prefix) {
		String valStr = "";
		// Values exactly equal to Math.E and Math.PI print as e and pi, in the dump only.
		if (val.doubleValue() == 2.718281828459045) {
			valStr = "e";
		} else if (val.doubleValue() == 3.141592653589793) {
			valStr = "pi";
		} else {
			valStr = val.toString();
		}
		System.out.println(prefix + ": " + valStr);
	}

	public String stringRep() {
		return stringRep(false);
	}
	public String stringRep(boolean doQuote) {
		if (!usePrecRep) {
			return val.toString();
		} else {
			return precisionFormOf(val, numDigits);
		}
	}

	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		if (kernel == null) {
			kernel = MathParser.kernel;
		}
		return kernel.zero; // since there are no free vars in a real
	}

	/**
	 * Content equality.
	 */
	public boolean contentEquals(SimpleNode n){
		// Any number is compared by its real value with exact double equality, with no tolerance.
		if(!SimpleMath.isNumber(n))
			return false;
		double x=SimpleMath.realVal(n);
		double y=SimpleMath.realVal(this);
		return (x == y);
	}

	////////////////////////////////////////////////////////////////////////////
	// Methods for controlling precision.
	////////////////////////////////////////////////////////////////////////////

	public static void setPrecRep(boolean val) {
		usePrecRep = val;
	}

	public static void setPrecDigits(int num) {
		numDigits = num;
	}

	/**
	 * Fixed-point form with numDigits decimals; an exponent, if any, is appended after a space.
	 */
	public static String precisionFormOf(double value, int numDigits)
			throws NumberFormatException {
		int expIndex; // place of the 'E' in exponent
		long workVal; // The value converted up to an integer
		String str = ""; // Output string
		String workStr; // Temporary string form of the value
		String tempStr = "", numStr = "", expStr = ""; // Temporary strings
		// used to break up form with exp.
		boolean isNeg = false; // For negative numbers
		boolean hasExponent = false;

		// Magnitudes below 10^-(numDigits+1) become 0, so with 2 digits 0.0005 prints as zeros
		// instead of as a mantissa with an exponent.
		if (Math.abs(value) < (Math.pow(10, -1 - (1.0) * numDigits))) {
			value = 0.0;
		}

		tempStr = "" + value;
		expIndex = tempStr.indexOf("E");

		// Double.toString uses E for very large or tiny values. Only the mantissa is rounded: with
		// 1.5E20, 1.5 is formatted and " E20" is appended.
		if (expIndex > 0) {
			numStr = tempStr.substring(0, expIndex);
			expStr = tempStr.substring(expIndex + 1);
			hasExponent = true;
			Double number = Double.valueOf(numStr);
			value = number.doubleValue();
		}

		// Convert value from decimal to integer.
		workVal = Math.round(value * (Math.pow(10, numDigits)));
		// The sign comes from the rounded value, so a negative that rounds to 0 prints without a
		// minus.
		if (workVal < 0) {
			isNeg = true; // remember if the number is negative
		}
		workVal = Math.abs(workVal); // remove the sign
		workStr = workVal + ""; // convert the integer value to string

		// Pad with zeros to the left.
		for (int i = 0; i < numDigits; i++) {
			workStr = '0' + workStr;
		}

		// Add the decimal point.
		int len = workStr.length();
		String leftStr = workStr.substring(0, len - numDigits);
		MyBigInteger leftVal = new MyBigInteger(leftStr);

		String rightStr = workStr.substring(len - numDigits);

		if (isNeg) {
			str += "-"; // Add a negative
		}

		str += leftVal.toString() + "." + rightStr; // construct form of number

		if (hasExponent) {
			str += " E" + expStr; // If exponent was found in initial value
		}

		return str;
	}

}
