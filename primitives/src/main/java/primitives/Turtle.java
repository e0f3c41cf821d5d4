package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.PrimTurtleRecord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.util.Stack;
import java.util.Vector;

import javax.swing.SwingUtilities;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;

/**
 * A turtle of turtle geometry, in any of the three geometries. It is given
 * by three points: its start position, a heading point (the turtle looks
 * towards it and one move covers the distance to it) and a third point that
 * fixes the turning angle (the angle from the heading point to it, at the
 * start position). Each move or turn is a TurtleAction added to the
 * construction; the turtle is drawn where its current action left it.
 * Its state (current action and pen color) can be pushed and popped, and a
 * string of symbols (as made by an L-system) can be interpreted one symbol
 * per timer tick:
 * F draw forward, f move forward, B move back, + turn left, - turn right,
 * [ push, ] pop.
 */
public class Turtle extends LabeledPrimitive {
    public static Turtle classObject = new Turtle();
    public static String name = "turtle";

    /** Milliseconds between two interpreted symbols. */
    public static final int SYMBOL_DELAY = 100;

    public PrimPoint startPt;
    public PrimPoint headingPt;
    public PrimPoint anglePt;

    /** The last action, null before the first one. */
    public TurtleAction currentAction = null;
    /** Color of the segments drawn by the turtle. */
    public Color penColor = Color.black;

    /**
     * Holds TurtleState entries; the last pushed is on top.
     */
    public Stack stateStack = new Stack();

    public String symbols = "";
    /**
     * Index in symbols of the next symbol to carry out.
     */
    public int symbolIndex = 0;
    public TurtleTimer timer = null;

    public Turtle() {
    }

    public Turtle(GeomPanel gp, PrimPoint startPt, PrimPoint headingPt, PrimPoint anglePt) {
        super(gp);
        this.startPt = startPt;
        this.headingPt = headingPt;
        this.anglePt = anglePt;
        setParents();
    }

    public void setParents() {
        setOneParent(startPt);
        setOneParent(headingPt);
        setOneParent(anglePt);
    }

    //***************************************************************
    // Position and heading

    public TurtlePoint getStartPosition() {
        return new TurtlePoint(startPt);
    }

    public TurtlePoint getOrigHeadingPt() {
        return new TurtlePoint(headingPt);
    }

    /** The turning angle in radians. */
    public double getTurnAngle() {
        // The vertex is the start position: the angle runs from the heading point to the third
        // point. GeomMath gives degrees.
        return Math.toRadians(GeomMath.getAngleByThree(getOrigHeadingPt(),
                                                       getStartPosition(),
                                                       new TurtlePoint(anglePt)));
    }

    public TurtlePoint getPosition() {
        if (currentAction == null)
            return getStartPosition();
        return new TurtlePoint(currentAction.getNewPosition());
    }

    public TurtlePoint getHeading() {
        if (currentAction == null)
            return getOrigHeadingPt();
        return new TurtlePoint(currentAction.getHeadingPt());
    }

    //***************************************************************
    // Actions

    public TurtleMove forward() {
        return makeMove(TurtleAction.FORWARD);
    }

    public TurtleMove back() {
        return makeMove(TurtleAction.BACK);
    }

    public TurtleMove drawForward() {
        return makeMove(TurtleAction.DRAW);
    }

    public TurtleTurn rotateLeft() {
        return makeTurn(TurtleAction.LEFT);
    }

    public TurtleTurn rotateRight() {
        return makeTurn(TurtleAction.RIGHT);
    }

    public TurtleMove makeMove(int type) {
        // The first action starts from the turtle's three points; later ones start where the
        // current action ended.
        TurtleMove move = (currentAction == null) ? new TurtleMove(gp, this, type)
                                                  : new TurtleMove(gp, currentAction, type);
        // The color is taken now; a later pen change does not recolor this move.
        move.setDrawColor(penColor);
        if (move.seg != null) {
            // the move draws its segment (TurtleAction.drawSelf): the segment and its
            // end points are not objects of the canvas, and give their labels back
            gp.canvas.removePrim(move.seg);
            gp.canvas.removePrim(move.segA);
            gp.canvas.removePrim(move.segB);
            // One label is given back for each removed object: two points and one line.
            gp.labelMaster.backupPointLabelIndex();
            gp.labelMaster.backupPointLabelIndex();
            gp.labelMaster.backupLineLabelIndex();
        }
        addAction(move);
        return move;
    }

    public TurtleTurn makeTurn(int type) {
        TurtleTurn turn = (currentAction == null) ? new TurtleTurn(gp, this, type)
                                                  : new TurtleTurn(gp, currentAction, type);
        addAction(turn);
        return turn;
    }

    /** The action becomes the current one and part of the construction. */
    public void addAction(TurtleAction action) {
        // Updated before it becomes current, so getPosition and getHeading read its new place.
        action.update();
        currentAction = action;
        // Each action is a separate step of the construction and of undo.
        ConstructManager.addUndoPrimitive(action, gp);
    }

    /** Keeps the current action and pen color, to come back to them by pop(). */
    public void push() {
        // The state keeps a reference to the action; pop makes it current again, and later actions
        // stay in the construction.
        stateStack.push(new TurtleState(currentAction, penColor));
        ConstructManager.addUndoPrimitive(new PrimTurtleRecord(this, PrimTurtleRecord.PUSH), gp);
    }

    public void pop() {
        // An unmatched pop does nothing and records nothing.
        if (stateStack.isEmpty())
            return;
        TurtleState state = (TurtleState) stateStack.pop();
        currentAction = state.currentAction;
        penColor = state.objectColor;
        ConstructManager.addUndoPrimitive(new PrimTurtleRecord(this, PrimTurtleRecord.POP), gp);
    }

    //***************************************************************
    // Interpreting a string of symbols

    /** Starts interpreting the symbols, one per timer tick. */
    public void interpret(String symbolStr) {
        symbols = symbolStr;
        symbolIndex = 0;
        // The timer is made once and reused; a new call replaces the string and starts again at
        // its first symbol.
        if (timer == null)
            timer = new TurtleTimer(SYMBOL_DELAY, new TurtleTimerListener(this));
        timer.startFiring();
    }

    public void stopInterpreting() {
        if (timer != null)
            timer.interrupt();
    }

    /** Called by the timer: the next symbol is carried out on the event thread. */
    public void interpretSymbol() {
        try {
            // invokeAndWait holds the timer thread until the symbol is done, so ticks do not pile
            // up. This must not run on the event thread, where invokeAndWait throws an Error that
            // is not caught here.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    interpretNextSymbol();
                }
            });
        } catch (Exception e) {
            // An interruption, or an exception inside the symbol, ends the interpreting.
            stopInterpreting();
        }
    }

    /** Carries out the next symbol; symbols with no action are skipped. */
    public void interpretNextSymbol() {
        // The end of the string stops the timer; an empty string stops it at the first tick.
        if (symbolIndex >= symbols.length()) {
            stopInterpreting();
            return;
        }
        switch (symbols.charAt(symbolIndex++)) {
            case 'F': drawForward(); break;
            case 'f': forward();     break;
            case 'B': back();        break;
            case '+': rotateLeft();  break;
            case '-': rotateRight(); break;
            case '[': push();        break;
            case ']': pop();         break;
            // Other symbols (e.g. 'X') still use up a tick but skip the canvas update.
            default:                 return;
        }
        gp.updateCanvasAndRecorder();
    }

    //***************************************************************
    // Drawing

    /** The panel point of a turtle position. */
    public Point panelPoint(TurtlePoint tp) {
        Complex z;
        // The position is read in the model of the current geometry.
        if (isHyper())
            z = tp.getHyperValue();
        else if (isEllip())
            z = tp.getEllipValue().toComplex();
        else
            z = tp.getEuclValue();
        return new VirtPoint(z).convertToPanelCoords(gp);
    }

    /** A small turtle (body and head) at the position, facing the heading. */
    public void drawSelf() {
        if (!isVisibleOnCanvas())
            return;
        Graphics2D g2 = gp.canvas.getOurGraphics();
        Point pos = panelPoint(getPosition());
        Point head = panelPoint(getHeading());

        AffineTransform at = AffineTransform.getTranslateInstance(pos.x, pos.y);
        // The angle is taken in panel coordinates (y down), so the turtle faces the heading point
        // as drawn.
        at.rotate(Math.atan2(head.y - pos.y, head.x - pos.x));
        // The 20x12 body is centred on the position. The 6x6 head is centred 12 pixels ahead, so
        // it overlaps the front of the body, which ends at 10.
        Shape body = at.createTransformedShape(new Ellipse2D.Double(-10, -6, 20, 12));
        Shape face = at.createTransformedShape(new Ellipse2D.Double(9, -3, 6, 6));

        g2.setColor(getColor());
        g2.fill(body);
        g2.fill(face);
        g2.setColor(isSelected() ? Color.red : Color.black);
        g2.draw(body);
        g2.draw(face);
    }

    public int distanceFrom(int x, int y) {
        Point pos = panelPoint(getPosition());
        // Only the distance to the turtle's centre counts, cut to an int.
        return (int) pos.distance(x, y);
    }

    //***************************************************************
    // Expressions

    public String userFriendlyString() {
        return getLocaleStr("TurtleUser") + " " + startPt.getLabelString() + ", "
            + headingPt.getLabelString() + ", " + anglePt.getLabelString() + "\n";
    }

    /** turtle(start, heading, anglePoint) */
    public String toBaseString() {
        return name + "(" + primtype() + "(" + startPt.getPrimID() + "), "
            + primtype() + "(" + headingPt.getPrimID() + "), "
            + primtype() + "(" + anglePt.getPrimID() + "))";
    }

    public String name() {
        return name;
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
        SimpleNode varValue = varSeq.eval();
        // A wrong number of arguments is an error; arguments that are not points give null and no
        // turtle.
        if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 3)
            throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
        SimpleNode[] ops = new SimpleNode[3];
        for (int i = 0; i < 3; i++) {
            ops[i] = ((SimpleNode) varValue.jjtGetChild(i)).eval();
            if (!(ops[i] instanceof PrimPoint))
                return null;
        }
        Turtle result = new Turtle(evalGP, (PrimPoint) ops[0], (PrimPoint) ops[1],
                                   (PrimPoint) ops[2]);
        ConstructManager.addUndoPrimitive(result, evalGP);
        return result;
    }

    /** Three points: start, heading point and turning angle point. */
    public static boolean validBasis(GeomPanel gp, Vector prims) {
        // Selection order gives the roles: start, heading point, angle point.
        if (prims.size() != 3)
            return false;
        for (int i = 0; i < 3; i++)
            if (!(prims.elementAt(i) instanceof PrimPoint))
                return false;
        return true;
    }

    public static void construct(GeomPanel gp, Vector selected) {
        // Expects a selection that passed validBasis.
        Turtle turtle = new Turtle(gp, (PrimPoint) selected.elementAt(0),
                                   (PrimPoint) selected.elementAt(1),
                                   (PrimPoint) selected.elementAt(2));
        ConstructManager.addUndoPrimitive(turtle, gp);
        // the turtle dialog moves the selected turtle
        gp.clearSelectedPrimitives();
        gp.addToSelectedPrimitives(turtle);
    }
}
