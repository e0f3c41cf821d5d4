package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;

/******************************************************************
 * Class:	SetUserLabel
 * Arguments:   An expression and a string
 *
 * Evaluates the function setUserLabel(expr,key)
 * 
 ******************************************************************/
public class SetUserLabel extends GeomFunction implements MathParserTreeConstants 
{
    public SetUserLabel()
    {
	name = new ASTNameNode(50);
	name.val = new String("setuserlabel");
    }
    
    /*
      rep invariant:
      ${a prim, and a string}
      {setuserlabel(prim,string)}
  	  ${the arguments are checked; the label is not applied}
  	  {...}
	  ${appropriate error messages generated}
	  {}

    */
    /** code to check the arguments of setuserlabel */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	SimpleNode op1; 
	SimpleNode op2; 
    	
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
    	
	if (!(varValue instanceof ASTExprSeqNode))	
	    throw new EvalException("error: need two arguments to setuserlabel");
	
	// Exactly two arguments are required; more or fewer throws.
	if (varValue.jjtGetNumChildren() != 2)
	    throw new EvalException("error: need two arguments to setuserlabel");
	
	// Both arguments are evaluated, so any side effects of evaluating them happen even though no
	// label is stored.
	op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	
	// Matching types leave the primitive unchanged.
	if (op1 instanceof LabeledPrimitive && op2 instanceof ASTStringNode)
	{
	}
	// Always null, whatever the arguments.
	return null;
    }
}
