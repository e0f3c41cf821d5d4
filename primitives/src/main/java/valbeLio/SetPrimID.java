package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;

/******************************************************************
 * Class:	SetPrimID
 * Arguments:   An expression and a constant
 *
 * Evaluates the function setprimID(expr,constant)
 * 
 ******************************************************************/
public class SetPrimID extends GeomFunction implements MathParserTreeConstants 
{
    /**
     * Registers this function under the mixed-case name setprimID.
     */
    public SetPrimID()
    {
	name = new ASTNameNode(50);
	name.val = new String("setprimID");
    }
    
    /*
      rep invariant:
      ${a prim, and a constant}
      {setprimID(prim,constant)}
  	  ${the prim gets the new ID}
  	  {...}
	  ${appropriate error messages generated}
	  {}

    */
    /** code to set the ID of a primitive */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	SimpleNode op1;
	SimpleNode op2; 
    	
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
    	
	if (!(varValue instanceof ASTExprSeqNode))	
	    throw new EvalException("error: need two arguments to setprimID");
	
	// Exactly two arguments are required; more or fewer throws.
	if (varValue.jjtGetNumChildren() != 2)
	    throw new EvalException("error: need two arguments to setprimID");
	
	op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	
	// Only a labeled primitive with an integer node is accepted. Any other pair, such as a
	// real-valued ID, falls through to null without an error.
	if (op1 instanceof LabeledPrimitive && op2 instanceof ASTIntegerNode)
	{
	    LabeledPrimitive lp = (LabeledPrimitive) op1;
	    int id = ((ASTIntegerNode) op2).val.intValue();
	    lp.setPrimID(id);
	    // On success the primitive itself is returned, so the call can be used as a value.
	    return op1;
	}
	return null;
    }
}
