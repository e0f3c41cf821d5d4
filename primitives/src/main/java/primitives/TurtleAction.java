package primitives;

import display.GeomPanel;

/**
 * One step of a turtle: a move (TurtleMove) or a turn (TurtleTurn). The
 * actions of a turtle form a chain, each starting where the previous one
 * (ta) ended, the first one at the start of the turtle. An action keeps the
 * position and heading before it (oldPos) and after it (newPos, headingPt);
 * subclasses compute them in update().
 */
public class TurtleAction extends LabeledPrimitive {

    // kinds of action
    public static final int FORWARD = 0;
    public static final int BACK = 1;
    public static final int DRAW = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    public Turtle turtle;
    /** The previous action of the turtle, null for its first action. */
    public TurtleAction ta = null;
    public int type;
    /** Set once the action is fully built, so that update() may run. */
    public boolean finalized = false;

    public TurtlePoint oldPos;
    public TurtlePoint newPos;
    public TurtlePoint headingPt;

    public TurtleAction() {
    }

    /** The action starts where the turtle is (update() recomputes it). */
    public TurtleAction(GeomPanel gp, Turtle turtle) {
        super(gp);
        this.turtle = turtle;
        // Only a starting value taken from the turtle at construction; update() recomputes oldPos
        // from the chain.
        oldPos = turtle.getPosition();
    }

    public TurtlePoint getNewPosition() {
        return newPos;
    }

    public TurtlePoint getHeadingPt() {
        return headingPt;
    }

    /** Undo: the turtle goes back to the action before (TurtleMove, TurtleTurn). */
    public void undoSelf() {
    }

    /** Redo: the turtle goes on to this action again (TurtleMove, TurtleTurn). */
    public void redoSelf() {
    }

    /** Turtle actions are labeled *a, *b, ... */
    public String getLabelString() {
        if (label != null)
            return label.getString();
        // Without its own label, the name comes from labelIndex, which setLabelIndex() draws from
        // the label master's turtle sequence.
        return gp.labelMaster.turtle_label(labelIndex);
    }

    public void setLabelIndex() {
        labelIndex = gp.labelMaster.turtle_index();
    }

    /**
     * An action shows nothing itself, except the segment of a drawn move
     * when that segment is not in the display list of the canvas.
     */
    public void drawSelf() {
        // Turns and hidden moves draw nothing here.
        if (!(this instanceof TurtleMove) || !isVisibleOnCanvas())
            return;
        PrimSegment seg = ((TurtleMove) this).seg;
        // A segment already in the canvas display list is drawn by the canvas, so drawing it here
        // as well would draw it twice.
        if (seg != null && !gp.canvas.hasPrim(seg))
            seg.drawSelf();
    }
}
