/*
 * Evaluates scalepanelby(s). With exactly one numeric argument it calls resizeByScale on the panel
 * from getGeomPanel, reading s as a double. The call itself always yields null, whether or not the
 * panel was resized.
 */
package valbeLio;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * Resize the panel by a scaling of the current size.
 * Takes one argument, the scale factor.
  */
public class ResizeByScaleGeomPanel extends GeomFunction
    implements MathParserTreeConstants {
    
    public ResizeByScaleGeomPanel () {
	super();
	name = new ASTNameNode(50);
	name.val = new String("scalepanelby");
    }
    
    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
	varSeq.setNodeVisitData(getFunctionData());

	SimpleNode varValue = varSeq.eval(c);
	// Any count other than one child throws, and a non-numeric single argument returns null
	// without resizing.
	if (varValue.jjtGetNumChildren() == 1) {
	    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	    if (!(SimpleMath.isNumber(op1))) {
		return null;
	    }
	    getGeomPanel().resizeByScale
		(SimpleMath.realVal(op1));
	} else {
	    throw new EvalException("error: wrong number of arguments to scalepanelby");
	}
	return null;
    }
}
