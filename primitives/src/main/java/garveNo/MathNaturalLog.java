package garveNo;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTMultNode;
import parser.ASTNameNode;
import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/**
 * Computes the natural logarithm ln(x) and its derivative.
 */
public class MathNaturalLog extends SimpleFunction implements MathParserTreeConstants{
  /****************************** Methods *****************************/

  /** Constructor **/
  public MathNaturalLog () {
    // Set up name.
    name = new ASTNameNode(50);
    name.val = new String("ln");
  }

  /** Function to compute the value of ln[arg] **/
  public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
    // The remember table is keyed by the argument's text before evaluation, and a hit is returned
    // before any argument check.
    String varStr = varSeq.stringRep();
    SimpleNode varValue = varSeq.eval(c);

    if (rememberTable.get(varStr) != null) {
      // If remembering is on, and the value is here, return it.
      return (SimpleNode)((SimpleNode)rememberTable.get(varStr));
    } else if (varValue instanceof ASTExprSeqNode) {
      // More or less arguments than expected.
      throw new EvalException("error: too many arguments to ln (1 expected)");
    } else if (SimpleMath.isUndefined(varValue)) {
      // Undefined: return undefined.
      return kernel.undefined;
    } else if (!SimpleMath.isNumber(varValue)) {
      // If value not numerical, return indeterminate.
      return kernel.indet;
    } else if (MathLessThan.lessThan(varValue, kernel.zero, c) ||
    MathEqual.equals(kernel.zero, varValue, c)) {
      // If value <= 0, return undefined.
      return kernel.undefined;
    } else {
      // Otherwise, compute the result.
      ASTRealNode result = new ASTRealNode(45);
      // Math.log is the natural logarithm, so ln(e) is 1 up to rounding.
      result.val = new Double(Math.log(SimpleMath.realVal(varValue)));
      return result;
    }
  }

  /** Compute the derivative of ln(arg) **/
  public SimpleNode getDerivative(SimpleNode fNode, ASTNameNode varNode)
  throws EvalException {
    // A single child means a call with no argument, which is returned as is.
    if (fNode.jjtGetNumChildren() == 1) {
      // No arg to ln, return the deriv node unchanged.
      return fNode;
    } else if (!(fNode instanceof ASTFuncCallNode)) {
      return fNode.deriv(varNode);
    } else {
      SimpleNode returnNode;
      SimpleNode evalReturn;
      SimpleNode arg, argDeriv;
      SimpleNode quotient;

      // Child 1 holds the argument.
      arg = (SimpleNode)fNode.jjtGetChild(1);
      // Build: 1/arg
      quotient = MathPower.makePower(arg, kernel.neg_unit);
      // Build: deriv(arg)
      argDeriv = arg.deriv(varNode);
      Vector v = new Vector();
      v.addElement(quotient);
      v.addElement(argDeriv);

      // Build ln(arg)' = deriv(arg)/arg and return it.
      returnNode = MathTimes.makeMultNode(v);
      evalReturn = returnNode.simplify();
      // When simplify leaves a node with a single child, that child is returned on its own.
      if (evalReturn.jjtGetNumChildren() == 1) {
        return (SimpleNode)evalReturn.jjtGetChild(0);
      } else {
        return evalReturn;
      }
    }
  }
}
