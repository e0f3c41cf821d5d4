package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Stroke;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;

/**
 * Congruence marks: a number of small ticks across the middle of a segment, or
 * of small arcs in the angle ABC at its vertex B.  Equal numbers of marks show
 * congruent segments or angles.  Marks are drawn in pixels in the colour of the
 * marked segment (or of the vertex).
 * <p>
 * Construction: congruencemark(segment, n) or congruencemark(A, B, C, n).
 */
public class CongruenceMark extends LabeledPrimitive {

	/**
	 * Used by getClassName() for the class name.
	 */
	public static CongruenceMark classObject = new CongruenceMark();
	public static String name = "congruencemark";

	// tick length, spacing and smallest arc radius, in pixels
	static final int TICK_LENGTH = 12;
	static final int MARK_SPACING = 4;
	static final int ARC_RADIUS = 18;

	public PrimSegment seg = null;
	public PrimPoint ptA = null, vertex = null, ptC = null;
	public int numMarks = 1;

	public CongruenceMark() {
	}

	/** Marks on a segment. */
	public CongruenceMark(GeomPanel gp, PrimSegment seg, int numMarks) {
		super(gp);
		this.seg = seg;
		this.numMarks = numMarks;
		setParents();
	}

	/** Marks in the angle ABC. */
	public CongruenceMark(GeomPanel gp, PrimPoint a, PrimPoint b, PrimPoint c, int numMarks) {
		super(gp);
		ptA = a;
		vertex = b;
		ptC = c;
		this.numMarks = numMarks;
		setParents();
	}

	public void setParents() {
		// A mark on a segment depends only on it. An angle mark depends on all three points.
		if (seg != null)
			setOneParent(seg);
		else {
			setOneParent(ptA);
			setOneParent(vertex);
			setOneParent(ptC);
		}
	}

	private Point panelPoint(Complex z) {
		return VirtPoint.makeFromGeom(gp, z).convertToPanelCoords(gp);
	}

	public void drawSelf() {
		update();
		if (!isVisibleOnCanvas() || (seg != null && !seg.isVisibleOnCanvas()))
			return;
		Graphics2D g2 = gp.canvas.getOurGraphics();
		Paint oldPaint = g2.getPaint();
		Stroke oldStroke = g2.getStroke();
		// Saves and restores both paint and stroke, since ticks and arcs use the thin stroke.
		g2.setStroke(BasicGraphics.thinSolidStroke);
		if (seg != null) {
			g2.setPaint(isSelected() ? BasicGraphics.getSelectPaint() : seg.getColor());
			drawTicks(g2);
		}
		else {
			g2.setPaint(isSelected() ? BasicGraphics.getSelectPaint() : vertex.getColor());
			drawArcs(g2);
		}
		g2.setPaint(oldPaint);
		g2.setStroke(oldStroke);
	}

	/** Ticks across the middle of the segment, perpendicular to it on the panel. */
	private void drawTicks(Graphics2D g2) {
		// The direction is taken on the panel between 50% and 55% of the segment, so curved
		// segments get ticks across their local direction.
		Point mid = panelPoint(Arrow.pointAlongSegment(seg, 0.5));
		Point ahead = panelPoint(Arrow.pointAlongSegment(seg, 0.55));
		double dx = ahead.x - mid.x;
		double dy = ahead.y - mid.y;
		double norm = Math.sqrt(dx * dx + dy * dy);
		// A segment shorter than about a pixel over that stretch has no usable direction, so no
		// ticks are drawn.
		if (norm < 1.0)
			return;
		dx /= norm;
		dy /= norm;
		double half = TICK_LENGTH / 2.0;
		for (int i = 0; i < numMarks; i++) {
			// Centres the ticks on the midpoint. For 3 marks s is -4, 0 and 4 pixels along the
			// segment.
			double s = (i - (numMarks - 1) / 2.0) * MARK_SPACING;
			double cx = mid.x + s * dx;
			double cy = mid.y + s * dy;
			// (-dy, dx) is perpendicular to the segment, and each tick spans 6 pixels to either
			// side of its centre.
			g2.drawLine((int) Math.round(cx - half * dy), (int) Math.round(cy + half * dx),
					(int) Math.round(cx + half * dy), (int) Math.round(cy - half * dx));
		}
	}

	/** Arcs about the vertex between the directions to A and to C. */
	private void drawArcs(Graphics2D g2) {
		Point b = panelPoint(vertex.complex());
		Point a = panelPoint(ptA.complex());
		Point c = panelPoint(ptC.complex());
		// panel y grows downwards, so angles are taken with -y
		double angleA = Math.toDegrees(Math.atan2(b.y - a.y, a.x - b.x));
		double angleC = Math.toDegrees(Math.atan2(b.y - c.y, c.x - b.x));
		double start = angleA;
		double extent = GeomMath.getDeltaAngle(angleA, angleC);
		// An extent over 180 degrees is replaced by its complement starting at C. For example,
		// start 10 with extent 290 becomes start 300 with extent 70.
		if (extent > 180.0) {
			start = angleC;
			extent = 360.0 - extent;
		}
		for (int i = 0; i < numMarks; i++) {
			// Arcs nest outward: radii 18, 22, 26 pixels for three marks.
			int r = ARC_RADIUS + i * MARK_SPACING;
			// Graphics.drawArc takes whole degrees, counterclockwise from 3 o'clock, so angles are
			// rounded.
			g2.drawArc(b.x - r, b.y - r, 2 * r, 2 * r, (int) Math.round(start), (int) Math.round(extent));
		}
	}

	public int distanceFrom(int x, int y) {
		Point p;
		if (seg != null)
			p = panelPoint(Arrow.pointAlongSegment(seg, 0.5));
		else
			p = panelPoint(vertex.complex());
		return (int) GeomMath.euclDistance(p.x, p.y, x, y);
	}

	public String userFriendlyString() {
		String str = getLocaleStr("CongruenceMarkUser") + " " + numMarks + " ";
		if (seg != null)
			return str + seg.getLabelString() + "\n";
		return str + ptA.getLabelString() + ", " + vertex.getLabelString() + ", " + ptC.getLabelString() + "\n";
	}

	public String toBaseString() {
		if (seg != null)
			return name + "(" + primtype() + "(" + seg.getPrimID() + ")," + numMarks + ")";
		return name + "(" + primtype() + "(" + ptA.getPrimID() + ") ," + primtype() + "(" + vertex.getPrimID()
				+ ") ," + primtype() + "(" + ptC.getPrimID() + ")," + numMarks + ")";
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

	/** congruencemark(segment, n) or congruencemark(A, B, C, n). */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		// Only 2 or 4 arguments are accepted. Any other count throws, while wrong argument types
		// return null.
		if (!(varValue instanceof ASTExprSeqNode)
				|| (varValue.jjtGetNumChildren() != 2 && varValue.jjtGetNumChildren() != 4))
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		int n = varValue.jjtGetNumChildren();
		SimpleNode[] ops = new SimpleNode[n];
		for (int i = 0; i < n; i++)
			ops[i] = ((SimpleNode) varValue.jjtGetChild(i)).eval();
		if (!SimpleMath.isNumber(ops[n - 1]))
			return null;
		// The last argument is the mark count, truncated to an int. A value of 2.7 gives 2 marks,
		// and anything under 1 returns null.
		int marks = (int) SimpleMath.realVal(ops[n - 1]);
		if (marks < 1)
			return null;
		CongruenceMark result;
		if (n == 2 && ops[0] instanceof PrimSegment)
			result = new CongruenceMark(evalGP, (PrimSegment) ops[0], marks);
		else if (n == 4 && ops[0] instanceof PrimPoint && ops[1] instanceof PrimPoint && ops[2] instanceof PrimPoint)
			result = new CongruenceMark(evalGP, (PrimPoint) ops[0], (PrimPoint) ops[1], (PrimPoint) ops[2], marks);
		else
			return null;
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** The three points of an angle, or segments. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		// Either exactly three points forming the angle, or one or more segments that are all
		// segments. An empty selection is rejected.
		if (prims.size() == 3 && prims.elementAt(0) instanceof PrimPoint && prims.elementAt(1) instanceof PrimPoint
				&& prims.elementAt(2) instanceof PrimPoint)
			return true;
		for (int i = 0; i < prims.size(); i++)
			if (!(prims.elementAt(i) instanceof PrimSegment))
				return false;
		return prims.size() > 0;
	}

	/** Puts numMarks marks in the angle of the three selected points, or on each selected segment (one undo step). */
	public static void construct(GeomPanel gp, Vector selected, int numMarks) {
		Vector marks = new Vector();
		// Assumes the selection passed validBasis: a leading point means three points, otherwise
		// every element is a segment.
		if (selected.elementAt(0) instanceof PrimPoint)
			marks.addElement(new CongruenceMark(gp, (PrimPoint) selected.elementAt(0),
					(PrimPoint) selected.elementAt(1), (PrimPoint) selected.elementAt(2), numMarks));
		else
			for (int i = 0; i < selected.size(); i++)
				marks.addElement(new CongruenceMark(gp, (PrimSegment) selected.elementAt(i), numMarks));
		// All the marks go in as one undo group and then become the selection.
		ConstructManager.addUndoPrimitiveGroup(marks, gp);
		gp.clearSelectedPrimitives();
		for (int i = 0; i < marks.size(); i++)
			gp.addToSelectedPrimitives((LabeledPrimitive) marks.elementAt(i));
	}
}
