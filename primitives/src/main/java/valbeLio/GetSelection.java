package valbeLio;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

/**
 * The function getselection returns an ASTExprSeqNode
 * containing a list of all of the the currently selected objects
 * in the GeomPanel.
 */
public class GetSelection extends GeomFunction
    implements MathParserTreeConstants {

    public GetSelection ()  
    {
	super();
	name = new ASTNameNode(50);
	name.val = new String("getselection");
    }

    /** Returns an ASTExprSeqNode of the selected objects 
     */
    public SimpleNode evaluate (SimpleNode varSeq, Cases c) 
	throws EvalException {
	varSeq.setNodeVisitData(getFunctionData());
	// Arguments are ignored, and the result holds the selection of the panel chosen by
	// getGeomPanel at the time of the call.
	ASTExprSeqNode selected = ASTExprSeqNode.makeFromVector(getGeomPanel().getSelection());
	return selected;
    }
}
