/*
 * Adds a panel button that, on each press, applies a transform primitive to the images made by the
 * previous press, starting from the primitives it was built with, so the construction gains one
 * generation of images per press. The button keeps the transform, a cloned list of the originals
 * and the latest images, and initialize links the transform and each original as parents. It is
 * made either from a selection by construct or from an expression by evaluate; both register the
 * new button for undo, and toBaseString writes the expression that evaluate reads back.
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
 * A ControlButton that iterates a transform: every press applies the
 * transform to the images made by the previous press (the first press to
 * the given primitives), so the construction grows one generation of
 * images per press.
 */
public class IterateButton extends ControlButton {
    public static IterateButton classObject = new IterateButton();
    public static String name = "iteratecontrol";

    public PrimTransform transform;
    public Vector prims;
    /** The images of the last press, transformed by the next one. */
    public Vector lastImages;

    /** A button placed below the last control button. */
    public IterateButton(GeomPanel gp, PrimTransform transform, Vector prims) {
	super(gp, 0, gp.controlBtnYorigin, getLocaleStr("IterateBtnTitle"));
	// A button made without a position stacks 40 pixels below the previous one; once the next slot
	// would lie within 10 pixels of panel_size, the next button goes back to the top.
	gp.controlBtnYorigin += 40;
	if (gp.controlBtnYorigin > gp.panel_size - 10)
	    gp.controlBtnYorigin = 0;
	initialize(transform, prims);
    }

    public IterateButton(GeomPanel gp, int x, int y, PrimTransform transform, Vector prims) {
	super(gp, x, y, getLocaleStr("IterateBtnTitle"));
	initialize(transform, prims);
    }

    public IterateButton(GeomPanel gp, double vx, double vy, PrimTransform transform, Vector prims) {
	super(gp, vx, vy, getLocaleStr("IterateBtnTitle"));
	initialize(transform, prims);
    }

    public IterateButton() {
    }

    public void initialize(PrimTransform transform, Vector prims) {
	this.transform = transform;
	// The list is cloned so later changes to the caller's vector do not change the originals;
	// lastImages starts as that same clone, so the first press transforms the originals.
	this.prims = (Vector) prims.clone();
	lastImages = this.prims;
	setParents();
    }

    public void setParents() {
	setOneParent(transform);
	for (int i = 0; i < prims.size(); i++)
	    setOneParent((LabeledPrimitive) prims.elementAt(i));
    }

    public String userFriendlyString() {
	String str = getLocaleStr("IterateBtnUser") + " " + transform.getLabelString() + " { ";
	for (int i = 0; i < prims.size(); i++) {
	    if (i > 0)
		str += ", ";
	    str += ((LabeledPrimitive) prims.elementAt(i)).getLabelString();
	}
	return str + " }\n";
    }

    public String toBaseString() {
	return name + "(" + getVirtX() + "," + getVirtY() + ","
	    + primtype() + "(" + transform.getPrimID() + "),"
	    + PrimHelper.stringValueOfPrimVector(prims, this) + ")";
    }

    public String name() {
	return name;
    }

    public void doAction() {
	// An empty result keeps lastImages, so a press that makes no images leaves the next press
	// working on the previous generation.
	Vector images = PrimTransform.constructTransformedPrims(gp, lastImages, transform);
	if (images.size() > 0)
	    lastImages = images;
	gp.updateCanvasAndRecorder();
    }

    /** Three nested squares. */
    public void drawIcon(Graphics2D g2) {
	// Each square is inset 2 more pixels and 4 pixels smaller; for a 20-pixel icon the widths are
	// 20, 16 and 12.
	for (int i = 0; i < 3; i++)
	    g2.drawRect(getX() + 5 + 2 * i, getY() + 5 + 2 * i,
			iconDim.width - 4 * i, iconDim.height - 4 * i);
    }

    public static String getClassName() {
	return classObject.getClass().getName();
    }

    public Stack getClassExprNames() {
	Stack names = super.getClassExprNames();
	names.push(name);
	return names;
    }

    /** iteratecontrol(x, y, transform, [prims]) */
    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
	GeomPanel evalGP = getGPfromNodeData(varSeq);
	SimpleNode varValue = varSeq.eval();
	IterateButton result = null;
	// Exactly four arguments are required (x, y, transform, list); a wrong count throws, while a
	// wrong type for the transform, the list or any list item returns null without building
	// anything.
	if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 4)
	    throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
	SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
	SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
	SimpleNode list = ((SimpleNode) varValue.jjtGetChild(3)).eval();
	if (!(op3 instanceof PrimTransform) || !(list instanceof ASTListNode))
	    return null;
	for (int i = 0; i < list.jjtGetNumChildren(); i++)
	    if (!(((SimpleNode) list.jjtGetChild(i)).eval() instanceof LabeledPrimitive))
		return null;
	Vector v = PrimPolygonInterior.convertToVector((ASTListNode) list);
	// Integer coordinates choose the int constructor and other numbers the double one; if either
	// coordinate is not a number, result stays null and nothing is registered for undo.
	if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2))
	    result = new IterateButton(evalGP, SimpleMath.integerVal(op1), SimpleMath.integerVal(op2),
				       (PrimTransform) op3, v);
	else if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
	    result = new IterateButton(evalGP, SimpleMath.realVal(op1), SimpleMath.realVal(op2),
				       (PrimTransform) op3, v);
	if (result != null)
	    ConstructManager.addUndoPrimitive(result, evalGP);
	return result;
    }

    /** One transform and at least one object to iterate it on. */
    public static boolean validBasis(GeomPanel gp, Vector prims) {
	int numTransforms = 0;
	for (Enumeration e = prims.elements(); e.hasMoreElements(); )
	    if (e.nextElement() instanceof PrimTransform)
		numTransforms++;
	// The size includes the transform, so more than one means at least one other object; a
	// transform plus two points gives a count of 1 and a size of 3, which is true.
	return (numTransforms == 1) && (prims.size() > 1);
    }

    public static void construct(GeomPanel gp, Vector selected) {
	PrimTransform transform = null;
	Vector prims = new Vector();
	for (Enumeration e = selected.elements(); e.hasMoreElements(); ) {
	    LabeledPrimitive lp = (LabeledPrimitive) e.nextElement();
	    if (lp instanceof PrimTransform)
		transform = (PrimTransform) lp;
	    else
		prims.addElement(lp);
	}
	// With several transforms selected the last one wins; with none, or with nothing else
	// selected, no button is made.
	if (transform == null || prims.size() == 0)
	    return;
	IterateButton iterate = new IterateButton(gp, transform, prims);
	ConstructManager.addUndoPrimitive(iterate, gp);
    }
}
