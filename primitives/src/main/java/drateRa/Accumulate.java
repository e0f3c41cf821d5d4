/*
 * Folds a binary function over the elements of an evaluated set, list or expression sequence,
 * starting from an evaluated base value, and returns the folded result. The function argument is
 * wrapped in a BinaryMapFunction, which either runs a known function or builds an unevaluated call
 * node, and jgl's Applying.inject drives the fold.
 */
package drateRa;

import jgl.Applying;
import jgl.SList;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTSetNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

// this is like inject: folds a binary function over a set, list or
// expression sequence, starting from a base value

public class Accumulate extends SimpleFunction implements MathParserTreeConstants
{
 public Accumulate()
 {
  name = new ASTNameNode(50);
  name.val = "accum";
 }

 public SimpleNode evaluate(SimpleNode varSeq, Cases c)
                           throws EvalException
 {
  // Only the first three arguments are read; any extra ones are ignored.
  if(varSeq.jjtGetNumChildren() < 3)
   throw new EvalException("error: need three arguments to accum");

// grab three arguments

  SimpleNode f = ((SimpleNode)(varSeq.jjtGetChild(0))).eval(c);
  SimpleNode sequence = ((SimpleNode)(varSeq.jjtGetChild(1))).eval(c);
  SimpleNode base = ((SimpleNode)(varSeq.jjtGetChild(2))).eval(c);

  // A function argument that does not evaluate to a name gives null rather than an error.
  if(!(f instanceof ASTNameNode))
   return null;
  SimpleFunction func = ((ASTNameNode)f).getFunction();
  BinaryMapFunction bf;
  if(func != null)
  {
   bf = new BinaryMapFunction(func);
   // A builtin has an empty arity table; a user function can only be folded if it has a
   // two-argument definition.
   if(!bf.builtin && bf.localVarSeq == null)
    throw new EvalException("error: argument 1 to accum does not map to a defined function");
  }
  else
   bf = new BinaryMapFunction((ASTNameNode)f);

  if(sequence instanceof ASTSetNode)
   return (SimpleNode)Applying.inject(((ASTSetNode)sequence).set, base, bf, c);
  else if(sequence instanceof ASTListNode)
   return (SimpleNode)Applying.inject(((ASTListNode)sequence).list, base, bf, c);
  else if(sequence instanceof ASTExprSeqNode)
  {
   // The sequence's children are gathered into a temporary list so the same fold applies as for
   // lists.
   SList seqList = new SList();
   for(int i = 0; i < sequence.jjtGetNumChildren(); i++)
    seqList.add(sequence.jjtGetChild(i));
   return (SimpleNode)Applying.inject(seqList, base, bf, c);
  }
  else
   return null;
 }
}
