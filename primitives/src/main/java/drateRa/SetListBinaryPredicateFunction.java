/*
 * Adapts a two-argument interpreter function into a jgl BinaryPredicate. Each call packs both
 * elements into a fresh expression sequence and evaluates the function with the Cases passed in as
 * data, then returns the value of the resulting boolean node.
 */
package drateRa;

import jgl.BinaryPredicate;
import jgl.JGLObject;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.Cases;
import parser.ErrorHandler;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class SetListBinaryPredicateFunction implements BinaryPredicate, MathParserTreeConstants
{
  SimpleFunction f;
  SimpleNode localVarSeq = null;
  boolean builtin = false;
  
  public SetListBinaryPredicateFunction(SimpleFunction f)
  {
    this.f = f;
    // An empty arity table marks the function as builtin; otherwise localVarSeq is the entry under
    // key 2, which is null when there is no two-argument definition, and callers check for that.
    if (f.numVarsTable.size() == 0)
      builtin = true;
    else
      localVarSeq = (SimpleNode)f.numVarsTable.get(new Integer(2));
  }
  
  public boolean execute(Object element1, Object element2)
  {
    // The data-free form passes null, so the function runs with a null Cases.
    return execute(element1, element2, (JGLObject)null);
  }
  
  public boolean execute(Object element1, Object element2, JGLObject data)
  {
    ASTExprSeqNode varSeq =
      (ASTExprSeqNode)new ASTExprSeqNode(16);
    // Both elements must be SimpleNode instances, because the cast fails for anything else.
    varSeq.jjtAddChild((SimpleNode)element1);
    varSeq.jjtAddChild((SimpleNode)element2);
    ASTBoolConstNode result =
      (ASTBoolConstNode)new ASTBoolConstNode(47);
    try
    {
      result = (ASTBoolConstNode)f.evaluate(varSeq, (Cases)data);
    }
    catch (EvalException e)
    {
      // Evaluation errors are reported and count as false, so one bad pair does not abort the
      // surrounding algorithm.
      ErrorHandler.report(e);
      return false;
    }
    return result.val;
  }
}
