/*
 * Negates values for the unaryminus function. evaluate evaluates the argument, wraps it in a
 * unary-minus node and hands that node to the overload that does the work. Integers, rationals and
 * reals are negated exactly, undefined stays undefined, and a tuple is negated element by element.
 * Anything else becomes times(-1, x). simplify repeats these cases on simplified operands but has
 * no tuple case, and getDerivative uses d(-u) = -(du).
 */
package garveNo;

import parser.ASTIntegerNode;
import parser.ASTMultNode;
import parser.ASTNameNode;
import parser.ASTRationalNode;
import parser.ASTRealNode;
import parser.ASTTupleNode;
import parser.ASTUMinusNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/**
 * Function for the negation of a value.
 *
 * If the argument is a number, returns its negated numerical value.
 *
 * Otherwise, returns times (-1, X).
 *
 */

public class MathUnaryMinus extends SimpleFunction implements MathParserTreeConstants 
{
    public MathUnaryMinus() 
    {
	super();
	name = new ASTNameNode(50);
	name.val = new String("unaryminus");
    }

    public SimpleNode evaluate(SimpleNode var, Cases p) throws EvalException
    {	
	var.stringRep();
	SimpleNode varValue = var.eval(p);
	
	if (rememberTable.get(var) != null)
	    {
		return (SimpleNode)rememberTable.get(var);
	    }

	// The evaluated value is wrapped so that the ASTUMinusNode overload, picked by the static
	// type, does the negation.
	ASTUMinusNode node = new ASTUMinusNode(34);
	node.jjtAddChild(varValue);

	return evaluate(node, p);
    }

    public SimpleNode evaluate(ASTUMinusNode uminusNode, Cases p) throws EvalException
    {
	// The child is evaluated again with p, even when it was already evaluated by the caller.
	SimpleNode opNode = ((SimpleNode)uminusNode.jjtGetChild(0)).eval(p);

	if (SimpleMath.isUndefined(opNode))
	    {
		return kernel.undefined;
	    }
	else if (SimpleMath.isInteger(opNode))
	    {
		ASTIntegerNode intResult = new ASTIntegerNode(44);
		intResult.val = ((ASTIntegerNode) opNode).val.negate();
		return intResult;
	    }
	else if (SimpleMath.isRational(opNode))
	    {
		ASTRationalNode ratResult = new ASTRationalNode(51);
		ASTIntegerNode num = (ASTIntegerNode)opNode.jjtGetChild(0);
		ASTIntegerNode denom = (ASTIntegerNode)opNode.jjtGetChild(1);
		ASTIntegerNode newNum = new ASTIntegerNode(44);
		newNum.val = num.val.negate();
		ratResult.jjtAddChild(newNum);
		ASTIntegerNode newDenom = new ASTIntegerNode(44);
		// Adding zero copies the denominator's value into a new node; the sign goes on the
		// numerator, e.g. 3/4 becomes -3/4 before reduction.
		newDenom.val = denom.val.add(kernel.zero.val);
		ratResult.jjtAddChild(newDenom);
		return SimpleMath.reduceRational(ratResult);
	    }
	else if (SimpleMath.isReal(opNode))
	    {
		ASTRealNode dblResult = new ASTRealNode(45);
		dblResult.val = new Double(-(((ASTRealNode) opNode).val.doubleValue()));
		return dblResult;
	    }
	else if (opNode instanceof ASTUMinusNode)
	    {
		// was a valid unaryminus node
		return opNode;
	    }
	else if (opNode instanceof ASTTupleNode)
	    {
		// (-1)*tuple
		ASTTupleNode varTuple = (ASTTupleNode)opNode;

		ASTTupleNode tupleMinus = new ASTTupleNode(48);
		tupleMinus.init();

		for (int i = 0; i < varTuple.getNumElements(); i++)
		    {
			SimpleNode term = varTuple.getElementAt(i);
			ASTMultNode newTerm = new ASTMultNode(26);
			// Each element becomes a product of -1 and that element, and the new tuple is then
			// evaluated with p.
			newTerm.jjtAddChild(kernel.neg_unit);
			newTerm.jjtAddChild(term);

			tupleMinus.addElement(newTerm);
		    }
		return tupleMinus.eval(p);

	    }
	else
	    {
		// The fallback puts -1 first as a coefficient, e.g. -x becomes times(-1, x), matching the
		// number-first layout used by MathTimes.
		ASTMultNode returnNode = new ASTMultNode(26);
		returnNode.jjtAddChild(kernel.neg_unit);
		returnNode.jjtAddChild(opNode);
		return returnNode;
	    }
    }

    public SimpleNode simplify(SimpleNode n) throws EvalException
    {	
	if (! (n instanceof ASTUMinusNode))
	    {
		return n;
	    }
	else
	    {
		ASTUMinusNode uminusNode = (ASTUMinusNode)n;
		// The operand is simplified rather than evaluated; with no tuple branch here, a tuple
		// operand falls through to the times(-1, t) fallback.
		SimpleNode opNode = ((SimpleNode)uminusNode.jjtGetChild(0)).simplify();
		if (SimpleMath.isUndefined(opNode))
		    {
			return kernel.undefined;
		    }
		else if (SimpleMath.isInteger(opNode))
		    {
			ASTIntegerNode intResult = new ASTIntegerNode(44);
			intResult.val = ((ASTIntegerNode) opNode).val.negate();
			return intResult;
		    }
		else if (SimpleMath.isRational(opNode))
		    {
			ASTRationalNode ratResult = new ASTRationalNode(51);
			ASTIntegerNode num = (ASTIntegerNode)opNode.jjtGetChild(0);
			ASTIntegerNode denom = (ASTIntegerNode)opNode.jjtGetChild(1);
			ASTIntegerNode newNum = new ASTIntegerNode(44);
			newNum.val = num.val.negate();
			ratResult.jjtAddChild(newNum);
			ASTIntegerNode newDenom = new ASTIntegerNode(44);
			newDenom.val = denom.val.add(kernel.zero.val);
			ratResult.jjtAddChild(newDenom);
			return SimpleMath.reduceRational(ratResult);
		    }
		else if (SimpleMath.isReal(opNode))
		    {
			ASTRealNode dblResult = new ASTRealNode(45);
			dblResult.val = new Double(-(((ASTRealNode) opNode).val.doubleValue()));
			return dblResult;
		    }
		else if (opNode instanceof ASTUMinusNode)
		    {
			// was a valid unaryminus node
			return opNode;
		    }
		else
		    {
			ASTMultNode returnNode = new ASTMultNode(26);
			returnNode.jjtAddChild(kernel.neg_unit);
			returnNode.jjtAddChild(opNode);
			return returnNode;
		    }
	    }
    }
    
    public SimpleNode getDerivative(SimpleNode minusNode, ASTNameNode varNode) throws EvalException
    {
	// Simplifying first means an operand that reduces to a number or a product is differentiated
	// by that node's own rule.
	minusNode = minusNode.simplify();

	if (! (minusNode instanceof ASTUMinusNode))
	    {
		return minusNode.deriv(varNode);
	    }

	// d(-u)/dx = -1* du/dx
	ASTUMinusNode returnNode = new ASTUMinusNode(34);
	SimpleNode opNode = (SimpleNode)minusNode.jjtGetChild(0);
	// The operand's derivative is wrapped in a new minus node and simplified, so a numeric
	// derivative comes back as its negated number.
	returnNode.jjtAddChild(opNode.deriv(varNode));
	SimpleNode result = returnNode.simplify();

	return result;
    }

    public static ASTUMinusNode makeUMinusNode(SimpleNode n)
    {
	// The node is built raw, with no evaluation or simplification; MathTanh.getDerivative, for
	// one, simplifies the tree it is placed in afterwards.
	ASTUMinusNode mnode = new ASTUMinusNode(34);
	mnode.jjtAddChild(n);
	return mnode;
    }
}
