package garveNo;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/** Function to compute the min of a set of numbers.
 *
 * The math package is a set of built-in N'Spire functions that define basic
 * math operations such as addition, multiplication and sin.
 *
 * This computes the min of a seq.
 */
public class MathMin extends SimpleFunction implements MathParserTreeConstants{
  /****************************** Methods *****************************/

  /** Constructor **/
  public MathMin () {
    // Set up name.
    name = new ASTNameNode(50);
    name.val = new String("min");
  }

  /** Function to compute the min of a set of numbers. **/
  public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
    // The remember table is keyed by the text of the unevaluated argument, so the same call text
    // returns the stored result.
    String varStr = varSeq.stringRep();
    SimpleNode varValue = varSeq.eval(c);
    // For a sequence, the first element seeds the running min. It is not checked here, but the
    // loop visits it again at index 0 and rejects it if it is undefined or non-numeric.
    SimpleNode curMin = (varValue instanceof ASTExprSeqNode) ? ((SimpleNode)varValue.jjtGetChild(0)).eval(c) : varValue;
    if (rememberTable.get(varStr) != null) {
      // If remembering is on, and the value is here, return it.
      return (SimpleNode)((SimpleNode)rememberTable.get(varStr));
    } else if (!(varValue instanceof ASTExprSeqNode) && SimpleMath.isUndefined(curMin)) {
      // Single undefined arg: return undefined.
      return kernel.undefined;
    } else if (!(varValue instanceof ASTExprSeqNode) && !SimpleMath.isNumber(curMin)) {
      // Single non-numerical arg: return indeterminate.
      return kernel.indet;
    } else if (!(varValue instanceof ASTExprSeqNode) && SimpleMath.isNumber(curMin)) {
      // Single numerical arg: return it.
      return curMin;
    } else {
      // Iterate over all of the values of the set and
      // return the min.  The first undef or non-numerical
      // arg stops processing.
      SimpleNode next;

      for(int i = 0; i < varValue.jjtGetNumChildren(); i++) {
        next = ((SimpleNode) varValue.jjtGetChild(i)).eval(c);
        if (SimpleMath.isUndefined(next)) {
          return kernel.undefined;
        } else if(!SimpleMath.isNumber(next)) {
          return kernel.indet;
        } else if(MathLessThan.lessThan(next, curMin)) {
          // Strict less-than keeps the earlier element on ties, so of 2 and 2.0 the first one
          // given is returned.
          curMin = next;
        }
      }
      return curMin;
    }
  }
}
