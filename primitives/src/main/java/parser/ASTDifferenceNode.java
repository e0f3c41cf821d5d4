/*
 * Supplies the minus operator to the shared set-operation evaluation, which calls applyToSets only
 * when both evaluated operands are sets.
 */
package parser;

import drateRa.SetDifference;

/**
 * The set operation "a minus b", evaluated by the kernel's "setDifference".
 */
public class ASTDifferenceNode extends ASTSetOperationNode {

	public ASTDifferenceNode(int id) {
		super(id);
	}

	public ASTDifferenceNode(MathParser p, int id) {
		super(p, id);
	}

	protected String operator() {
		return "minus";
	}

	protected SimpleNode applyToSets(ASTSetNode op1, ASTSetNode op2, Cases c) throws EvalException {
		SetDifference f = (SetDifference)kernel.getFunction("setDifference");
		// A null result, when the kernel lacks the function, makes the base class rebuild the
		// node.
		return (f == null) ? null : f.evaluate(op1, op2, c);
	}

	protected ASTSetOperationNode newNode(int id) {
		return new ASTDifferenceNode(id);
	}
}
