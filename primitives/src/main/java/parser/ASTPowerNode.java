/*
 * Power node whose children form a chain base^e1^e2 and so on, printed nested to the right.
 * Evaluation, simplification and differentiation are handed to the kernel's "power" function. Each
 * falls back to returning this node unchanged when that function is not registered. contentEquals
 * compares children pairwise, in order.
 */
package parser;

import garveNo.MathPower;

public
class ASTPowerNode extends SimpleNode implements MathParserTreeConstants {
  public ASTPowerNode(int id) {
	super(id);
  }

  public ASTPowerNode(MathParser p, int id) {
	super(p, id);
  }


  public String stringRep() {
  	return stringRep(false);
  }
  
  public String stringRep(boolean doQuote) {
    String str = "";

    // A name base prints bare. Any other base is put in parentheses, so a sum base prints as (a+b)
    // rather than a+b.
    if((SimpleNode)jjtGetChild(0) instanceof ASTNameNode){
      str += ((SimpleNode)jjtGetChild(0)).stringRep(doQuote);
    }else{
	  str += "(" +
          ((SimpleNode)jjtGetChild(0)).stringRep(doQuote) + ")";
    }
    // Each exponent opens a parenthesis that the next loop closes all at once. For example,
    // children x, 2 and 3 print as x^(2^(3)), nested to the right.
    for (int i=1; i<jjtGetNumChildren(); i++) {
      str += "^";
      str += "(" +
          ((SimpleNode)jjtGetChild(i)).stringRep(doQuote);
    }
    for (int i=1; i<jjtGetNumChildren(); i++) {
      str += ")";
    }
    return str;
  }

  public SimpleNode eval() throws EvalException {
    return eval(null);
  }

  public SimpleNode eval(Cases c) throws EvalException {
    MathPower f = (MathPower)kernel.getFunction("power");

    if (f == null) {
      return this;
    }

    return f.evaluate(this, c);
  }

  public SimpleNode simplify() throws EvalException {
    MathPower f = (MathPower)kernel.getFunction("power");

    if (f == null) {
      return this;
    }

    return f.simplify(this);
  }

  public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
    MathPower f = (MathPower)kernel.getFunction("power");

    if (f == null) {
      return this;
    }

    return f.getDerivative(this, varNode);
  }
  
  /**
   * Content equality.
   */
  public boolean contentEquals(SimpleNode n){
    if(! (n instanceof ASTPowerNode) )
      return false;
    if(n.jjtGetNumChildren() != jjtGetNumChildren())
      return false;
    ASTPowerNode node = (ASTPowerNode)n;
    for(int i=0; i<jjtGetNumChildren(); i++){
      SimpleNode nodeElement = (SimpleNode)node.jjtGetChild(i);
      SimpleNode myElement = (SimpleNode)jjtGetChild(i);
      if( ! nodeElement.contentEquals(myElement) )
        return false;
    }
    return true;
  }
}
