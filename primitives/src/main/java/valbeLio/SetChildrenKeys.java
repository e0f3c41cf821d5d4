/*
 * Implements the script function "setchildrenkeys", which takes a primitive and a list of strings
 * and writes those strings as labels onto the primitive's child parts. evaluate evaluates the
 * argument sequence, requires exactly two entries, evaluates each one, and then picks a branch by
 * the runtime type of the first operand. A transform receives the whole list through
 * convertToVector, an intersection takes one or two point labels, a parallel construct takes two,
 * and a turtle move takes three, one per segment. A list of the wrong shape or type returns null
 * with nothing changed, and the wrong argument count throws EvalException. Every path returns null
 * or throws, so the only effect is the change made to the first operand.
 */
package valbeLio;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.HyperParralel;
import primitives.PrimIntersection;
import primitives.PrimTransformVer10;
import primitives.TurtleMove;

public class SetChildrenKeys extends GeomFunction implements MathParserTreeConstants
{

  /**
   * Fills in the name field, which this class does not declare, with the string under which the
   * parser finds this function.
   */
  public SetChildrenKeys()
  {
    super();
    name = new ASTNameNode(50);
    name.val = new String("setchildrenkeys");
  }

  @Override
  public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException
  {
    // The sequence is evaluated without a Cases argument, and the result must be an expression
    // sequence of exactly two entries, otherwise evaluation stops with an EvalException.
    SimpleNode varValue = varSeq.eval();
    ASTListNode childLabels = null;
    String label = null;
    if (!(varValue instanceof ASTExprSeqNode))
    { throw new EvalException("error: need two arguments to setchildrenkeys"); }
    if (((ASTExprSeqNode) varValue).jjtGetNumChildren() != (2))
    { throw new EvalException("error: need two arguments to setchildrenkeys"); }

    // Each argument is evaluated again on its own so that a variable resolves to its primitive or
    // list value before the instanceof dispatch below.
    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
    SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
    if ((op1 instanceof PrimTransformVer10) && (op2 instanceof ASTListNode))
    {
      ASTListNode cloneLabels = (ASTListNode) op2;
      // Every entry is checked before anything is written, so one non-string entry leaves the
      // transform untouched. An empty list passes the check and hands an empty vector to the
      // transform.
      for (int i = 0; i < cloneLabels.jjtGetNumChildren(); ++i)
      {
        if (!(cloneLabels.jjtGetChild(i) instanceof ASTStringNode)) 
        { return null; }
      }
      PrimTransformVer10 transf = (PrimTransformVer10) op1;
      transf.setTransformedPrimLabels(convertToVector(cloneLabels));
    }
    else if ((op1 instanceof PrimIntersection) && (op2 instanceof ASTListNode))
    {
      childLabels = (ASTListNode) op2;
      // A one-element list labels only the first intersection point, and ["A","B"] sets point 1 to
      // A and point 2 to B. Zero or three or more entries fall through to return null with no
      // change.
      if ( ((ASTListNode)childLabels).jjtGetNumChildren() == 1)
      {
        if (!(childLabels.jjtGetChild(0) instanceof ASTStringNode)) 
        { return null; }
        PrimIntersection isect = (PrimIntersection) op1;
        label = ((ASTStringNode) childLabels.jjtGetChild(0)).unquotedVal();
        isect.setLabelForIntPt1(label);
      }
      else if ( ((ASTListNode)childLabels).jjtGetNumChildren() == 2)
      {
        // Both entries are type-checked before either label is set, so a bad second entry cannot
        // leave point 1 relabelled on its own.
        if (!(childLabels.jjtGetChild(0) instanceof ASTStringNode)) 
        { return null; }
        if (!(childLabels.jjtGetChild(1) instanceof ASTStringNode)) 
        { return null; }
        PrimIntersection isect = (PrimIntersection) op1;
        label = ((ASTStringNode) childLabels.jjtGetChild(0)).unquotedVal();
        isect.setLabelForIntPt1(label);
        label = ((ASTStringNode) childLabels.jjtGetChild(1)).unquotedVal();
        isect.setLabelForIntPt2(label);
      }
      else return null;
    }
    else if ((op1 instanceof HyperParralel) && (op2 instanceof ASTListNode))
    {
      childLabels = (ASTListNode) op2;
      // Exactly two strings are required, and they map in order to the first and second child, u1
      // and u2.
      if (((ASTListNode)childLabels).jjtGetNumChildren() != 2)
      { return null; }
      if (!(childLabels.jjtGetChild(0) instanceof ASTStringNode)) 
      { return null; }
      if (!(childLabels.jjtGetChild(1) instanceof ASTStringNode)) 
      { return null; }
      HyperParralel par = (HyperParralel) op1;
      label = ((ASTStringNode) childLabels.jjtGetChild(0)).unquotedVal();
      par.u1.setLabelString(label);
      label = ((ASTStringNode) childLabels.jjtGetChild(1)).unquotedVal();
      par.u2.setLabelString(label);
    }
    else if ((op1 instanceof TurtleMove) && (op2 instanceof ASTListNode))
    {
      childLabels = (ASTListNode) op2;
      // Exactly three strings are required, applied in list order to seg, segA and segB.
      if (((ASTListNode)childLabels).jjtGetNumChildren() != 3)
      { return null; }
      if (!(childLabels.jjtGetChild(0) instanceof ASTStringNode)) 
      { return null; }
      if (!(childLabels.jjtGetChild(1) instanceof ASTStringNode)) 
      { return null; }
      if (!(childLabels.jjtGetChild(2) instanceof ASTStringNode)) 
      { return null; }
      
      TurtleMove tm = (TurtleMove) op1;
      label = ((ASTStringNode) childLabels.jjtGetChild(0)).unquotedVal();
      tm.seg.setLabelString(label);
      label = ((ASTStringNode) childLabels.jjtGetChild(1)).unquotedVal();
      tm.segA.setLabelString(label);
      label = ((ASTStringNode) childLabels.jjtGetChild(2)).unquotedVal();
      tm.segB.setLabelString(label);      
    }
    else
      return null;
    // Success also returns null, so a caller cannot tell from the return value whether any label
    // was applied.
    return null;
  }
  
  /**
   * Builds a Vector of the unquoted strings in list order and returns null, not an empty vector,
   * for a null list. Each child is cast to ASTStringNode, so a non-string child would throw
   * ClassCastException, which is why evaluate checks every entry first.
   */
  public Vector convertToVector(ASTListNode labelList)
  {
    Vector labelVector = new Vector();
    if (labelList == null) return null;
    for (int i=0; i < labelList.jjtGetNumChildren(); ++i)
    {
      String label = ((ASTStringNode)labelList.jjtGetChild(i)).unquotedVal();
      labelVector.addElement(label);
    }
    return labelVector;
  }  

}
