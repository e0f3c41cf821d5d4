package valbeLio;

import display.GeomPanel;

import parser.ASTIntegerNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;

/**
 * The function prim looks up a labeled primitive given its
 * integer labeling index.
 * <br>In: IntegerNode
 * <br>Out: a primitive that originally has that labeling index, or
 * <br>null if no such primitive currently exits
 * <br>In: StringNode
 * <br>Out: the prim with the corresponding label
 */
public class PrimLookUp extends GeomFunction
    implements MathParserTreeConstants {
    public static String fcnStr = "prim";

    public PrimLookUp ()  
    {
	super();
	name = new ASTNameNode(50);
	name.val = new String("prim");
    }

    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
	LabeledPrimitive lp = null;
	varSeq.setNodeVisitData(getFunctionData());
        SimpleNode varValue = varSeq.eval(c);
	// The argument must evaluate to a single childless node; a sequence of arguments raises an
	// EvalException.
	if (varValue.jjtGetNumChildren() >= 1) {
	    throw new EvalException("error: need one argument to prim");
	}
	// A string is looked up by label and an integer by labeling index; any other type gives null.
	if (varValue instanceof ASTStringNode) {
	    String label = ((ASTStringNode) varValue).unquotedVal();
	    lp = getGeomPanel().canvas.getPrim(label);
	} else if (varValue instanceof ASTIntegerNode) {
	    int id = ((ASTIntegerNode) varValue).val.intValue();
	    lp = getGeomPanel().canvas.getPrim(id);
	} else {
	    return null;
	}
        if (lp != null) {
            return lp;
        } else {
            return null;
        }
    }

    /**
     * Simplest way to perform this function to a GeomPanel, with
     * no knowledge of the caller, other than a string description.
     */
    public static SimpleNode simpleEvaluate (String exprStr, GeomPanel gp) {
	// Reads the text between the first "(" and the first ")", so "prim(12)" gives id 12. Empty
	// parentheses or a missing one return null, while text that is not a plain integer, such as
	// "prim(a)" or "prim( 12 )", throws NumberFormatException.
	exprStr = exprStr.trim();
	int start = exprStr.indexOf("(");
	int end = exprStr.indexOf(")");
	if ((start < 0) || (end < 0) || (end <= start + 1)) {
	    return null;
	}
	String numStr = exprStr.substring(start+1, end);
	int primID = Integer.parseInt(numStr);
	return gp.canvas.getPrim(primID);
    }

}
