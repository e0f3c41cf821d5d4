/*
 * Implements the setpointsize script function, which changes the drawn size of one point or of the
 * points in a list. The argument sequence gets the function data, is evaluated, and must hold
 * exactly two expressions, each of which is then evaluated in order. The first must be a point or
 * a list and the second an integer, otherwise null is returned without error. The gathered points
 * are resized either directly or through the geom panel.
 */
package valbeLio;

import display.AppletApplicationCoordinator;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;
import primitives.PrimPoint;

/******************************************************************
 * Class:	SetPointSize
 * Arguments:	An expression and a constant
 *
 * Evaluates the function setpointsize(expr,constant)
 * 
 ******************************************************************/
public class SetPointSize extends GeomFunction implements MathParserTreeConstants 
{
    public SetPointSize()
    {
	name = new ASTNameNode(50);
	name.val = new String("setpointsize");
    }
    
    /*
      rep invariant:
      ${a list of point prims or a point, and an integer}
      {setpointsize(prim,int)}
  	  ${the point is redrawn with the new size}
  	  {...}
	  ${appropriate error messages generated}
	  {}

    */
    /** code to set the size of points */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	Vector primsToChange = new Vector();
    	
	SimpleNode op1; 
	SimpleNode op2; 
    	
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
    	
	// A call with a single argument fails one of these two checks and raises an EvalException
	// rather than returning null.
	if (!(varValue instanceof ASTExprSeqNode))	
	    throw new EvalException("error: need two arguments to setpointsize");
	
	if (varValue.jjtGetNumChildren() != 2)
	    throw new EvalException("error: need two arguments to setpointsize");
	
	op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	
	int newSize;
	
	if (op1 instanceof PrimPoint && op2 instanceof ASTIntegerNode)
	{
	    primsToChange.addElement((PrimPoint)op1);
	    newSize = ((ASTIntegerNode)op2).val.intValue();
	}
	else if (op1 instanceof ASTListNode && op2 instanceof ASTIntegerNode)
	{
	    ASTListNode list = (ASTListNode) op1;
	    newSize = ((ASTIntegerNode)op2).val.intValue();
	
	    // Entries that are not points are skipped, so [P1, L1, P2] collects only P1 and P2, and an
	    // empty list hands an empty vector to the panel.
	    for (int i=0; i < list.jjtGetNumChildren(); i++) {
		if (list.jjtGetChild(i) instanceof LabeledPrimitive) {
		    LabeledPrimitive lp = (LabeledPrimitive) list.jjtGetChild(i);
		}
		if (list.jjtGetChild(i) instanceof PrimPoint)
		    primsToChange.addElement((PrimPoint)list.jjtGetChild(i)); 
	    }
	}
	else return null;
	
	// Only the single-point form is resized directly while geometry is read from a file; a list
	// always goes through the panel.
	if (op1 instanceof PrimPoint && AppletApplicationCoordinator.readingGeomInfoFromFile()) 
	{
	    PrimPoint pt = (PrimPoint) op1;
	    pt.setSize(newSize);
	}
	else getGeomPanel().setPointSizeForPrims(newSize, primsToChange);
	// The function always returns null, so the call has no value in an expression.
	return null;
    }
}
