/*
 * Static helpers that classify expression nodes and convert between integer, rational and real
 * number nodes. Type tests such as isNumber, isMonomial and isPolynomial look only at node classes
 * and tree shape, and the monomial helpers recurse through products and powers. The conversions
 * build new nodes. reduceRational puts a fraction in lowest terms with a positive denominator and
 * gives back an integer node when the denominator becomes one.
 */
package garveNo;

import parser.ASTIndeterminateNode;
import parser.ASTIntegerNode;
import parser.ASTMultNode;
import parser.ASTNameNode;
import parser.ASTPlusNode;
import parser.ASTPowerNode;
import parser.ASTRationalNode;
import parser.ASTRealNode;
import parser.ASTUndefinedNode;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

// a number of helper functions that make it easier to manipulate numbers

public class SimpleMath implements MathParserTreeConstants
{
 /**
  * Shared denominator for integers turned into rationals by toRational.
  */
 public static MyBigInteger unitInt = MyBigInteger.valueOf("1");
 public static ASTIntegerNode unit = new ASTIntegerNode(44);

 public static boolean isNumber(SimpleNode node)
 {
  return((node instanceof ASTIntegerNode) || (node instanceof ASTRationalNode) || (node instanceof ASTRealNode));
 }

 public static boolean isInteger(SimpleNode node)
 {
  return(node instanceof ASTIntegerNode);
 }

 public static boolean isRational(SimpleNode node)
 {
  return(node instanceof ASTRationalNode);
 }

 public static boolean isReal(SimpleNode node)
 {
  return(node instanceof ASTRealNode);
 }

 public static boolean isUndefined(SimpleNode node)
 {
  return(node instanceof ASTUndefinedNode);
 }

 public static boolean isIndeterminate(SimpleNode node)
 {
  return(node instanceof ASTIndeterminateNode);
 }

 public static boolean isWellDefined(SimpleNode node)
 {
  // Null and non-numbers are not well defined; integers and rationals always are, and a real only
  // when it is neither NaN nor infinite.
  if(node == null || !isNumber(node))
   return false;
  else
  {
   boolean okayReal = false;
   if(isReal(node))
   {
    ASTRealNode dblNode = realNode(node);
    if(dblNode != null)
    {
     Double d = dblNode.val;
     if(d.isNaN() || d.isInfinite())
      okayReal = false;
     else
      okayReal = true;
    }
   }
   return isInteger(node) || isRational(node) || okayReal;
  }
 }

 public static boolean isNegative(SimpleNode node)
 {
  // A rational is negative when its numerator and denominator have opposite signs, so 3/-2 counts;
  // a zero numerator is never negative.
  if(node instanceof ASTIntegerNode)
   return ((ASTIntegerNode)node).val.signum() == -1;
  else if(node instanceof ASTRationalNode)
   return ((ASTRationalNode)node).num().val.signum() == -1 && ((ASTRationalNode)node).denom().val.signum() == 1 ||
          ((ASTRationalNode)node).num().val.signum() == 1 && ((ASTRationalNode)node).denom().val.signum() == -1;
  else if(node instanceof ASTRealNode)
   return ((ASTRealNode)node).val < 0.0;
  else
   return false;
 }

 public static boolean isMonomial(SimpleNode node)
 {
  // True for names, numbers, products whose factors are all monomials, and powers with a monomial
  // base and an integer literal exponent; for example 3*x^2*y qualifies but x+1 and (x+1)^2 do
  // not.
  if(isVariable(node))
   return true;
  else if(isNumber(node))
   return true;
  else if(node instanceof ASTPlusNode)
   return false;
  else if(node instanceof ASTMultNode)
  {
   for(int i = 0; i < node.jjtGetNumChildren(); i++)
   {
    SimpleNode term = (SimpleNode)(node.jjtGetChild(i));
    if(!isMonomial(term))
     return false;
   }
   return true;
  }
  else if(node instanceof ASTPowerNode)
  {
   boolean temp = isMonomial((SimpleNode)(node.jjtGetChild(0))) && (SimpleNode)(node.jjtGetChild(1)) instanceof ASTIntegerNode;
   if(!temp)
    return false;
   else
    return true;
  }
  else
   return false;
 }

 public static int getMonomialPower(SimpleNode node)
 {
  // Degree of a node: names count 1 and numbers 0, products sum their factors, powers multiply the
  // base degree by the exponent, and sums take their largest term; e.g. x^2*y gives 2*1+1 = 3, and
  // x^2+y gives 2.
  if(isVariable(node))
   return 1;
  else if(isNumber(node))
   return 0;
  else if(node instanceof ASTPlusNode)
  {
   int plusPower = 0;
   for(int i = 0; i < node.jjtGetNumChildren(); i++)
   {
    SimpleNode term = (SimpleNode)(node.jjtGetChild(i));
    int termPower = getMonomialPower(term);
    if(termPower > plusPower)
     plusPower = termPower;
   }
   return plusPower;
  }
  else if(node instanceof ASTMultNode)
  {
   int multPower = 0;
   for(int i = 0; i < node.jjtGetNumChildren(); i++)
   {
    SimpleNode term2 = (SimpleNode)(node.jjtGetChild(i));
    int term2Power = getMonomialPower(term2);
    multPower += term2Power;
   }
   return multPower;
  }
  else if(node instanceof ASTPowerNode)
  {
   int basePower = getMonomialPower((SimpleNode)(node.jjtGetChild(0)));
   // A non-numeric exponent gives 0 through integerVal.
   int expPower = integerVal((SimpleNode)(node.jjtGetChild(1)));
   return basePower * expPower;
  }
  else
   return 0;
 }

 public static boolean isVariable(SimpleNode node)
 {
  return(node instanceof ASTNameNode);
 }

 public static boolean isPolynomial(SimpleNode node)
 {
  boolean temp = true;
  // Monomials pass at once; sums and products pass only when every child is a polynomial, and
  // powers need a polynomial base and an integer literal exponent.
  if(isMonomial(node))
   return true;
  else if(node instanceof ASTPlusNode)
  {
   for(int i = 0; i < node.jjtGetNumChildren(); i++)
   {
    if(!isPolynomial((SimpleNode)(node.jjtGetChild(i))))
     temp = false;
   }
   if(!temp)
    return false;
  }
  else if(node instanceof ASTMultNode)
  {
   for(int i = 0; i < node.jjtGetNumChildren(); i++)
   {
    if(!isPolynomial((SimpleNode)(node.jjtGetChild(i))))
     temp = false;
   }
   if(!temp)
    return false;
  }
  else if(node instanceof ASTPowerNode)
  {
   temp = isPolynomial((SimpleNode)(node.jjtGetChild(0))) && (SimpleNode)(node.jjtGetChild(1)) instanceof ASTIntegerNode;
   if(!temp)
    return false;
  }
  return temp;
 }

 public static ASTRationalNode toRational(SimpleNode node)
 {
  // An integer n becomes the rational n/1; any other node is cast, so it must already be rational.
  if(node instanceof ASTIntegerNode)
  {
   ASTRationalNode result = new ASTRationalNode(51);
   result.num().val = ((ASTIntegerNode)node).val;
   result.denom().val = unitInt;
   return result;
  }
  else
   return (ASTRationalNode)node;
 }

 public static SimpleNode reduceRational(ASTRationalNode rat)
                                        throws EvalException
 {
  ASTRationalNode ratResult = new ASTRationalNode(51);
  // BigInteger gcd is never negative, so dividing keeps each sign; e.g. 6/-4 has gcd 2, giving
  // 3/-2, which the sign step below turns into -3/2.
  MyBigInteger gcdInt = (rat.num().val).gcd(rat.denom().val);
  ratResult.num().val = (rat.num().val).divide(gcdInt);
  ratResult.denom().val = (rat.denom().val).divide(gcdInt);

//   turn any -- rational to ++ rational

  if(isNegative(ratResult.num()) && isNegative(ratResult.denom()))
  {
   // When both parts are negative, as in -6/-4 reduced to -3/-2, both become positive, giving 3/2.
   ratResult.num().val = ratResult.num().val.abs();
   ratResult.denom().val = ratResult.denom().val.abs();
  }
  else
  if(isNegative(ratResult.denom()))
  {
   ratResult.num().val = ratResult.num().val.negate();
   ratResult.denom().val = ratResult.denom().val.abs();
  }

//   turn 3/1 into 3

  if(MathEqual.equals(ratResult.denom(), SimpleFunction.kernel.unit))
   return ratResult.num();
  else
   return ratResult;
 }

 public static double realVal(SimpleNode node)
 {
  // Converts any number to a double; a rational divides its parts as doubles, so 1/3 gives about
  // 0.333, and a non-number gives NaN.
  if(node instanceof ASTIntegerNode)
   return ((ASTIntegerNode)node).val.doubleValue();
  else if(node instanceof ASTRationalNode)
  return 
    ((ASTRationalNode)node).num().val.doubleValue() /
    ((ASTRationalNode)node).denom().val.doubleValue();
  else if(node instanceof ASTRealNode)
   return ((ASTRealNode)node).val.doubleValue();
  else
   return Double.NaN;
 }

 public static int integerVal(SimpleNode node)
 {
  // Integers keep only their low 32 bits; other nodes are rounded from realVal, and since
  // Math.round of NaN is 0, a non-number gives 0.
  if(node instanceof ASTIntegerNode)
   return ((ASTIntegerNode)node).val.intValue();
  else
   return (int)Math.round(realVal(node));
 }

 public static ASTRealNode realNode(SimpleNode node)
 {
  // Always builds a new real node, even when the input is already real.
  ASTRealNode result = new ASTRealNode(45);
  result.val = new Double(realVal(node));
  return result;
 }

 public static ASTIntegerNode makeInteger(int i)
 {
  ASTIntegerNode num = new ASTIntegerNode(44);
  num.val = MyBigInteger.valueOf(i);
  return num;
 }

 public static ASTIntegerNode makeInteger(MyBigInteger bi)
 {
  ASTIntegerNode num = new ASTIntegerNode(44);
  num.val = bi;
  return num;
 }

 public static ASTRationalNode makeRational(int num, int denom)
 {
  // Stores the parts as given without reducing, so makeRational(2, 4) stays 2/4 until
  // reduceRational.
  ASTRationalNode rat = new ASTRationalNode(51);
  rat.num().val = MyBigInteger.valueOf(num);
  rat.denom().val = MyBigInteger.valueOf(denom);
  return rat;
 }

 public static ASTRealNode makeReal(double d)
 {
  ASTRealNode real = new ASTRealNode(45);
  real.val = new Double(d);
  return real;
 }

 public static ASTRealNode makeReal(Double D)
 {
  ASTRealNode real = new ASTRealNode(45);
  real.val = new Double(D.doubleValue());
  return real;
 }
}
