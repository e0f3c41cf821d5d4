package valbeLio;

import display.GeomPanel;

import java.util.StringTokenizer;
import java.util.Vector;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTNullNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;

/********************************************************************
 * Class:           SetVisible
 * Parser subclass for handling the setvisible operation for the geom-plane.
 *
 * This method either displays or hides a specified list of primitives
 * as indicated by the boolean value
 *
 * Usage:   setvisible(list of prims,  boolean) 
 * 			setvisible(prims, boolean)
 *
 ********************************************************************/
public class SetVisible extends GeomFunction implements MathParserTreeConstants 
{
	public static String fcnStr = "setvisible";

	public SetVisible()
	{
		name = new ASTNameNode(50);
		name.val = new String("setvisible");
	}

	/*
      rep invariant:

      ${a list of primitives, and a boolean value}
      {setvisible(list, bool)}
      ${the prims are displayed or hidden according to bool}
      {...}
      ${an appropriate error message generated}
      {}
      ${an appropriate error message generated}
      {}

	 */
	/** code to hide/display primitives */
	public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
	{
		SimpleNode op1; 
		SimpleNode op2; 
		LabeledPrimitive lp = null;
		Vector prims = new Vector();
		// Used only after one of the accepted cases below has set it.
		boolean val = true;
		varSeq.setNodeVisitData(getFunctionData());
		SimpleNode varValue = varSeq.eval(c);

		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException("error: need two arguments to setvisible");
		else if (varValue.jjtGetNumChildren() != 2)
			throw new EvalException("error: need two arguments to setvisible");

		op1  = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
		op2  = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);

		// Case one: a single labeled primitive is wrapped in a one-element vector.
		if (op1 instanceof LabeledPrimitive && op2 instanceof ASTBoolConstNode)
		{
			lp = (LabeledPrimitive) op1;
			prims.addElement(lp);
			val = ((ASTBoolConstNode) op2).val;
		} 
		else if (op1 instanceof ASTListNode && op2 instanceof ASTBoolConstNode)
		{
			ASTListNode list = (ASTListNode) op1;
			// Every element is checked before any is added, so a list with one wrong element
			// changes nothing.
			for (int i=0; i < list.jjtGetNumChildren(); i++) {
				if (!(list.jjtGetChild(i) instanceof LabeledPrimitive))
					return null;
			}
			// An empty list reaches the panel as an empty vector.
			for (int i=0; i < list.jjtGetNumChildren(); i++) {
				lp = (LabeledPrimitive) list.jjtGetChild(i);
				val = ((ASTBoolConstNode) op2).val;
				prims.addElement(lp);
			}
		}
		else return null;
		
		getGeomPanel().setVisibilityOfPrims(prims, val);
		return null;
	}

	// evaluate names of primitives from a given string 
	// syntax is   setvisible(obj,true  or false)   or    setvisible([obj1,obj2,...,objN],true or false)
	public static SimpleNode simpleEvaluate(String exprStr, GeomPanel gp) 
{
		Vector primsToHide = new Vector();
		boolean vis;
		// Trimmed so that index 0 is the start of the function name.
		exprStr = exprStr.trim();
		// check for beginning and ending parens of function name and args
		int start = exprStr.indexOf("(");
		int end = exprStr.indexOf(")");
		if (start < 0 || end < 0)
			return null;
		// Empty parentheses are rejected.
		if (end <= start + 1)
			return null;

		// "false" is looked for first, so text containing both words hides. A match at index 0 is
		// not counted.
		if (exprStr.indexOf("false") > 0)
			vis = false;
		else if (exprStr.indexOf("true") > 0)
			vis = true;
		else return null;
		
		// single object case
		int leftBracIndex = exprStr.indexOf("[");
		int rightBracIndex = exprStr.indexOf("]");
		// The list case needs both brackets, past index 0 and in order. Anything else is read as a
		// single object.
		if (!(leftBracIndex > 0 && rightBracIndex > 0 && leftBracIndex < rightBracIndex) ) {

			// Arguments run from the first "(" to the last ")".
			String args = exprStr.substring(start+1,exprStr.lastIndexOf(")"));
			StringTokenizer parser1 = new StringTokenizer(args,",",false);
			// Only the first comma-separated token names the object; the rest, the boolean, was
			// read above.
			String tokenStr = parser1.nextToken();
			SimpleNode prim = PrimFunctions.simpleEvaluate(tokenStr, gp);
			if (prim == null || !(prim instanceof LabeledPrimitive))
				return null;
			else
				primsToHide.addElement(prim);
		}
		else {
			// list case
			String inside = exprStr.substring(leftBracIndex+1,rightBracIndex);
			StringTokenizer parser1 = new StringTokenizer(inside,",",false);
			// One name that does not give a labeled primitive abandons the whole call before
			// anything is changed.
			while (parser1.hasMoreTokens())  {
				String tokenStr = parser1.nextToken();
			
					SimpleNode prim = PrimFunctions.simpleEvaluate(tokenStr, gp);
					if (prim == null || !(prim instanceof LabeledPrimitive))
						return null;
					else
						primsToHide.addElement(prim);
				}	
		}
			// Reached only when every name resolved.
			gp.setVisibilityOfPrims(primsToHide, vis);
			// A null node on success and plain null on any failure, so callers can tell the two
			// apart.
			return new ASTNullNode(49);
	}
}
