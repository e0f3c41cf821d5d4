/*
 * Implements the script function "setcolor", which applies a color to one labeled primitive, to
 * every primitive in a list, or to graph entries named by a string. evaluate attaches the function
 * data, evaluates the arguments under the current Cases, requires two of them, and needs the
 * second to be a ColorNode with a non-null color. The string form hands the name and color to the
 * panel's PrimGraph and returns at once. The other forms collect the primitives into a vector and
 * then either color a single primitive directly or ask the GeomPanel to recolor the collected set,
 * depending on whether geometry is being read from a file.
 */
package valbeLio;

import display.AppletApplicationCoordinator;
import display.GeomPanel;

import java.awt.Color;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;
import primitives.PrimGraph;

public class SetColor extends GeomFunction implements MathParserTreeConstants
{

  /**
   * Fills in the name field, which this class does not declare, with the string the parser uses to
   * find this function.
   */
  public SetColor()
  {
    super();
    name = new ASTNameNode(50);
    name.val = new String("setcolor");
  }

  @Override
  public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException
  {
    varSeq.setNodeVisitData(getFunctionData());
    SimpleNode varValue = varSeq.eval(c);
    // The panel is fetched before the arguments are checked, because the string branch needs its
    // graph.
    GeomPanel gp = getGeomPanel(); 
    Vector primsToColor = new Vector();
    Color newColor = null;
    if (!(varValue instanceof ASTExprSeqNode))
    { throw new EvalException("error: need two arguments to setcolor"); }
    if (((ASTExprSeqNode) varValue).jjtGetNumChildren() != (2))
    { throw new EvalException("error: need two arguments to setcolor"); }

    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
    SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
    if ((op1 instanceof LabeledPrimitive) && (op2 instanceof ColorNode))
    {
      LabeledPrimitive lp = (LabeledPrimitive) op1;
      ColorNode cnode = (ColorNode) op2;
      // A ColorNode with no color aborts before anything is queued.
      if (cnode.color == null) return null;
      primsToColor.addElement(lp);
      newColor = cnode.color;
    }
    else if ((op1 instanceof ASTListNode) && (op2 instanceof ColorNode))
    {
      ASTListNode list = (ASTListNode) op1;
      for (int i=0; i < list.jjtGetNumChildren(); ++i)
      {
        // Every list element must be a LabeledPrimitive before any is queued, so one bad element
        // cancels the whole call.
        if (!(list.jjtGetChild(i) instanceof LabeledPrimitive))
        { return null; }
      }
      // Each pass adds one primitive and reassigns the same color. An empty list skips the loop,
      // which leaves newColor null and the vector empty for the dispatch below.
      for (int i=0; i < list.jjtGetNumChildren(); ++i)
      {
        LabeledPrimitive lp = (LabeledPrimitive) list.jjtGetChild(i);
        ColorNode cnode = (ColorNode) op2;
        if (cnode.color == null) return null;
        primsToColor.addElement(lp);
        newColor = cnode.color;
      }
    }
    else if ((op1 instanceof ASTStringNode) && (op2 instanceof ColorNode))
    {
      String str = ((ASTStringNode) op1).unquotedVal();
      PrimGraph graph = gp.graph;
      ColorNode cnode = (ColorNode) op2;
      if (cnode.color == null) return null;
      newColor = cnode.color;
      // The graph resolves the name itself, so this branch bypasses the primitive vector and the
      // dispatch below.
      graph.setColor(str, newColor);
      return null;
    }
    else return null;
    
    // A list target always goes through the panel. A single primitive is colored directly only
    // while geometry is being read from a file, and otherwise it also goes through the panel in
    // the final else.
    if ( !(op1 instanceof LabeledPrimitive) && 
         AppletApplicationCoordinator.readingGeomInfoFromFile()
       )
    {
      getGeomPanel().setColor(newColor, primsToColor);
    }
    else if ( (op1 instanceof LabeledPrimitive) && 
              AppletApplicationCoordinator.readingGeomInfoFromFile()
            )
    {
      LabeledPrimitive lp = (LabeledPrimitive) op1;
      lp.setColor(newColor);
    }
    else getGeomPanel().setColor(newColor, primsToColor);
    return null;
  }
}
