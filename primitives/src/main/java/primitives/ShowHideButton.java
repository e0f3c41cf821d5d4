/*
 * A single control button that toggles a stored set of primitives between shown and hidden. update
 * rescans their visibility each time, setting allPrimsHidden and titling the button Show when none
 * is visible and Hide otherwise. doAction then acts on that flag, showing or hiding them all and
 * flipping the title at once. The label the user sees is the button title itself. evaluate and
 * construct build instances from a showhidecontrol(x, y, list) expression or from the selection
 * and register them for undo.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * This primitive could be seen as the concatenation of the
 * showcontrol and hidecontrol buttons. It displays "Show"
 * whenever all primitives in prims are not visible.
 */
public class ShowHideButton extends ControlButton {
    public static ShowHideButton classObject = new ShowHideButton();
    public static String name = "showhidecontrol";

    public Vector prims;
    public boolean showMode = true;
    public boolean allPrimsHidden = false;

    public ShowHideButton(GeomPanel gp, Vector prims) {
	super(gp, 0, gp.controlBtnYorigin, getLocaleStr("ShowBtnTitle"));
	// Moves the shared origin down 40 pixels so the next such button lands lower, wrapping to 0
	// once it exceeds panel_size - 10.
	gp.controlBtnYorigin += 40;
	if (gp.controlBtnYorigin > gp.panel_size - 10) 
	    gp.controlBtnYorigin = 0;
	this.prims = (Vector) prims.clone();
	setParents();
    }

    public ShowHideButton(GeomPanel gp, int x, int y, Vector prims) {
	super(gp, x, y, getLocaleStr("ShowBtnTitle"));
	this.prims = (Vector) prims.clone();
	setParents();
    }

    public ShowHideButton(GeomPanel gp, double vx, double vy, Vector prims) {
	super(gp, vx, vy, getLocaleStr("ShowBtnTitle"));
	this.prims = (Vector) prims.clone();
	setParents();
    }

    /**
       Dummy constructor used by ConstructManager to get the className
       of the invoking object. Typing out the explicit classname
       here is unneccessary duplication since the first call to 'new'
       will be a direct call to the appropriate constructor.
    */
    public ShowHideButton() { 
    }

    public void setParents() {
	for (int i=0; i<prims.size(); i++)
	    setOneParent((LabeledPrimitive) prims.elementAt(i));
    }


    public void update() {
	// One visible primitive is enough to make the button offer Hide. An empty list leaves
	// allPrimsHidden true, so the button offers Show.
	allPrimsHidden = true;
	for (int i=0; i<prims.size(); i++) {
	    LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
	    if (lp.isVisible())
		allPrimsHidden = false;
	}
	if (allPrimsHidden)
	    setButtonTitle(getLocaleStr("ShowBtnTitle"));
	else
	    setButtonTitle(getLocaleStr("HideBtnTitle"));
	super.update();
    }

     public String userFriendlyString() {
	 String str = "";
	 str += getLocaleStr("ShowHideBtnUser") + " { ";
	 
	 // The first label is read before the loop, so the list needs at least one primitive.
	 LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(0);
	 str += lp.getLabelString();
	 for (int i=1; i<prims.size(); i++) {
	     lp = (LabeledPrimitive) prims.elementAt(i);
	     str += ", " + lp.getLabelString();
	 }
	 return str + " }\n";
     }

     /**
      * Calls have no effect; getLabelString returns the current Show or Hide title instead.
      */
     public void setLabelString(String labelStr) { }

     public String getLabelString() {
	 return buttonTitle;
     }


    public String toBaseString() {
	String str = name + "(";
	// Writes virtual coordinates; evaluate reads non-integer numbers back through the double
	// constructor.
	str += getVirtX() + "," + getVirtY() + ",";
	str += PrimHelper.stringValueOfPrimVector(prims, this) + ")";
	return str;
    }

    public String name() {
	return name;
    }

    public void doAction() {
	// The flag comes from the last update. The title is flipped here too, so it changes at once
	// rather than waiting for the next update to rescan.
	if (allPrimsHidden) {
	    setButtonTitle(getLocaleStr("HideBtnTitle"));
	    allPrimsHidden = false;
	    gp.showPrimsInVector(prims);
	}
	else {
	    setButtonTitle(getLocaleStr("ShowBtnTitle"));
	    allPrimsHidden = true;
	    gp.hideSelectedPrimitives(prims);
	}
    }

    public void drawIcon(Graphics2D g2) {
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
	ShowHideButton result = null;
	Vector parents = new Vector();
	if (!(varValue instanceof ASTExprSeqNode))
	    throw new EvalException(
                       getLocaleErrorStr("NumArgs") + " showhidecontrol");
	else if (varValue.jjtGetNumChildren() != 3)
	    throw new EvalException(
                       getLocaleErrorStr("NumArgs") + " showhidecontrol");
	SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
	SimpleNode prims = ((SimpleNode) varValue.jjtGetChild(2)).eval();
	if (!(prims instanceof ASTListNode))
	    return null;
	// A wrong argument count throws earlier; here a non-list third argument or any element that is
	// not a LabeledPrimitive returns null and no button is created.
	for (int i=0; i<prims.jjtGetNumChildren(); i++) {
	    SimpleNode op = ((SimpleNode) prims.jjtGetChild(i)).eval();
	    if (op instanceof LabeledPrimitive)
		parents.addElement((LabeledPrimitive) op);
	    else
		return null;
	}
	// Integer coordinates use the pixel constructor and other numbers the virtual-coordinate one;
	// anything else gives null.
	if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2))
	    result = new ShowHideButton(
			       evalGP, SimpleMath.integerVal(op1),
			       SimpleMath.integerVal(op2), 
			       PrimPolygonInterior.convertToVector(
						       (ASTListNode)prims));
        else if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
            result = new ShowHideButton(
			       evalGP, SimpleMath.realVal(op1),
			       SimpleMath.realVal(op2), 
			       PrimPolygonInterior.convertToVector(
						       (ASTListNode)prims));
	else
	    result = null;
	if (result != null)
	    ConstructManager.addUndoPrimitive((LabeledPrimitive) result, evalGP);
	return result;
    }

    public static void construct(GeomPanel gp, Vector selected)  {
	Enumeration e = selected.elements();
	// Uses the origin-advancing constructor with the whole selection, so every selected primitive
	// is toggled together.
	ShowHideButton showhide = new ShowHideButton(gp, selected);
	ConstructManager.addUndoPrimitive((LabeledPrimitive) showhide, gp);
    }

}
