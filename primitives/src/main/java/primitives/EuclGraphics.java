package primitives;

import display.GEXTexturePaint;
import display.GeomPanel;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.Vector;

import transform.Complex;

/**
 * Drawing, hit testing (distances, rectangle tests) and bounding boxes of the
 * primitives of the Euclidean plane. Shapes are made in virtual coordinates and
 * drawn through the panel's coordinate transform (see BasicGraphics). The
 * drawing helpers here (drawCurve, fillInterior, drawAuxShape, ...) are shared
 * by HyperGraphics and EllipGraphics.
 */
public class EuclGraphics extends BasicGraphics {

	// =============================================================== shared drawing helpers

	/** Draws the curve s of lp in its color and stroke, outlined with the selection paint if selected. */
	static void drawCurve(LabeledPrimitive lp, Shape s, boolean selected) {
		// A null shape draws nothing. Paint and stroke are put back afterwards, so later drawing
		// on g2 starts from the state it had.
		if (s == null) return;
		GeomPanel gp = lp.gp;
		Graphics2D g2 = gp.canvas.getOurGraphics();
		Paint oldPaint = g2.getPaint();
		Stroke oldStroke = g2.getStroke();
		g2.setColor(lp.getColor());
		// A null stroke leaves the current stroke in use.
		if (lp.getStroke() != null) g2.setStroke(lp.getStroke());
		drawShapeInCanvas(g2, gp, s);
		if (selected) drawSelectOutline(g2, gp, s);
		g2.setPaint(oldPaint);
		g2.setStroke(oldStroke);
	}

	/** Fills the interior s of lp, see-through, with its paint and transparency; outlined if selected. */
	static void fillInterior(LabeledPrimitive lp, Shape s, boolean selected) {
		if (s == null) return;
		GeomPanel gp = lp.gp;
		Graphics2D g2 = gp.canvas.getOurGraphics();
		Composite oldComposite = g2.getComposite();
		Paint oldPaint = g2.getPaint();
		Paint paint = lp.getPaint();
		// A texture paint is replaced by one made for this shape.
		if (paint instanceof GEXTexturePaint)
			paint = makeTexturePaintAttachedToShape(gp, (GEXTexturePaint) paint, s);
		// Without a paint, the fill falls back to the primitive's color.
		g2.setPaint((paint != null) ? paint : lp.getColor());
		g2.setComposite(makeComposite(FILL_SHAPE_ALPHA_OVR*lp.getAlpha()));   // interiors are see-through
		fillShapeInCanvas(g2, gp, s);
		// The composite is restored before the outline, so the selection outline is not
		// see-through.
		g2.setComposite(oldComposite);
		if (selected) drawSelectOutline(g2, gp, s);
		g2.setPaint(oldPaint);
	}

	/** Outlines s with the selection paint, keeping the paint and stroke of g2. */
	static void drawSelectOutline(Graphics2D g2, GeomPanel gp, Shape s) {
		// Passing a copy keeps s unchanged for the caller.
		drawInSelectPaint(g2, gp, makeSelectShape(g2, gp, copyOf(s)));
	}

	/** Draws s in the selection paint and stroke, keeping the paint and stroke of g2. */
	static void drawInSelectPaint(Graphics2D g2, GeomPanel gp, Shape s) {
		Paint oldPaint = g2.getPaint();
		Stroke oldStroke = g2.getStroke();
		g2.setPaint(getSelectPaint());
		g2.setStroke(USE_MOUSE_OVER_STROKE ? MOUSE_OVER_STROKE : DEFAULT_SELECTION_STROKE);
		drawShapeInCanvas(g2, gp, s);
		g2.setPaint(oldPaint);
		g2.setStroke(oldStroke);
	}

	/** Draws a shape that belongs to no primitive (e.g. an immediate figure), in the selection paint if selFlag is SELECTED. */
	static void drawAuxShape(Shape s, GeomPanel gp, int selFlag) {
		if (s == null) return;
		Graphics2D g2 = gp.canvas.getOurGraphics();
		if (selFlag == SELECTED) drawInSelectPaint(g2, gp, s);
		else drawShapeInCanvas(g2, gp, s);
	}

	/** A copy of the arcs and ellipses that makeSelectShape would change. */
	static Shape copyOf(Shape s) {
		// Arc2D and Ellipse2D are RectangularShapes and get cloned. Any other shape is returned
		// itself, not copied.
		if (s instanceof RectangularShape) return (Shape) ((RectangularShape) s).clone();
		return s;
	}

	/** True if the bounds of s lie in rect. */
	static boolean shapeIsInRect(Rectangle2D rect, Shape s) {
		// A missing shape is never inside.
		if (s == null) return false;
		return rectContains(rect, s.getBounds2D());
	}

	/** An Arc2D of the circle (center, r) counterclockwise from angle start through extent (degrees, virtual coordinates). */
	static Arc2D.Double makeArc(double cx, double cy, double r, double start, double extent, int arcType) {
		// virtual coordinates have y up, Arc2D angles turn the other way
		return new Arc2D.Double(cx - r, cy - r, 2*r, 2*r, -start, -extent, arcType);
	}

	/** The Arc2D closure (OPEN, PIE, CHORD) for a fill type (NO_FILL, SECTOR_FILL, CHORD_FILL). */
	static int arcTypeFor(int fillType) {
		if (fillType == SECTOR_FILL) return Arc2D.PIE;
		if (fillType == CHORD_FILL) return Arc2D.CHORD;
		return Arc2D.OPEN;
	}

	/** A point far enough from z1 in direction (ux,uy) (unit) to lie beyond the panel window. */
	static Complex farPoint(GeomPanel gp, Complex z1, double ux, double uy) {
		// ext is twice the window's width plus height, plus z1's distance from the window center.
		// This puts the point outside the window whichever way (ux,uy) points. Example: window
		// [-1,1]x[-1,1] with z1 = (3,0) gives ext = 2*(2+2) + 3 = 11.
		double cx = (gp.xmin + gp.xmax)/2.0, cy = (gp.ymin + gp.ymax)/2.0;
		double ext = 2.0*(Math.abs(gp.xmax - gp.xmin) + Math.abs(gp.ymax - gp.ymin))
			+ GeomMath.euclDistance(z1.real(), z1.imag(), cx, cy);
		return new Complex(z1.real() + ext*ux, z1.imag() + ext*uy);
	}

	// =============================================================== segments, rays, lines

	/** Segment, ray (from z1 through z2) or line through z1 and z2, as a Line2D reaching beyond the window. */
	public static Shape getLinearShape(Complex z1, Complex z2, GeomPanel gp, int lineType) {
		double dx = z2.real() - z1.real(), dy = z2.imag() - z1.imag();
		double norm = Math.sqrt(dx*dx + dy*dy);
		// Segments, and lines whose points coincide within TOLERANCE, are drawn as the plain
		// segment. This also avoids dividing by a zero norm.
		if (lineType == SEGMENT || norm < TOLERANCE)
			return new Line2D.Double(z1.real(), z1.imag(), z2.real(), z2.imag());
		Complex far2 = farPoint(gp, z1, dx/norm, dy/norm);
		// A ray starts at z1 and runs only forward. A line reaches past the window both ways.
		Complex far1 = (lineType == RAY) ? z1 : farPoint(gp, z1, -dx/norm, -dy/norm);
		return new Line2D.Double(far1.real(), far1.imag(), far2.real(), far2.imag());
	}

	/**
	 * The "arc" through three collinear points z1, z2, z3 with z2 outside the
	 * segment z1 z3: the line without the segment, i.e. the ray from z1 away from
	 * z3 and the ray from z3 away from z1 (in this order, as the arc runs).
	 */
	public static Shape getGappedLineFrom3Points(Complex z1, Complex z2, Complex z3, GeomPanel gp) {
		double dx = z3.real() - z1.real(), dy = z3.imag() - z1.imag();
		double norm = Math.sqrt(dx*dx + dy*dy);
		GeneralPath path = new GeneralPath();
		// Coincident z1 and z3 give no direction, so the path stays empty.
		if (norm < TOLERANCE) return path;
		Complex far1 = farPoint(gp, z1, -dx/norm, -dy/norm);
		Complex far3 = farPoint(gp, z3, dx/norm, dy/norm);
		path.moveTo((float) z1.real(), (float) z1.imag());
		path.lineTo((float) far1.real(), (float) far1.imag());
		// moveTo starts a second subpath, leaving the segment z1 z3 undrawn.
		path.moveTo((float) far3.real(), (float) far3.imag());
		path.lineTo((float) z3.real(), (float) z3.imag());
		return path;
	}

	static Shape getLinearShape(PrimGenericLinear l, int lineType) {
		return getLinearShape(l.getEnd1(), l.getEnd2(), l.gp, lineType);
	}

	public static void drawSegment(PrimSegment s) {
		drawCurve(s, getLinearShape(s, SEGMENT), false);
	}

	public static void drawSelectedSegment(PrimSegment s) {
		drawCurve(s, getLinearShape(s, SEGMENT), true);
	}

	public static double distanceToLinear(VirtPoint vp, PrimGenericLinear l, int lineType) {
		return distanceToShape(vp, getLinearShape(l, lineType), lineType);
	}

	public static boolean segmentIsInRect(Rectangle2D rect, PrimGenericLinear l) {
		return shapeIsInRect(rect, getLinearShape(l, SEGMENT));
	}

	public static void auxDrawLinearFromParams(Complex z1, Complex z2, GeomPanel gp, int lineType) {
		auxDrawLinearFromParams(z1, z2, gp, UNSELECTED, lineType);
	}

	public static void auxDrawLinearFromParams(Complex z1, Complex z2, GeomPanel gp, int selFlag, int lineType) {
		drawAuxShape(getLinearShape(z1, z2, gp, lineType), gp, selFlag);
	}

	public static void auxDrawGappedLine(Complex z1, Complex z2, Complex z3, GeomPanel gp) {
		drawAuxShape(getGappedLineFrom3Points(z1, z2, z3, gp), gp, UNSELECTED);
	}

	// =============================================================== circles

	static Shape getCircleShape(Complex center, double r) {
		return new Ellipse2D.Double(center.real() - r, center.imag() - r, 2*r, 2*r);
	}

	static Shape getCircleShape(PrimCircle c) {
		return getCircleShape(c.getCenter(), c.getRadius());
	}

	public static void drawCircle(PrimCircle c) {
		drawCurve(c, getCircleShape(c), false);
	}

	public static void drawSelectedCircle(PrimCircle c) {
		drawCurve(c, getCircleShape(c), true);
	}

	public static double distanceToCircle(VirtPoint vp, PrimCircle c) {
		return distanceToShape(vp, getCircleShape(c));
	}

	public static boolean circleIsInRect(Rectangle2D rect, PrimCircle c) {
		return shapeIsInRect(rect, getCircleShape(c));
	}

	public static Rectangle2D getBoundingBox(PrimCircle c) {
		return getCircleShape(c).getBounds2D();
	}

	public static void auxDrawCircleFromParams(Complex center, double r, GeomPanel gp) {
		auxDrawCircleFromParams(center, r, gp, UNSELECTED);
	}

	public static void auxDrawCircleFromParams(Complex center, double r, GeomPanel gp, int selFlag) {
		drawAuxShape(getCircleShape(center, r), gp, selFlag);
	}

	// ---------------------------------------------------------------- circle interiors

	public static void drawCircleInterior(PrimCircleInterior ci) {
		fillInterior(ci, getCircleShape(ci.circle), false);
	}

	public static void drawSelectedCircleInterior(PrimCircleInterior ci) {
		fillInterior(ci, getCircleShape(ci.circle), true);
	}

	public static double distanceToCircleInterior(VirtPoint vp, PrimCircleInterior ci) {
		return distanceToFilledShape(vp, getCircleShape(ci.circle));
	}

	public static boolean circleInteriorIsInRect(Rectangle2D rect, PrimCircleInterior ci) {
		return shapeIsInRect(rect, getCircleShape(ci.circle));
	}

	public static Rectangle2D getBoundingBox(PrimCircleInterior ci) {
		return getCircleShape(ci.circle).getBounds2D();
	}

	// =============================================================== arc interiors

	/** The arc (center, r) counterclockwise from sa to ea (degrees), closed as a sector or chord region per fillType. */
	static Shape getArcShape(Complex center, double r, double sa, double ea, int fillType) {
		// The extent is the counterclockwise turn from sa to ea, 0 to 360 degrees.
		double del = GeomMath.getDeltaAngle(sa, ea);
		return makeArc(center.real(), center.imag(), r, sa, del, arcTypeFor(fillType));
	}

	/** The region of an arc interior; an arc through three points on a line gives that line. */
	static Shape getArcInteriorShape(PrimArcInterior ai) {
		// A three-point arc on a line has no circle. Its region is the gapped line when the middle
		// point lies outside the ends, otherwise the segment between the ends.
		if ((ai.arc instanceof PrimArc3Points) && ai.arc.isLine()) {
			PrimArc3Points a3 = (PrimArc3Points) ai.arc;
			if (a3.hasGap())
				return getGappedLineFrom3Points(a3.p1.complex(), a3.p2.complex(), a3.p3.complex(), ai.gp);
			return getLinearShape(a3.p1.complex(), a3.p3.complex(), ai.gp, SEGMENT);
		}
		return getArcShape(ai.getCenter(), ai.getRadius(), ai.getStartAngle(), ai.getEndAngle(),
			ai.isSectorArea ? SECTOR_FILL : CHORD_FILL);
	}

	public static void drawArcInterior(PrimArcInterior ai) {
		fillInterior(ai, getArcInteriorShape(ai), false);
	}

	public static void drawSelectedArcInterior(PrimArcInterior ai) {
		fillInterior(ai, getArcInteriorShape(ai), true);
	}

	public static double distanceToArcInterior(VirtPoint vp, PrimArcInterior ai) {
		return distanceToFilledShape(vp, getArcInteriorShape(ai));
	}

	public static boolean arcInteriorIsInRect(Rectangle2D rect, PrimArcInterior ai) {
		return shapeIsInRect(rect, getArcInteriorShape(ai));
	}

	public static Rectangle2D getBoundingBox(PrimArcInterior ai) {
		return getArcInteriorShape(ai).getBounds2D();
	}

	public static void auxDrawArcBdyFromParams(Complex center, double r, double sa, double ea,
			GeomPanel gp, int selFlag, int fillType) {
		drawAuxShape(getArcShape(center, r, sa, ea, fillType), gp, selFlag);
	}

	// =============================================================== polygon interiors

	/** The closed polygon through the given points (Complex). */
	static Shape getPolygonShape(Vector points) {
		// With even-odd winding, areas that a self-crossing outline covers twice are left
		// unfilled.
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		// No points give an empty path before elementAt(0) below is reached.
		if (points == null || points.size() == 0) return path;
		for (int i = 0; i < points.size(); i++) {
			Complex z = (Complex) points.elementAt(i);
			if (i == 0) path.moveTo((float) z.real(), (float) z.imag());
			else path.lineTo((float) z.real(), (float) z.imag());
		}
		// the closing side drawn as a line too: makeSelectShape outlines line segments only
		Complex z0 = (Complex) points.elementAt(0);
		path.lineTo((float) z0.real(), (float) z0.imag());
		path.closePath();
		return path;
	}

	public static void drawPolyInterior(PrimPolygonInterior pi) {
		fillInterior(pi, getPolygonShape(pi.getPolyPoints()), false);
	}

	public static void drawSelectedPolyInterior(PrimPolygonInterior pi) {
		fillInterior(pi, getPolygonShape(pi.getPolyPoints()), true);
	}

	public static double distanceToPolyInterior(VirtPoint vp, PrimPolygonInterior pi) {
		return distanceToFilledShape(vp, getPolygonShape(pi.getPolyPoints()));
	}

	public static boolean polyInteriorIsInRect(Rectangle2D rect, PrimPolygonInterior pi) {
		return shapeIsInRect(rect, getPolygonShape(pi.getPolyPoints()));
	}

	public static Rectangle2D getBoundingBox(PrimPolygonInterior pi) {
		return getPolygonShape(pi.getPolyPoints()).getBounds2D();
	}

	/** Draws the polygon through the given points (the last one repeats the first). */
	public static void auxDrawPolygon(Vector cyclicPoints, GeomPanel gp, int selFlag) {
		drawAuxShape(getPolygonShape(cyclicPoints), gp, selFlag);
	}

	// =============================================================== polylines (polygonal objects, graphs)

	/** The polyline through the points of the PolyPieces (virtual coordinates). */
	static Shape getPolyPiecesShape(Vector pieces) {
		GeneralPath path = new GeneralPath();
		// A null list gives an empty path.
		if (pieces == null) return path;
		for (int i = 0; i < pieces.size(); i++) {
			PolyPiece piece = (PolyPiece) pieces.elementAt(i);
			// Each piece starts with moveTo, so consecutive pieces are not joined by a line.
			for (int j = 0; j < piece.getNumPtsInPiece(); j++) {
				float x = (float) piece.getXOnSubPiece(j), y = (float) piece.getYOnSubPiece(j);
				if (j == 0) path.moveTo(x, y);
				else path.lineTo(x, y);
			}
		}
		return path;
	}

	public static void drawPolygonalObject(PrimPolygonalObject po) {
		drawCurve(po, getPolyPiecesShape(po.pieces), false);
	}

	public static void drawSelectedPolygonalObject(PrimPolygonalObject po) {
		drawCurve(po, getPolyPiecesShape(po.pieces), true);
	}

	public static Rectangle2D getBoundingBox(PrimPolygonalObject po) {
		return getPolyPiecesShape(po.pieces).getBounds2D();
	}

	public static void auxDrawPolygonalObject(PrimPolygonalObject po, int selFlag) {
		drawAuxShape(getPolyPiecesShape(po.pieces), po.gp, selFlag);
	}

	public static void drawGraphFunction(PrimGraphFunction gf) {
		drawCurve(gf, getPolyPiecesShape(gf.getPolyPieces()), false);
	}

	public static void drawSelectedGraphFunction(PrimGraphFunction gf) {
		drawCurve(gf, getPolyPiecesShape(gf.getPolyPieces()), true);
	}

	public static void auxDrawGraphFunction(PrimGraphFunction gf, int selFlag) {
		drawAuxShape(getPolyPiecesShape(gf.getPolyPieces()), gf.gp, selFlag);
	}

	// =============================================================== ellipses

	/** The ellipse with the given center, one semi-axis to axisX and the other of length |axisY - center|. */
	static Shape getEllipseShape(PrimEllipse e) {
		Complex c = e.getCenter(), ax = e.getAxisX(), ay = e.getAxisY();
		double a = GeomMath.euclDistance(c, ax), b = GeomMath.euclDistance(c, ay);
		// The ellipse is built axis-aligned at the origin, rotated to the direction of axisX, then
		// moved to the center. b is the distance to axisY, whatever its direction.
		double angle = Math.atan2(ax.imag() - c.imag(), ax.real() - c.real());
		AffineTransform xfrm = AffineTransform.getTranslateInstance(c.real(), c.imag());
		xfrm.rotate(angle);
		return xfrm.createTransformedShape(new Ellipse2D.Double(-a, -b, 2*a, 2*b));
	}

	public static void drawEllipse(PrimEllipse e) {
		drawCurve(e, getEllipseShape(e), false);
	}

	public static void drawSelectedEllipse(PrimEllipse e) {
		drawCurve(e, getEllipseShape(e), true);
	}

	// =============================================================== graph grid

	/**
	 * Draws the grid of a graph: lines (or small crosses, in cross style) at the
	 * multiples of the tic delta of the axes, rectangular or polar (circles about
	 * the origin of the axes and rays every 30 degrees).
	 */
	public static void drawGraphGrid(PrimGraphGrid grid) {
		PrimGraph graph = grid.getGraph();
		GeomPanel gp = graph.gp;
		double unit = graph.unitPt.getX() - graph.origin.getX();   // virtual length of one axes unit
		double step = Math.abs(grid.getTicDelta()*unit);           // virtual grid spacing
		// A zero or tiny spacing would need endless lines, so nothing is drawn.
		if (step < TOLERANCE) return;
		Graphics2D g2 = gp.canvas.getOurGraphics();
		Paint oldPaint = g2.getPaint();
		Stroke oldStroke = g2.getStroke();
		g2.setColor(grid.getGridColor());
		g2.setStroke(grid.gridStroke);
		double ox = graph.origin.getX(), oy = graph.origin.getY();
		// Cross half size converted from pixels to virtual units. Example: 3 pixels in a 400 pixel
		// panel showing 8 units is 0.06.
		double cross = TIC_CROSS_PIXELS*(gp.xmax - gp.xmin)/gp.panel_size;
		// the whole visible canvas, which reaches past the square of the world bounds to the right or below
		double xmax = gp.xmin + gp.canvas.getWidth()*(gp.xmax - gp.xmin)/gp.panel_size;
		double ymin = gp.ymax - gp.canvas.getHeight()*(gp.ymax - gp.ymin)/gp.panel_size;
		GeneralPath path = new GeneralPath();
		if (grid.isRectangular()) {
			// Index ranges of the grid lines are rounded outwards so lines reach both edges.
			// Example: xmin -1, ox 0, step 0.3 gives i0 = floor(-3.33) = -4.
			int i0 = (int) Math.floor((gp.xmin - ox)/step), i1 = (int) Math.ceil((xmax - ox)/step);
			int j0 = (int) Math.floor((ymin - oy)/step), j1 = (int) Math.ceil((gp.ymax - oy)/step);
			if (grid.isCrossStyle()) {
				for (int i = i0; i <= i1; i++)
					for (int j = j0; j <= j1; j++) {
						float x = (float) (ox + i*step), y = (float) (oy + j*step);
						path.moveTo(x - (float) cross, y);
						path.lineTo(x + (float) cross, y);
						path.moveTo(x, y - (float) cross);
						path.lineTo(x, y + (float) cross);
					}
			}
			else {
				for (int i = i0; i <= i1; i++) {
					path.moveTo((float) (ox + i*step), (float) ymin);
					path.lineTo((float) (ox + i*step), (float) gp.ymax);
				}
				for (int j = j0; j <= j1; j++) {
					path.moveTo((float) gp.xmin, (float) (oy + j*step));
					path.lineTo((float) xmax, (float) (oy + j*step));
				}
			}
		}
		else {
			double rmax = 0;   // to the farthest corner of the visible canvas
			for (double cx : new double[] { gp.xmin, xmax })
				for (double cy : new double[] { ymin, gp.ymax })
					rmax = Math.max(rmax, Math.hypot(cx - ox, cy - oy));
			// Circles run one step past rmax so the farthest corner is covered.
			for (double r = step; r <= rmax + step; r += step)
				path.append(new Ellipse2D.Double(ox - r, oy - r, 2*r, 2*r), false);
			// Twelve rays PI/6 apart, one every 30 degrees, each as long as the last circle.
			for (int k = 0; k < 12; k++) {
				double t = k*Math.PI/6.0;
				path.moveTo((float) ox, (float) oy);
				path.lineTo((float) (ox + (rmax + step)*Math.cos(t)), (float) (oy + (rmax + step)*Math.sin(t)));
			}
		}
		drawShapeInCanvas(g2, gp, path);
		// Paint and stroke are restored, as in drawCurve.
		g2.setPaint(oldPaint);
		g2.setStroke(oldStroke);
	}

	/** Half size in pixels of the crosses of a cross style grid. */
	static final int TIC_CROSS_PIXELS = 3;
}
