/*
 * Disjunction node over any number of operands, printed with " or " between them. Evaluation
 * evaluates every operand first. It folds to one boolean constant only when all of them became
 * constants; otherwise it builds a new or-node from the evaluated operands. contentEquals compares
 * children pairwise, in order.
 */
package parser;

public
class ASTOrNode extends SimpleNode implements MathParserTreeConstants
  {
  public ASTOrNode(int id) {
	super(id);
  }

  public ASTOrNode(MathParser p, int id) {
	super(p, id);
  }


  public String stringRep() {
  	return stringRep(false);
  }
  public String stringRep(boolean doQuote) {
	String str = new String(((SimpleNode) jjtGetChild(0)).stringRep(doQuote));
	for (int i=1; i<jjtGetNumChildren(); i++) {
	  str += " or ";
	  str += ((SimpleNode) jjtGetChild(i)).stringRep(doQuote);
	}
	return str;
  }

  public SimpleNode eval() throws EvalException {
    return eval(null);
  }
  public SimpleNode eval(Cases c) throws EvalException {
    boolean terminal = true;
    SimpleNode node[] = new SimpleNode[jjtGetNumChildren()];
    int i;

    // Every operand is evaluated even after a true one is seen, because this loop does not stop
    // early; node[] keeps the results for whichever branch follows.
    for (i=0; i<jjtGetNumChildren(); i++) {
      node[i] = (SimpleNode)jjtGetChild(i);
      node[i] = node[i].eval(c);
      if (!(node[i] instanceof ASTBoolConstNode)) {
	terminal = false;
      }
    }

    // Example: operands true and x give a new or-node over true and x rather than the constant
    // true, while operands false and true fold to a constant true.
    if (!terminal) {
      ASTOrNode returnNode = new ASTOrNode(19);

      for (i=0; i<jjtGetNumChildren(); i++) {
	returnNode.jjtAddChild(node[i]);
      }
      return returnNode;

    } else {
      boolean result = ((ASTBoolConstNode)node[0]).val;

      for (i=1; i<jjtGetNumChildren(); i++) {
	result = result || ((ASTBoolConstNode)node[i]).val;
      }

      ASTBoolConstNode boolResult = new ASTBoolConstNode(47);
      boolResult.val = result;
      return (ASTBoolConstNode)boolResult;
    }
  }
  
  /**
   * Content equality.
   */
  public boolean contentEquals(SimpleNode n){
    if(! (n instanceof ASTOrNode) )
      return false;
    if(n.jjtGetNumChildren() != jjtGetNumChildren())
      return false;
    ASTOrNode node = (ASTOrNode)n;
    for(int i=0; i<jjtGetNumChildren(); i++){
      SimpleNode nodeElement = (SimpleNode)node.jjtGetChild(i);
      SimpleNode myElement = (SimpleNode)jjtGetChild(i);
      if( ! nodeElement.contentEquals(myElement) )
        return false;
    }
    return true;
  }
}
