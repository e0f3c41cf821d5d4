package valbeLio;

import display.GeomToolManager;

import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

/******************************************************************
 * Class:	SetToolFramePalette
 * Arguments:	A list of colors
 *
 * Evaluates the function settoolframepalette([color1,color2,...,colorN])
 * 
 ******************************************************************/
public class SetToolFramePalette extends GeomFunction implements MathParserTreeConstants 
{
    public SetToolFramePalette()
    {
	name = new ASTNameNode(50);
	name.val = new String("settoolframepalette");
    }
    
    /*
      rep invariant:
      ${a list of colornodes}
      {settoolframepalette}
  	  ${the colors are set in the toolbar's color frame palette}
  	  {...}
	  ${appropriate error messages generated}
	  {}

    */
    /** code to set toolframe colors */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
	
	// The argument itself must be a list; a bare color or several separate arguments throw.
	if (!(varValue instanceof ASTListNode))	
	    throw new EvalException("error: need a list of colors for settoolframepalette");
	
	ASTListNode colorList = (ASTListNode) varValue;

	// The first pass checks every entry, so one non-color returns null before any color is added
	// and the palette is never partly updated.
	for (int i=0; i < colorList.jjtGetNumChildren(); i++)
	    if (!(colorList.jjtGetChild(i) instanceof ColorNode)) return null;

	    // An empty list passes both loops and adds nothing.
	    for (int i=0; i < colorList.jjtGetNumChildren(); i++)
	    {
	    ColorNode cnode = (ColorNode) colorList.jjtGetChild(i);
	    GeomToolManager mgr = getGeomPanel().getGeomToolManager();
	    // Colors are added in list order.
	    mgr.addToolFramePaletteColor(cnode.color);
	}
    	
	return null;
    }
}
