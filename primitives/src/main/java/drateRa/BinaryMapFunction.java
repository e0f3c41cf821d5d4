/*
 * Adapts an interpreter function to jgl's BinaryFunction so it can be used in folds such as accum.
 * Each call packs its two arguments, in order, into an expression sequence. With a known function
 * that sequence is evaluated at once; otherwise a call node naming the function is returned
 * unevaluated.
 */
package drateRa;

import jgl.BinaryFunction;
import jgl.JGLObject;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.ErrorHandler;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

// applies a known function to two arguments, or builds an unevaluated
// call node when only the function name is known

public class BinaryMapFunction implements jgl.BinaryFunction, MathParserTreeConstants
{
 SimpleFunction f;
 SimpleNode localVarSeq = null;
 ASTNameNode f_name;
 boolean builtin = false;

 public BinaryMapFunction(SimpleFunction f)
 {
  this.f = f;
  // An empty arity table marks a builtin; otherwise the entry for two arguments is kept, and it is
  // null when no such definition exists, which callers check.
  if(f.numVarsTable.size() == 0)
   builtin = true;
  else
   localVarSeq = (SimpleNode)(f.numVarsTable.get(new Integer(2)));
 }

 public BinaryMapFunction(ASTNameNode f_name)
 {
  this.f_name = f_name;
 }

 public Object execute(Object element1, Object element2)
 {
  return execute(element1, element2, (JGLObject)null);
 }

 public Object execute(Object element1, Object element2, JGLObject data)
 {
  ASTExprSeqNode varSeq = new ASTExprSeqNode(16);
  varSeq.jjtAddChild((SimpleNode)element1);
  varSeq.jjtAddChild((SimpleNode)element2);
  if(f != null)
  {
   SimpleNode node = null;
   try
   {
    node = f.evaluate(varSeq, (Cases)data);
    return node;
   }
   catch(EvalException e)
   {
    // Evaluation errors are reported and turned into a null result.
    ErrorHandler.report(e);
    return null;
   }
  }
  else
  {
   ASTFuncCallNode f_call = new ASTFuncCallNode(38);
   f_call.jjtAddChild(f_name);
   f_call.jjtAddChild(varSeq);
   return f_call;
  }
 }
}
