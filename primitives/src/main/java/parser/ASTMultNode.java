/*
 * Represents a product whose children are the factors. Evaluation, simplification and
 * differentiation all go to the kernel's "times" function, and each returns this node unchanged
 * when that function is not registered. stringRep writes the product in parentheses and shows
 * factors raised to -1 as divisions. flattenSelf merges nested products into one level.
 */
package parser;

import garveNo.MathEqual;
import garveNo.MathTimes;

public class ASTMultNode extends SimpleNode implements MathParserTreeConstants {
	
	public String type;
	
	public ASTMultNode(int id) {
		super(id);
	}
	
	public ASTMultNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		
		SimpleNode first = (SimpleNode)jjtGetChild(0);
		String firstStr = "";
		// A sum as first factor is bracketed, so (x+1) times y prints as ((x+1)*y).
		if (first instanceof ASTPlusNode)
			firstStr = "(" + first.stringRep(stripAstVars) + ")";
		else
			firstStr = first.stringRep(stripAstVars);
		String str = "(" + firstStr;
		try {
			for (int i = 1; i < jjtGetNumChildren(); i++) {
				SimpleNode term = (SimpleNode)jjtGetChild(i);
				// a factor raised to -1 is written as a division
				if ((term instanceof ASTPowerNode) && (MathEqual.equals((SimpleNode) ((SimpleNode)term.jjtGetChild(1)), kernel.neg_unit))) {
					str += "/(";
					str += ((SimpleNode)term.jjtGetChild(0)).stringRep(stripAstVars) + ")";
				} else if (term instanceof ASTPlusNode) {
					str += "*(";
					str += term.stringRep(stripAstVars) + ")";
				} else {
					str += "*";
					str += term.stringRep(stripAstVars);
				}
			}
		} catch (EvalException e) {
			
		}
		str += ")";
		return str;
	}
	
	public SimpleNode eval() throws EvalException  {
		return eval(null);
	}
	
	public SimpleNode eval(Cases c) throws EvalException  {
		
		MathTimes f = (MathTimes)kernel.getFunction("times");
		if (f == null)
			return this;
		
		return f.evaluate(this, c);
	}
	
	public SimpleNode simplify() throws EvalException {
		MathTimes f = (MathTimes)kernel.getFunction("times");
		if (f == null)
			return this;
		return f.simplify(this);
	}
	
	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		 MathTimes f = (MathTimes)kernel.getFunction("times");
		 if (f == null)
			 return this;
		 return f.getDerivative(this, varNode);
	}
	
	/**
	 * Nested products are flattened recursively into a new node, e.g. a*(b*c)*d gives four factors
	 * a, b, c, d; other factors are added as they are.
	 */
	public ASTMultNode flattenSelf() {
		ASTMultNode flatNode = new ASTMultNode(26);
		for (int i = 0; i < jjtGetNumChildren(); i++) {
			SimpleNode term = (SimpleNode)jjtGetChild(i);
			if (term instanceof ASTMultNode) {
				ASTMultNode multiSubterm = ((ASTMultNode)term).flattenSelf();
				for (int j = 0; j < multiSubterm.jjtGetNumChildren(); j++) {
					SimpleNode subsubterm = (SimpleNode)multiSubterm.jjtGetChild(j);
					flatNode.jjtAddChild(subsubterm);
				}
			} else
				flatNode.jjtAddChild(term);
		}
		return flatNode;
	}
	
	public boolean contentEquals(SimpleNode n) {
		// Factors are compared in order, so a*b and b*a do not match.
		if (!(n instanceof ASTMultNode)) {
			return false;
		} else {
			if (n.jjtGetNumChildren() != jjtGetNumChildren())
				return false;
			else {
				ASTMultNode node = (ASTMultNode)n;
				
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
