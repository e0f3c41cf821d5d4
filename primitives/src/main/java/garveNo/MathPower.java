/*
 * Implements the power function: a base is raised to an exponent exactly for integers and
 * rationals, with doubles for other numbers, and a symbolic power is left as a power node.
 * evaluate(SimpleNode, Cases) requires exactly two arguments, evaluates them and passes a power
 * node to evaluate(ASTPowerNode, Cases). simplify runs the same chain of rules on unevaluated
 * children with no Cases. The rules are checked in a fixed order: undefined operands, exponent
 * one, the zero-base and zero-exponent cases, then integer, rational and real arithmetic.
 * getDerivative builds the derivative for a constant exponent, a constant base or both symbolic,
 * and simplifies the result.
 */
package garveNo;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTIntegerNode;
import parser.ASTMultNode;
import parser.ASTNameNode;
import parser.ASTPowerNode;
import parser.ASTRationalNode;
import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class MathPower extends SimpleFunction 
                                        implements MathParserTreeConstants {

  public MathPower() {
    super();
    name = new ASTNameNode(50);
    name.val = new String("power");
  }

  /**
   * Returns a cached result when rememberTable holds one under the sequence's string. Otherwise
   * the arguments must evaluate to a sequence of exactly two values, and anything else raises an
   * EvalException.
   */
  public SimpleNode evaluate(SimpleNode varSeq, Cases c) 
  	throws EvalException {
    String varStr = varSeq.stringRep();
    SimpleNode varValue = varSeq.eval(c);
    
    if (rememberTable.get(varStr) != null) {
      return (SimpleNode)((SimpleNode)rememberTable.get(varStr));
    }
    
    if(!(varValue instanceof ASTExprSeqNode)) {
      throw new EvalException("error: wrong number of arguments to power (2 expected)");
    }  
    
    else if(varValue.jjtGetNumChildren() != 2) {
      throw new EvalException("error: wrong number of arguments to power (2 expected)");
    }
      
    ASTPowerNode powerNode = new ASTPowerNode(31);
      
    // Both arguments are evaluated under c before the power node is built, and the overload
    // evaluates them once more.
    SimpleNode op1 = ((SimpleNode)(varValue.jjtGetChild(0))).eval(c);
    SimpleNode op2 = ((SimpleNode)(varValue.jjtGetChild(1))).eval(c);
      
    powerNode.jjtAddChild(op1);
    powerNode.jjtAddChild(op2);
    
    return evaluate(powerNode, c);
  }
  
  /**
   * Evaluates both children under c, then applies the rules in order; an undefined base or
   * exponent makes the result undefined.
   */
  public SimpleNode evaluate(ASTPowerNode pNode, Cases c) 
  	throws EvalException {
    ASTIntegerNode intResult = null;
    ASTRationalNode ratResult = null;
    ASTRealNode dblResult = null;
    
    MyBigInteger base, power;
    
    SimpleNode baseNode = ((SimpleNode)pNode.jjtGetChild(0)).eval(c);
    SimpleNode powerNode = ((SimpleNode)pNode.jjtGetChild(1)).eval(c);
    
    if (SimpleMath.isUndefined(baseNode) || SimpleMath.isUndefined(powerNode)) {
      return kernel.undefined;
    }
    
    // If the power is negative, record the sign of the base as a case
    double exponent = SimpleMath.realVal(powerNode);
    // For a negative exponent, the base's sign (1, -1 or 0) is recorded in c. The step is skipped
    // when either realVal is NaN or c is null.
    if (!Double.isNaN(exponent) && exponent < 0) {
      double x = SimpleMath.realVal(baseNode);
      if (!Double.isNaN(x) && c != null) {
        int positive = (x > 0) ? 1 : ((x < 0) ? -1 : 0);
        c.addCase(positive);
      }
    }
    
 
    // x^1 = x
    if(MathEqual.equals(kernel.unit, powerNode, c)) {
      // Checked before the zero rules, so 0^1 returns the base itself rather than reaching the
      // 0^positive case.
      return baseNode;
    }
    
    // 0^0 is an undefined power
    if (MathEqual.equals(kernel.zero, baseNode, c) &&
        MathEqual.equals(kernel.zero, powerNode, c)) {
      return kernel.zero_power_zero;
    }
    
    // nonzero^0 = 1
    if (!MathEqual.equals(kernel.zero, baseNode, c) &&
        MathEqual.equals(kernel.zero, powerNode, c)) {
      return kernel.unit;
    }
        
    // 0^negative is undefined (divide by zero)  
    if (MathEqual.equals(kernel.zero, baseNode, c) &&
        MathLessThan.lessThan(powerNode, kernel.zero, c)) {
      return kernel.divide_by_zero;
    }  
    
    // 0^positive is 0
    if (MathEqual.equals(kernel.zero, baseNode, c) &&
        MathLessThan.lessThan(kernel.zero, powerNode, c)) {
      return kernel.zero;
    }    
 
    // Int^Int = (Int)
    if (SimpleMath.isInteger(baseNode) && SimpleMath.isInteger(powerNode)) {
	    // base^|power| is computed first and returned as it stands for a positive exponent. For
	    // 2^-3 this gives 2^3 = 8, and because the exponent is not positive the result becomes 1/8
	    // after reduceRational.
	    base = ((ASTIntegerNode)baseNode).val;
	    power = ((ASTIntegerNode)powerNode).val;
	    
	    intResult = new ASTIntegerNode(44);
	    
	    intResult.val = base.pow(power.abs());
	    
	    // True when zero is below power, i.e. for a positive exponent; a zero exponent was already
	    // handled above.
	    if(kernel.zero.val.compareTo(power) < 0)
	      return intResult;
	    
	    // If the power is negative...
	    ratResult = new ASTRationalNode(51);
	    
	    ratResult.num().val = kernel.unit.val;
	    ratResult.denom().val = intResult.val;
	    
	    return SimpleMath.reduceRational(ratResult);
    }
    
    // (Int/Int)^Int = (Int/Int)
    else if (SimpleMath.isRational(baseNode) && SimpleMath.isInteger(powerNode)) {
	    ratResult = new ASTRationalNode(51);

	    power = ((ASTIntegerNode)powerNode).val;
	    // A positive exponent raises numerator and denominator separately, while a negative one
	    // swaps them as it raises. For (2/3)^-2 the denominator becomes 2^2 = 4 and the numerator
	    // 3^2 = 9, giving 9/4. The exponent is taken as a Java int here.
	    MyBigInteger num = ((ASTRationalNode)baseNode).num().val;
	    MyBigInteger denom = ((ASTRationalNode)baseNode).denom().val;
	    
	    if(kernel.zero.val.compareTo(power) < 0) {
	      ratResult.num().val = num.pow(power.intValue());
	      ratResult.denom().val = denom.pow(power.intValue());
	      
	      return SimpleMath.reduceRational(ratResult);
	    }
	    
	    ratResult.denom().val = num.pow(Math.abs(power.intValue())); 
	    ratResult.num().val = denom.pow(Math.abs(power.intValue()));
	    
	    return SimpleMath.reduceRational(ratResult);
    }
    
    // Real^Real = (Real)
    else if (SimpleMath.isNumber(baseNode) && SimpleMath.isNumber(powerNode)) {
      // Any other pair of numbers, such as a real with a rational or a rational exponent, goes
      // through Math.pow on doubles.
      dblResult = new ASTRealNode(45);
      
      double dblBase = SimpleMath.realVal(baseNode);
      double dblPower = SimpleMath.realVal(powerNode);
      
      dblResult.val = new Double(Math.pow(dblBase,dblPower));
      
      return dblResult;
    }
    else {
      // Otherwise return the expression without doing anything with it!
      ASTPowerNode returnNode = new ASTPowerNode(31);
      // A fresh node is built from the evaluated children instead of returning pNode, whose
      // children are unevaluated.
      returnNode.jjtAddChild(baseNode);
      returnNode.jjtAddChild(powerNode);
      return returnNode;
    }
  }
  
  
    /**
   * Simplifies a power expression and returns the result
   *
   *@param   n  Simple node to simplify
   *@return     Simplified power expression
   */
  public SimpleNode simplify(SimpleNode n) throws EvalException {
    // Follows the same rules as evaluate, but the children are used as they stand, without
    // evaluation, and every comparison gets a null Cases, so no sign case is recorded.
    if (!(n instanceof ASTPowerNode)) {
      return n;
    }
  
    ASTPowerNode pNode = (ASTPowerNode) n;
    MyBigInteger base;
    MyBigInteger power;

    ASTIntegerNode intResult = null;
    ASTRationalNode ratResult = null;
    ASTRealNode dblResult = null;

    SimpleNode baseNode = (SimpleNode)(pNode.jjtGetChild(0));
    SimpleNode powerNode = (SimpleNode)(pNode.jjtGetChild(1));
  
    if (SimpleMath.isUndefined(baseNode) || SimpleMath.isUndefined(powerNode)) {
      return kernel.undefined;
    }
  
    double exponent = SimpleMath.realVal(powerNode);
    if (!Double.isNaN(exponent) && exponent < 0) {
    }
  
  
    // x^1 = x
    if(MathEqual.equals(kernel.unit, powerNode, null)) {
      return baseNode;
    }
  
    // 0^0 is an undefined power
    if (MathEqual.equals(kernel.zero, baseNode, null) &&
        MathEqual.equals(kernel.zero, powerNode, null)) {
      return kernel.zero_power_zero;
    }
  
    // nonzero^0 = 1
    if (!MathEqual.equals(kernel.zero, baseNode, null) &&
        MathEqual.equals(kernel.zero, powerNode, null)) {
      return kernel.unit;
    }
      
    // 0^negative is undefined (divide by zero)  
    if (MathEqual.equals(kernel.zero, baseNode, null) &&
        MathLessThan.lessThan(powerNode, kernel.zero, null)) {
     
      return kernel.divide_by_zero;
    }  
  
    // 0^positive is 0
    if (MathEqual.equals(kernel.zero, baseNode, null) &&
        MathLessThan.lessThan(kernel.zero, powerNode, null)) {
      return kernel.zero;
    }    
 
    // Int^Int = (Int)
    if (SimpleMath.isInteger(baseNode) && SimpleMath.isInteger(powerNode)) {
      // Same integer arithmetic as evaluate: 3^2 gives 9, and 3^-2 gives 1/9.
      base = ((ASTIntegerNode)baseNode).val;
      power = ((ASTIntegerNode)powerNode).val;
    
      intResult = new ASTIntegerNode(44);
    
      intResult.val = base.pow(power.abs());
    
      if(kernel.zero.val.compareTo(power) < 0) {
      
        return intResult;
      }
    
      // If the power is negative...
      ratResult = new ASTRationalNode(51);
    
      ratResult.num().val = kernel.unit.val;
      ratResult.denom().val = intResult.val;
    
      return SimpleMath.reduceRational(ratResult);
    }
  
    // (Int/Int)^Int = (Int/Int)
    else if (SimpleMath.isRational(baseNode) && SimpleMath.isInteger(powerNode)) {
      ratResult = new ASTRationalNode(51);

      power = ((ASTIntegerNode)powerNode).val;
      MyBigInteger num = ((ASTRationalNode)baseNode).num().val;
      MyBigInteger denom = ((ASTRationalNode)baseNode).denom().val;
    
      if(kernel.zero.val.compareTo(power) < 0) {
        ratResult.num().val = num.pow(power.intValue());
        ratResult.denom().val = denom.pow(power.intValue());
      
        return SimpleMath.reduceRational(ratResult);
      }
    
      ratResult.denom().val = num.pow(Math.abs(power.intValue())); 
      ratResult.num().val = denom.pow(Math.abs(power.intValue()));
    
      return SimpleMath.reduceRational(ratResult);
    }
   
    // Real^Real = (Real)
    else if (SimpleMath.isNumber(baseNode) && SimpleMath.isNumber(powerNode)) {
      dblResult = new ASTRealNode(45);
    
      double dblBase = SimpleMath.realVal(baseNode);
      double dblPower = SimpleMath.realVal(powerNode);
    
      dblResult.val = new Double(Math.pow(dblBase,dblPower));
    
      return dblResult;
    }
  
    else {
      // Otherwise return the expression without doing anything with it!
      ASTPowerNode returnNode = new ASTPowerNode(31);
      returnNode.jjtAddChild(baseNode);
      returnNode.jjtAddChild(powerNode);
      return returnNode;
    }
  }

  
  /**
   * Uses three formulas: a constant exponent n gives n * base^(n-1) * base', and a constant base b
   * gives ln(b) * b^power * power'. When both are symbolic, the result is the sum of power *
   * base^(power-1) * base' and power' * ln(base) * base^power. The vector v collects the factors
   * of each product and is cleared before every reuse.
   */
  public SimpleNode getDerivative(SimpleNode powExprNode, ASTNameNode varNode) 
    throws EvalException {
    
    Vector v = new Vector();
    
    SimpleNode evalNode = powExprNode;
    
    // A numeric expression has derivative zero, and a node that is not a power is differentiated
    // by its own deriv.
    if(SimpleMath.isNumber(evalNode)) {
      return kernel.zero;
    }
    
    if(!(evalNode instanceof ASTPowerNode)) {
      return evalNode.deriv(varNode);
    }
        
    SimpleNode baseNode = (SimpleNode)evalNode.jjtGetChild(0);
    SimpleNode powerNode = (SimpleNode)evalNode.jjtGetChild(1);
    
    SimpleNode baseDeriv = baseNode.deriv(varNode);
    SimpleNode powerDeriv = powerNode.deriv(varNode);
    
    baseDeriv = baseDeriv.simplify();
    
    MathPlus pluser = new MathPlus();
    
    SimpleNode returnNode;
    
    // The exponent is lowered by adding kernel.neg_unit through sumOfTwo, so a numeric exponent
    // stays numeric. The factors are power, the simplified lowered power and the base's
    // derivative.
    if(SimpleMath.isNumber(powerNode)) {
      if(SimpleMath.isNumber(baseNode)) {
        return kernel.zero;
      }
      
      SimpleNode newPower = pluser.sumOfTwo(powerNode, kernel.neg_unit);
      ASTPowerNode newExpNode = makePower(baseNode, newPower);
      
      v.addElement(powerNode);
      v.addElement(newExpNode.simplify());
      v.addElement(baseDeriv);
      
      returnNode = MathTimes.makeMultNode(v);
    }
    
    else if (SimpleMath.isNumber(baseNode)) {
      
      ASTPowerNode expNode = makePower(baseNode, powerNode);
      
      ASTRealNode lnBase = new ASTRealNode(45);
      // The log is computed as a double, so the factor is real even for an integer base; for 2 it
      // is about 0.693.
      lnBase.val = new Double(Math.log(SimpleMath.realVal(baseNode)));
      
      // The log factor is left out when the base equals kernel.e_const.
      if(!MathEqual.equals(baseNode, kernel.e_const)) {
        v.addElement(lnBase);  
      }
      v.addElement(expNode);
      v.addElement(powerDeriv);
      
      returnNode = MathTimes.makeMultNode(v);
    }
    
    else /* base and power are not numbers */ {
      
      // The lowered exponent is built as an unevaluated plus node, power plus kernel.neg_unit,
      // because the exponent is not a number here.
      v.removeAllElements();
      v.addElement(powerNode);
      v.addElement(kernel.neg_unit);
      
      SimpleNode newPower = pluser.makePlusNode(v);
      ASTPowerNode newExpNode = makePower(baseNode, newPower);
      
      v.removeAllElements();
      v.addElement(powerNode);
      v.addElement(newExpNode.simplify());
      v.addElement(baseDeriv);
      
      ASTMultNode firstTerm = MathTimes.makeMultNode(v);
      
      // ln(base) is built as a function-call node whose children are the name ln and the base, so
      // it stays symbolic.
      ASTNameNode logName = new ASTNameNode(50);
      logName.val = "ln";
      
      ASTFuncCallNode logCall = new ASTFuncCallNode(38);
      logCall.jjtAddChild(logName);
      logCall.jjtAddChild(baseNode);
      
      v.removeAllElements();
      v.addElement(powerDeriv);
      v.addElement(logCall);
      v.addElement(makePower(baseNode, powerNode));
      
      ASTMultNode secondTerm = MathTimes.makeMultNode(v);
      
      v.removeAllElements();
      v.addElement((firstTerm.simplify()));
      v.addElement((secondTerm.simplify()));
      
      returnNode = pluser.makePlusNode(v);
    }
    
    // The final simplify can leave a one-child node, which is unwrapped to that child.
    returnNode = returnNode.simplify();
    
    if (returnNode.jjtGetNumChildren() == 1) {
      return ((SimpleNode)(returnNode.jjtGetChild(0)));
    }  
    
    return returnNode;
  }
  
  /**
   * Builds base^power as a two-child node without any reduction.
   */
  public static ASTPowerNode makePower(SimpleNode base, SimpleNode power) {
    ASTPowerNode newPower = new ASTPowerNode(31);
    newPower.jjtAddChild(base);
    newPower.jjtAddChild(power);
    return newPower;
  }  
}
