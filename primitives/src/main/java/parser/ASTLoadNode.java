/*
 * Represents a load statement whose single child is printed after the word "load". Two load nodes
 * are equal in content when their children match pairwise in order.
 */
package parser;

public class ASTLoadNode extends SimpleNode implements MathParserTreeConstants {
	
	public ASTLoadNode(int id) {
		super(id);
	}
	
	public ASTLoadNode(MathParser p, int id) {
		super(p, id);
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		String str = new String("load " + ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars));
		return str;
	}
	
	/**
	 * Only another load node can match, and only when it has the same number of children.
	 */
	public boolean contentEquals(SimpleNode n) {
		if (!(n instanceof ASTLoadNode)) {
			return false;
		} else {
			if (n.jjtGetNumChildren() != jjtGetNumChildren())
				return false;
			else {
				ASTLoadNode node = (ASTLoadNode)n;
				
				for (int i = 0; i < jjtGetNumChildren(); i++) {
					SimpleNode nodeElement = (SimpleNode)node.jjtGetChild(i);
					SimpleNode myElement = (SimpleNode)jjtGetChild(i);
					if ((nodeElement.contentEquals(myElement)) == false) {
						return false;
					}
				}
				return true;
			}
		}
	}
}
