package garveNo;

import parser.ASTBoolConstNode;
import parser.ASTNameNode;
import parser.ASTRelationNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/** Reduces a less-than-or-equal relation to a Boolean constant if possible.
 *
 * The math package is a set of built-in N'Spire functions that define basic
 * math operations such as addition, multiplication and sin.
 *
 *  This simulates the function lessthanequal(expr1, expr2).
 */
public class MathLessThanEqual extends SimpleFunction implements MathParserTreeConstants {
  /****************************** Methods *****************************/


  /** Constructor **/
  public MathLessThanEqual () {
    // Set up name.
    name = new ASTNameNode(50);
    name.val = new String("lessthanequal");
  }

  /**
   * Splits a relation node into its two operands: child 0 is the left side, child 1 the right.
   */
  public SimpleNode evaluate(ASTRelationNode rNode, Cases c) throws EvalException {
    SimpleNode op1, op2;

    op1 = (SimpleNode)rNode.jjtGetChild(0);
    op2 = (SimpleNode)rNode.jjtGetChild(1);
    return evaluate(op1, op2, c);
  }

  /** Evaluates a less-than or equal to relation node **/
  public SimpleNode evaluate(SimpleNode rNode, Cases c)
  throws EvalException {
    SimpleNode op1, op2;

    // Same split as above, for a relation that arrives typed as a plain SimpleNode.
    op1 = (SimpleNode)rNode.jjtGetChild(0);
    op2 = (SimpleNode)rNode.jjtGetChild(1);
    return evaluate(op1, op2, c);
  }

  /**
   * Both operands are evaluated first, so even the symbolic result holds the simplified operands.
   */
  public SimpleNode evaluate(SimpleNode op1, SimpleNode op2, Cases c)
  throws EvalException {
    op1 = op1.eval(c);
    op2 = op2.eval(c);

    if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2)) {
      // If constants: return (x < y) or (x == y)
      ASTBoolConstNode boolResult = new ASTBoolConstNode(47);
      // The || short-circuits, so equality is tested only when lessThan is false; for 3 <= 3,
      // lessThan is false and equals is true, giving true.
      boolResult.val = MathLessThan.lessThan(op1, op2, c) ||
      MathEqual.equals(op1, op2, c);
      return  boolResult;
    } else {
      // Otherwise construct a pred node.
      ASTRelationNode returnNode = new ASTRelationNode(24);
      // Child order is significant: op1 stays on the left of "<=" and op2 on the right.
      returnNode.jjtAddChild(op1);
      returnNode.jjtAddChild(op2);
      returnNode.type = "<=";
      return returnNode;
    }
  }
}
