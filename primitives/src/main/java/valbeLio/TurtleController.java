/*
 * Implements turtlecontroller, which loads an axiom string and a list of productions into the
 * turtle dialog obtained from ConstructManager. The arguments are evaluated with function data
 * attached and must form a two-element sequence, whose elements are then evaluated again. The
 * dialog changes only when the first is a string and the second a list; other pairs are ignored.
 * The call always returns null.
 */
package valbeLio;

import display.ConstructManager;
import display.TurtleDialog;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

public class TurtleController extends GeomFunction implements MathParserTreeConstants {

    public TurtleController() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("turtlecontroller");
    }
    
    public SimpleNode evaluate(SimpleNode varSeq,Cases c)
        throws EvalException {

        // Function data is attached before eval, so evaluating the arguments already carries it.
        varSeq.setNodeVisitData(getFunctionData());
        varSeq = varSeq.eval(c);
        
        // The return value of getGeomPanel is not kept here.
        getGeomPanel();

	if (!(varSeq instanceof ASTExprSeqNode)) {
	    throw new EvalException("error: need two arguments to turtlecontroller");
	} else 
	    if (varSeq.jjtGetNumChildren() != 2) {
	    throw new EvalException("error: need two arguments to turtlecontroller");
	}

        SimpleNode op1 = (SimpleNode)varSeq.jjtGetChild(0);
        SimpleNode op2 = (SimpleNode)varSeq.jjtGetChild(1);

        op1 = op1.eval(c);
        op2 = op2.eval(c);

	if ((op1 instanceof ASTStringNode) && (op2 instanceof ASTListNode)) {

            // unquotedVal strips the quotes, so the dialog gets the bare axiom text. The
            // productions list is passed as the node itself.
            String axiomStr = ((ASTStringNode)op1).unquotedVal();
            ASTListNode prods = (ASTListNode) op2;


            TurtleDialog td = ConstructManager.getTurtleDialog();
            
	    td.setAxiomText(axiomStr);
            td.setProdsFromList(prods);
        }

        return null;
    }

}
