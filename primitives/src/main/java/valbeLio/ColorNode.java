package valbeLio;

import java.awt.Color;

import parser.SimpleNode;

/**
 * Class for a node holding a color.  The
 * parser interprets the function color as creating an
 * instance of this node.
 */
public class ColorNode extends SimpleNode {
    public Color color; 

    public ColorNode (String id, Color c)  { super(id);
                                          color = c; }

    public void dump(String prefix) {
	System.out.println(prefix + ": " + stringRep());
    }

    /**
     * Gives the text of the call that makes this node, e.g. color(255,0,0); followed by a newline.
     */
    public String stringRep () {
	String str = new String("color(");
	str += color.getRed() + "," + color.getGreen() + "," + 
	    color.getBlue() + ");\n";
	return str;
    }
    
}
