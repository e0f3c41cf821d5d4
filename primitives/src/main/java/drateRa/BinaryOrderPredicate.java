/*
 * Defines a strict less-than order on expression nodes for sorting. Numbers come before
 * non-numbers and compare by value; then come monomials ordered by degree, then tuples ordered by
 * size. Two labeled primitives compare by id, and other pairs compare by string form. Each rule
 * first settles mixed pairs and only compares within a kind when both operands share it; ties fall
 * back to comparing string representations.
 */
package drateRa;

import jgl.BinaryPredicate;
import jgl.JGLObject;

import parser.ASTTupleNode;
import parser.Cases;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.MathLessThan;
import garveNo.SimpleMath;

import primitives.LabeledPrimitive;

// basic order comparator between two algebraic expressions.

public final class BinaryOrderPredicate implements BinaryPredicate
{
 public boolean execute(Object element1, Object element2)
 {
  return execute(element1, element2, (JGLObject)null);
 }

 public boolean execute(Object element1, Object element2, JGLObject data)
 {
  SimpleNode op1 = (SimpleNode)element1;
  SimpleNode op2 = (SimpleNode)element2;

//   all numbers come first

  try
  {
   if(SimpleMath.isNumber(op1) && !SimpleMath.isNumber(op2))
   {
    return true;
   }
   else if(!SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
   {
    return false;
   }
   else if(SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
   {
    // If the numeric comparison throws, the error is dropped; since numbers are monomials of
    // degree 0, the pair is then ordered by string form below.
    return MathLessThan.lessThan(op1, op2, (Cases)data);
   }
  }
  catch(EvalException e)
  {
  }

//   after numbers come monomials, then tuples, then everything else

  if(SimpleMath.isMonomial(op1) && !SimpleMath.isMonomial(op2))
  {
   return true;
  }
  else if(!SimpleMath.isMonomial(op1) && SimpleMath.isMonomial(op2))
  {
   return false;
  }
  else if(SimpleMath.isMonomial(op1) && SimpleMath.isMonomial(op2))
  {
   // Lower degree sorts first, e.g. x (degree 1) before x^2*y (degree 3).
   return monomialCompare(op1, op2);
  }
  else if(op1 instanceof ASTTupleNode && !(op2 instanceof ASTTupleNode))
  {
   return true;
  }
  else if(!(op1 instanceof ASTTupleNode) && op2 instanceof ASTTupleNode)
  {
   return false;
  }
  else if(op1 instanceof ASTTupleNode && op2 instanceof ASTTupleNode)
  {
   return tupleCompare((ASTTupleNode)op1, (ASTTupleNode)op2);
  }

//   labeled primitives are ordered by their ids

  else if(op1 instanceof LabeledPrimitive && op2 instanceof LabeledPrimitive)
  {
   return ((LabeledPrimitive)op1).getPrimID() < ((LabeledPrimitive)op2).getPrimID();
  }

//   all remaining things in string order

  else
  {
   return op1.stringRep().compareTo(op2.stringRep()) < 0;
  }
 }

 public boolean tupleCompare(ASTTupleNode op1, ASTTupleNode op2)
 {
  // Fewer elements sort first regardless of content.
  if(op1.getNumElements() < op2.getNumElements())
   return true;
  else if(op1.getNumElements() > op2.getNumElements())
   return false;
  else
   return op1.stringRep().compareTo(op2.stringRep()) < 0;
 }

 public boolean monomialCompare(SimpleNode op1, SimpleNode op2)
 {
  int op1Power = SimpleMath.getMonomialPower(op1);
  int op2Power = SimpleMath.getMonomialPower(op2);
  if(op1Power < op2Power)
   return true;
  else if(op1Power > op2Power)
   return false;
  else
   return op1.stringRep().compareTo(op2.stringRep()) < 0;
 }
}
