package valbeLio;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;
import primitives.PrimArc;

/******************************************************************
 * Class:	SetPrimParameter
 * Arguments:   An expression, a parameter name and a value
 *
 * Evaluates the function setprimparameter(expr,param,value)
 * 
 ******************************************************************/
public class SetPrimParameter extends GeomFunction implements MathParserTreeConstants 
{
    public SetPrimParameter()
    {
	name = new ASTNameNode(50);
	name.val = new String("setprimparameter");
    }
    
    /*
      rep invariant:
      ${a prim, a parameter name string, and a value}
      {setprimparameter(prim,string,value)}
  	  ${the arguments are checked; no parameter is applied yet}
  	  {...}
	  ${appropriate error messages generated}
	  {}

    */
    /** code to set a parameter of a primitive */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	SimpleNode op1; 
	SimpleNode op2;  
	SimpleNode op3;  
    	
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
    	
	if (!(varValue instanceof ASTExprSeqNode))	
	    throw new EvalException("error: need three arguments to setprimparameter");
	
	// Exactly three arguments are required; more or fewer throws.
	if (varValue.jjtGetNumChildren() != 3)
	    throw new EvalException("error: need three arguments to setprimparameter");
	
	// All three arguments are evaluated before any type check, so the value argument is evaluated
	// even when it is then ignored.
	op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval(c);
	
	// A first argument that is not a labeled primitive, or a name that is not a string node, is
	// ignored without an error.
	if (op1 instanceof LabeledPrimitive && op2 instanceof ASTStringNode)
	{
	    LabeledPrimitive lp = (LabeledPrimitive) op1;
	    String paramNameStr = ((ASTStringNode) op2).unquotedVal();
	    
	    // Only an arc with the name arccircle-switch and a boolean value matches this check.
	    if (lp instanceof PrimArc)
	    	if (paramNameStr.equals("arccircle-switch") && (op3 instanceof ASTBoolConstNode)) {
	    		// the arccircle-switch parameter is recognized but not applied
	    	}
	}
	// Always null, whatever the arguments.
	return null;
    }
}
