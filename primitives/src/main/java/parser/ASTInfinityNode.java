/*
 * Node for infinity; dump prints the word, and stringRep returns it with one space on each side
 * and ignores stripAstVars.
 */
package parser;

public class ASTInfinityNode extends SimpleNode implements MathParserTreeConstants {
	
	public ASTInfinityNode(int id) {
		super(id);
	}
	
	public ASTInfinityNode(MathParser p, int id) {
		super(p, id);
	}
	
	public void dump(String prefix) {
	    System.out.println(prefix + ": " + "infinity");
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		return new String(" infinity ");
	}

}
