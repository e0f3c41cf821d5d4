package valbeLio;

import display.ConstructManager;
import display.GeomPanel;

import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

/******************************************************************
 * Class:	SetTurtleColorTable
 * Arguments:	A list of colors
 *
 * Evaluates the function setturtlecolortable([color1,color2,...,colorN])
 * 
 ******************************************************************/
public class SetTurtleColorTable extends GeomFunction implements MathParserTreeConstants 
{
    public SetTurtleColorTable()
    {
	name = new ASTNameNode(50);
	name.val = new String("setturtlecolortable");
    }
    
    /*
      rep invariant:
      ${a list of colornodes}
      {setturtlecolortable}
  	  ${the colors are set in the turtle bar's color table, used for pen color and turtle shapes}
  	  {...}
	  ${appropriate error messages generated}
	  {}

    */
    /** code to set turtle color table colors */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
	GeomPanel gp = null;
	
	if (!(varValue instanceof ASTListNode))	
	    throw new EvalException("error: need a list of colors for setturtlecolortable");
	
	ASTListNode colorList = (ASTListNode) varValue;

	// One non-color entry returns null before any color is added, so the table is never partly
	// updated.
	for (int i=0; i < colorList.jjtGetNumChildren(); i++)
	    if (!(colorList.jjtGetChild(i) instanceof ColorNode)) return null;

	    // An empty list passes both loops and adds nothing.
	    for (int i=0; i < colorList.jjtGetNumChildren(); i++)
	    {
	    ColorNode cnode = (ColorNode) colorList.jjtGetChild(i);
	    // With no turtle dialog, colors are dropped without an error; the check is repeated for
	    // each color.
	    if (ConstructManager.getTurtleDialog() != null)
	    ConstructManager.getTurtleDialog().cb.addColor(cnode.color);
	    	
	}
    	
	return null;
    }
}
