/*
 * Resolves keyedprim to a prim held by the panel's Evaluator. A string argument is looked up by
 * its unquoted key in keyedPrims and an integer by id through getKeyedPrimForID; any other value,
 * or a missing entry, gives null.
 */
package valbeLio;

import display.Evaluator;
import display.GeomPanel;

import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * Looks up a keyed prim by its string key or its integer id.
 */
public class KeyedPrimLookUp extends GeomFunction
    implements MathParserTreeConstants {

    public KeyedPrimLookUp ()  
    {
	super();
	name = new ASTNameNode(50);
	name.val = new String("keyedprim");
    }

    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
	varSeq.setNodeVisitData(getFunctionData());
        SimpleNode varValue = varSeq.eval(c);
        GeomPanel gp = getGeomPanel();
        Evaluator evaluator = gp.getEvaluator();
	// The evaluated argument must have no children; a value with one or more children throws, so
	// only a bare string or integer reaches the lookups below.
	if (varValue.jjtGetNumChildren() >= 1) {
	    throw new EvalException("error: need one argument to keyedprim");
	}
	// A bare value of any other type returns null rather than throwing.
	if (!(varValue instanceof ASTStringNode) && !SimpleMath.isInteger(varValue)) {
            return null;
        }
	if (varValue instanceof ASTStringNode) {
	    String key = ((ASTStringNode) varValue).unquotedVal();
	    if (evaluator.keyedPrims.get(key) != null) {
		return (SimpleNode) evaluator.keyedPrims.get(key);
	    } else {
		return null;
	    }
	} else if (SimpleMath.isInteger(varValue)) {
	    int id = (int) SimpleMath.realVal(varValue);
	    if (evaluator.getKeyedPrimForID(id) != null) {
                return evaluator.getKeyedPrimForID(id);
	    } else {
		return null;
	    }
	} else {
            return null;
        }
    }
}
