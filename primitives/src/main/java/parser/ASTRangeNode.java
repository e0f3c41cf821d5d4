/*
 * Range node printed as its first two children joined by "..", so children 1 and n give "1..n".
 * Only those two children are printed, while contentEquals checks the child count and then every
 * child pairwise, in order.
 */
package parser;

public
class ASTRangeNode extends SimpleNode implements MathParserTreeConstants {
  public ASTRangeNode(int id) {
	super(id);
  }

  public ASTRangeNode(MathParser p, int id) {
	super(p, id);
  }

  public String stringRep() {
  	return stringRep(false);
  }
  
  public String stringRep(boolean doQuote) {
	String str = new String(((SimpleNode) jjtGetChild(0)).stringRep(doQuote));
	// Child 1 is read unconditionally, so the node needs at least two children.
	str += ".." + ((SimpleNode) jjtGetChild(1)).stringRep(doQuote);
	return str;
  }

  /**
   * Content equality.
   */
  public boolean contentEquals(SimpleNode n){
    if(! (n instanceof ASTRangeNode) )
      return false;
    if(n.jjtGetNumChildren() != jjtGetNumChildren())
      return false;
    ASTRangeNode node = (ASTRangeNode)n;
    for(int i=0; i<jjtGetNumChildren(); i++){
      SimpleNode nodeElement = (SimpleNode)node.jjtGetChild(i);
      SimpleNode myElement = (SimpleNode)jjtGetChild(i);
      if( ! nodeElement.contentEquals(myElement) )
        return false;
    }
    return true;
  }
}
