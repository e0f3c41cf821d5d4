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
 * Class:	SetPrimLabel
 * Arguments:   An expression and a string
 *
 * Evaluates the function setprimlabel(expr,key)
 * 
 ******************************************************************/
public class SetPrimLabel extends GeomFunction implements MathParserTreeConstants 
{
    public SetPrimLabel()
    {
	name = new ASTNameNode(50);
	name.val = new String("setprimlabel");
    }
    
    /*
      rep invariant:
      ${a prim, and a string}
      {setprimlabel(prim,string)}
  	  ${the prim includes the str as part of its label}
  	  {...}
	  ${appropriate error messages generated}
	  {}

    */
    /** code to attach label to primitive */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	SimpleNode op1; 
	SimpleNode op2; 
    	
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
    	
	if (!(varValue instanceof ASTExprSeqNode))	
	    throw new EvalException("error: need two arguments to setprimlabel");
	
	if (varValue.jjtGetNumChildren() != 2)
	    throw new EvalException("error: need two arguments to setprimlabel");
	
	op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	
	// Any other types, including a label that is not a string node, are ignored without an error.
	if (op1 instanceof LabeledPrimitive && op2 instanceof ASTStringNode)
	{
	    LabeledPrimitive lp = (LabeledPrimitive) op1;
	    // The label is stored without its surrounding quotes.
	    String label = ((ASTStringNode) op2).unquotedVal();
	    lp.setLabelString(label);
	}
	// Always null, even on success, unlike setprimID and setprimkey, which return the primitive.
	return null;
    }
}
