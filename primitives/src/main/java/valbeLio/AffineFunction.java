/*
 * Evaluates the affinetransform call. It evaluates the argument sequence, checks its arity and the
 * type of each entry, and wraps the unquoted name and six numbers in an AffineTransform held by a
 * PrimAffineTransform for the panel from getGeomPanel. A wrong arity throws EvalException, while a
 * non-string name, a non-numeric entry or a bad prim list returns null instead.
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
import primitives.PrimAffineTransform;

import transform.AffineTransform;

/**
 * Takes either 7 or 8 arguments. The first is a name string, the next 6 are
 * the 6 non-trivial entries in the homogeneous 3x3 matrix for an affine
 * transformation. An optional eighth argument is a list of prims, which is
 * only checked. A returned value is a transformation primitive.
 */
public class AffineFunction extends GeomFunction
    implements MathParserTreeConstants {
    
    public AffineFunction () {
	super();
	name = new ASTNameNode(50);
	name.val = new String("affinetransform");
    }
    
    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
	// Attaches this function's data to the arguments before they are evaluated; getGeomPanel reads
	// the same data when the result is built.
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
	if (!(varValue instanceof ASTExprSeqNode)) {
	    throw new EvalException("error: wrong number of arguments to affinetransform");
	}
	// Only 7 or 8 entries pass; for example, both 6 and 9 entries throw here rather than returning
	// null.
	if (!((varValue.jjtGetNumChildren() == 7) ||
	      (varValue.jjtGetNumChildren() == 8))) {
	    throw new EvalException("error: wrong number of arguments to affinetransform");
	}
	SimpleNode nameStr = ((SimpleNode) varValue.jjtGetChild(0)).eval(c);
	if (!(nameStr instanceof ASTStringNode)) {
	    return null;
	}
	SimpleNode aNode = ((SimpleNode) varValue.jjtGetChild(1)).eval(c);
	SimpleNode bNode = ((SimpleNode) varValue.jjtGetChild(2)).eval(c);
	SimpleNode cNode = ((SimpleNode) varValue.jjtGetChild(3)).eval(c);
	SimpleNode dNode = ((SimpleNode) varValue.jjtGetChild(4)).eval(c);
	SimpleNode eNode = ((SimpleNode) varValue.jjtGetChild(5)).eval(c);
	SimpleNode fNode = ((SimpleNode) varValue.jjtGetChild(6)).eval(c);
	// All six matrix entries must be numbers, since realVal later reads each one as a double; a
	// single string among them makes the call return null.
	if (!(SimpleMath.isNumber(aNode) &&
	      SimpleMath.isNumber(bNode) &&
	      SimpleMath.isNumber(cNode) &&
	      SimpleMath.isNumber(dNode) &&
	      SimpleMath.isNumber(eNode) &&
	      SimpleMath.isNumber(fNode))) {
	    return null;
	}
	SimpleNode result;
	if (varValue.jjtGetNumChildren() == 7) {
	    result = new PrimAffineTransform
		(getGeomPanel(), 
		 new AffineTransform (((ASTStringNode) nameStr).unquotedVal(), 
				      SimpleMath.realVal(aNode), 
				      SimpleMath.realVal(bNode), 
				      SimpleMath.realVal(cNode), 
				      SimpleMath.realVal(dNode), 
				      SimpleMath.realVal(eNode), 
				      SimpleMath.realVal(fNode)));
	} else if (varValue.jjtGetNumChildren() == 8) {
	    // The eighth argument is evaluated only to validate it and has no effect on the transform
	    // built below.
	    SimpleNode prims = ((SimpleNode) varValue.jjtGetChild(7)).eval(c);
	    // A childless value passes only if it is itself a LabeledPrimitive, so a lone prim can
	    // stand in for a list; the loop then runs zero times.
	    if ((prims.jjtGetNumChildren() == 0) &&
		!(prims instanceof LabeledPrimitive)) {
		return null;
	    }
	    // make sure the list is all prims, but don't do anything with them
	    for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
		SimpleNode op = ((SimpleNode) prims.jjtGetChild(i)).eval(c);
		// One non-prim entry anywhere in the list makes the whole call return null, with no
		// transform built.
		if (!(op instanceof LabeledPrimitive)) {
		    return null;
		}
	    }
	    result = new PrimAffineTransform
		(getGeomPanel(),
		 new AffineTransform (((ASTStringNode) nameStr).unquotedVal(), 
				      SimpleMath.realVal(aNode), 
				      SimpleMath.realVal(bNode), 
				      SimpleMath.realVal(cNode), 
				      SimpleMath.realVal(dNode), 
				      SimpleMath.realVal(eNode), 
				      SimpleMath.realVal(fNode)));
	    
	} else {
	    return null;
	}
	return result;
    }
}
