/*
 * Supplies the symdiff operator to the shared set-operation evaluation, which calls applyToSets
 * only when both evaluated operands are sets.
 */
package parser;

import drateRa.SetSymDiff;

/**
 * The set operation "a symdiff b".
 */
public class ASTSymDiffNode extends ASTSetOperationNode {

	public ASTSymDiffNode(int id) {
		super(id);
	}

	public ASTSymDiffNode(MathParser p, int id) {
		super(p, id);
	}

	protected String operator() {
		return "symdiff";
	}

	protected SimpleNode applyToSets(ASTSetNode op1, ASTSetNode op2, Cases c) throws EvalException {
		SetSymDiff f = (SetSymDiff)kernel.getFunction("symdiff");
		// Null, when the kernel lacks the function, leaves the node standing.
		return (f == null) ? null : f.evaluate(op1, op2, c);
	}

	protected ASTSetOperationNode newNode(int id) {
		return new ASTSymDiffNode(id);
	}
}
