package valbeLio;

import parser.ASTBoolConstNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

/*****************************************************************************
 * Class: SetQuadMode
 * Parser subclass for handling the setquadmode operation for the geometry facility.
 *
 * This method is meant to confine all future polygon and ellipse creations to 
 * a square or not (if true then square, if false then not);
 * the value is currently read but not applied.
 *
    *****************************************************************************/
public class SetQuadMode extends GeomFunction implements MathParserTreeConstants 
{
    public SetQuadMode()
    {
	name = new ASTNameNode(50);
	name.val = new String("setquadmode");
    }
    
    /*
      rep invariant:

      ${a boolean}
      {setquadmode(bool)}
      ${the value is read; polygons and ellipses are not yet affected}
      {...}
      ${null is returned}
      {}

    */
    /** code to set quadmode while drawing */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	boolean val;
	varSeq.setNodeVisitData(getFunctionData());
	// Unlike most functions here, the whole argument is one boolean rather than an expression
	// sequence.
	SimpleNode varValue = varSeq.eval(c);

	// A non-boolean argument is ignored without an error; both branches return null.
	if (varValue instanceof ASTBoolConstNode) // check for true/false 
	{
	    val = ((ASTBoolConstNode) varValue).val;
	    // TO BE FIXED!!!
	    return null;
	}
	else 
	    return null;
    }

}
