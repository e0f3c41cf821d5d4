/*
 * Represents set intersection, with the two operands as children 0 and 1. eval evaluates both
 * operands and passes them to the kernel's "intersect" function only when both are set nodes.
 * Otherwise it returns a new intersect node over the evaluated operands, so the expression stays
 * symbolic. contentEquals needs the same children in the same order.
 */
package parser;

import drateRa.SetIntersect;

public class ASTIntersectNode extends SimpleNode implements MathParserTreeConstants {
	
	public ASTIntersectNode(int id) {
		super(id);
	}
	
	public ASTIntersectNode(MathParser p, int id) {
		super(p, id);
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		String str = new String(((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars));
		str += " intersect " + ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars);
		return str;
	}
	
	public SimpleNode eval() throws EvalException  {
		return eval(null);
	}
	
	public SimpleNode eval(Cases c) throws EvalException  {
		
		SimpleNode op1 =  ((SimpleNode)jjtGetChild(0)).eval(c);
		SimpleNode op2 =  ((SimpleNode)jjtGetChild(1)).eval(c);
		if (op1 instanceof ASTSetNode && op2 instanceof ASTSetNode) {
			SetIntersect f = (SetIntersect)kernel.getFunction("intersect");
			// With no intersect function registered, this node is returned with its operands
			// unevaluated.
			if (f == null)
				return this;
			return (ASTSetNode)f.evaluate((ASTSetNode)op1, (ASTSetNode)op2, c);
		} else {
			// A new node is built, so this one keeps its original operands.
			ASTIntersectNode result = new ASTIntersectNode(33);
			result.jjtAddChild(op1);
			result.jjtAddChild(op2);
			return result;
		}
	}
	
	public boolean contentEquals(SimpleNode n) {
		if (!(n instanceof ASTIntersectNode)) {
			return false;
		} else {
			if (n.jjtGetNumChildren() != jjtGetNumChildren())
				return false;
			else {
				ASTIntersectNode node = (ASTIntersectNode)n;
				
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
