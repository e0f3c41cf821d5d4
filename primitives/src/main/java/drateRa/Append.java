/*
 * Implements append(obj, list): returns a new list node holding a copy of the evaluated list with
 * obj added at its end, or with obj's elements added when obj is itself a list.
 */
package drateRa;

import jgl.SList;

import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

// add an item, or the elements of a list, to the end of a list

public class Append extends SimpleFunction implements MathParserTreeConstants
{
 public Append()
 {
  name = new ASTNameNode(50);
  name.val = "append";
 }

 public SimpleNode evaluate(SimpleNode varSeq, Cases c)
                           throws EvalException
 {
  if(varSeq.jjtGetNumChildren() < 2)
   throw new EvalException("error: need two arguments to append");
  SimpleNode obj = ((SimpleNode)(varSeq.jjtGetChild(0))).eval();
  SimpleNode sequence = ((SimpleNode)(varSeq.jjtGetChild(1))).eval();
  if(sequence instanceof ASTListNode)
  {
   ASTListNode resultList = new ASTListNode(40);
   ASTListNode astList = (ASTListNode)sequence;
   // Cloning leaves the input list node unchanged; for example append([3,4], [1,2]) gives
   // [1,2,3,4] and append(5, [1,2]) gives [1,2,5].
   SList list = (SList)(astList.list.clone());
   if(obj instanceof ASTListNode)
    list.splice(list.size(), (SList)(((ASTListNode)obj).list.clone()));
   else
    list.insert(list.size(), obj);
   resultList.list = list;
   return resultList;
  }

  // A second argument that is not a list gives null.
  return null;
 }
}
