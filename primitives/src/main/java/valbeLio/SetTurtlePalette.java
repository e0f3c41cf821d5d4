package valbeLio;

import display.ConstructManager;

import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

/******************************************************************
 * Class:	SetTurtlePalette
 * Arguments:	A list of colors
 *
 * Evaluates the function setturtlepalette([color1,color2,...,colorN])
 * 
 ******************************************************************/
public class SetTurtlePalette extends GeomFunction implements MathParserTreeConstants 
{
    public SetTurtlePalette()
    {
	name = new ASTNameNode(50);
	name.val = new String("setturtlepalette");
    }
    
    /*
      rep invariant:
      ${a list of colornodes}
      {setturtlepalette}
  	  ${the colors are set in the turtle bar's static color palette}
  	  {...}
	  ${appropriate error messages generated}
	  {}

    */
    /** code to set turtle palette colors */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
	
	if (!(varValue instanceof ASTListNode))	
	    throw new EvalException("error: need a list of colors for setturtlepalette");
	
	ASTListNode colorList = (ASTListNode) varValue;

	// One non-color entry returns null before any color is added, so the palette is never partly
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
	    ConstructManager.getTurtleDialog().fixedCB.addColor(cnode.color);
	    	
	}
    	
	return null;
    }
}
