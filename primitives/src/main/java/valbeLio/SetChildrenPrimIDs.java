/*
 * Implements the script function "setchildrenprimIDs", which writes integer primitive IDs onto the
 * child parts of an intersection, a parallel construct or a turtle move. evaluate attaches the
 * function data, evaluates the arguments under the current Cases, requires exactly two, and
 * evaluates each before dispatching on the first operand's type. The second operand must be a list
 * of integer nodes whose length matches the target: one or two for an intersection, two for a
 * parallel, three for a turtle move. Mismatches return null, mostly without changes, and every
 * non-throwing path returns null.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.HyperParralel;
import primitives.PrimIntersection;
import primitives.TurtleMove;

public class SetChildrenPrimIDs extends GeomFunction 
implements MathParserTreeConstants
{

  /**
   * Fills in the name field, which this class does not declare, with the lookup string for this
   * function.
   */
  public SetChildrenPrimIDs()
  {
    super();
    name = new ASTNameNode(50);
    name.val = new String("setchildrenprimIDs");
  }

  @Override
  public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException
  {
    varSeq.setNodeVisitData(getFunctionData());
    // The evaluated argument must be a two-entry expression sequence, otherwise an EvalException
    // is thrown.
    SimpleNode varValue = varSeq.eval(c);
    ASTListNode childIDs = null;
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
      // A single integer sets the ID of i1 only, and the value comes from the node's val through
      // intValue().
      if ( ((ASTListNode)childIDs).jjtGetNumChildren() == 1)
      {
        if (!(childIDs.jjtGetChild(0) instanceof ASTIntegerNode)) 
        { return null; }
        id = ((ASTIntegerNode) childIDs.jjtGetChild(0)).val.intValue();
        isect.i1.setPrimID(id);
      }
      else if (((ASTListNode)childIDs).jjtGetNumChildren() == 2)
      {
        // Both entries must be integers before anything is set.
        if (!(childIDs.jjtGetChild(0) instanceof ASTIntegerNode)) return null;
        if (!(childIDs.jjtGetChild(1) instanceof ASTIntegerNode)) return null;
        id = ((ASTIntegerNode) childIDs.jjtGetChild(0)).val.intValue();
        // i1 is updated before i2 is tested for null, so with a missing second point, [3, 4] still
        // gives i1 ID 3 and then returns without touching i2. A list length other than 1 or 2
        // skips both branches, and nothing changes.
        isect.i1.setPrimID(id);
        if (isect.i2 == null) return null;
        id = ((ASTIntegerNode) childIDs.jjtGetChild(1)).val.intValue();
        isect.i2.setPrimID(id);
      }
    }
    else if ((op1 instanceof HyperParralel) && (op2 instanceof ASTListNode))
    {
      childIDs = (ASTListNode) op2;
      HyperParralel par = (HyperParralel) op1;
      // The parallel case takes exactly two integers, mapped to u1 and u2 in order.
      if (((ASTListNode)childIDs).jjtGetNumChildren() != 2) return null;
      if (!(childIDs.jjtGetChild(0) instanceof ASTIntegerNode)) return null;
      if (!(childIDs.jjtGetChild(1) instanceof ASTIntegerNode)) return null;
      id  = ((ASTIntegerNode) childIDs.jjtGetChild(0)).val.intValue();
      par.u1.setPrimID(id);
      id  = ((ASTIntegerNode) childIDs.jjtGetChild(1)).val.intValue();
      par.u2.setPrimID(id);
    }
    else if ((op1 instanceof TurtleMove) && (op2 instanceof ASTListNode))
    {
      childIDs = (ASTListNode) op2;
      TurtleMove tm = (TurtleMove) op1;
      // A turtle move needs three integers, applied in order to seg, segA and segB after all three
      // are checked.
      if (((ASTListNode)childIDs).jjtGetNumChildren() != 3) return null;
      if (!(childIDs.jjtGetChild(0) instanceof ASTIntegerNode)) return null;
      if (!(childIDs.jjtGetChild(1) instanceof ASTIntegerNode)) return null;
      if (!(childIDs.jjtGetChild(2) instanceof ASTIntegerNode)) return null;
      
      id  = ((ASTIntegerNode) childIDs.jjtGetChild(0)).val.intValue();
      tm.seg.setPrimID(id);
      id  = ((ASTIntegerNode) childIDs.jjtGetChild(1)).val.intValue();
      tm.segA.setPrimID(id);
      id  = ((ASTIntegerNode) childIDs.jjtGetChild(2)).val.intValue();
      tm.segB.setPrimID(id);
    }
    else return null;
    // Success and failure both return null.
    return null;
  }

}
