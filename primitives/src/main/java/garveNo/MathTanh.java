/*
 * Gives tanh a numeric value and a symbolic derivative. evaluate evaluates the argument and checks
 * the remember table under the argument's string form. It rejects more than one argument and
 * passes undefined through. Any other non-number becomes indet, and a number gets a real result.
 * getDerivative builds the tree (1 - tanh(e)^2) * e' from other functions' node builders, then
 * simplifies it.
 */
package garveNo;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTMultNode;
import parser.ASTNameNode;
import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/**
 * A simple implementation of the hyperbolic tan function.
 *
 * If the argument is a number, returns Java's value for tanh(x).
 * Otherwise, returns indet.
 *
 */

public class MathTanh extends SimpleFunction implements MathParserTreeConstants 
{
    public MathTanh() 
    {
	super();
	name = new ASTNameNode(50);
	name.val = new String("tanh");
    }

    public SimpleNode evaluate(SimpleNode varSeq, Cases c) 
	throws EvalException 
    {
	// The string form is the remember-table key; the argument is evaluated before the lookup, so
	// evaluation happens even on a hit.
	String varStr = varSeq.stringRep();
	SimpleNode varValue = varSeq.eval(c);
	
	if (rememberTable.get(varStr) != null)
	    {
		return (SimpleNode)rememberTable.get(varStr);
	    }
	
	// An evaluated argument that is still a sequence means more than one argument was given, e.g.
	// tanh(1, 2).
	if (varValue instanceof ASTExprSeqNode) 
	    {
		throw new 
		EvalException("error: too many arguments to tanh (1 expected)");
	    }

	// Undefined is tested before the number test so it stays undefined rather than turning into
	// indet.
	if (SimpleMath.isUndefined(varValue))
	    {
		return kernel.undefined;
	    }

	if (!SimpleMath.isNumber(varValue))
	    {
		return kernel.indet;
	    }

	ASTRealNode result = new ASTRealNode(45);
	// realVal turns integers and rationals into a double first, e.g. a rational 1/2 becomes 0.5
	// and tanh gives about 0.4621.
	result.val = new Double(StrictMath.tanh(SimpleMath.realVal(varValue)));
	return result;
    }

    public SimpleNode getDerivative(SimpleNode fNode, ASTNameNode varNode) 
	throws EvalException
    {
	// A node with exactly one child is handed back unchanged, and a node that is not a call is
	// left to its own deriv.
	if (fNode.jjtGetNumChildren() == 1)
	    {
		return fNode;
	    }
		
	if (! (fNode instanceof ASTFuncCallNode))
	    {
		return fNode.deriv(varNode);
	    }

//	   The derivative of h = tanh(e)  is  h' = (1 - tanh(e)^2)e'

	ASTFuncCallNode tanhNode = new ASTFuncCallNode(38);
	ASTNameNode tanhName = new ASTNameNode(50);
	tanhName.val = new String("tanh");
	tanhNode.jjtAddChild(tanhName);
	// Child 1 of the call is the argument e; the rebuilt tanh(e) keeps the same layout, name first
	// and argument second.
	tanhNode.jjtAddChild((SimpleNode)fNode.jjtGetChild(1));

	// make the tanh(e)^2 node
	SimpleNode tanhSquareNode = 
	    MathPower.makePower(tanhNode, SimpleMath.makeInteger(2));
	SimpleNode minustansqr = MathUnaryMinus.makeUMinusNode(tanhSquareNode);

	// make 1 - tanh(e)^2 node
	Vector addends = new Vector();
	addends.addElement(SimpleMath.makeInteger(1));
	addends.addElement(minustansqr);
	SimpleNode addNode = MathPlus.makePlusNode(addends);

	// make the final tanh' node
	Vector v = new Vector();
	v.addElement(addNode);
	// The chain-rule factor e' multiplies 1 - tanh(e)^2.
	v.addElement(((SimpleNode)fNode.jjtGetChild(1)).deriv(varNode));
	ASTMultNode returnNode = MathTimes.makeMultNode(v);
	SimpleNode evalReturn = returnNode.simplify();
	// Simplifying can leave a wrapper with a single child, which is unwrapped so the caller gets
	// the bare expression.
	if (evalReturn.jjtGetNumChildren() == 1)
	    {
		return (SimpleNode)evalReturn.jjtGetChild(0);
	    }
	else
	    {	
		return evalReturn;
	    }
    }
}
