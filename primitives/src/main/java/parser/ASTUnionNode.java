/*
 * Supplies the union operator to the shared set-operation evaluation, which calls applyToSets only
 * when both evaluated operands are sets.
 */
package parser;

import drateRa.SetUnion;

/**
 * The set operation "a union b".
 */
public class ASTUnionNode extends ASTSetOperationNode {

	public ASTUnionNode(int id) {
		super(id);
	}

	public ASTUnionNode(MathParser p, int id) {
		super(p, id);
	}

	protected String operator() {
		return "union";
	}

	protected SimpleNode applyToSets(ASTSetNode op1, ASTSetNode op2, Cases c) throws EvalException {
		SetUnion f = (SetUnion)kernel.getFunction("union");
		return (f == null) ? null : f.evaluate(op1, op2, c);
	}

	protected ASTSetOperationNode newNode(int id) {
		// The base class uses this to rebuild an unevaluated union.
		return new ASTUnionNode(id);
	}
}
