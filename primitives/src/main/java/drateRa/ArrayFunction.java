package drateRa;

import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTRangeNode;
import parser.ASTSetValueNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import garveNo.MyBigInteger;

// construct an array of items by iterating an expression as the index
// variables are varied

public class ArrayFunction extends SimpleFunction implements MathParserTreeConstants
{
 /**
  * These are shared between evaluate and makeList and rebuilt on every evaluate call.
  */
 private ASTRangeNode[] rangeNodes;
 private ASTNameNode[] nameNodes;
 private int numRangeNodes;

 public ArrayFunction()
 {
  name = new ASTNameNode(50);
  name.val = "array";
 }

 public SimpleNode evaluate(SimpleNode varSeq, Cases c)
                           throws EvalException
 {
  numRangeNodes = varSeq.jjtGetNumChildren() - 1;
  if(varSeq.jjtGetNumChildren() < 2)
   throw new EvalException("error: too few arguments to array");

// grab the expression to iterate

  SimpleNode expr = (SimpleNode)(varSeq.jjtGetChild(0));
  rangeNodes = new ASTRangeNode[numRangeNodes];
  nameNodes = new ASTNameNode[numRangeNodes];
  for(int i = 0; i < numRangeNodes; i++)
  {
   // Each argument after the first must be a name-to-range pair. Anything else makes the whole
   // call return null.
   SimpleNode node = (SimpleNode)(varSeq.jjtGetChild(i + 1));
   if(!(node instanceof ASTSetValueNode))
    return null;

// set the range arguments

   nameNodes[i] = (ASTNameNode)(node.jjtGetChild(0));
   rangeNodes[i] = (ASTRangeNode)(node.jjtGetChild(1));
   // Drop any earlier value so the name starts unbound.
   nameNodes[i].clearValueFromKernel();
  }

//   this is the recursive structure for iterating the control
//   variables

  return makeList(expr, 0, c);
 }

 /**
  * Builds one list level per control variable. Ranges 1 to 2 and 1 to 3 give a list of two lists
  * of three values each.
  */
 public ASTListNode makeList(SimpleNode expr, int level, Cases c)
                            throws EvalException
 {
  ASTListNode list = new ASTListNode(40);

//   evaluate the range for a control variable

  ASTIntegerNode lower = (ASTIntegerNode)(((SimpleNode)(rangeNodes[level].jjtGetChild(0))).eval(c));
  // Both bounds must evaluate to integer nodes; any other result fails the cast.
  ASTIntegerNode upper = (ASTIntegerNode)(((SimpleNode)(rangeNodes[level].jjtGetChild(1))).eval(c));

//   for all valid values of the control variable, make it equal to
//   the current index

  MyBigInteger top = upper.val.add(kernel.unit.val);
  for(MyBigInteger i = lower.val; i.compareTo(top) < 0; i = i.add(kernel.unit.val))
  {
   ASTIntegerNode index = new ASTIntegerNode(44);
   index.val = i;

//   evaluate to the current value of index

   nameNodes[level].evaluateTo(index, c);

//   call yourself for the remaining control variables

   if(level < numRangeNodes - 1)
   {
    list.jjtAddChild(makeList(expr, level + 1, c));
   }

//   otherwise we've run all the control variables. evaluate the
//   expression at the proper settings of all the control variables

   else
   {
    // Only the innermost level evaluates the expression, once every control variable holds a
    // value.
    list.jjtAddChild(expr.eval(c));
   }
  }

//   clear the local variable values back out of the kernel 

  nameNodes[level].clearValueFromKernel();

  return list;
 }

// arguments are passed on unevaluated; the control variables are bound in makeList

 public SimpleNode evaluateArgs(SimpleNode varSeq)
                               throws EvalException
 {
  return evaluateArgs(varSeq, null);
 }

 /**
  * The arguments are returned unevaluated, since the expression must not be evaluated before its
  * control variables are bound.
  */
 public SimpleNode evaluateArgs(SimpleNode varSeq, Cases c)
                               throws EvalException
 {
  return varSeq;
 }
}
