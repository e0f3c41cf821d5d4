/*
 * Evaluates color(r,g,b). After a lookup in rememberTable keyed by the argument text, it requires
 * exactly three integer arguments and returns a new ColorNode holding the java.awt.Color built
 * from them, or null when any argument is not an integer.
 */
package valbeLio;

import java.awt.Color;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * Implements color(r,g,b).
 */
public class ColorFunction extends GeomFunction
    implements MathParserTreeConstants {
    
    public ColorFunction() {
	super();
	name = new ASTNameNode(40);
	name.val = new String("color");
    }
    
    /** Evaluates the function relative to the given Cases, and returns a
     * node resulting from the evaluation. It creates
     * and returns a new ColorNode.
     */
    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
	varSeq.setNodeVisitData(getFunctionData());
	// The key is the text of the arguments, so two calls written identically map to the same
	// entry.
	String varStr = varSeq.stringRep();
	SimpleNode varValue = varSeq.eval(c);
	// A stored entry is returned before any arity or type check runs.
	if (rememberTable.get(varStr) != null) {
	    return (SimpleNode) rememberTable.get(varStr);
	} else {
	    if (!(varValue instanceof ASTExprSeqNode)) {
		throw new EvalException("error: need three arguments to color");
	    }
	    if (varValue.jjtGetNumChildren() != 3) {
		throw new EvalException("error: need three arguments to color");
	    }
	    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	    SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	    SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval(c);
	    if (SimpleMath.isInteger(op1) && 
		SimpleMath.isInteger(op2) && 
		SimpleMath.isInteger(op3)) {
		ColorNode result = new ColorNode
		    ("ColorNode", 
		     new Color((int) SimpleMath.realVal(op1),
			       (int) SimpleMath.realVal(op2),
			       (int) SimpleMath.realVal(op3)));
		return result;
	    }
	}
	return null;
    }
}
