package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;

/******************************************************************
 * Class:	SetPrimKey
 * Arguments:   An expression and a string
 *
 * Evaluates the function setprimkey(expr,key)
 * such as setprimKey(P1,@area)
 *
 ******************************************************************/
public class SetPrimKey extends GeomFunction implements MathParserTreeConstants 
{
    public SetPrimKey()
    {
	name = new ASTNameNode(50);
	name.val = new String("setprimkey");
    }
    
    /*
      rep invariant:
      ${a prim, and a string}
      {setprimKey(prim,string)}
      ${the prim includes the str as part of its key}
      {...}
      ${appropriate error messages generated}
      {}
    */
    /** code to attach char key to primitive */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	SimpleNode op1;
	SimpleNode op2; 
    	
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
    	
	// Stays null when neither branch matches, so unsupported argument types give null rather than
	// an error.
	LabeledPrimitive lp = null;
	
	if (!(varValue instanceof ASTExprSeqNode))	
	    throw new EvalException("error: need two arguments to setprimkey");
	
	if (varValue.jjtGetNumChildren() != 2)
	    throw new EvalException("error: need two arguments to setprimkey");
	
	op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	
	// A string key is tried first; the numeric branch is reached only when the second argument is
	// not a string node.
	if (op1 instanceof LabeledPrimitive && op2 instanceof ASTStringNode)
	{
	    lp = (LabeledPrimitive) op1;
	    String key = ((ASTStringNode) op2).unquotedVal();
	    lp.setRecordKey(key);
	}
	// can add key to point based on its numerical ID only if there is no character key
	else if (op1 instanceof LabeledPrimitive && SimpleMath.isInteger(op2))
	{
	    lp = (LabeledPrimitive) op1;
	    // isInteger has already passed, so the cast only converts a whole real value, e.g. 7.0
	    // becomes 7.
	    int id = (int) SimpleMath.realVal(op2);
	    lp.setRecordIDKey(id);
	}
	// The primitive is returned when a key was set, null otherwise.
	return lp;
    }
}
