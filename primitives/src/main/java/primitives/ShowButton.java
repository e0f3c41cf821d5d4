/*
 * A control button that, when pressed, asks its panel to show a stored set of primitives. It is
 * built either from a parsed showcontrol(x, y, list) expression, or through construct as a pair
 * with a HideButton below it over the same selection. Either way the new buttons are registered
 * for undo. toBaseString writes the integer position and the primitive list in that same
 * expression form.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * This class provides a special ControlButton -- when pressed the
 * button shows all the primitives in the vector.
 */
public class ShowButton extends ControlButton {
    public static ShowButton classObject = new ShowButton();
    public static String name = "showcontrol";

    public Vector prims;

    public ShowButton(GeomPanel gp, Vector prims) {
	// Places the button at 0,0 and does not advance the panel's control-button origin.
	super(gp, 0, 0, getLocaleStr("ShowBtnTitle"));
	// Shallow copy of the caller's Vector; the primitives themselves are shared.
	this.prims = (Vector) prims.clone();
	setParents();
    }

    public ShowButton(GeomPanel gp, int x, int y, Vector prims) {
	super(gp, x, y, getLocaleStr("ShowBtnTitle"));
	this.prims = (Vector) prims.clone();
	setParents();
    }

    /**
       Dummy constructor used by ConstructManager to get the className
       of the invoking object. Typing out the explicit classname
       here is unneccessary duplication since the first call to 'new'
       will be a direct call to the appropriate constructor.
    */
    public ShowButton() { 
    }

    public void setParents() {
	 for (int i=0; i<prims.size(); i++)
	     setOneParent((LabeledPrimitive) prims.elementAt(i));
     }
 
     public String userFriendlyString() {
	 String str = "";
	 str += getLocaleStr("ShowBtnUser") + " { ";
	 
	 // The first label is read before the loop, so at least one primitive is needed.
	 LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(0);
	 str += lp.getLabelString();
	 for (int i=1; i<prims.size(); i++) {
	     lp = (LabeledPrimitive) prims.elementAt(i);
	     str += ", " + lp.getLabelString();
	 }
	 return str + " }\n";
     }


    public String toBaseString() {
	String str = name + "(";
	str += getX() + "," + getY() + ",";
	str += PrimHelper.stringValueOfPrimVector(prims, this) + ")";
	return str;
    }

    public String name() {
	return name;
    }

    public void doAction() {
	gp.showPrimsInVector(prims);
    }

    public void drawIcon(Graphics2D g2) {
	// A plain rectangle of the icon size, inset 5 pixels from the button corner.
	g2.drawRect(getX() + 5, getY() + 5, iconDim.width, iconDim.height); 
    }

    public static String getClassName() { 
	return classObject.getClass().getName(); 
    }

    public Stack getClassExprNames()  {
        Stack names = super.getClassExprNames();
        names.push(name);
	return names;
    }

    public static SimpleNode evaluate(SimpleNode varSeq) 
	throws EvalException
    {
	// use varSeq to get panelIndex
	GeomPanel evalGP = getGPfromNodeData(varSeq);
	SimpleNode varValue = varSeq.eval();
	ShowButton result = null;
	Vector parents = new Vector();
	if (!(varValue instanceof ASTExprSeqNode))
	    throw new EvalException(
                          getLocaleErrorStr("NumArgs") + " showcontrol");
	else if (varValue.jjtGetNumChildren() != 3)
	    throw new EvalException(
                          getLocaleErrorStr("NumArgs") + " showcontrol");
	SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
	SimpleNode prims = ((SimpleNode) varValue.jjtGetChild(2)).eval();
	// A wrong argument count throws earlier, but a non-list third argument or any element that is
	// not a LabeledPrimitive returns null.
	if (!(prims instanceof ASTListNode))
	    return null;
	for (int i=0; i<prims.jjtGetNumChildren(); i++) {
	    SimpleNode op = ((SimpleNode) prims.jjtGetChild(i)).eval();
	    if (op instanceof LabeledPrimitive)
		parents.addElement((LabeledPrimitive) op);
	    else
		return null;
	}
	// Only integer coordinates are accepted, matching the integer position toBaseString writes.
	// Decimal coordinates give null, and nothing is registered for undo.
	if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2))
	    result = new ShowButton(evalGP, ((ASTIntegerNode) op1).val.intValue(),
				((ASTIntegerNode) op2).val.intValue(),
				PrimPolygonInterior.convertToVector((ASTListNode)prims));
	else
	    result = null;
	if (result != null)
	    ConstructManager.addUndoPrimitive((LabeledPrimitive) result, evalGP);
	return result;
    }

    public static void construct(GeomPanel gp, Vector selected)  {
	Enumeration e = selected.elements();
	// one below the other, under the last control button
	ShowButton show = new ShowButton(gp, 0, gp.controlBtnYorigin, selected);
	HideButton hide = new HideButton(gp, 0, gp.controlBtnYorigin + 40, selected);
	// The pair takes 80 pixels, and the origin wraps modulo panel_size - 10: with panel_size 300,
	// an origin of 240 becomes 320 % 290 = 30.
	gp.controlBtnYorigin = (gp.controlBtnYorigin + 80) % (gp.panel_size - 10);
	ConstructManager.addUndoPrimitive((LabeledPrimitive) show, gp);
	ConstructManager.addUndoPrimitive((LabeledPrimitive) hide, gp);
    }

}
