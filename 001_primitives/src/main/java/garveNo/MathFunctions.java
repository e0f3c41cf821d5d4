package garveNo;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTNameNode;
import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.Kernel;
import parser.SimpleFunction;
import parser.SimpleNode;

/** Registers the built-in math functions with the kernel. */
public class MathFunctions {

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
	}

	/** sin(x); the derivative of cos is written with it. */
	static class MathSin extends SimpleFunction {

		MathSin() {
			super("sin");
		}

		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
			String varStr = varSeq.stringRep();
			varSeq = varSeq.eval(c);
			if (rememberTable.get(varStr) != null)
				return (SimpleNode)rememberTable.get(varStr);
			else if (varSeq instanceof ASTExprSeqNode)
				throw new EvalException("error: too many arguments to sin (1 expected)");
			else if (SimpleMath.isUndefined(varSeq))
				return kernel.undefined;
			else if (!SimpleMath.isNumber(varSeq))
				return kernel.indet;
			ASTRealNode result = new ASTRealNode(45);
			result.val = new Double(Math.sin(SimpleMath.realVal(varSeq)));
			return result;
		}

		// deriv(sin(u)) is cos(u)*deriv(u)
		public SimpleNode getDerivative(SimpleNode fNode, ASTNameNode varNode) throws EvalException {
			if (fNode.jjtGetNumChildren() == 1)
				return fNode;
			else if (!(fNode instanceof ASTFuncCallNode))
				return fNode.deriv(varNode);
			ASTFuncCallNode cosNode = new ASTFuncCallNode(38);
			ASTNameNode cosName = new ASTNameNode(50);
			cosName.val = "cos";
			cosNode.jjtAddChild(cosName);
			cosNode.jjtAddChild((SimpleNode)fNode.jjtGetChild(1));

			Vector v = new Vector();
			v.addElement(cosNode);
			v.addElement(((SimpleNode)fNode.jjtGetChild(1)).deriv(varNode));
			SimpleNode evalReturn = MathTimes.makeMultNode(v).simplify();
			if (evalReturn.jjtGetNumChildren() == 1)
				return (SimpleNode)evalReturn.jjtGetChild(0);
			return evalReturn;
		}
	}
}
