package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Stack;
import java.util.Vector;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.HyperComplex;

/**
 * An arrowhead on a segment, at its first point when segOrder is true and at its
 * second point otherwise (the arrow dialog offers the first point for the "in
 * order" choice).  The head is drawn in pixels, along the direction of the
 * segment near its end, in the segment's colour.
 * <p>
 * Construction: arrow(segment, segOrder).
 */
public class Arrow extends LabeledPrimitive {

	/**
	 * Used by getClassName() for the class name.
	 */
	public static Arrow classObject = new Arrow();
	public static String name = "arrow";

	// size of the head in pixels, and half its opening angle
	static final int HEAD_LENGTH = 12;
	/**
	 * Each back corner sits 25 degrees off the segment direction, so the head opens 50 degrees in
	 * all.
	 */
	static final double HEAD_ANGLE = Math.toRadians(25.0);

	public PrimSegment seg;
	public boolean segOrder = true;

	public Arrow() {
	}

	public Arrow(GeomPanel gp, PrimSegment seg, boolean segOrder) {
		super(gp);
		this.seg = seg;
		this.segOrder = segOrder;
		setParents();
	}

	public void setParents() {
		setOneParent(seg);
	}

	/** The point at parameter t (0 to 1) along the segment, in the drawing plane. */
	static Complex pointAlongSegment(PrimSegment s, double t) {
		// Hyperbolic and elliptic segments are curved, so points are taken along the curve, not on
		// the chord.
		if (s.isHyper())
			return HyperMath.getPtOnHyperLineForParameter(t, (HyperComplex) s.getEnd1(), (HyperComplex) s.getEnd2());
		if (s.isEllip())
			return SphericalMath.getDirectedLinePtForParameter(t, s.getSphereEnd1(), s.getSphereEnd2()).toComplex();
		return GeomMath.getPtOnLineForParameter(t, s.getEnd1(), s.getEnd2());
	}

	/** The panel points of the head: the tip and the two back corners. */
	private Polygon getHead() {
		// The near point lies 5% of the segment in from the tip. The direction from the tip to it
		// is the local direction of a curved segment.
		double tipT = segOrder ? 0.0 : 1.0;
		double nearT = segOrder ? 0.05 : 0.95;
		Complex zTip = pointAlongSegment(seg, tipT);
		Complex zNear = pointAlongSegment(seg, nearT);
		Point tip = VirtPoint.makeFromGeom(gp, zTip).convertToPanelCoords(gp);
		Point near = VirtPoint.makeFromGeom(gp, zNear).convertToPanelCoords(gp);
		// Taken in panel pixels, so the head keeps its size at any zoom. If both points fall on
		// one pixel, atan2(0,0) is 0 and the head points right.
		double back = Math.atan2(near.y - tip.y, near.x - tip.x);
		Polygon head = new Polygon();
		head.addPoint(tip.x, tip.y);
		head.addPoint(tip.x + (int) Math.round(HEAD_LENGTH * Math.cos(back + HEAD_ANGLE)),
				tip.y + (int) Math.round(HEAD_LENGTH * Math.sin(back + HEAD_ANGLE)));
		head.addPoint(tip.x + (int) Math.round(HEAD_LENGTH * Math.cos(back - HEAD_ANGLE)),
				tip.y + (int) Math.round(HEAD_LENGTH * Math.sin(back - HEAD_ANGLE)));
		return head;
	}

	public void drawSelf() {
		update();
		if (!isVisibleOnCanvas() || !seg.isVisibleOnCanvas())
			return;
		Graphics2D g2 = gp.canvas.getOurGraphics();
		// Restores the caller's paint after filling.
		Paint oldPaint = g2.getPaint();
		g2.setPaint(isSelected() ? BasicGraphics.getSelectPaint() : seg.getColor());
		g2.fillPolygon(getHead());
		g2.setPaint(oldPaint);
	}

	/** Distance from the tip of the head. */
	public int distanceFrom(int x, int y) {
		Polygon head = getHead();
		// Point 0 of the polygon is the tip, added first in getHead().
		return (int) GeomMath.euclDistance(head.xpoints[0], head.ypoints[0], x, y);
	}

	public boolean isInRect(int x, int y, int w, int h) {
		return seg.isInRect(x, y, w, h);
	}

	public String userFriendlyString() {
		PrimPoint tipPt = segOrder ? seg.p1 : seg.p2;
		String str = getLocaleStr("ArrowUser") + " " + seg.getLabelString();
		if (tipPt != null)
			str += " " + getLocaleStr("ArrowTo") + " " + tipPt.getLabelString();
		return str + "\n";
	}

	public String toBaseString() {
		return name + "(" + primtype() + "(" + seg.getPrimID() + ")," + segOrder + ")";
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

	/** arrow(segment [, segOrder]). */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		// A single argument gives no ExprSeq node and keeps the default order, true.
		SimpleNode varValue = varSeq.eval();
		SimpleNode op1 = varValue;
		boolean order = true;
		if (varValue instanceof ASTExprSeqNode) {
			// A wrong argument count throws. Wrong argument types instead return null below.
			if (varValue.jjtGetNumChildren() != 2)
				throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
			op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
			SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
			if (!(op2 instanceof ASTBoolConstNode))
				return null;
			order = ((ASTBoolConstNode) op2).val;
		}
		if (!(op1 instanceof PrimSegment))
			return null;
		Arrow result = new Arrow(evalGP, (PrimSegment) op1, order);
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** One segment. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		return prims.size() == 1 && prims.elementAt(0) instanceof PrimSegment;
	}

	/** The arrow the arrow dialog chose: its head at the first point of the segment when segOrder is true. */
	public static void construct(GeomPanel gp, PrimSegment seg, boolean segOrder) {
		Arrow arrow = new Arrow(gp, seg, segOrder);
		ConstructManager.addUndoPrimitive(arrow, gp);
		// The new arrow becomes the only selection.
		gp.clearSelectedPrimitives();
		gp.addToSelectedPrimitives(arrow);
	}
}
