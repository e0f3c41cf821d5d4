/*
 * Logical negation node with a single operand. Printing puts "not " before the operand's text.
 * Evaluation first evaluates the operand with the same Cases. If the operand became a boolean
 * constant, the result is a new constant holding the inverted value. Otherwise the evaluated
 * operand is wrapped in a fresh not-node, so the result stays symbolic.
 */
package parser;

public
class ASTNotNode extends SimpleNode implements MathParserTreeConstants
  {
  public ASTNotNode(int id) {
	super(id);
  }

  public ASTNotNode(MathParser p, int id) {
	super(p, id);
  }


  public String stringRep() {
  	return stringRep(false);
  }
  
  public String stringRep(boolean doQuote) {
	String str = new String("not "
			+ ((SimpleNode) jjtGetChild(0)).stringRep(doQuote));
	return str;
  }

  public SimpleNode eval() throws EvalException {
    return eval(null);
  }

  public SimpleNode eval(Cases c) throws EvalException {
    SimpleNode node = (SimpleNode)jjtGetChild(0);

    // Example: an operand that evaluates to true yields a new constant false, while an operand
    // that evaluates to a name yields a not-node over that name.
    node = node.eval(c);
    if (!(node instanceof ASTBoolConstNode)) {
      ASTNotNode returnNode = new ASTNotNode(36);

      returnNode.jjtAddChild(node);
      return returnNode;
    } else {
      boolean result = !((ASTBoolConstNode)node).val;
      ASTBoolConstNode boolResult = new ASTBoolConstNode(47);

      boolResult.val = result;
      return (ASTBoolConstNode)boolResult;
    }
  }

  /**
   * Content equality.
   */
  public boolean contentEquals(SimpleNode n){
    if(! (n instanceof ASTNotNode) )
      return false;
    if(n.jjtGetNumChildren() != jjtGetNumChildren())
      return false;
    ASTNotNode node = (ASTNotNode)n;
    for(int i=0; i<jjtGetNumChildren(); i++){
      SimpleNode nodeElement = (SimpleNode)node.jjtGetChild(i);
      SimpleNode myElement = (SimpleNode)jjtGetChild(i);
      if( ! nodeElement.contentEquals(myElement) )
        return false;
    }
    return true;
  }

}
