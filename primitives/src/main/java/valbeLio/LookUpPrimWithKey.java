/*
 * Resolves lookupprimwithkey(label) to the prim on the panel's canvas with that unquoted label,
 * returning whatever canvas.getPrim gives for it.
 */
package valbeLio;

import display.GeomPanel;

import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

/**
 * Looks up a prim on the canvas by its string label.
 */
public class LookUpPrimWithKey extends GeomFunction
    implements MathParserTreeConstants {

    public LookUpPrimWithKey ()  
    {
	super();
	name = new ASTNameNode(50);
	name.val = new String("lookupprimwithkey");
    }

    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
        // Evaluated without the Cases argument, so c plays no part; unlike most functions here, no
        // function data is attached to the arguments first.
        SimpleNode varValue = varSeq.eval();
        GeomPanel gp = getGeomPanel();
	if (varValue.jjtGetNumChildren() > 1) {
	    throw new EvalException("error: need one argument to lookupprimwithkey");
	}
	// A non-string argument gives null rather than an exception.
	if (!(varValue instanceof ASTStringNode)) {
            return null;
        }
	String label = ((ASTStringNode) varValue).unquotedVal();
	return gp.canvas.getPrim(label);
    }
    
}
