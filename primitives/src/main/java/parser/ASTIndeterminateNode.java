/*
 * Node whose string form is "indeterminate" whatever stripAstVars flag is passed.
 */
package parser;

public class ASTIndeterminateNode extends SimpleNode {
	
	public ASTIndeterminateNode(int id) {
		super(id);
	}
	
	public ASTIndeterminateNode(MathParser p, int id) {
		super(p, id);
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		return "indeterminate";
	}
}
