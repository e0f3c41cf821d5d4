/*
 * Builds a control button that, when pressed, asks the panel to hide a fixed list of primitives.
 * The button keeps its own copy of that list and registers each member as a parent. toBaseString
 * writes it out as a hidecontrol(x, y, list) expression, and evaluate() reads that form back into
 * a new button that is registered for undo.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.awt.Graphics2D;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

public class HideButton extends ControlButton {

    public static HideButton classObject = new HideButton();

    public static String name="hidecontrol";

    public Vector prims;

    public HideButton(GeomPanel gp, Vector prims) {
        super(gp,0,0,getLocaleStr("HideBtnTitle"));
        // The Vector is cloned, so adding or removing elements in the caller's Vector later does
        // not change which primitives this button hides.
        this.prims = (Vector)prims.clone();
        setParents();
    }

    public HideButton(GeomPanel gp,int x, int y,
                      Vector prims) {
        super(gp,x,y,getLocaleStr("HideBtnTitle"));
        this.prims = (Vector)prims.clone();
        setParents();
    }

    public HideButton() {
    }

    /**
     * This reads prims, so it needs a constructor that has already set the list; the no-argument
     * constructor leaves prims null.
     */
    public void setParents() {
        for (int i=0;i<prims.size();i++)
            setOneParent((LabeledPrimitive)prims.elementAt(i));
    }

    public String userFriendlyString() {
        String str = "";
        LabeledPrimitive lp;
        str = str+getLocaleStr("HideBtnUser")+" { ";

        // The first element is taken outside the loop so commas go only between labels, e.g.
        // labels A and B give "{ A, B }"; an empty list throws here.
        lp = (LabeledPrimitive)prims.elementAt(0);
        str = str+lp.getLabelString();

        for (int i=1; i<prims.size(); i++) {
            lp = (LabeledPrimitive)prims.elementAt(i);
            str = str+", "+lp.getLabelString();
        }

        return str+" }\n";
    }

    public String toBaseString() {
        String str = name+"(";
        str = str+getX()+","+getY()+",";
        str = str+PrimHelper.stringValueOfPrimVector(prims,this)+")";
        return str;
    }

    public String name() { return name; }

    public void doAction() {
	
        gp.hideSelectedPrimitives(prims);
    }

    public void drawIcon(Graphics2D g2) {
        g2.fillRect(getX()+5,getY()+5,iconDim.width,iconDim.height);
    }

    public static String getClassName() {
		return classObject.getClass().getName();
    }

    public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
    }

    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
        GeomPanel evalGP = getGPfromNodeData(varSeq);
        SimpleNode varValue = (SimpleNode) varSeq.eval();
        SimpleNode op, op1, op2, prims;
        HideButton result = null;
        Vector parents = new Vector();

        if (!(varValue instanceof ASTExprSeqNode))
            throw new EvalException(getLocaleErrorStr("NumArgs")+" hidecontrol");
        // Exactly three arguments are expected: x, y and the list of primitives.
        if (varValue.jjtGetNumChildren() != 3)
            throw new EvalException(getLocaleErrorStr("NumArgs")+" hidecontrol");
        op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
        op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
        prims = ((SimpleNode) varValue.jjtGetChild(2)).eval();

        if (!(prims instanceof ASTListNode))
            return null;

        // Every list element must evaluate to a LabeledPrimitive; a single other value makes the
        // whole call return null and build no button.
        for (int i=0; i < prims.jjtGetNumChildren(); i++) {
            op = ((SimpleNode) prims.jjtGetChild(i)).eval();
            if (!(op instanceof LabeledPrimitive))
                return null;
            parents.addElement(((LabeledPrimitive)op));
        }

        // Only integer coordinates build a button; real-valued x or y leaves result null.
        if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2)) {
            result = new HideButton(evalGP,
                                       ((ASTIntegerNode)op1).val.intValue(),
                                       ((ASTIntegerNode)op2).val.intValue(),
                                       PrimPolygonInterior.convertToVector((ASTListNode)prims));
        }
        else
            result = null;

        if (result != null) {
            ConstructManager.addUndoPrimitive(result, evalGP);
        }

        return result;
    }
}
