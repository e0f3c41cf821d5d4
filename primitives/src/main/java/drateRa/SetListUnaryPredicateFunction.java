/*
 * Adapts a one-argument interpreter function into a jgl UnaryPredicate for select, reject and
 * countif. Each call evaluates the function directly on the element with the Cases passed in as
 * data, then returns the value of the resulting boolean node.
 */
package drateRa;

import jgl.JGLObject;
import jgl.UnaryPredicate;

import parser.ASTBoolConstNode;
import parser.Cases;
import parser.ErrorHandler;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class SetListUnaryPredicateFunction implements UnaryPredicate, MathParserTreeConstants
{
  SimpleFunction f;
  SimpleNode localVarSeq = null;
  boolean builtin = false;
  
  public SetListUnaryPredicateFunction(SimpleFunction f)
  {
    this.f = f;
    // An empty arity table marks the function as builtin; otherwise localVarSeq is the entry under
    // key 1, which is null when there is no one-argument definition.
    if (f.numVarsTable.size() == 0)
      builtin = true;
    else
      localVarSeq = (SimpleNode)f.numVarsTable.get(new Integer(1));
  }
  
  public boolean execute(Object element)
  {
    // The data-free form passes null, so the function runs with a null Cases.
    return execute(element, (JGLObject)null);
  }
  
  public boolean execute(Object element, JGLObject data)
  {
    ASTBoolConstNode result =
      (ASTBoolConstNode)new ASTBoolConstNode(47);
    try
    {
      // The element itself is the argument node; it is not wrapped in a sequence as the binary
      // form does.
      result = (ASTBoolConstNode)f.evaluate((SimpleNode)element, (Cases)data);
    }
    catch (EvalException e)
    {
      // Evaluation errors are reported and count as false.
      ErrorHandler.report(e);
      return false;
    }
    return result.val;
  }
}
