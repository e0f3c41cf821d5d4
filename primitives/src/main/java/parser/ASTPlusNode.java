/*
 * Sum node over any number of terms. Evaluation, simplification and differentiation are all handed
 * to the "plus" function looked up in the kernel. Each of them returns this node unchanged when no
 * such function is registered. Printing joins terms with "+", but shows a product whose first
 * factor equals kernel.neg_unit as subtraction of its remaining factors. flattenSelf merges nested
 * sums into a single level.
 */
package parser;

import garveNo.MathEqual;
import garveNo.MathPlus;

public
class ASTPlusNode extends SimpleNode implements MathParserTreeConstants {
	public String type;

	public ASTPlusNode(int id) {
		super(id);
	}

	public ASTPlusNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean doQuote) {
		String str = new String(((SimpleNode) jjtGetChild(0))
				.stringRep(doQuote));
		try {
			for (int i = 1; i < jjtGetNumChildren(); i++) {
				SimpleNode term = (SimpleNode) jjtGetChild(i);
				// Example: terms a and a product of neg_unit and b print as "a-b". The rest
				// product is built from the factors after the first, so the leading sign factor is
				// dropped from the text.
				if (term instanceof ASTMultNode
						&& (MathEqual.equals((SimpleNode) term.jjtGetChild(0),
								kernel.neg_unit))) {
					ASTMultNode rest = new ASTMultNode(26);

					for (int j = 1; j < term.jjtGetNumChildren(); j++) {
						rest.jjtAddChild((SimpleNode) term.jjtGetChild(j));
					}
					str += "-";
					str += rest.stringRep(doQuote);
				} else {
					str += "+";
					str += term.stringRep(doQuote);
				}
			}
		} catch (EvalException e) {
			
		}
		return str;
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {
		MathPlus f = (MathPlus) kernel.getFunction("plus");
		if (f == null) {
			return this;
		}

		return f.evaluate(this, c);
	}

	public SimpleNode simplify() throws EvalException {
		MathPlus f = (MathPlus) kernel.getFunction("plus");
		if (f == null) {
			return this;
		}

		return f.simplify(this);
	}

	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		MathPlus f = (MathPlus) kernel.getFunction("plus");
		if (f == null) {
			return this;
		}

		return f.getDerivative(this, varNode);
	}

	/**
	 * Builds and returns a new node rather than modifying this one. Nested sums are flattened
	 * recursively and left-to-right order is kept, so a+(b+(c+d)) becomes one sum of a, b, c and
	 * d.
	 */
	public ASTPlusNode flattenSelf() {

		ASTPlusNode flatNode = new ASTPlusNode(27);

		for (int i = 0; i < jjtGetNumChildren(); i++) {

			SimpleNode term = (SimpleNode) jjtGetChild(i);
			if (term instanceof ASTPlusNode) {
				ASTPlusNode plusSubterm = ((ASTPlusNode) term).flattenSelf();
				for (int j = 0; j < plusSubterm.jjtGetNumChildren(); j++) {
					SimpleNode subsubterm = (SimpleNode) plusSubterm
							.jjtGetChild(j);
					flatNode.jjtAddChild(subsubterm);
				}
			} else {
				flatNode.jjtAddChild(term);
			}
		}
		return flatNode;
	}

	/**
	 * Content equality.
	 */
	public boolean contentEquals(SimpleNode n) {
		if (!(n instanceof ASTPlusNode))
			return false;
		if (n.jjtGetNumChildren() != jjtGetNumChildren())
			return false;
		ASTPlusNode node = (ASTPlusNode) n;
		for (int i = 0; i < jjtGetNumChildren(); i++) {
			SimpleNode nodeElement = (SimpleNode) node.jjtGetChild(i);
			SimpleNode myElement = (SimpleNode) jjtGetChild(i);
			if (!nodeElement.contentEquals(myElement))
				return false;
		}
		return true;
	}

}
