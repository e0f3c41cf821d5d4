/*
 * Binary comparison node whose type field holds the operator text printed between its two
 * children. eval picks a kernel function from that text: "<" and ">=" use "lessthan", "<=" and ">"
 * use "lessthanequal", and "==" and "!=" use "equal". The second operator of each pair inverts a
 * boolean-constant result. eval returns this node unchanged for an unknown operator or when the
 * function is not registered. contentEquals also requires matching type strings.
 */
package parser;

import midaTor.Equal;

import garveNo.MathLessThan;
import garveNo.MathLessThanEqual;

public class ASTRelationNode extends SimpleNode implements
		MathParserTreeConstants {
	public String type;

	public ASTRelationNode(int id) {
		super(id);
	}

	public ASTRelationNode(MathParser p, int id) {
		super(p, id);
	}

	/**
	 * Prints the operator at the given prefix, then each child one space deeper.
	 */
	public void dump(String prefix) {

		System.out.println(prefix + ": " + type);

		if (children != null) {
			for (int i = 0; i < children.length; ++i) {

				SimpleNode n = (SimpleNode) children[i];
				n.dump(prefix + " ");

			}
		}
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean doQuote) {
		String str = new String(((SimpleNode) jjtGetChild(0))
				.stringRep(doQuote));
		str += type + ((SimpleNode) jjtGetChild(1)).stringRep(doQuote);

		return str;
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	public SimpleNode eval(Cases c) throws EvalException {

		SimpleNode result = kernel.nullValue;

		if (type.equals("<")) {

			MathLessThan lt = (MathLessThan) kernel.getFunction("lessthan");
			if (lt == null) {
				return this;
			}

			result = lt.evaluate(this, c);

		} else if (type.equals("<=")) {

			MathLessThanEqual lte = (MathLessThanEqual) kernel
					.getFunction("lessthanequal");
			if (lte == null) {
				return this;
			}

			result = lte.evaluate(this, c);

		} else if (type.equals(">")) {

			MathLessThanEqual gt = (MathLessThanEqual) kernel
					.getFunction("lessthanequal");
			if (gt == null) {
				return this;
			}

			result = gt.evaluate(this, c);

			// Example: for 3 > 2, the lessthanequal result for children 3 and 2 is a constant
			// false, which is flipped in place to true. A result that is not a boolean constant,
			// such as a still-symbolic comparison, is returned without flipping.
			if (result instanceof ASTBoolConstNode) {
				((ASTBoolConstNode) result).val = !((ASTBoolConstNode) result).val;
			}

		} else if (type.equals(">=")) {

			MathLessThan gte = (MathLessThan) kernel.getFunction("lessthan");
			if (gte == null) {
				return this;
			}

			result = gte.evaluate(this, c);

			if (result instanceof ASTBoolConstNode) {
				((ASTBoolConstNode) result).val = !((ASTBoolConstNode) result).val;
			}

		} else if (type.equals("==")) {

			Equal eq = (Equal) kernel.getFunction("equal");
			if (eq == null) {
				return this;
			}

			result = eq.evaluate(this, c);

		} else if (type.equals("!=")) {

			Equal eq = (Equal) kernel.getFunction("equal");
			if (eq == null) {
				return this;
			}

			result = eq.evaluate(this, c);

			if (result instanceof ASTBoolConstNode) {
				((ASTBoolConstNode) result).val = !((ASTBoolConstNode) result).val;
			}

		} else {

			return this;

		}

		return result;
	}

	/**
	 * Content equality.
	 */
	public boolean contentEquals(SimpleNode n) {
		if (!(n instanceof ASTRelationNode))
			return false;
		if (n.jjtGetNumChildren() != jjtGetNumChildren())
			return false;
		ASTRelationNode node = (ASTRelationNode) n;
		// Two null types count as equal; a null type against a non-null one does not.
		if (type == null ? node.type != null : !type.equals(node.type))
			return false;
		for (int i = 0; i < jjtGetNumChildren(); i++) {
			SimpleNode nodeElement = (SimpleNode) node.jjtGetChild(i);
			SimpleNode myElement = (SimpleNode) jjtGetChild(i);
			if (!nodeElement.contentEquals(myElement))
				return false;
		}
		return true;
	}

}
