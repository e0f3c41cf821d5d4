/*
 * Defines a panel control that, when its action runs, snaps one point to another point's current
 * position and redraws. The two points come either from a two-point selection or from a
 * movecontrol expression that gives a position and two points, and both paths register the new
 * button for undo. The points are stored as parents so the button depends on them. toBaseString
 * writes the same four-argument form that evaluate reads back.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.awt.Graphics2D;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * A ControlButton that, when pressed, moves one point onto another:
 * the moving point takes the position of the target point.
 */
public class MoveButton extends ControlButton {
    /**
     * Built with the no-argument constructor, so it has no panel or points; getClassName uses it
     * here.
     */
    public static MoveButton classObject = new MoveButton();
    public static String name = "movecontrol";

    public PrimPoint mover;
    public PrimPoint target;

    /** A button placed below the last control button. */
    public MoveButton(GeomPanel gp, PrimPoint mover, PrimPoint target) {
	super(gp, 0, gp.controlBtnYorigin, getLocaleStr("MoveBtnTitle"));
	// Stacks buttons 40 pixels apart and wraps to the top once the origin passes panel_size - 10;
	// e.g. panel_size 400 and origin 360 give 400, which exceeds 390, so the origin becomes 0.
	gp.controlBtnYorigin += 40;
	if (gp.controlBtnYorigin > gp.panel_size - 10)
	    gp.controlBtnYorigin = 0;
	initialize(mover, target);
    }

    public MoveButton(GeomPanel gp, int x, int y, PrimPoint mover, PrimPoint target) {
	super(gp, x, y, getLocaleStr("MoveBtnTitle"));
	initialize(mover, target);
    }

    public MoveButton(GeomPanel gp, double vx, double vy, PrimPoint mover, PrimPoint target) {
	super(gp, vx, vy, getLocaleStr("MoveBtnTitle"));
	initialize(mover, target);
    }

    public MoveButton() {
    }

    public void initialize(PrimPoint mover, PrimPoint target) {
	this.mover = mover;
	this.target = target;
	// Registering both points as parents makes this button a dependent of each of them.
	setParents();
    }

    public void setParents() {
	setOneParent(mover);
	setOneParent(target);
    }

    public String userFriendlyString() {
	return getLocaleStr("MoveBtnUser") + " " + mover.getLabelString() + " "
	    + getLocaleStr("MoveBtnTo") + " " + target.getLabelString() + "\n";
    }

    public String toBaseString() {
	// The output matches the movecontrol(x, y, point, point) form that evaluate parses.
	return name + "(" + getVirtX() + "," + getVirtY() + ","
	    + primtype() + "(" + mover.getPrimID() + "),"
	    + primtype() + "(" + target.getPrimID() + "))";
    }

    public String name() {
	return name;
    }

    public void doAction() {
	// The mover takes the target's current position and is updated before the canvas and recorder
	// refresh, so the redraw shows the new location.
	mover.setFromTurtlePoint(new TurtlePoint(target));
	mover.update();
	gp.updateCanvasAndRecorder();
    }

    /** An arrow pointing right. */
    public void drawIcon(Graphics2D g2) {
	int x = getX() + 5;
	// y is the vertical middle of the icon box inset by 5 pixels; the two following lines draw a
	// 4-pixel arrowhead at the right end.
	int y = getY() + 5 + iconDim.height / 2;
	g2.drawLine(x, y, x + iconDim.width, y);
	g2.drawLine(x + iconDim.width, y, x + iconDim.width - 4, y - 4);
	g2.drawLine(x + iconDim.width, y, x + iconDim.width - 4, y + 4);
    }

    public static String getClassName() {
	return classObject.getClass().getName();
    }

    public Stack getClassExprNames() {
	Stack names = super.getClassExprNames();
	names.push(name);
	return names;
    }

    /** movecontrol(x, y, movingPoint, targetPoint) */
    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
	GeomPanel evalGP = getGPfromNodeData(varSeq);
	SimpleNode varValue = varSeq.eval();
	MoveButton result = null;
	// Anything other than a sequence of exactly four elements is reported as an argument-count
	// error.
	if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 4)
	    throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
	SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
	SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
	SimpleNode op4 = ((SimpleNode) varValue.jjtGetChild(3)).eval();
	// A third or fourth argument that is not a point yields null instead of an error.
	if (!(op3 instanceof PrimPoint) || !(op4 instanceof PrimPoint))
	    return null;
	// Integer coordinates pick the int constructor and other numbers the double one; if either
	// coordinate is not a number, result stays null and nothing is added to undo.
	if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2))
	    result = new MoveButton(evalGP, SimpleMath.integerVal(op1), SimpleMath.integerVal(op2),
				    (PrimPoint) op3, (PrimPoint) op4);
	else if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
	    result = new MoveButton(evalGP, SimpleMath.realVal(op1), SimpleMath.realVal(op2),
				    (PrimPoint) op3, (PrimPoint) op4);
	if (result != null)
	    ConstructManager.addUndoPrimitive(result, evalGP);
	return result;
    }

    /** Two points: the one to move, then its target. */
    public static boolean validBasis(GeomPanel gp, Vector prims) {
	return (prims.size() == 2) && (prims.elementAt(0) instanceof PrimPoint)
	    && (prims.elementAt(1) instanceof PrimPoint);
    }

    public static void construct(GeomPanel gp, Vector selected) {
	// The first selected point moves and the second is its target; validBasis has already checked
	// that both are points.
	MoveButton move = new MoveButton(gp, (PrimPoint) selected.elementAt(0),
					 (PrimPoint) selected.elementAt(1));
	ConstructManager.addUndoPrimitive(move, gp);
    }
}
