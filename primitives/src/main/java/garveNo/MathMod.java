/*
 * Implements remainder(number, modulus). Both arguments are evaluated; an undefined one gives the
 * kernel's undefined node and a non-numeric one gives indet. Non-integers and a modulus below
 * kernel.unit raise EvalException. Otherwise the pair is recorded in the Cases and number mod
 * modulus is returned as a new integer node.
 */
package garveNo;

import java.awt.Point;

import parser.ASTIntegerNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/** Function to compute the remainder of a/b.
 *
 * The math package is a set of built-in N'Spire functions that define basic
 * math operations such as addition, multiplication and sin.
 *
 *  This simulates the function remainder(number, modulus).
 */
public class MathMod extends SimpleFunction implements MathParserTreeConstants {
  /****************************** Methods *****************************/

  /** Contsructor **/
  public MathMod () {
    // Set up name.
    name = new ASTNameNode(50);
    name.val = new String("remainder");
  }

  /** Compute remainder(number, modulus) */
  public SimpleNode evaluate(SimpleNode varSeq, Cases c)
  throws EvalException {
    ASTIntegerNode resultNode = null;

    // Arity is checked on the raw sequence before any evaluation, so remainder(5) throws even if
    // its argument would evaluate to undefined.
    if(varSeq.jjtGetNumChildren() != 2) {
      throw new EvalException("error: incorrect number of "
        + "arguments to remainder (2 expected)");
    }

    SimpleNode number = ((SimpleNode)varSeq.jjtGetChild(0)).eval(c);
    SimpleNode modulus = ((SimpleNode)varSeq.jjtGetChild(1)).eval(c);
    // Undefined is tested before non-numeric, so remainder(undef, y) yields undefined even when y
    // is symbolic.
    if (SimpleMath.isUndefined(number) || SimpleMath.isUndefined(modulus)) {
      return kernel.undefined;
    } else if (!SimpleMath.isNumber(number) || !SimpleMath.isNumber(modulus)) {
      return kernel.indet;
    } else {
      // Both values are numbers here. The integer tests come before the bound check, so lessThan
      // compares two integer nodes through compareTo.
      if (SimpleMath.isNumber(number) && !SimpleMath.isInteger(number)) {
        throw new EvalException("error: arguments to remainder must be integers");
      } else if (SimpleMath.isNumber(modulus) && !SimpleMath.isInteger(modulus)) {
        throw new EvalException("error: arguments to remainder must be integers");
      } else if (MathLessThan.lessThan(modulus, kernel.unit)) {
        throw new EvalException("error: second argument to remainder must be "
          + "a positive integer");
      } else {
        resultNode = new ASTIntegerNode(44);
        double x = SimpleMath.realVal(modulus);
        double y = SimpleMath.realVal(number);
        // The Point holds modulus as x and number as y. Nothing is recorded when realVal gives NaN
        // or no Cases was passed.
        if (!Double.isNaN(x) && !Double.isNaN(y) && c != null) {
          c.addCase(new Point((int)x, (int)y));
        }
        // The casts rely on the isInteger checks above; for remainder(17, 5) the Cases get
        // Point(5, 17) and the result is MyBigInteger's mod of 17 by 5.
        resultNode.val = ((ASTIntegerNode)number).val.mod(((ASTIntegerNode)modulus).val);
        return resultNode;
      }
    }
  }
}
