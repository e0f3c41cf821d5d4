/*
 * Evaluates the moebiustransform call. It evaluates the arguments, requires 4 or 5 of them, and
 * builds a MoebiusTransform from the unquoted name and the numbers t, x and y, wrapped in a
 * PrimMoebiusTransform for the panel from getGeomPanel. A wrong arity throws EvalException, while
 * a non-string name, a non-numeric t, x or y, or a fifth argument that is not all prims returns
 * null.
 */
package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;
import primitives.PrimMoebiusTransform;

import transform.MoebiusTransform;

/**
 * Takes either 4 or 5 arguments. If 4, the parameters are a name
 * string and then t, x, and y.  If there are 5, the fifth is a list of
 * prims, which is only checked.  A returned value is
 * a transformation primitive
 */
public class MoebiusFunction extends GeomFunction
    implements MathParserTreeConstants {
    
    public MoebiusFunction () {
	super();
	name = new ASTNameNode(50);
	name.val = new String("moebiustransform");
    }
    
    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
	if (!(varValue instanceof ASTExprSeqNode)) {
	    throw new EvalException("error: wrong number of arguments to affinetransform");
	}
	// For example, 3 or 6 arguments throw here, while 4 or 5 go on to the type checks.
	if (!((varValue.jjtGetNumChildren() == 4) ||
	      (varValue.jjtGetNumChildren() == 5))) {
	    throw new EvalException("error: wrong number of arguments to affinetransform");
	}
	SimpleNode nameStr = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	if (!(nameStr instanceof ASTStringNode)) {
	    return null;
	}
	SimpleNode tNode = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	SimpleNode xNode = ((SimpleNode) varValue.jjtGetChild(2)).eval(c);
	SimpleNode yNode = ((SimpleNode) varValue.jjtGetChild(3)).eval(c);
	// Each of t, x and y must be numeric, because realVal reads them as doubles for the transform.
	if (!(SimpleMath.isNumber(tNode) &&
	      SimpleMath.isNumber(xNode) &&
	      SimpleMath.isNumber(yNode))) {
	    return null;
	}
	SimpleNode result;
	if (varValue.jjtGetNumChildren() == 4) {
	    result = new PrimMoebiusTransform
		(getGeomPanel(), 
		 new MoebiusTransform (((ASTStringNode) nameStr).unquotedVal(), 
				       SimpleMath.realVal(tNode), 
				       SimpleMath.realVal(xNode), 
				       SimpleMath.realVal(yNode)));
	} else if (varValue.jjtGetNumChildren() == 5) {
	    // The fifth argument is only validated; the transform built afterwards is the same as with
	    // four arguments.
	    SimpleNode prims = ((SimpleNode) varValue.jjtGetChild(4)).eval(c);
	    // A childless value passes only if it is itself a LabeledPrimitive, so a lone prim is
	    // accepted in place of a list and the loop then runs zero times.
	    if ((prims.jjtGetNumChildren() == 0) &&
		!(prims instanceof LabeledPrimitive)) {
		return null;
	    }
	    // make sure the list is all prims, but don't do anything with them
	    for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
		SimpleNode op = ((SimpleNode) prims.jjtGetChild(i)).eval(c);
		if (!(op instanceof LabeledPrimitive)) {
		    return null;
		}
	    }
	    result = new PrimMoebiusTransform
		(getGeomPanel(),
		 new MoebiusTransform (((ASTStringNode) nameStr).unquotedVal(), 
				       SimpleMath.realVal(tNode), 
				       SimpleMath.realVal(xNode), 
				       SimpleMath.realVal(yNode)));
	    
	} else {
	    return null;
	}
	return result;
    }
}
