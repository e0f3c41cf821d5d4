/*
 * Represents a mod b, with the operands as children 0 and 1, and evaluates it through the kernel
 * function registered as "remainder". When that function is missing or returns null, eval returns
 * this node, so an expression that cannot be reduced stays symbolic.
 */
package parser;

import garveNo.MathMod;

public class ASTModNode extends SimpleNode implements MathParserTreeConstants {
	
	public ASTModNode(int id) {
		super(id);
	}
	
	public ASTModNode(MathParser p, int id) {
		super(p, id);
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		String str = new String(((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars));
		str += " mod " + ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
		return str;
	}
	
	public SimpleNode eval() throws EvalException  {
		return eval(null);
	}
	
	public SimpleNode eval(Cases c) throws EvalException  {
		
		MathMod f = (MathMod)kernel.getFunction("remainder");
		if (f == null)
			return this;
		// The whole node is passed, not evaluated operands, so the remainder function reads and
		// evaluates the children itself.
		SimpleNode result = f.evaluate(this, c);
		if (result == null)
			result = this;
		return result;
	}
	
	public boolean contentEquals(SimpleNode n) {
		if (!(n instanceof ASTModNode)) {
			return false;
		} else {
			if (n.jjtGetNumChildren() != jjtGetNumChildren())
				return false;
			else {
				ASTModNode node = (ASTModNode)n;
				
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
