package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.AnimateButton;
import primitives.LabeledPrimitive;

/**
 * Given an AnimateButton and a list, which covers data
 * rates as determined by lists that includes prims and numbers, 
 * primData(prim, gain),...
 */
public class SetAnimateControlData extends GeomFunction
    implements MathParserTreeConstants {
    
    public SetAnimateControlData () {
	super();
	name = new ASTNameNode(50);
	name.val = new String("setanimatecontroldata");
    }
    
    /**
     * Exactly two arguments are needed, or an EvalException is raised. A first argument that is
     * not an AnimateButton, or a second that is not a list, is ignored without error, and the
     * result is always null.
     */
    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
	varSeq.setNodeVisitData(getFunctionData());
        SimpleNode varValue = varSeq.eval(c);
	ASTListNode primDataList = null;
	if (!(varValue instanceof ASTExprSeqNode)) {
	    throw new EvalException("error: need two arguments to setanimatecontroldata");
	}
	if (!(varValue.jjtGetNumChildren() == 2)) {
	    throw new EvalException("error: need two arguments to setanimatecontroldata");
	}
	SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	if ((op1 instanceof AnimateButton) &&
	    (op2 instanceof ASTListNode)) {
	    // transfer the list entries to the button
	    primDataList = (ASTListNode) op2;
	    AnimateButton btn = (AnimateButton) op1;
	    for (int i = 0; i < primDataList.jjtGetNumChildren(); i++) {
		// Entries are taken before evaluation, so only entries that are already list nodes are
		// passed on and all others are skipped.
		SimpleNode node = (SimpleNode) primDataList.jjtGetChild(i);
		if (node instanceof ASTListNode) {
		    ASTListNode primDataVals = (ASTListNode) node;
		    // each entry should be prim, speedval;
		    // evaluate its parts and hand them to the button
		    extractDataPrimVals(primDataVals, btn, c);
		}
	    }
	}
	return null;
    }

    /**
     * Each entry must hold exactly a LabeledPrimitive and then a number, or it is skipped without
     * error. For example, an entry (p, 2.5) calls makeDataSpeedValFor(2.5, p), with the value
     * first.
     */
    public void extractDataPrimVals(ASTListNode primAndVals, AnimateButton btn,
			       Cases c)
	throws EvalException {
	if (primAndVals.jjtGetNumChildren() != 2) {
	    return;
	}
	SimpleNode op1 = ((SimpleNode) primAndVals.jjtGetChild(0)).eval(c);
	SimpleNode op2 = ((SimpleNode) primAndVals.jjtGetChild(1)).eval(c);
	// checked for correct length, now check types and make the animate object
	if (!(op1 instanceof LabeledPrimitive)) {
	    return;
	}
	if (!(SimpleMath.isNumber(op2))) {
	    return;
	}
	LabeledPrimitive lp = (LabeledPrimitive) op1;
	btn.makeDataSpeedValFor(SimpleMath.realVal(op2), lp);
    }

}
