/*
 * Represents statements separated by semicolons, with the children in source order. eval runs them
 * one after another and returns the value of the last one, stopping early when a statement yields
 * a break node. stringRep joins the statements with ";".
 */
package parser;

public class ASTMultiStatementNode extends SimpleNode implements MathParserTreeConstants {
	
	public ASTMultiStatementNode(int id) {
		super(id);
	}
	
	public ASTMultiStatementNode(MathParser p, int id) {
		super(p, id);
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		String str = new String(((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars));
		for(int i = 1; i < jjtGetNumChildren(); i++) {
			str += ";";					// last statement doesn't need a semi-colon
			str += ((SimpleNode)jjtGetChild(i)).stringRep(stripAstVars);
		}
		return str;
	}
	
	public SimpleNode eval() throws EvalException  {
		return eval(null);
	}
	
	public SimpleNode eval(Cases c) throws EvalException  {
		// With no statements, eval returns nullValue.
		SimpleNode returnNode = kernel.nullValue;
		SimpleNode[] node = new SimpleNode[jjtGetNumChildren()];
		for(int i = 0; i < jjtGetNumChildren(); i++) {
			node[i] = (SimpleNode)jjtGetChild(i);
			returnNode = node[i].eval(c);				// simply return the last evaluation
			// The break node itself is returned, so the caller receives it instead of a value and
			// later statements are not run.
			if (returnNode instanceof ASTBreakNode)
				return returnNode;
		}
		return returnNode;
	}
	
	public boolean contentEquals(SimpleNode n) {
		if (!(n instanceof ASTMultiStatementNode)) {
			return false;
		} else {
			if (n.jjtGetNumChildren() != jjtGetNumChildren())
				return false;
			else {
				ASTMultiStatementNode node = (ASTMultiStatementNode)n;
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
