/*
 * Implements the plus function for the expression tree: it gathers addends, evaluates or
 * simplifies them, folds the numeric ones into one integer, rational or real value, and combines
 * the rest pairwise. evaluate(SimpleNode, Cases) unpacks an argument sequence into a plus node and
 * hands it to evaluate(ASTPlusNode, Cases). That method and simplify both flatten nested sums,
 * sort the addends with BinaryOrderPredicate, split numbers from other terms and then merge the
 * two parts. numericalSum and sumOfTwo do the exact or double arithmetic, while generalSum and
 * sumOfTwoGeneral add like terms, tuples and tuple-scalar pairs. Where no rule applies they fall
 * back to a plain node from makePlusNode, and getDerivative differentiates a sum term by term.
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
import parser.ASTRationalNode;
import parser.ASTRealNode;
import parser.ASTTupleNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import drateRa.BinaryOrderPredicate;

public class MathPlus extends SimpleFunction 
						implements MathParserTreeConstants {
  
  public MathPlus() {
    super();
    name = new ASTNameNode(50);
    name.val = new String("plus");
  }
  
  /**
   * Returns a cached result from rememberTable when one is stored under the string of the
   * unevaluated sequence. A value that is not a sequence is returned unchanged as its own sum;
   * otherwise each child is evaluated again and gathered into a plus node that the overload below
   * reduces.
   */
  public SimpleNode evaluate(SimpleNode varSeq, Cases c) 
  	throws EvalException {
    
    String varStr = varSeq.stringRep();
    SimpleNode varValue = varSeq.eval(c);
 
    
    if (rememberTable.get(varStr) != null) {
      return (SimpleNode)((SimpleNode)rememberTable.get(varStr));
    }
    
    if(!(varValue instanceof ASTExprSeqNode)){
      return varValue;
    }

    ASTPlusNode plusNode = new ASTPlusNode(27);

    for (int i = 0; i < varValue.jjtGetNumChildren(); i ++) {
      SimpleNode op = ((SimpleNode)(varValue.jjtGetChild(i))).eval();

      plusNode.jjtAddChild(op);
    }

    return evaluate(plusNode, c);
  }
    
  /**
   * Reduces a sum whose addends are evaluated under c: any undefined addend makes the whole sum
   * undefined, numbers go to numArray and other terms to newPlusNode. Example: 3 + x + 2 gives
   * numArray {3, 2} and terms {x}, so the numbers fold to 5 and the result is a plus node with
   * children x and 5.
   */
  public SimpleNode evaluate(ASTPlusNode plusNode, Cases c) 
  	throws EvalException {
    
    // Create temporary arrays to store the numbers
    // and symbols that will be added
    Array array = new Array();
    Array numArray = new Array();
    ASTPlusNode newPlusNode = new ASTPlusNode(27);
    
    // Flatten the children of the sum node
    ASTPlusNode flattenedPlusNode = plusNode.flattenSelf();
  
    // Add the children of the sum node into an array
    for (int i = 0; i < flattenedPlusNode.jjtGetNumChildren(); i++) {
      array.add((SimpleNode)(flattenedPlusNode.jjtGetChild(i)));
    }
  
    // The order the predicate gives decides which terms meet in generalSum's left-to-right fold,
    // and so which like terms get combined.
    Sorting.sort(array, new BinaryOrderPredicate());
  
    Enumeration e = array.elements();
    while (e.hasMoreElements()) {
      SimpleNode node = (SimpleNode)e.nextElement();
      node = node.eval(c);
      if (SimpleMath.isUndefined(node)) {
        return kernel.undefined;
      }
      if (SimpleMath.isNumber(node)) {
        numArray.add(node);
      }
      else {
        newPlusNode.jjtAddChild(node);
      }
    }
  
    // Only symbolic terms remain, so there is no numeric part to add.
    if (newPlusNode.jjtGetNumChildren() > 0) {
      if (numArray.isEmpty())
        return generalSum(newPlusNode);
    }
  
    if (newPlusNode.jjtGetNumChildren() > 0) {
      if (!numArray.isEmpty()) {
      	  SimpleNode numResult = numericalSum(numArray);
      	  SimpleNode symbolicSum;
          // A numeric total of zero is dropped, so 0 + x gives just the symbolic sum of x.
          if (!MathEqual.equals(numResult, kernel.zero))
            symbolicSum = generalSum(newPlusNode);
      	  else
      	    return generalSum(newPlusNode);
          return makePlusNode(symbolicSum, numResult);
      }
    }
  
    // Only numbers remain, so the result is their exact or real total.
    return numericalSum(numArray);
  }


  /**
   * Folds the numbers left to right through sumOfTwo; the first element is taken without a check,
   * so the array must hold at least one. Example {1, 1/2, 0.25}: 1 + 1/2 gives 3/2 on the rational
   * path, then 3/2 + 0.25 gives the real 1.75.
   */
  public static SimpleNode numericalSum(Array numArray)
  	throws EvalException {
    SimpleNode op1, op2;

    Enumeration e = numArray.elements();
    op1 = (SimpleNode)(e.nextElement());

    while (e.hasMoreElements()) {
      op2 = (SimpleNode)(e.nextElement());
      op1 = sumOfTwo(op1, op2);
    }

    return op1;
  }
  
  /**
   * Keeps the most exact type both operands allow: integer plus integer stays an integer, any mix
   * of integers and rationals is cross-multiplied, and any other pair of numbers becomes a double.
   * Non-numbers give kernel.undefined.
   */
  public static SimpleNode sumOfTwo(SimpleNode op1, SimpleNode op2)
    throws EvalException {
    
    if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2)) {
    
      ASTIntegerNode intResult;
      
      intResult = new ASTIntegerNode(44);
      
      intResult.val = ((ASTIntegerNode)(op1)).val.add(((ASTIntegerNode)(op2)).val);
      
      return intResult;
    }
    
    else if (SimpleMath.isInteger(op1) && SimpleMath.isRational(op2)||
             SimpleMath.isRational(op1) && SimpleMath.isInteger(op2)||
             SimpleMath.isRational(op1) && SimpleMath.isRational(op2)) {

      ASTRationalNode newOp1;
      ASTRationalNode newOp2;
      ASTRationalNode ratResult;
    
      newOp1 = SimpleMath.toRational(op1);
      newOp2 = SimpleMath. toRational(op2);
      ratResult = new ASTRationalNode(51);
    
      // Numerator of a/b + c/d is a*d + c*b; for 1/2 + 1/3 that is 1*3 + 1*2 = 5.
      ratResult.num().val = 
         newOp1.num().val.multiply(newOp2.denom().val).add(newOp2.num().val.multiply(newOp1.denom().val));
    
      // A zero numerator, as in 1/2 + -1/2, returns kernel.zero at once instead of a 0/bd
      // rational, and the denominator is never set.
      if (MathEqual.equals(ratResult.num(), kernel.zero)) {
        return kernel.zero;
      }
      
      // Denominator is b*d, here 2*3 = 6, giving 5/6 once reduceRational has run.
      ratResult.denom().val = newOp1.denom().val.multiply(newOp2.denom().val);

      return SimpleMath.reduceRational(ratResult);
    }
    
    else if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2)) {
      
      ASTRealNode realResult;
      
      realResult = new ASTRealNode(45);
      
      // Both values are read through realVal and added as doubles, so exactness is lost as soon as
      // any addend is real.
      realResult.val = new Double(SimpleMath.realVal(op1) + SimpleMath.realVal(op2)); 
      
      return realResult;
    }
    
    return kernel.undefined;
  }
    
  /**
   * Folds the children left to right through sumOfTwoGeneral, adding the running result to each
   * next child. A single child is returned unchanged, and the node must have at least one child.
   */
  public static SimpleNode generalSum(SimpleNode sumNode) 
    throws EvalException {
    SimpleNode op1, op2;

    op1 = (SimpleNode)(sumNode.jjtGetChild(0));
    if (sumNode.jjtGetNumChildren() == 1) {
      return op1;
    }

    for (int i = 1; i < sumNode.jjtGetNumChildren(); i++) {
    
      op2 = (SimpleNode)(sumNode.jjtGetChild(i));

      op1 = sumOfTwoGeneral(op1, op2);
    }


    return op1;
  }
  
  
  /**
   * Tries cases in a fixed order: both numbers, two tuples, a tuple with a scalar, identical
   * terms, then a product whose second factor matches the other term. Anything else is left as a
   * two-child plus node.
   */
  public static SimpleNode sumOfTwoGeneral(SimpleNode op1, SimpleNode op2)
    throws EvalException {
  
    if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2)) {
      return sumOfTwo(op1, op2);
    }
    else if (op1 instanceof ASTTupleNode && op2 instanceof ASTTupleNode) {
      ASTTupleNode t1 = (ASTTupleNode)op1;
      ASTTupleNode t2 = (ASTTupleNode)op2;
     
      // Tuples of different lengths are not added element by element but kept as an unevaluated
      // sum.
      if (t1.getNumElements() == t2.getNumElements()) {
        return tupleSum((ASTTupleNode)op1, (ASTTupleNode)op2);
      }
      else {
        return makePlusNode(op1, op2);
      }
    }
    else if (op1 instanceof ASTTupleNode) {
      ASTTupleNode tuple1 = (ASTTupleNode)op1;
      return scalarTupleSum(tuple1, op2);
    }
    else if (op2 instanceof ASTTupleNode) {
      ASTTupleNode tuple2 = (ASTTupleNode)op2;
      return scalarTupleSum(tuple2, op1);
    }
    else if (op1.contentEquals(op2)) {
      return MathTimes.makeMultNode(SimpleMath.makeInteger(2), op1);
    }
    else if (op1 instanceof ASTMultNode) {
      // Only the first two factors of the product are examined. For 3*x + x the coefficient
      // becomes sumOfTwoGeneral(3, 1) = 4, and the rebuilt product puts the matched term first,
      // giving x * 4.
      SimpleNode op1term1 = (SimpleNode)op1.jjtGetChild(0);
      SimpleNode op1term2 = (SimpleNode)op1.jjtGetChild(1);
    
      if (op1term2.contentEquals(op2)) {
      
        SimpleNode coeff = sumOfTwoGeneral(op1term1, SimpleMath.makeInteger(1));
        return MathTimes.makeMultNode(op2, coeff);
      }
      else {
        return makePlusNode(op1, op2);
      }
    }
    else if (op2 instanceof ASTMultNode) {
      // Mirror case: x + a*x likewise gives x * (a + 1).
      SimpleNode op2term1 = (SimpleNode)op2.jjtGetChild(0);
      SimpleNode op2term2 = (SimpleNode)op2.jjtGetChild(1);
    
      if (op2term2.contentEquals(op1)) {
        SimpleNode coeff = sumOfTwoGeneral(op2term1, SimpleMath.makeInteger(1));
        return MathTimes.makeMultNode(op1, coeff);
      }
      else {
        return makePlusNode(op1, op2);
      } 
    }
    else {
      return makePlusNode(op1, op2);
    }
  }
        
    
  /**
   * Simplifies a sum expression and returns the result
   *
   *@param   n  Simple node to simplify
   *@return     Simplified sum expression
   */
  public SimpleNode simplify(SimpleNode n)
    throws EvalException {
    // Unlike evaluate, children are simplified rather than evaluated under Cases, and the numeric
    // total is put into the same flat plus node as the other terms instead of being merged through
    // generalSum. Nodes other than sums are returned unchanged.
    if (!(n instanceof ASTPlusNode))
      return n;
  
    ASTPlusNode plusNode = (ASTPlusNode) n;
  
    // Create temporary arrays to store the numbers
    // and symbols that will be added
    Array array = new Array();
    Array numArray = new Array();
    ASTPlusNode newPlusNode = new ASTPlusNode(27);
  
    // Flatten the children of the sum node
    ASTPlusNode flattenedPlusNode = plusNode.flattenSelf();
  
    // Add the children of the sum node into an array
    for (int i = 0; i < flattenedPlusNode.jjtGetNumChildren(); i++) {
      // Each addend is simplified before sorting, so the predicate compares simplified forms.
      SimpleNode next = (SimpleNode)(flattenedPlusNode.jjtGetChild(i));
      // Simplify all children
      array.add(next.simplify());
    }
  
    Sorting.sort(array, new BinaryOrderPredicate());
  
    Enumeration e = array.elements();
    while (e.hasMoreElements()) {
      SimpleNode node = (SimpleNode)e.nextElement();
      if (SimpleMath.isUndefined(node)) {
        return kernel.undefined;
      }
      if (SimpleMath.isNumber(node)) {
        numArray.add(node);
      }
      else {
        newPlusNode.jjtAddChild(node);
      }
    }
  
  
    // Example: x + 2 + 3 gives a plus node whose first child is 5, followed by x. For x + 0 the
    // zero total is dropped, leaving a plus node that holds only x.
    if (newPlusNode.jjtGetNumChildren() > 0) {
      if (!numArray.isEmpty()) {
        SimpleNode numResult = numericalSum(numArray);
        if (!MathEqual.equals(numResult, kernel.zero))
          newPlusNode.insertChild(0, numResult);				
       
        return newPlusNode;
      }
    }
  
    // Only symbolic terms: returned without combining like terms.
    if (newPlusNode.jjtGetNumChildren() > 0) {
      return newPlusNode;
    }
  
    return numericalSum(numArray);  
  }
    
  
  
  /**
   * Derivative of sum of expression n, with respect to variable v.
   *
   *@param  n                             Sum expression
   *@param  v                             Variable in differention, VAR
   *@return                               Derivative of n with respect to v, in lowest
   *      terms
   *@exception  parser.EvalException      exception thrown while differentiating or simplifying.
   */
  public SimpleNode getDerivative(SimpleNode n, ASTNameNode v) 
        throws EvalException {

    // A sum is differentiated child by child into a new plus node, which is then simplified. When
    // the numeric part cancels and one term remains, simplify leaves a one-child plus node, and
    // that node is unwrapped to its single child.
    if (!(n instanceof ASTPlusNode))
      return n.deriv(v);

    ASTPlusNode returnNode = new ASTPlusNode(27);
    

    for (int i = 0; i < n.jjtGetNumChildren(); i ++) {
      SimpleNode addend = ((SimpleNode)(n.jjtGetChild(i)));
      returnNode.jjtAddChild(addend.deriv(v));
    }
    
    SimpleNode result = returnNode.simplify();
       
    if (result.jjtGetNumChildren() == 1) {
      return ((SimpleNode)(result.jjtGetChild(0)));
    }
    
    return result;
  }

  
    
  /**
   * Children are added in the vector's order, and no merging is done.
   */
  public static ASTPlusNode makePlusNode(Vector v) {
   
    ASTPlusNode newPlus = new ASTPlusNode(27);
    
    for (int i = 0; i < v.size(); i++) {
      newPlus.jjtAddChild((SimpleNode)v.elementAt(i));  
    }
   
    return newPlus;
  }
  
  
  public static ASTPlusNode makePlusNode(SimpleNode op1, SimpleNode op2) {
    Vector v = new Vector();
    
    v.addElement(op1);
    v.addElement(op2);
    
    return makePlusNode(v);
  }
  
  /**
   * Adds element by element. It reads t2 at every index of t1, so t2 must be at least as long;
   * sumOfTwoGeneral checks that the lengths are equal before calling.
   */
  public static SimpleNode tupleSum(ASTTupleNode t1, ASTTupleNode t2)
    throws EvalException {
    
    ASTTupleNode newT = new ASTTupleNode(48);
    
    for (int i = 0; i < t1.getNumElements(); i++) {
    
      SimpleNode term1 = t1.getElementAt(i);
      SimpleNode term2 = t2.getElementAt(i);
      
      newT.addElement(sumOfTwoGeneral(term1, term2));
    } 
    
    return newT;
  }
  
  
  /**
   * Adds the scalar to each element, e.g. (1, x) + 2 gives (3, x + 2), where the second element is
   * an unevaluated plus node.
   */
  public static ASTTupleNode scalarTupleSum(ASTTupleNode t, SimpleNode scalar)
    throws EvalException {
    
    ASTTupleNode newT = ASTTupleNode.makeTupleNode();
    
    for (int i = 0; i < t.getNumElements(); i++) {
    
      SimpleNode term = t.getElementAt(i);
      
      newT.addElement(sumOfTwoGeneral(term, scalar));
    } 
    
    return newT;  
  }
}
