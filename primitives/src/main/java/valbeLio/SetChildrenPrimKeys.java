/*
 * Implements the script function "setchildrenprimkeys", which sets record keys on the child parts
 * of an intersection, a parallel construct or a turtle move. Each target list must be either all
 * strings, which go to setRecordKey, or all integers, which go to setRecordIDKey, and a mixed list
 * is rejected. evaluate attaches the function data, evaluates the arguments under the current
 * Cases, requires exactly two, evaluates each, and then dispatches on the first operand's type,
 * with list lengths of one or two for intersections, two for parallels and three for turtle moves.
 * Every non-throwing path returns null, so the effect is only the change made to the children.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.HyperParralel;
import primitives.PrimIntersection;
import primitives.TurtleMove;

public class SetChildrenPrimKeys extends GeomFunction 
implements MathParserTreeConstants
{

  /**
   * Fills in the name field, which this class does not declare, with this function's lookup
   * string.
   */
  public SetChildrenPrimKeys()
  {
    super();
    name = new ASTNameNode(50);
    name.val = new String("setchildrenprimkeys");
  }

  @Override
  public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException
  {
    varSeq.setNodeVisitData(getFunctionData());
    // The evaluated arguments must form a two-entry expression sequence, otherwise an
    // EvalException is thrown.
    SimpleNode varValue = varSeq.eval(c);
    ASTListNode childIDs = null;
    String key = null;
    int id = 0;
    if (!(varValue instanceof ASTExprSeqNode))
    { throw new EvalException("error: need two arguments to setchildrenprimkeys"); }
    if (((ASTExprSeqNode) varValue).jjtGetNumChildren() != (2))
    { throw new EvalException("error: need two arguments to setchildrenprimkeys"); }

    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
    SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
    if ((op1 instanceof PrimIntersection) && (op2 instanceof ASTListNode))
    {
      childIDs = (ASTListNode) op2;
      PrimIntersection isect  = (PrimIntersection) op1;
      if ( ((ASTListNode)childIDs).jjtGetNumChildren() == 1)
      {
        // The element type chooses the key kind: a string sets a textual record key on i1, and an
        // integer sets a numeric record key on i1. Anything else returns null unchanged.
        if (childIDs.jjtGetChild(0) instanceof ASTStringNode)
        {
          key = ((ASTStringNode) childIDs.jjtGetChild(0)).unquotedVal();
          isect.i1.setRecordKey(key);
        }
        else if (childIDs.jjtGetChild(0) instanceof ASTIntegerNode)
        {
          id = ((ASTIntegerNode) childIDs.jjtGetChild(0)).val.intValue();
          isect.i1.setRecordIDKey(id);
        }
        else return null;
      }
      else if (((ASTListNode)childIDs).jjtGetNumChildren() == 2)
      {
        // Both entries must share a type. A mixed pair such as ["a", 2] matches neither branch and
        // leaves everything unchanged, and so does a list length other than 1 or 2.
        if ( (childIDs.jjtGetChild(0) instanceof ASTStringNode) &&
             (childIDs.jjtGetChild(1) instanceof ASTStringNode) )
        {
          isect  = (PrimIntersection) op1;
          key = ((ASTStringNode) childIDs.jjtGetChild(0)).unquotedVal();
          isect.i1.setRecordKey(key);
          // For strings, a null i2 just skips the second key, so i1 keeps its new key and
          // execution continues to the final return.
          if (isect.i2 != null)
          {
            key = ((ASTStringNode) childIDs.jjtGetChild(1)).unquotedVal();
            isect.i2.setRecordKey(key);
          }
        }
        else if ( (childIDs.jjtGetChild(0) instanceof ASTIntegerNode) &&
                  (childIDs.jjtGetChild(1) instanceof ASTIntegerNode) )
        {
          id = ((ASTIntegerNode) childIDs.jjtGetChild(0)).val.intValue();
          isect.i1.setRecordIDKey(id);
          // For integers, i1 is already updated when a null i2 causes the early return, so with
          // [5, 6] and no second point, i1 gets 5 and the 6 is dropped.
          if (isect.i2 == null) return null;
          id = ((ASTIntegerNode) childIDs.jjtGetChild(1)).val.intValue();
          isect.i2.setRecordIDKey(id);
        }
      }
    }
    else if ((op1 instanceof HyperParralel) && (op2 instanceof ASTListNode))
    {
      childIDs = (ASTListNode) op2;
      HyperParralel par = (HyperParralel) op1;
      // A parallel needs exactly two entries of one type, mapped to u1 then u2.
      if (((ASTListNode)childIDs).jjtGetNumChildren() != 2) return null;
      if ( (childIDs.jjtGetChild(0) instanceof ASTStringNode) &&
           (childIDs.jjtGetChild(1) instanceof ASTStringNode) )
      {
        key  = ((ASTStringNode) childIDs.jjtGetChild(0)).unquotedVal();
        par.u1.setRecordKey(key);
        key  = ((ASTStringNode) childIDs.jjtGetChild(1)).unquotedVal();
        par.u2.setRecordKey(key);
      }
      else if ( (childIDs.jjtGetChild(0) instanceof ASTIntegerNode) &&
                 (childIDs.jjtGetChild(1) instanceof ASTIntegerNode) )
      {
        id  = ((ASTIntegerNode) childIDs.jjtGetChild(0)).val.intValue();
        par.u1.setRecordIDKey(id);
        id  = ((ASTIntegerNode) childIDs.jjtGetChild(1)).val.intValue();
        par.u2.setRecordIDKey(id);
      }
      else return null;
    }
    else if ((op1 instanceof TurtleMove) && (op2 instanceof ASTListNode))
    {
      childIDs = (ASTListNode) op2;
      TurtleMove tm = (TurtleMove) op1;
      // A turtle move needs exactly three entries of one type, applied to seg, segA and segB in
      // order. A mixed-type triple returns null with no change.
      if (((ASTListNode)childIDs).jjtGetNumChildren() != 3) return null;
      if ( (childIDs.jjtGetChild(0) instanceof ASTStringNode) &&
           (childIDs.jjtGetChild(1) instanceof ASTStringNode) &&
           (childIDs.jjtGetChild(2) instanceof ASTStringNode) )
      {
        key  = ((ASTStringNode) childIDs.jjtGetChild(0)).unquotedVal();
        tm.seg.setRecordKey(key);
        key  = ((ASTStringNode) childIDs.jjtGetChild(1)).unquotedVal();
        tm.segA.setRecordKey(key);
        key  = ((ASTStringNode) childIDs.jjtGetChild(2)).unquotedVal();
        tm.segB.setRecordKey(key);
      }
      else if ( (childIDs.jjtGetChild(0) instanceof ASTIntegerNode) &&
                (childIDs.jjtGetChild(1) instanceof ASTIntegerNode) &&
                (childIDs.jjtGetChild(2) instanceof ASTIntegerNode) )
      {
        id  = ((ASTIntegerNode) childIDs.jjtGetChild(0)).val.intValue();
        tm.seg.setRecordIDKey(id);
        id  = ((ASTIntegerNode) childIDs.jjtGetChild(1)).val.intValue();
        tm.segA.setRecordIDKey(id);
        id  = ((ASTIntegerNode) childIDs.jjtGetChild(2)).val.intValue();
        tm.segB.setRecordIDKey(id);
      }
      else return null;
    }
    else return null;
    // Null is returned after any successful update as well.
    return null;
  }

}
