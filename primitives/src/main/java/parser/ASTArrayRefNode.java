package parser;

import garveNo.SimpleMath;

import drateRa.TableNode;

/**
 * Indexing "a[i]" (children: the indexed expression and the index, or a
 * sequence of indices for "a[i, j]", meaning a[i][j]). Lists, tuples and
 * sequences are indexed from 1; a table (see drateRa.TableFunction) is
 * indexed by its keys. Anything else leaves the node with its evaluated parts.
 */
public class ASTArrayRefNode extends SimpleNode implements MathParserTreeConstants {

	public ASTArrayRefNode(int id) {
		super(id);
	}

	public ASTArrayRefNode(MathParser p, int id) {
		super(p, id);
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return ((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars)
			+ "[" + ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars) + "]";
	}

	public SimpleNode eval() throws EvalException {
		return eval(null);
	}

	/**
	 * a[2,1] with a = [[5,6],[7,8]] picks 2, then 1, and gives 7. Each index applies to the result
	 * of the previous one.
	 */
	public SimpleNode eval(Cases c) throws EvalException {
		SimpleNode base = ((SimpleNode)jjtGetChild(0)).eval(c);
		SimpleNode value = base;
		SimpleNode index = ((SimpleNode)jjtGetChild(1)).eval(c);
		if (index instanceof ASTExprSeqNode) {
			// Stops at the first index that cannot be applied, so later indices are never tried on
			// a null.
			for (int i = 0; i < index.jjtGetNumChildren() && value != null; i++)
				value = select(value, (SimpleNode)index.jjtGetChild(i));
		} else
			value = select(value, index);
		if (value != null)
			return value;
		// The unevaluated reference keeps the evaluated base and index, not a partial selection.
		ASTArrayRefNode result = new ASTArrayRefNode(JJTARRAYREFNODE);
		result.jjtAddChild(base);
		result.jjtAddChild(index);
		return result;
	}

	/** The element of value at index, or null if value cannot be indexed by it. */
	private static SimpleNode select(SimpleNode value, SimpleNode index) throws EvalException {
		if (value instanceof TableNode) {
			Object found = ((TableNode)value).table.get(index);
			// A table with no entry for the key is an error, not an unevaluated reference.
			if (found == null)
				throw new EvalException("error: no entry " + index.stringRep() + " in table");
			return (SimpleNode)found;
		}
		if (!(value instanceof ASTListNode || value instanceof ASTTupleNode || value instanceof ASTExprSeqNode))
			return null;
		// A symbolic index leaves the reference unevaluated. An integer outside 1..size is an
		// error.
		if (!SimpleMath.isInteger(index))
			return null;
		int i = SimpleMath.integerVal(index);
		if (i < 1 || i > value.jjtGetNumChildren())
			throw new EvalException("error: index " + i + " out of range 1.." + value.jjtGetNumChildren());
		return (SimpleNode)value.jjtGetChild(i - 1);
	}

	public boolean contentEquals(SimpleNode n) {
		return (n instanceof ASTArrayRefNode) && ASTExprSeqNode.childrenContentEqual(this, n);
	}
}
