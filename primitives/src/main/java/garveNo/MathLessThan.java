package garveNo;

import parser.ASTBoolConstNode;
import parser.ASTIntegerNode;
import parser.ASTNameNode;
import parser.ASTRationalNode;
import parser.ASTRelationNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/** Reduces a less-than relation to a Boolean constant if possible.
 *
 * The math package is a set of built-in N'Spire functions that define basic
 * math operations such as addition, multiplication and sin.
 *
 *  This simulates the function lessthan(expr1, expr2).
 */
public class MathLessThan extends SimpleFunction implements MathParserTreeConstants {
  /****************************** Data ********************************/

  // Useful constants
  public static MyBigInteger unit;

  /****************************** Methods *****************************/

  static {
    // Set up the constants.
    unit = MyBigInteger.valueOf("1");
  }

  /** Constructor **/
  public MathLessThan () {
    // Set up name.
    name = new ASTNameNode(50);
    name.val = new String("lessthan");
  }

  public SimpleNode evaluate(ASTRelationNode rNode, Cases c)
  throws EvalException {
    SimpleNode op1, op2;

    op1 = (SimpleNode)rNode.jjtGetChild(0);
    op2 = (SimpleNode)rNode.jjtGetChild(1);
    return evaluate(op1, op2, c);
  }

  /** Evaluates a less-than relation node **/
  public SimpleNode evaluate(SimpleNode rNode, Cases c)
  throws EvalException {
    SimpleNode op1, op2;

    op1 = (SimpleNode)rNode.jjtGetChild(0);
    op2 = (SimpleNode)rNode.jjtGetChild(1);
    return evaluate(op1, op2, c);
  }

  /** Worker function to evaluate a less-than operation **/
  public SimpleNode evaluate(SimpleNode op1, SimpleNode op2, Cases c)
  throws EvalException {
    // Operands are evaluated first, so the relation folds to true or false only once both sides
    // reduce to numbers. Otherwise a new "<" relation holds the evaluated operands.
    op1 = op1.eval(c);
    op2 = op2.eval(c);

    if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2)) {
      // If these are numeric constants, directly compute a result
      ASTBoolConstNode boolResult = new ASTBoolConstNode(47);
      boolResult.val = lessThan(op1, op2, c);
      return boolResult;
    } else {
      // Otherwise construct a pred node.
      ASTRelationNode returnNode = new ASTRelationNode(24);
      returnNode.jjtAddChild(op1);
      returnNode.jjtAddChild(op2);
      returnNode.type = "<";
      return returnNode;
    }
  }
  // Worker function to determine if op1 less-than op2 is true or false.
  public static boolean lessThan (SimpleNode op1, SimpleNode op2)
  throws EvalException {
    return lessThan(op1, op2, (Cases)null);
  }

  // Worker function to determine if op1 less-than op2 is true or false.
  public static boolean lessThan (SimpleNode op1, SimpleNode op2, Cases c)
  throws EvalException {
    // Both sides are evaluated here too, so this can be called on nodes that are not yet
    // evaluated.
    op1 = op1.eval(c);
    op2 = op2.eval(c);
    if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2)) {
      if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2)) {
        return ((((ASTIntegerNode) op1).val).compareTo(((ASTIntegerNode) op2).val)
        < 0);
      } else if (SimpleMath.isRational(op1) && SimpleMath.isInteger(op2)){
        // Mixed integer and rational pairs are promoted to rational and compared by the branch
        // below.
        return lessThan(op1, SimpleMath.toRational(op2), c);
      } else if (SimpleMath.isInteger(op1) && SimpleMath.isRational(op2)){
        return lessThan(SimpleMath.toRational(op1), op2, c);
      } else if (SimpleMath.isRational(op1) && SimpleMath.isRational(op2)) {
        // Compares a/b with c/d by cross products, taking magnitudes and signs separately so the
        // sign of a denominator never flips the test. Example: -1/2 < -1/3 is true because both
        // are negative and |-1*3| = 3 > |2*-1| = 2.
        MyBigInteger cross1 = ((((ASTRationalNode) op1).num().val)
          .multiply(((ASTRationalNode) op2).denom().val));
        MyBigInteger cross2 = ((((ASTRationalNode) op1).denom().val)
          .multiply(((ASTRationalNode) op2).num().val));
        cross1 = cross1.abs();
        cross2 = cross2.abs();
        if ((SimpleMath.isNegative(op1) == true) && (SimpleMath.isNegative(op2) == false)){
          return true;
        }else if ((SimpleMath.isNegative(op1) == false) && (SimpleMath.isNegative(op2) == true)){
          return false;
        }else if ((SimpleMath.isNegative(op1) == true) && (SimpleMath.isNegative(op2) == true)){
          return cross1.compareTo(cross2) > 0;
        }else{
          return cross1.compareTo(cross2) < 0;
        }
      } else {
        // Any other numeric pair, such as a real against a rational, is compared as doubles, so
        // precision is limited to double.
        double x = SimpleMath.realVal(op1);
        double y = SimpleMath.realVal(op2);
        return (x < y);
      }
    }
    // A non-numeric operand gives false, not an unknown result.
    return false;
  }
}
