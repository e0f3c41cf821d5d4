/*
 * Leaf node for the null literal; it prints as null whatever quoting flag is passed.
 */
package parser;

public
class ASTNullNode extends SimpleNode {
  public ASTNullNode(int id) {
	super(id);
  }

  public ASTNullNode(MathParser p, int id) {
	super(p, id);
  }

  public String stringRep() {
  	return stringRep(false);
  }
  
  public String stringRep(boolean doQuote) {
	return "null";
  }
}
