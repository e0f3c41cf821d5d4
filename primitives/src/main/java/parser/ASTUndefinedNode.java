package parser;

/**
 * The value "undefined", the result of an operation that has no value
 * (such as a division by zero). The type tells why it is undefined.
 */
public class ASTUndefinedNode extends SimpleNode {

	/** Why the value is undefined: 0 in general, 1 for zero to the power zero, 2 for a division by zero. */
	public int type = 0;

	public ASTUndefinedNode(int id) {
		super(id);
	}

	/**
	 * The kernel sets types 1 and 2 on its shared undefined values; any other node keeps type 0.
	 */
	public void setType(int type) {
		this.type = type;
	}

	// the kernel gives these nodes an id outside the node names
	public String toString() {
		return "undefined";
	}

	public String stringRep() {
		return stringRep(false);
	}

	public String stringRep(boolean stripAstVars) {
		return "undefined";
	}
}
