package valbeLio;

import display.GeomPanel;

import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

/**
 * The function lookuplabeledprim looks up a labeled primitive given its
 * string label.
 * <br>In: a string
 * <br>Out: the prim on the canvas with that label
 */
public class LookUpLabeledPrim extends GeomFunction
    implements MathParserTreeConstants {

    public LookUpLabeledPrim ()  
    {
	super();
	name = new ASTNameNode(40);
	name.val = new String("lookuplabeledprim");
    }

    /**
     * Only a string argument is looked up, through canvas.getPrim. Other values give null, and
     * more than one child raises an EvalException.
     */
    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
        SimpleNode varValue = varSeq.eval();
        GeomPanel gp = getGeomPanel();
	if (varValue.jjtGetNumChildren() > 1) {
	    throw new EvalException("error: need one argument to lookuplabeledprim");
	}
	if (!(varValue instanceof ASTStringNode)) {
            return null;
        }
	String label = ((ASTStringNode) varValue).unquotedVal();
	return gp.canvas.getPrim(label);
    }
}
