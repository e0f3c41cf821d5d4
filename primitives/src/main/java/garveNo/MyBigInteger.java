/*
 * Wraps a java.math.BigInteger so the math code can use one integer type; each arithmetic method
 * returns a new wrapper and never changes this one. Errors come straight from BigInteger, such as
 * ArithmeticException on division by zero or NumberFormatException from a malformed string.
 */
package garveNo;

import java.math.BigInteger;

// wrapper class for BigInteger

public class MyBigInteger
{
 BigInteger val;

 public MyBigInteger(String intStr)
 {
  val = new BigInteger(intStr);
 }

 public MyBigInteger(int i)
 {
  val = BigInteger.valueOf(i);
 }

 public MyBigInteger(long l)
 {
  val = BigInteger.valueOf(l);
 }

 public MyBigInteger(BigInteger bi)
 {
  val = bi;
 }

 public static MyBigInteger valueOf(int i)
 {
  return new MyBigInteger(i);
 }

 public static MyBigInteger valueOf(long i)
 {
  return new MyBigInteger(i);
 }

 public static MyBigInteger valueOf(String intStr)
 {
  return new MyBigInteger(intStr);
 }

 public MyBigInteger divide(MyBigInteger d)
 {
  return new MyBigInteger(val.divide(d.val));
 }

 /**
  * Same as divide: both truncate toward zero, so -7 divided by 2 gives -3.
  */
 public MyBigInteger quotient(MyBigInteger d)
 {
  return new MyBigInteger(val.divide(d.val));
 }

 public MyBigInteger multiply(MyBigInteger d)
 {
  return new MyBigInteger(val.multiply(d.val));
 }

 public MyBigInteger add(MyBigInteger d)
 {
  return new MyBigInteger(val.add(d.val));
 }

 public MyBigInteger pow(int e)
 {
  return new MyBigInteger(val.pow(e));
 }

 public MyBigInteger pow(MyBigInteger e)
 {
  // Only the low 32 bits of the exponent are used, and a negative exponent throws
  // ArithmeticException.
  return new MyBigInteger(val.pow(e.intValue()));
 }

 public MyBigInteger subtract(MyBigInteger d)
 {
  return new MyBigInteger(val.subtract(d.val));
 }

 public MyBigInteger abs()
 {
  return new MyBigInteger(val.abs());
 }

 public MyBigInteger negate()
 {
  return new MyBigInteger(val.negate());
 }

 public MyBigInteger gcd(MyBigInteger d)
 {
  return new MyBigInteger(val.gcd(d.val));
 }

 public MyBigInteger mod(MyBigInteger d)
 {
  // The modulus must be positive, and the result always lies in 0..m-1, so -7 mod 3 gives 2.
  return new MyBigInteger(val.mod(d.val));
 }

 public MyBigInteger modInverse(MyBigInteger d)
 {
  return new MyBigInteger(val.modInverse(d.val));
 }

 public MyBigInteger modPow(MyBigInteger exp, MyBigInteger m)
 {
  return new MyBigInteger(val.modPow(exp.val, m.val));
 }

 public int signum()
 {
  return val.signum();
 }

 public int compareTo(MyBigInteger comparand)
 {
  // Returns -1, 0 or 1.
  return val.compareTo(comparand.val);
 }

 public int intValue()
 {
  // Keeps only the low 32 bits, so larger values wrap.
  return val.intValue();
 }

 public long longValue()
 {
  return val.longValue();
 }

 public float floatValue()
 {
  return val.floatValue();
 }

 public double doubleValue()
 {
  return val.doubleValue();
 }

 public boolean isProbablePrime(int certainty)
 {
  return val.isProbablePrime(certainty);
 }

 public String toString()
 {
  return val.toString();
 }
}
