/*
 * Multiplies expressions for the times function. Nested products are flattened, factors are sorted
 * by BinaryOrderPredicate and split into numbers and other terms. Numbers are multiplied exactly
 * as integers or rationals when possible, otherwise as doubles. Other terms are combined pairwise:
 * tuples by dot or scalar product, equal factors and shared bases into powers, the rest into
 * product nodes. simplify follows the same split without evaluating or combining symbolic terms,
 * and getDerivative applies the product rule. The static builders and combiners are also called by
 * other functions such as MathTanh and MathUnaryMinus.
 */
package garveNo;

import java.util.Enumeration;
import java.util.Vector;

import jgl.Array;
import jgl.Sorting;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTMultNode;
import parser.ASTNameNode;
import parser.ASTPlusNode;
import parser.ASTPowerNode;
import parser.ASTRationalNode;
import parser.ASTRealNode;
import parser.ASTTupleNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import drateRa.BinaryOrderPredicate;

/**
 * Function for products.  
 *
 * If the argument is a sequence of numerical values, returns the numerical value of
 * the result.
 *
 * Otherwise, returns times(argument).
 *
 * Note that the product has to be "flattened", so that all nested products are just
 * list of multiplicands, in sorted order, with the numerical factor first.
 *
 */

public class MathTimes extends SimpleFunction implements MathParserTreeConstants 
{
    public MathTimes() 
    {
	super();
	name = new ASTNameNode(50);
	name.val = new String("times");
    }

    public SimpleNode 
	evaluate(
		 SimpleNode varSeq, 
		 Cases p
		 ) 
	throws EvalException 
    {
	// The string form of the arguments is the remember-table key; lookup happens after evaluation.
	String varStr = varSeq.stringRep();
	SimpleNode varValue = varSeq.eval(p);
	
	if (rememberTable.get(varStr) != null)
	    {
		return (SimpleNode)rememberTable.get(varStr);
	    }
	
	// A single evaluated argument is not a sequence and is returned as it stands, e.g. times(x)
	// gives x.
	if (! (varValue instanceof ASTExprSeqNode))
	    {
		return varValue;
	    }	
	
	ASTMultNode multNode = new ASTMultNode(26);
	for (int i = 0; i < varValue.jjtGetNumChildren(); i++)
	    {
		// Each argument is evaluated here without cases, and again with p when the product node is
		// processed.
		SimpleNode op = ((SimpleNode)varValue.jjtGetChild(i)).eval();
		multNode.jjtAddChild(op);
	    }
	
	// The static type ASTMultNode selects the overload below rather than recursing into this
	// method.
	return evaluate(multNode, p);
    }

    public SimpleNode evaluate(ASTMultNode multNode, Cases p) throws EvalException
    {	
	jgl.Array array = new jgl.Array();
	jgl.Array numArray = new jgl.Array();
	ASTMultNode newMultNode = new ASTMultNode(26);
 
	// Flattening makes nested products direct children, so times(2, times(3, x)) is handled as the
	// factors 2, 3 and x.
	ASTMultNode flattenedMultNode = (ASTMultNode)multNode.flattenSelf();
	for (int i = 0; i < flattenedMultNode.jjtGetNumChildren(); i++)
	    {
		array.add((SimpleNode)flattenedMultNode.jjtGetChild(i));
	    }

	// Factors are ordered by BinaryOrderPredicate before the split; the order of the symbolic
	// children, and so the pairing done in generalProduct, follows it.
	jgl.Sorting.sort(array, new BinaryOrderPredicate());
	for (Enumeration e = array.elements(); e.hasMoreElements();) 
	    {
		SimpleNode node = (SimpleNode)e.nextElement(); 
		node = node.eval(p);
		// Any undefined factor makes the whole product undefined, even when another factor is
		// zero.
		if (SimpleMath.isUndefined(node))
		    {
			return kernel.undefined;
		    }
		if (SimpleMath.isNumber(node))
		    {
			numArray.add(node);
		    }
		else
		    {
			newMultNode.jjtAddChild(node);
		    }
	    }

	// Mixed case: e.g. 2, x, 3 gives the numeric result 6 and the result is times(6, x); a numeric
	// result of 0 returns zero at once, and 1 is dropped so (1/2)*2*x gives just the product of
	// the symbolic terms.
	if (newMultNode.jjtGetNumChildren() > 0 && ! numArray.isEmpty())
	    {
		SimpleNode numResult = numericalProduct(numArray);
		if (MathEqual.equals(numResult, kernel.zero))
		    {
			return kernel.zero;
		    }
		else if (! MathEqual.equals(numResult, kernel.unit))
		    {
			SimpleNode nonNumNode = generalProduct(newMultNode);
			// The result is a new two-child product of the numeric coefficient and the combined
			// symbolic result.
			return makeMultNode(numResult, nonNumNode);
		    }
		return generalProduct(newMultNode);
	    }
	else if (newMultNode.jjtGetNumChildren() > 0)
	    {
		return generalProduct(newMultNode);
	    }
	else 
	    {
		// Only numbers are left, e.g. 2, 3/4 gives 3/2.
		return numericalProduct(numArray);
	    }
    }

    public SimpleNode simplify(SimpleNode n) throws EvalException
    {	
	if (! (n instanceof ASTMultNode))
	    {
		return n;
	    }
	ASTMultNode multNode = (ASTMultNode)n;
	jgl.Array array = new jgl.Array();
	jgl.Array numArray = new jgl.Array();
	ASTMultNode newMultNode = new ASTMultNode(26);
 
	ASTMultNode flattenedMultNode = (ASTMultNode)multNode.flattenSelf();
	for (int i = 0; i < flattenedMultNode.jjtGetNumChildren(); i++)
	    {
		SimpleNode next = (SimpleNode)flattenedMultNode.jjtGetChild(i);
		// Factors are simplified, not evaluated, so names stay symbolic.
		next = next.simplify();
		array.add(next);
	    }

	Sorting.sort(array, new BinaryOrderPredicate());
	for (Enumeration e = array.elements(); e.hasMoreElements();) 
	    {
		SimpleNode node = (SimpleNode)e.nextElement(); 
		if (SimpleMath.isUndefined(node))
		    {
			return kernel.undefined;
		    }
		if (SimpleMath.isNumber(node))
		    {
			numArray.add(node);
		    }
		else
		    {
			newMultNode.jjtAddChild(node);
		    }
	    }

	if (newMultNode.jjtGetNumChildren() > 0 && ! numArray.isEmpty())
	    {
		SimpleNode numResult = numericalProduct(numArray);
		if (MathEqual.equals(numResult, kernel.zero))
		    {
			return kernel.zero;
		    }
		else if (! MathEqual.equals(numResult, kernel.unit))
		    {
			// Unlike evaluate, the symbolic factors stay as separate children; a coefficient other
			// than 1 is inserted at position 0, e.g. 3*x*2*y becomes a product of 6, x and y.
			newMultNode.insertChild(0, numResult);
		    }
		return newMultNode;
	    }
	else if (newMultNode.jjtGetNumChildren() > 0)
	    {
		return newMultNode;
	    }
	else 
	    {
		return numericalProduct(numArray);
	    }
    }

    // assumes all elements of numArray are actually numbers
    public SimpleNode numericalProduct(jgl.Array numArray) throws EvalException 
    {
	// The first element starts the running product, so numArray must hold at least one number.
	Enumeration e = numArray.elements();
	SimpleNode op1 = (SimpleNode)e.nextElement();
	
	while (e.hasMoreElements())
	    {
		SimpleNode op2 = (SimpleNode)e.nextElement();
		op1 = productOfTwoNums(op1, op2);
		// Once the running product is zero the remaining factors are not examined.
		if (MathEqual.equals(op1, kernel.zero))
		    {
			return kernel.zero;
		    }
	    }

	return op1;
    }

   // assumes both are numbers, and returns a number
    public static SimpleNode productOfTwoNums(SimpleNode op1, SimpleNode op2) throws EvalException
    {
	// Two integers are multiplied exactly on their integer values, with no rounding.
	if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2))
	    {
		ASTIntegerNode intResult = new ASTIntegerNode(44);
		intResult.val = ((ASTIntegerNode) op1).val.multiply(((ASTIntegerNode) op2).val);
		return intResult;
	    }
	else if ((SimpleMath.isInteger(op1) && SimpleMath.isRational(op2))
		 || 
		 (SimpleMath.isRational(op1) && SimpleMath.isInteger(op2))
		 ||
		 (SimpleMath.isRational(op1) && SimpleMath.isRational(op2))
		 )
	    {
		// An integer and a rational, or two rationals, are both turned into rationals, numerators
		// and denominators are multiplied, then the result is reduced: 2 * 3/4 becomes 6/4,
		// reduced to 3/2.
		ASTRationalNode newOp1 = (ASTRationalNode)SimpleMath.toRational(op1);
		ASTRationalNode newOp2 = (ASTRationalNode)SimpleMath.toRational(op2);
		ASTRationalNode ratResult = new ASTRationalNode(51);
		ratResult.num().val = newOp1.num().val.multiply(newOp2.num().val);
		ratResult.denom().val = newOp1.denom().val.multiply(newOp2.denom().val);
		return SimpleMath.reduceRational(ratResult);
	    }
	else if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
	    {
		// Any other pair of numbers, such as a real with a rational, is multiplied as doubles: 0.5
		// * 1/4 gives 0.125.
		ASTRealNode realResult = new ASTRealNode(45);
		realResult.val = new Double(SimpleMath.realVal(op1) * SimpleMath.realVal(op2));
		return realResult;
	    }
	else
	    {
		// A pair that is not both numbers yields undefined.
		return kernel.undefined;
	    }	
    }

    // General product, not necessarily all numbers
    public static SimpleNode generalProduct(SimpleNode multNode) 
	throws EvalException
    {	
	// Child 0 starts the running product, so the node needs at least one child.
	SimpleNode op1 = (SimpleNode)multNode.jjtGetChild(0);

	if (multNode.jjtGetNumChildren() == 1)
	    return op1;
	
	for (int i = 1; i < multNode.jjtGetNumChildren(); i++) 
	    {
		SimpleNode op2 = (SimpleNode)multNode.jjtGetChild(i);
		op1 = productOfTwoGeneral(op1, op2);
		// A zero result ends the loop; so does a zero tuple, which is returned instead of the
		// scalar zero.
		if (op1.contentEquals(kernel.zero))
		    {
			return kernel.zero;
		    }
		if (MathEqual.equalsZeroTuple(op1))
		    {
			// return the new zero tuple
			return op1;
		    }
	    }
	return op1;
    }

    public static SimpleNode productOfTwoGeneral(SimpleNode op1, SimpleNode op2) 
	throws EvalException
    {
	// Each call writes both operands to standard output.
	System.out.println("prod2 general op1 = " + op1.stringRep() + ", op2 = " + op2.stringRep());
	// both are numbers
	if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
	    {
		return productOfTwoNums(op1, op2);
	    }
	else if (op1 instanceof ASTTupleNode && op2 instanceof ASTTupleNode)
	    {
		ASTTupleNode t1 = (ASTTupleNode)op1;
		ASTTupleNode t2 = (ASTTupleNode)op2;

		// dot product
		if  (t1.getNumElements() == t2.getNumElements())
		    {
			// Equal-length tuples give a dot product, e.g. (1, 2) times (3, 4) is 3 + 8 = 11;
			// tuples of different lengths are left as a product node.
			return dotProduct((ASTTupleNode)op1, (ASTTupleNode)op2);
		    }
		else 
		    {
			return makeMultNode(op1, op2);
		    }
	    }
	else if (op1 instanceof ASTTupleNode)
	    {
		ASTTupleNode tuple1 = (ASTTupleNode)op1;
		// A tuple times a non-tuple scales each element; scalarProduct multiplies element first,
		// scalar second.
		return scalarProduct(tuple1, op2);
	    }
	else if (op2 instanceof ASTTupleNode)
	    {
		ASTTupleNode tuple2 = (ASTTupleNode)op2;
		return scalarProduct(tuple2, op1);
	    }
	// equal factors, or powers sharing a base
	else if (op1.contentEquals(op2))
	    {
		// A factor times an identical factor becomes a square, e.g. x*x gives x^2.
		return MathPower.makePower(op1, SimpleMath.makeInteger(2));
	    }
	else if (op1 instanceof ASTPowerNode && op2 instanceof ASTPowerNode)
	    {
		SimpleNode base1 = (SimpleNode)op1.jjtGetChild(0);
		SimpleNode base2 = (SimpleNode)op2.jjtGetChild(0);
		SimpleNode pow1 = (SimpleNode)op1.jjtGetChild(1);
		SimpleNode pow2 = (SimpleNode)op2.jjtGetChild(1);
		if (base1.contentEquals(base2))
		    {
			// Powers with the same base add exponents through MathPlus.sumOfTwoGeneral, e.g. x^2 *
			// x^3 gives x^(2+3) as that call sums it.
			SimpleNode power = MathPlus.sumOfTwoGeneral(pow1, pow2);
			return MathPower.makePower(base1, power);
		    }
		else
		    {
			return makeMultNode(op1, op2);
		    }

	    }
	else if (op1 instanceof ASTPowerNode)
	    {
		SimpleNode b1 = (SimpleNode)op1.jjtGetChild(0);
		SimpleNode p1 = (SimpleNode)op1.jjtGetChild(1);
		if (b1.contentEquals(op2))
		    {
			// A power times its own base adds 1 to the exponent, e.g. x^2 * x gives x^(2+1).
			SimpleNode newpow1 = MathPlus.sumOfTwoGeneral(p1, SimpleMath.makeInteger(1));
			return MathPower.makePower(b1, newpow1);
		    }
		else
		    {
			return makeMultNode(op1, op2);
		    }
	    }
	else if (op2 instanceof ASTPowerNode)
	    {
		SimpleNode b2 = (SimpleNode)op2.jjtGetChild(0);
		SimpleNode p2 = (SimpleNode)op2.jjtGetChild(1);
		if (b2.contentEquals(op1))
		    {
			SimpleNode newpow2 = MathPlus.sumOfTwoGeneral(p2, SimpleMath.makeInteger(1));
			return MathPower.makePower(b2, newpow2);
		    }
		else
		    {
			return makeMultNode(op1, op2);
		    }
		
	    }
        // create multnode
	else
	    {
		return makeMultNode(op1, op2);
	    }
    }

    public SimpleNode getDerivative(SimpleNode multNode, ASTNameNode varNode) throws EvalException
    {
	// Simplifying first means a product that reduces to a single term is differentiated by that
	// term's own rule.
	SimpleNode evalNode = multNode.simplify();
	if (! (evalNode instanceof ASTMultNode))
	    {
		return evalNode.deriv(varNode);
	    }
		
	ASTPlusNode returnNode = new ASTPlusNode(27);
	// Product rule: for n factors, n terms are built, term i having factor i replaced by its
	// derivative, e.g. x*y gives x'*y + x*y'.
	for (int i = 0; i < evalNode.jjtGetNumChildren(); i++)
	    {
		// Make a new mult node
		SimpleNode factor = (SimpleNode)evalNode.jjtGetChild(i);
		SimpleNode derivedFactor = factor.deriv(varNode);

		ASTMultNode term = new ASTMultNode(26);
		for (int j = 0; j < evalNode.jjtGetNumChildren(); j++)
		    {
			if (i == j)
			    {
				term.jjtAddChild(derivedFactor);
			    }
			else
			    {
				term.jjtAddChild((SimpleNode)evalNode.jjtGetChild(j));
			    }
		    }
		SimpleNode result = term.simplify();
		// A simplified term left with one child is unwrapped so the sum holds the factor itself.
		if (result.jjtGetNumChildren() == 1)
		    {
			result = (SimpleNode)result.jjtGetChild(0);
		    }
		returnNode.jjtAddChild(result);
	    }
	SimpleNode evalReturn = returnNode.simplify();
	if (evalReturn.jjtGetNumChildren() == 1)
	    {
		return (SimpleNode)evalReturn.jjtGetChild(0);
	    }
	else
	    {	
		return evalReturn;
	    }
    }

    public static ASTMultNode makeMultNode(Vector v)
    {
	// The factors are added in the given order with no evaluation or simplification; callers
	// simplify later if needed.
	ASTMultNode newMult = new ASTMultNode(26);
	for (int i = 0; i < v.size(); i++)
	    {
		newMult.jjtAddChild((SimpleNode)v.elementAt(i));
	    }
	return newMult;
    }

    public static ASTMultNode makeMultNode(SimpleNode op1, SimpleNode op2)
    {
	Vector v = new Vector();
	v.addElement(op1);
	v.addElement(op2);
	return makeMultNode(v);
    }

    public static SimpleNode dotProduct(ASTTupleNode t1, ASTTupleNode t2)
	throws EvalException
    {
	// The sum stays null until the first product, so two empty tuples yield null.
	SimpleNode sum = null;
	for (int i = 0; i < t1.getNumElements(); i++)
	    {
		SimpleNode term1 = t1.getElementAt(i);
		SimpleNode term2 = t2.getElementAt(i);
		SimpleNode prod = productOfTwoGeneral(term1, term2);
		sum = (sum == null) ? prod : MathPlus.sumOfTwoGeneral(sum, prod);
	    }
	return sum;
    }

    public static ASTTupleNode scalarProduct(ASTTupleNode t, SimpleNode scalar)
	throws EvalException
    {
	// The new tuple has one element per input element, each the element times the scalar.
	ASTTupleNode newT = ASTTupleNode.makeTupleNode();
	for (int i = 0; i < t.getNumElements(); i++)
	    {
		SimpleNode term = t.getElementAt(i);
		newT.addElement(productOfTwoGeneral(term, scalar));
	    }
	return newT;
    }
}
