/*
 * Evaluates resizepanel with 1, 2 or 4 numeric arguments and passes four bounds to resizeTo on the
 * panel from getGeomPanel. Other counts throw EvalException, a non-numeric argument returns null
 * with no resize, and a completed resize also returns null.
 */
package valbeLio;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * Takes either 1, 2, or 4 arguments.  If 4, they are passed to
 * resizeTo in order.
 * If 2 arguments a and b, the panel is resized to (a, b, a, b).
 * If 1 argument a, the panel is resized to (-a, a, -a, a).
  */
public class ResizeGeomPanel extends GeomFunction
    implements MathParserTreeConstants {
    
    public ResizeGeomPanel () {
	super();
	name = new ASTNameNode(50);
	name.val = new String("resizepanel");
    }
    
    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
	varSeq.setNodeVisitData(getFunctionData());

	SimpleNode varValue = varSeq.eval(c);
	if (varValue.jjtGetNumChildren() == 1) {
	    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	    if (!(SimpleMath.isNumber(op1))) {
		return null;
	    }
	    // One argument a gives bounds symmetric about zero; for example, a = 3 yields resizeTo(-3,
	    // 3, -3, 3).
	    getGeomPanel().resizeTo
		(-SimpleMath.realVal(op1), 
		 SimpleMath.realVal(op1), 
		 -SimpleMath.realVal(op1), 
		 SimpleMath.realVal(op1));	    
	} else if (varValue.jjtGetNumChildren() == 2) {
	    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	    SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	    // Both arguments are evaluated before either is checked, so op2 is evaluated even when op1
	    // fails.
	    if (!(SimpleMath.isNumber(op1))) {
		return null;
	    }
	    if (!(SimpleMath.isNumber(op2))) {
		return null;
	    }
	    // Two arguments a and b repeat as a pair; for example, a = -2 and b = 5 yield resizeTo(-2,
	    // 5, -2, 5).
	    getGeomPanel().resizeTo
		(SimpleMath.realVal(op1), 
		 SimpleMath.realVal(op2), 
		 SimpleMath.realVal(op1), 
		 SimpleMath.realVal(op2));	    
	} else if (varValue.jjtGetNumChildren() == 4) {
	    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	    SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	    SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval(c);
	    SimpleNode op4 = ((SimpleNode) varValue.jjtGetChild(3)).eval(c);
	    if (!((SimpleMath.isNumber(op1) &&
		  SimpleMath.isNumber(op2) &&
		  SimpleMath.isNumber(op3) &&
		  SimpleMath.isNumber(op4)))) {
		return null;
	    }
	    // Four arguments go to resizeTo unchanged and in order.
	    getGeomPanel().resizeTo
		(SimpleMath.realVal(op1), 
		 SimpleMath.realVal(op2), 
		 SimpleMath.realVal(op3), 
		 SimpleMath.realVal(op4));
	} else {
	    throw new EvalException("error: wrong number of arguments to resizepanel");
	}
	return null;
    }
}
