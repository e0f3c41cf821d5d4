/*
 * Fills the kernel with built-in functions when init is called: arithmetic and comparison,
 * functions of one argument, max, min, derivative and hyperbolic distance. Some of them are
 * registered again under shorter alias names, and a set of floating-point functions is served by
 * RealFunction. RealFunction evaluates its argument sequence, checks the argument count, and turns
 * undefined or non-numeric arguments into the kernel's undefined or indeterminate values. It also
 * maps NaN or infinite results to undefined. MathSin reuses RealFunction for its value and adds a
 * symbolic derivative.
 */
package garveNo;

import java.math.BigDecimal;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFactorialNode;
import parser.ASTFuncCallNode;
import parser.ASTNameNode;
import parser.ASTNullNode;
import parser.Cases;
import parser.EvalException;
import parser.Kernel;
import parser.SimpleFunction;
import parser.SimpleNode;

/** Registers the built-in math functions with the kernel. */
public class MathFunctions {

	/**
	 * RealFunction is a static nested class and cannot reach this field; the kernel it refers to
	 * is inherited.
	 */
	public Kernel kernel;

	public MathFunctions(Kernel kernel) {
		this.kernel = kernel;
	}

	public void init() {
		// arithmetic, the operators of the language evaluate through these
		kernel.addBuiltInFunction(new MathPlus());
		kernel.addBuiltInFunction(new MathTimes());
		kernel.addBuiltInFunction(new MathPower());
		kernel.addBuiltInFunction(new MathUnaryMinus());
		kernel.addBuiltInFunction(new MathMod());
		kernel.addBuiltInFunction(new MathModInverse());
		kernel.addBuiltInFunction(new MathModPower());
		kernel.addBuiltInFunction(new MathLessThan());
		kernel.addBuiltInFunction(new MathLessThanEqual());

		// functions of one argument
		kernel.addBuiltInFunction(new MathAbs());
		kernel.addBuiltInFunction(new MathCos());
		kernel.addBuiltInFunction(new MathSin());
		kernel.addBuiltInFunction(new MathArcCos());
		kernel.addBuiltInFunction(new MathArcSin());
		kernel.addBuiltInFunction(new MathArcTan());
		kernel.addBuiltInFunction(new MathArcCosh());
		kernel.addBuiltInFunction(new MathTanh());
		kernel.addBuiltInFunction(new MathLog());
		kernel.addBuiltInFunction(new MathNaturalLog());
		kernel.addBuiltInFunction(new IsNumerical());

		kernel.addBuiltInFunction(new MathMax());
		kernel.addBuiltInFunction(new MathMin());
		kernel.addBuiltInFunction(new Derivative());
		kernel.addBuiltInFunction(new HyperDistance());

		// the names under which the expression panel's Functions list offers some of the above
		addUnder("asin", new MathArcSin());
		addUnder("acos", new MathArcCos());
		addUnder("atan", new MathArcTan());
		addUnder("acosh", new MathArcCosh());
		addUnder("log10", new MathLog());

		// the other functions of that list (and of the calculator's buttons)
		kernel.addBuiltInFunction(new RealFunction("tan", RealFunction.TAN, 1));
		kernel.addBuiltInFunction(new RealFunction("sinh", RealFunction.SINH, 1));
		kernel.addBuiltInFunction(new RealFunction("cosh", RealFunction.COSH, 1));
		kernel.addBuiltInFunction(new RealFunction("asinh", RealFunction.ASINH, 1));
		kernel.addBuiltInFunction(new RealFunction("atanh", RealFunction.ATANH, 1));
		kernel.addBuiltInFunction(new RealFunction("sqrt", RealFunction.SQRT, 1));
		kernel.addBuiltInFunction(new RealFunction("exp", RealFunction.EXP, 1));
		kernel.addBuiltInFunction(new RealFunction("ceil", RealFunction.CEIL, 1));
		kernel.addBuiltInFunction(new RealFunction("floor", RealFunction.FLOOR, 1));
		kernel.addBuiltInFunction(new RealFunction("round", RealFunction.ROUND, 1));
		kernel.addBuiltInFunction(new RealFunction("sgn", RealFunction.SGN, 1));
		kernel.addBuiltInFunction(new RealFunction("signum", RealFunction.SGN, 1));
		kernel.addBuiltInFunction(new RealFunction("gamma", RealFunction.GAMMA, 1));
		kernel.addBuiltInFunction(new RealFunction("atan2", RealFunction.ATAN2, 2));
		kernel.addBuiltInFunction(new RealFunction("random", RealFunction.RANDOM, 0));
	}

	/** Registers the function under another name. */
	private void addUnder(String name, SimpleFunction f) {
		// The name is changed on the instance before it is registered; each alias call passes a
		// new instance.
		f.name.val = name;
		kernel.addBuiltInFunction(f);
	}

	/**
	 * A function of a fixed number of real arguments, computed in floating point; those with
	 * integer values (ceil, floor, round, sgn, gamma of a positive integer) give exact integers.
	 * Like MathCos or MathArcSin it gives undefined outside its domain and leaves
	 * the call unevaluated when an argument is not a number.
	 */
	static class RealFunction extends SimpleFunction {

		/**
		 * These select the branch in compute; SIN is used by MathSin, and RANDOM is handled by the
		 * switch's default branch.
		 */
		static final int SIN = 0, TAN = 1, SINH = 2, COSH = 3, ASINH = 4, ATANH = 5, SQRT = 6, EXP = 7,
				CEIL = 8, FLOOR = 9, ROUND = 10, SGN = 11, GAMMA = 12, ATAN2 = 13, RANDOM = 14;

		// the coefficients of Lanczos' approximation of the gamma function (g = 7)
		static final double[] LANCZOS = { 0.99999999999980993, 676.5203681218851, -1259.1392167224028,
				771.32342877765313, -176.61502916214059, 12.507343278686905, -0.13857109526572012,
				9.9843695780195716e-6, 1.5056327351493116e-7 };

		/**
		 * numArgs is the exact count evaluate demands, for example 2 for atan2 and 0 for random.
		 */
		int fcn, numArgs;

		RealFunction(String name, int fcn, int numArgs) {
			super(name);
			this.fcn = fcn;
			this.numArgs = numArgs;
		}

		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
			if (rememberTable.get(varSeq.stringRep()) != null)
				return (SimpleNode)rememberTable.get(varSeq.stringRep());
			varSeq = varSeq.eval(c);
			// A sequence has one child per argument, an empty call evaluates to a null node, and
			// anything else is one argument; so atan2(1, 2) gives 2, random() gives 0 and sqrt(4)
			// gives 1.
			int n = (varSeq instanceof ASTExprSeqNode) ? varSeq.jjtGetNumChildren() : (varSeq instanceof ASTNullNode) ? 0 : 1;
			if (n != numArgs)
				throw new EvalException("error: " + name.val + " takes " + numArgs + " argument(s), not " + n);
			double[] x = new double[n];
			for (int i = 0; i < n; i++) {
				// With a single argument, the evaluated sequence is the argument itself.
				SimpleNode arg = (n == 1) ? varSeq : (SimpleNode)varSeq.jjtGetChild(i);
				// Arguments are checked in order and the first bad one decides: an undefined one
				// gives undefined, and a non-number gives indeterminate.
				if (SimpleMath.isUndefined(arg))
					return kernel.undefined;
				else if (!SimpleMath.isNumber(arg))
					return kernel.indet;
				x[i] = SimpleMath.realVal(arg);
			}
			// A positive integer argument takes the exact factorial path, for example gamma(5) =
			// 4! = 24; with one argument varSeq is that argument.
			if (fcn == GAMMA && SimpleMath.isInteger(varSeq) && x[0] >= 1) {
				// gamma(n) = (n-1)!
				return SimpleMath.makeInteger(ASTFactorialNode.factorial(MyBigInteger.valueOf((long) x[0] - 1)));
			}
			double y = compute(x);
			// For example sqrt(-1) is NaN, exp(1000) overflows to infinity and atanh(1) divides by
			// zero, and all of them give undefined.
			if (Double.isNaN(y) || Double.isInfinite(y))
				return kernel.undefined;
			// CEIL through SGN (8 to 11) already give whole numbers, so they are converted exactly
			// to integers: floor(2.7) gives 2, sgn(-3.2) gives -1.
			if (fcn >= CEIL && fcn <= SGN)
				return SimpleMath.makeInteger(new MyBigInteger(new BigDecimal(y).toBigInteger()));
			return SimpleMath.makeReal(y);
		}

		private double compute(double[] x) {
			switch (fcn) {
			case SIN: return Math.sin(x[0]);
			case TAN: return Math.tan(x[0]);
			case SINH: return Math.sinh(x[0]);
			case COSH: return Math.cosh(x[0]);
			case ASINH: return Math.log(x[0] + Math.sqrt(x[0] * x[0] + 1));
			// For |x| > 1 the ratio is negative and its log is NaN, so evaluate returns undefined.
			case ATANH: return 0.5 * Math.log((1 + x[0]) / (1 - x[0]));
			case SQRT: return Math.sqrt(x[0]);
			case EXP: return Math.exp(x[0]);
			case CEIL: return Math.ceil(x[0]);
			case FLOOR: return Math.floor(x[0]);
			// Halves round up: 2.5 gives 3 and -2.5 gives -2.
			case ROUND: return Math.floor(x[0] + 0.5);
			case SGN: return Math.signum(x[0]);
			case GAMMA: return gamma(x[0]);
			case ATAN2: return Math.atan2(x[0], x[1]);
			default: return Math.random();
			}
		}

		// gamma(x) by Lanczos' approximation, with the reflection formula below 1/2
		static double gamma(double x) {
			// Zero and the negative integers are poles; the NaN returned here becomes undefined in
			// evaluate.
			if (x <= 0 && x == Math.floor(x))
				return Double.NaN;
			// Reflection replaces an x below 1/2 by 1 - x above it, so gamma(0.25) is computed
			// from gamma(0.75).
			if (x < 0.5)
				return Math.PI / (Math.sin(Math.PI * x) * gamma(1 - x));
			x -= 1;
			double a = LANCZOS[0], t = x + 7.5;
			for (int i = 1; i < LANCZOS.length; i++)
				a += LANCZOS[i] / (x + i);
			return Math.sqrt(2 * Math.PI) * Math.pow(t, x + 0.5) * Math.exp(-t) * a;
		}
	}

	/** sin(x); the derivative of cos is written with it. */
	static class MathSin extends RealFunction {

		MathSin() {
			super("sin", SIN, 1);
		}

		// deriv(sin(u)) is cos(u)*deriv(u)
		public SimpleNode getDerivative(SimpleNode fNode, ASTNameNode varNode) throws EvalException {
			// A call node holding only its name child has no argument to differentiate and is
			// returned as it is.
			if (fNode.jjtGetNumChildren() == 1)
				return fNode;
			else if (!(fNode instanceof ASTFuncCallNode))
				return fNode.deriv(varNode);
			// Builds cos(u), where u is the call's second child (the first child is the name).
			ASTFuncCallNode cosNode = new ASTFuncCallNode(38);
			ASTNameNode cosName = new ASTNameNode(50);
			cosName.val = "cos";
			cosNode.jjtAddChild(cosName);
			cosNode.jjtAddChild((SimpleNode)fNode.jjtGetChild(1));

			Vector v = new Vector();
			v.addElement(cosNode);
			v.addElement(((SimpleNode)fNode.jjtGetChild(1)).deriv(varNode));
			// Multiplies cos(u) by deriv(u) and simplifies, so sin(x^2) gives cos(x^2) times 2x.
			SimpleNode evalReturn = MathTimes.makeMultNode(v).simplify();
			// When simplifying leaves a node with one child, that child is returned instead of its
			// one-child wrapper.
			if (evalReturn.jjtGetNumChildren() == 1)
				return (SimpleNode)evalReturn.jjtGetChild(0);
			return evalReturn;
		}
	}
}
