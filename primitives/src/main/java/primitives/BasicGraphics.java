/*
 * Draws, fills and hit-tests geometric shapes given in virtual coordinates, which are mapped to
 * panel pixels through the panel canvas's coordXfrm. The draw helpers either paint the mapped
 * shape on g2 or, outside a drawing pass, queue it on the canvas; all draw and fill helpers
 * remember the panel in debug_gp, which the ellipse debug routine later reads. Selection outlines
 * turn the current stroke width into virtual units using the panel's xmax-xmin span and
 * panel_size, then offset each line segment to both sides, flattening curves first.
 * distanceToShape gives a point-to-shape distance for each supported shape type so callers can
 * pick the nearest shape. Mutable statics hold the pen strokes, the selection paint, the
 * point-square size and other settings that all callers share.
 */
package primitives;

import display.DialogManager;
import display.GEXTexturePaint;
import display.GeomPanel;
import display.SloppyStroke;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import garveNo.MathUtilities;

import transform.Complex;
import transform.ComplexQuad;
import transform.Transform;

public class BasicGraphics {

	/**
	 * Used by distanceToShape to decide that a width and a height are equal, so a circle or
	 * circular-arc formula is used instead of the elliptical one.
	 */
	public static final double TOLERANCE = (double)1E-7;
	
	// When making new 'penStyle' strokes, make sure to also add them
	// to the getStrokeFor() routine below
	// (penStyles are things like THIN_SOLID, 
	//   MED_DASHED, etc.)
	public static final int THIN_SOLID = (int)0;
	public static final int MED_SOLID = (int)1;
	public static final int THICK_SOLID = (int)2;
	/**
	 * Codes are grouped as solids 0 to 2, dashed 10 to 12 and dotted 20; getStrokeFor maps each
	 * code to the stroke of matching width, and an unlisted code gives null.
	 */
	public static final int THIN_DASHED = (int)10;
	public static final int MED_DASHED = (int)11;
	public static final int THICK_DASHED = (int)12;
	public static final int DOTTED = (int)20;

	/**
	 * A one-entry dash array means equal on and off lengths, so dash draws 6 units and skips 6;
	 * dotted draws 1.5 and skips 2.0.
	 */
	public static final float dash[] = {(float)6.0};
	public static final float dotted[] = {(float)1.5, (float)2.0};
	public static final float thick_dash[] = {(float)12.0};
	/**
	 * Thin, medium and thick strokes are 1, 3 and 5 units wide, all with round caps, and the
	 * dashed and dotted variants reuse those widths.
	 */
	public static final BasicStroke thinSolidStroke = new BasicStroke((float)1.0, BasicStroke.CAP_ROUND,
																    BasicStroke.JOIN_MITER);
	public static final BasicStroke medSolidStroke = new BasicStroke((float)3.0, BasicStroke.CAP_ROUND,
																    BasicStroke.JOIN_MITER);
	public static final BasicStroke thickSolidStroke = new BasicStroke((float)5.0, BasicStroke.CAP_ROUND,
															    BasicStroke.JOIN_MITER);
	public static final BasicStroke thinDashedStroke = new BasicStroke((float)1.0, BasicStroke.CAP_ROUND,
																   BasicStroke.JOIN_MITER,
																   (float)6.0,						// miter limit
																   dash,
																   (float)0.0);
	public static final BasicStroke medDashedStroke = new BasicStroke((float)3.0, BasicStroke.CAP_ROUND,
																   BasicStroke.JOIN_MITER,
																   (float)6.0,						// miter limit
																   dash,
																   (float)0.0);
	/**
	 * A dash phase of 10 starts the 24-unit cycle (12 on, 12 off) ten units in, so the first
	 * visible dash is only 2 units long before the first gap.
	 */
	public static final BasicStroke thickDashedStroke = new BasicStroke((float)5.0, BasicStroke.CAP_ROUND,
																 BasicStroke.JOIN_MITER,
																 (float)6.0,						// miter limit
																 thick_dash,
																 (float)10);						// dash_phase
	public static final BasicStroke dottedStroke = new BasicStroke((float)1.0, BasicStroke.CAP_ROUND,
																 BasicStroke.JOIN_MITER,
																 (float)6.0,						// miter limit
																 dotted,
																 (float)0);							//dash_phase

	 public static final BasicStroke superSelectStroke = new BasicStroke ((float)3.0, BasicStroke.CAP_ROUND,
	 			    												BasicStroke.JOIN_MITER);
	
	private static VirtPoint vcenter = new VirtPoint(0.0, 0.0);

	public static double SUPER_SEL_OFFSET = 1.0; 
	public static double DEFAULT_SEL_OFFSET = 0.0;
	public static double SUPER_OFFSET = DEFAULT_SEL_OFFSET;
	
	public static float FILL_SHAPE_ALPHA_SRC = (float)0.7;
	public static float FILL_SHAPE_ALPHA_OVR = (float)0.44;
	// Selection color defaults.
	public static boolean USE_MOUSE_OVER_STROKE = false;
	public static Paint DEFAULT_SELECT_PAINT = Color.red;
	public static Paint DEFAULT_MOVE_SELECT_PAINT = Color.cyan; 
	public static Paint DEFAULT_STROKE_SELECT_PAINT = Color.magenta;
	public static Paint DEFAULT_SEL_TEXTURE_PAINT = null;
	/**
	 * Backing value for getSelectPaint, replaced by setSelectionPaint; it starts as
	 * DEFAULT_SELECT_PAINT.
	 */
	private static Paint selPaint = DEFAULT_SELECT_PAINT;
	
	// Selection squares side
	public static int pt_size = 7;		// user adjustable 
	
	// Selection squares offset
	public static int pt_sel_offset = 2; // from point to inside corner of selection square.

    /**
     * Shared across all callers; the selection-width methods below declare a local of the same
     * name that reads g2's stroke and does not consult this field.
     */
    public static BasicStroke curStroke = thinSolidStroke;
    
    // selection stroke default
    public static BasicStroke DEFAULT_SELECTION_STROKE = thinSolidStroke;
    public static BasicStroke MOUSE_OVER_STROKE = thinDashedStroke;

    // type of line
	public static int LINE = 0;
	/**
	 * Values for the line_type argument of distanceToShape; the two-argument overload passes 0,
	 * the LINE value, so a Line2D is treated as unbounded by default.
	 */
	public static int RAY = 1;
	public static int SEGMENT = 2;
    	
	// selection state flag
	public static int SELECTED = 0;
	public static int UNSELECTED = 1;
	
	// fill types
	public static int NO_FILL = 0;
	public static int SECTOR_FILL = 1;
	public static int CHORD_FILL = 2;
	public static int CIRCLE_FILL = 3;
	
	/**
	 * Vertex counts for the turtle body polygon and each appendage, giving angle steps of 36 and
	 * 60 degrees.
	 */
	public static final int NUM_TURTLE_POLYGON_POINTS = 10;
	public static final int NUM_TURTLE_APPENDAGE_POINTS = 6;
	
	/**
	 * Last panel passed to any draw or fill helper; drawEllipseSelectDebug does nothing until this
	 * has been set.
	 */
	public static GeomPanel debug_gp= null;
	/**
	 * An identity transform, usable as the specialCoordXfrm argument when no extra mapping is
	 * wanted.
	 */
	public static AffineTransform idXfrm = new AffineTransform();

	/**
	 * Outside a drawing pass (isDrawing false) the mapped shape is queued with
	 * addImmediateXfrmShape instead of being painted on g2; a null shape returns before debug_gp
	 * is updated.
	 */
	public static void drawShapeInCanvas(Graphics2D g2, GeomPanel gp, Shape s) {
		if (s == null)
			return;
		Shape shape = gp.canvas.coordXfrm.createTransformedShape(s);
		if (!gp.canvas.isDrawing)  gp.canvas.addImmediateXfrmShape(shape);
		else g2.draw(shape);
		
		debug_gp = gp;
	}

	/**
	 * specialCoordXfrm is applied first and the canvas transform second, so the shape is mapped
	 * into the virtual frame before going to pixels; here specialCoordXfrm must be non-null,
	 * unlike the point variants, which skip a null one.
	 */
	public static void drawShapeInCanvas(Graphics2D g2, GeomPanel gp, Shape s, AffineTransform specialCoordXfrm) {
		if (s == null)
			return;
		Shape shape = specialCoordXfrm.createTransformedShape(s);
		Shape panelShape = gp.canvas.coordXfrm.createTransformedShape(shape);		
		if (!gp.canvas.isDrawing)  gp.canvas.addImmediateXfrmShape(panelShape);
		else g2.draw(panelShape);
		
		debug_gp = gp;
	}

	/**
	 * fillShapeInCanvas
	 * 
	 * fillColor has been changed already.
	 * 
	 * @param g2
	 * @param gp
	 * @param s
	 */

	public static void fillShapeInCanvas(Graphics2D g2, GeomPanel gp, Shape s) {
		// Unlike the draw helpers, fills always paint on g2 directly, with no queueing when the
		// canvas is not in a drawing pass.
		if (s == null)
			return;
		Shape panelShape = gp.canvas.coordXfrm.createTransformedShape(s);
		g2.fill(panelShape);
				
		debug_gp = gp;
	}
	
	public static void fillShapeInCanvas(Graphics2D g2, GeomPanel gp, Shape s, AffineTransform specialCoordXfrm) {
		if (s == null)
			return;
		Shape shape = specialCoordXfrm.createTransformedShape(s);
		Shape panelShape = gp.canvas.coordXfrm.createTransformedShape(shape);

		g2.fill(panelShape);
		
		debug_gp = gp;
	}
	
	/**
	 * For an Ellipse2D.Double only the two frame corners are transformed, so the result stays an
	 * axis-aligned ellipse in pixel space rather than a general transformed outline.
	 */
	public static void fillPointShapeInCanvas(Graphics2D g2, GeomPanel gp, Shape s, AffineTransform specialCoordXfrm) {
					
		if (s == null)
			return;
		Shape ptShape;
		
		if (s instanceof Ellipse2D.Double) {		
			Ellipse2D.Double circ = (Ellipse2D.Double) s;		

			double x = circ.getX();
			double y = circ.getY();
			double w = circ.getWidth();
			double h = circ.getHeight();
			
			// Holds the corners (x, y) and (x+w, y+h); both transforms work in place on the two
			// points.
			double pts[] = {x, y, x + w, y + h};	
			
			if (specialCoordXfrm != null)
				specialCoordXfrm.transform(pts, 0, pts, 0, 2);
			
			gp.canvas.coordXfrm.transform(pts, 0, pts, 0, 2);
			
			x = pts[0];
			y = pts[1];
			w = pts[2]-pts[0];
			h = pts[3]-pts[1];
		
			double del = 0.2;
			// A y-flipping canvas transform makes h negative, so the frame is moved to y+h and the
			// height negated; for example, corners mapping to pixel y 100 and 80 give h = -20 and
			// a frame from 80 with height 20, and del adds 0.2 pixel to both width and height.
			if (h < 0)
				ptShape = new Ellipse2D.Double(x, y + h, w+del, -h+del);	// rounding error fix
			else
				ptShape = new Ellipse2D.Double(x, y, w+del, h+del);
		}
		else {
			// Other shapes get only the canvas transform; specialCoordXfrm is applied on the
			// ellipse path alone.
			ptShape = gp.canvas.coordXfrm.createTransformedShape(s);
	}
		
		g2.fill(ptShape);
		debug_gp = gp;
	}
	
	/**
	 * Same corner mapping and negative-height correction as fillPointShapeInCanvas, but the
	 * outline is drawn and no 0.2 pixel enlargement is added.
	 */
	public static void drawPointShapeInCanvas(Graphics2D g2, GeomPanel gp, Shape s, AffineTransform specialCoordXfrm) {
					
		if (s == null)
			return;
		Shape ptShape;
		if (s instanceof Ellipse2D.Double) {		
			Ellipse2D.Double circ = (Ellipse2D.Double) s;		

			double x = circ.getX();
			double y = circ.getY();
			double w = circ.getWidth();
			double h = circ.getHeight();
			
			double pts[] = {x, y, x + w, y + h};	
			
			if (specialCoordXfrm != null)
				specialCoordXfrm.transform(pts, 0, pts, 0, 2);
			
			gp.canvas.coordXfrm.transform(pts, 0, pts, 0, 2);
			
			x = pts[0];
			y = pts[1];
			w = pts[2]-pts[0];
			h = pts[3]-pts[1];
		
			if (h < 0)
				ptShape = new Ellipse2D.Double(x, y + h, w, -h);
			else
				ptShape = new Ellipse2D.Double(x, y, w, h);
		}
		else {
			ptShape = gp.canvas.coordXfrm.createTransformedShape(s);
	}
		
		g2.draw(ptShape);
		debug_gp = gp;
	}

	
	/**
	 * Uses SRC_OVER, so later painting is blended over what is already there with the given
	 * opacity: fadeColor gives 0.25 and restoreColor gives full 1.0, whatever composite was set
	 * before.
	 */
	protected static AlphaComposite makeComposite(float alpha) {
		int type = AlphaComposite.SRC_OVER;
		return(AlphaComposite.getInstance(type, alpha));
	}
	
	public static void fadeColor(Graphics2D g2) {
		g2.setComposite(makeComposite((float)0.25));
	}
	
	public static void restoreColor(Graphics2D g2) {
		g2.setComposite(makeComposite((float)1.0));
	}

	/**
	 * Loads the texture named by the "SelectImage" misc string and also stores it in
	 * DEFAULT_SEL_TEXTURE_PAINT before returning it.
	 */
	public static Paint makeGEXselectPaint(GeomPanel gp) {	
		DEFAULT_SEL_TEXTURE_PAINT = GEXTexturePaint.makeTexturePaintFromFile(gp, 
																			 DialogManager.getMiscString("SelectImage"));
		return DEFAULT_SEL_TEXTURE_PAINT;	
	}
	
	/**
	 * Builds a new paint with the same image, anchored at the pixel-space top-left of s's bounds
	 * so the texture moves with the shape, and scaled to 0.66 of the old anchor; for example, a 30
	 * by 30 anchor becomes 19.8 by 19.8.
	 */
	public static GEXTexturePaint makeTexturePaintAttachedToShape(GeomPanel gp, GEXTexturePaint tpt, Shape s) {

		BufferedImage txtr = tpt.getImage();
		Rectangle2D virtBBox = s.getBounds2D();

		Shape panelShape = gp.canvas.coordXfrm.createTransformedShape(virtBBox);
		Rectangle2D panelBBox = panelShape.getBounds2D();
		String fileName = tpt.getFileName();
		
		if (panelBBox != null) {
			Rectangle2D anchor = tpt.getAnchorRect();
			Rectangle2D.Double newAnchor =  new Rectangle2D.Double(panelBBox.getX(), panelBBox.getY(),
																		 0.66*anchor.getWidth(), 0.66*anchor.getHeight());
			return new GEXTexturePaint(txtr, fileName, newAnchor);
		}
		return null;
	}
	
	public static void setPointSize(int size) {
		pt_size = size;
	}
	
	public static void setPointSelRadiusOffset(int offset) {
		pt_sel_offset = offset;
	}
	
	public static void setSelectionPaint(Paint paint) {
		selPaint = paint;
	}	

	public static Paint getSelectPaint() {
		return selPaint;
	}
	
	/**
	 * Returns the shared static stroke instances themselves; an unknown penStyle leaves
	 * returnStroke null, so callers must handle null.
	 */
	public static BasicStroke getStrokeFor(int penStyle) {
		BasicStroke returnStroke = null;
		
		switch (penStyle) {
			case THIN_SOLID:
				returnStroke = thinSolidStroke;
				break;
			case MED_SOLID:
				returnStroke = medSolidStroke;
				break;
			case THICK_SOLID:
				returnStroke = thickSolidStroke;
				break;
			case THIN_DASHED:
				returnStroke = thinDashedStroke;
				break;
			case MED_DASHED:
				returnStroke = medDashedStroke;
				break;
			case THICK_DASHED:
				returnStroke = thickDashedStroke;
				break;
			case DOTTED:
				returnStroke = dottedStroke;
				break;
			default:
					break;
		}
		
		return returnStroke;	
	}
	
	/**
	 * Height is the stroke width plus one, but at least 3; for example, width 5 gives 6, while
	 * width 1 gives 2, which is raised to 3. A stroke that is neither a BasicStroke nor a
	 * SloppyStroke counts as width 1.
	 */
	public static float  getSelectHtForCurrentStroke(Graphics2D g2) {
		Stroke curStroke = g2.getStroke();
		float w;
		float defaultHt = (float)3.0;
		
		if (curStroke instanceof BasicStroke)
			w = ((BasicStroke) curStroke).getLineWidth();
		else if (curStroke instanceof SloppyStroke)
			w = ((SloppyStroke) curStroke).getWidth();
		else w = (float)1.0;
						
		float newHeight = w-2+defaultHt;
		if (newHeight >= defaultHt)
			return newHeight;
		else return defaultHt;
	}
	
	/**
	 * Width of g2's current stroke, with any stroke other than a BasicStroke or SloppyStroke
	 * counted as width 1; the select-shape builders add 1 to this.
	 */
	public static float getSelectStrokeWidth(Graphics2D g2) {
		Stroke curStroke = g2.getStroke();
		float w;
		
		if (curStroke instanceof BasicStroke)
			w = ((BasicStroke) curStroke).getLineWidth();
		else if (curStroke instanceof SloppyStroke)
			w = ((SloppyStroke) curStroke).getWidth();
		else w = (float)1.0;
		
		return w;
	}
	
	/**
	 * Replaces g2's stroke with one 1.5 times as wide (for example, 3 becomes 4.5), keeping cap,
	 * join, miter limit and dash pattern; other stroke types leave g2 unchanged, and the caller
	 * must restore the old stroke itself.
	 */
	public static void setSelectStroke(Graphics2D g2) {
		Stroke curStroke = g2.getStroke();
		float w;
		BasicStroke bs;
		BasicStroke newbs;
		SloppyStroke ss;
		SloppyStroke newss;
		
		if (curStroke instanceof BasicStroke) {
			bs = (BasicStroke) curStroke;
			w = ((BasicStroke) curStroke).getLineWidth();
			newbs = new BasicStroke((float)1.5*w, bs.getEndCap(), bs.getLineJoin(), bs.getMiterLimit(), 
									 bs.getDashArray(), bs.getDashPhase());
			g2.setStroke(newbs);
		}
		else if (curStroke instanceof SloppyStroke) {
			ss = (SloppyStroke) curStroke;
			w = ((SloppyStroke) curStroke).getWidth();
			newss = new SloppyStroke((float)1.5*w, ss.getSloppiness());
			g2.setStroke(newss);
		}
	}
	
	public static void setMouseOverSelect(boolean val) {
		USE_MOUSE_OVER_STROKE = val;
	}
	
	public static void setStrokeSelectPaint(Graphics2D g2) {
		g2.setPaint(DEFAULT_STROKE_SELECT_PAINT);
	}
		
	/**
	 * pixW is (stroke width + 1) pixels expressed in virtual units, since (xmax-xmin)/panel_size
	 * virtual units span one pixel; for example, a span of 20, a panel_size of 400 and a width 1
	 * stroke give 20*2/400 = 0.1. Lines become two parallel offset segments, arcs and ellipses
	 * become even-odd rings, path segments are outlined one by one, and any other shape is
	 * returned unchanged.
	 */
	public static Shape makeSelectShape(Graphics2D g2, GeomPanel gp, Shape s) {
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		
		double strokeW = (double)getSelectStrokeWidth(g2) + 1.0;
		double pixW = ((double)(gp.xmax-gp.xmin))*strokeW/ ((double)(gp.panel_size));
		
		if (s instanceof Line2D.Double) {
			Line2D.Double line = (Line2D.Double) s;

			VirtPoint vp1 = new VirtPoint(line.getX1(), line.getY1());
			VirtPoint vp2 = new VirtPoint(line.getX2(), line.getY2());

			ComplexQuad newPts = makeNewPairOfLineSelPts(pixW, vp1, vp2);
			
			path.moveTo((float)newPts.z1.real(), (float)newPts.z1.imag());
			path.lineTo((float)newPts.z2.real(), (float)newPts.z2.imag());
			path.moveTo((float)newPts.z3.real(), (float)newPts.z3.imag());
			path.lineTo((float)newPts.z4.real(), (float)newPts.z4.imag());
			path.closePath();
			
			return path; 
		}
		else if (s instanceof Arc2D.Double) {
			Arc2D.Double arc = (Arc2D.Double) s;
			
			double x = arc.getX();
			double y = arc.getY();
			double w = arc.getWidth();
			double h = arc.getHeight();
			
			double start = -arc.getAngleStart();
			double end = -(arc.getAngleStart() + arc.getAngleExtent());
			
			
			// setFrame changes the caller's arc in place: the outer frame, grown by pixW on every
			// side, is appended first, then the inner frame, so after return the arc holds the
			// inner frame.
			arc.setFrame(x - pixW, y - pixW, w + (2*pixW), h + (2*pixW));		
			path.append(arc.getPathIterator(null), true);

			arc.setFrame(x + pixW, y + pixW, w - (2*pixW), h - (2*pixW));
			path.append(arc.getPathIterator(null), false);
			
			return path;
		}	
		else if (s instanceof Ellipse2D.Double) {
			
			Ellipse2D.Double circ = (Ellipse2D.Double) s;
			
			double x = circ.getX();
			double y = circ.getY();
			double w = circ.getWidth();
			double h = circ.getHeight();
	
			// As with arcs, the passed ellipse is resized in place and holds the inner frame when
			// the method returns; even-odd winding leaves the band between the two frames filled.
			circ.setFrame(x - pixW, y - pixW, w + (2*pixW), h + (2*pixW));
			path.append(circ.getPathIterator(null), true);
			circ.setFrame(x + pixW, y + pixW, w - (2*pixW), h - (2*pixW));
			path.append(circ.getPathIterator(null), false);

			return path;
		}
		else if (s instanceof GeneralPath) {
			PathIterator pi = s.getPathIterator(null);
			double coords[] = new double[6];
			VirtPoint vp1 = null;
			VirtPoint vp2;
			int type;
					
			while(!pi.isDone()) { 
				type = pi.currentSegment(coords);
				// vp1 tracks the current point, so a line segment is outlined only after a move-to
				// has set it, and each segment's end becomes the next one's start.
				if (type == PathIterator.SEG_MOVETO) {
					vp1 = new VirtPoint(coords[0], coords[1]);
				}
				else if (type == PathIterator.SEG_LINETO) {
					vp2 = new VirtPoint(coords[0], coords[1]);
					if (vp1 != null) { 
						ComplexQuad newPts = makeNewPairOfLineSelPts(pixW, vp1, vp2);

						path.moveTo((float)newPts.z1.real(), (float)newPts.z1.imag());
						path.lineTo((float)newPts.z2.real(), (float)newPts.z2.imag());
						path.moveTo((float)newPts.z3.real(), (float)newPts.z3.imag());
						path.lineTo((float)newPts.z4.real(), (float)newPts.z4.imag());
					}
					vp1 = vp2;
				}
				else if (type == PathIterator.SEG_QUADTO) {
					// A quadratic segment is rebuilt as its own path from the current point and
					// flattened with flatness 0.01 and a recursion limit of 4, that is, at most 16
					// line pieces, which makeFlattenedSelectShape then outlines.
					vp2 = new VirtPoint(coords[2], coords[3]); 
					GeneralPath quadPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
					quadPath.moveTo((float)vp1.x,  (float)vp1.y);
					quadPath.quadTo((float)coords[0], (float)coords[1], (float)vp2.x, (float)vp2.y);
					PathIterator quadpi = quadPath.getPathIterator(null);
					FlatteningPathIterator fpi = new FlatteningPathIterator(quadpi, (double) 0.01, 4);
					Shape quadShape = makeFlattenedSelectShape(g2, gp, fpi);		
					path.append(quadShape, false);
					
					vp1 = vp2;
				}
				else if (type == PathIterator.SEG_CUBICTO) {
					// The cubic end point sits in coords[4..5], after the two control points, and
					// the curve is flattened and outlined the same way as the quadratic case.
					vp2 = new VirtPoint(coords[4], coords[5]); 
					GeneralPath cubicPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
					cubicPath.moveTo((float)vp1.x,  (float)vp1.y);
					cubicPath.curveTo((float)coords[0], (float)coords[1], (float)coords[2], (float)coords[3],  
							     (float)vp2.x, (float)vp2.y);
					
					PathIterator cubicpi = cubicPath.getPathIterator(null);
					FlatteningPathIterator fpi = new FlatteningPathIterator(cubicpi, (double) 0.01, 4);
					Shape cubicShape = makeFlattenedSelectShape(g2, gp, fpi);			
					path.append(cubicShape, false);
					
					vp1 = vp2;
				}
				pi.next();
			}
			
			return path;
		}
		return s;
	}

	/**
	 * Note only line segments included here -- no arcs, etc.
	 * 
	 * @param g2
	 * @param gp
	 * @param fpi
	 * @return
	 */
	
	public static Shape makeFlattenedSelectShape(Graphics2D g2, GeomPanel gp, FlatteningPathIterator fpi) {
		// Recomputes pixW from g2 in the same way as makeSelectShape so curve outlines match line
		// outlines; only move-to and line-to are handled, and with close these are the only
		// segment types a FlatteningPathIterator yields.
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		
		double coords[] = new double[6];
		VirtPoint vp1 = null;
		VirtPoint vp2;
		int type; 
		
		double strokeW = (double)getSelectStrokeWidth(g2) + 1.0;
		double pixW = ((double)(gp.xmax-gp.xmin))*strokeW/ ((double)(gp.panel_size));
		
		while (!fpi.isDone()) { 
			type = fpi.currentSegment(coords);

			if (type == PathIterator.SEG_MOVETO) {
				vp1 = new VirtPoint(coords[0], coords[1]);
			}
			else if (type == PathIterator.SEG_LINETO) {
				vp2 = new VirtPoint(coords[0], coords[1]);
				if (vp1 != null) { 
					ComplexQuad newPts = makeNewPairOfLineSelPts(pixW, vp1, vp2);
					
					path.moveTo((float)newPts.z1.real(), (float)newPts.z1.imag());
					path.lineTo((float)newPts.z2.real(), (float)newPts.z2.imag());
					path.moveTo((float)newPts.z3.real(), (float)newPts.z3.imag());
					path.lineTo((float)newPts.z4.real(), (float)newPts.z4.imag());
				}
				vp1 = vp2;
			}
			
			fpi.next();
		}
		
		return path;
	}
	
	/**
	 * makePointSelectShape
	 * 
	 * 
	 * @param g2
	 * @param gp
	 * @param s
	 * @return
	 */
	
	public static Shape makePointSelectShape(Graphics2D g2, GeomPanel gp, Shape s) {
		
		// A non-ellipse is returned unchanged; an ellipse gives a new ellipse grown by pixW on
		// each side, and s itself is left as it was.
		if (!(s instanceof Ellipse2D.Double)) {
			return s;
		}
		
		double strokeW = (double)getSelectStrokeWidth(g2) + 1.0;
		double pixW = ((double)(gp.xmax-gp.xmin))*strokeW/ ((double)(gp.panel_size));
		
		Ellipse2D.Double circ = (Ellipse2D.Double) s;
			
		double x = circ.getX();
		double y = circ.getY();
		double w = circ.getWidth();
		double h = circ.getHeight();
	
		return new Ellipse2D.Double(x - pixW, y - pixW, w + (2*pixW), h + (2*pixW));
	}
	
	/**
	 * Both endpoints are shifted by w times the perpendicular from makePerpVector and by w times
	 * the one from makeOppPerpVector, giving z1 to z2 on one side of the segment and z3 to z4 on
	 * the other.
	 */
	public static ComplexQuad makeNewPairOfLineSelPts(double w, VirtPoint vp1, VirtPoint vp2) {
		VirtPoint p12p2 = VirtPoint.subtract(vp1, vp2);
		VirtPoint voffset = VirtPoint.makeUnitVector(p12p2);
		VirtPoint norm1 = VirtPoint.mult(w, VirtPoint.makePerpVector(voffset));
		VirtPoint norm2 = VirtPoint.mult(w, VirtPoint.makeOppPerpVector(voffset));
		
		VirtPoint line1Vp1 = VirtPoint.add(vp1, norm1); 
		VirtPoint line1Vp2 = VirtPoint.add(vp2, norm1);
		VirtPoint line2Vp1 = VirtPoint.add(vp1, norm2); 
		VirtPoint line2Vp2 = VirtPoint.add(vp2, norm2);
		
		return new ComplexQuad(new Complex(line1Vp1), new Complex(line1Vp2), new Complex(line2Vp1), new Complex(line2Vp2));
	}
	
	/**
	 * Quadratic Bernstein weights that always sum to 1; at t = 0.5 they are 0.25, 0.5 and 0.25,
	 * and t = 0 or t = 1 returns z0 or z2 exactly.
	 */
	public static Complex getQuadBezierPtAt(Complex z0, Complex z1, Complex z2, double t) {
		double a = (1 - t) * (1 - t);
		double b = 2*t*(1-t);
		double c = t * t;
		
		Complex term1 = Complex.multiply(a, z0);
		Complex term2 = Complex.multiply(b, z1);
		Complex term3 = Complex.multiply(c, z2);
		
		return Complex.add(term1, Complex.add(term2, term3));
	}
	
	/**
	 * Cubic Bernstein weights; at t = 0.5 they are 0.125, 0.375, 0.375 and 0.125, and t = 0 or t =
	 * 1 gives the end points z0 or z3.
	 */
	public static Complex getCubicBezierPtAt(Complex z0, Complex z1, Complex z2, Complex z3, double t) {
		double a = (1 - t)*(1 - t)*(1 - t);
		double b = 3*t*(1 - t)*(1-t);
		double c = 3*t*t*(1-t);
		double d = t*t*t;
		
		Complex term1 = Complex.multiply(a, z0);
		Complex term2 = Complex.multiply(b, z1);
		Complex term3 = Complex.multiply(c, z2);
		Complex term4 = Complex.multiply(d, z3);
		
		return Complex.add(Complex.add(term1, term2), Complex.add(term3, term4));
	}
	
	
	public static double distanceToShape(VirtPoint vp, Shape s) {
		return distanceToShape(vp, s , 0);
	}
	
	/**
	 * A null shape or an unsupported type returns Double.MAX_VALUE so it never wins a
	 * nearest-shape search; Line2D, Arc2D, Ellipse2D and GeneralPath each have their own branch.
	 */
	public static double distanceToShape(VirtPoint vp, Shape s, int line_type) {
		
		if (s == null) return Double.MAX_VALUE;
		
		if (s instanceof Line2D.Double) {
			Line2D.Double line = (Line2D.Double) s;
			
			VirtPoint vp1 = new VirtPoint(line.getX1(), line.getY1());
			VirtPoint vp2 = new VirtPoint(line.getX2(), line.getY2());

			double dist = GeomMath.euclDistanceFromPtToLine(vp, vp1, vp2);
			double t = GeomMath.getLineParameterFor(vp, vp1, vp2);
	
			// A parameter t outside [0, 1] lies beyond the segment's ends, so the nearer endpoint
			// distance is used instead of the perpendicular one; a ray clamps only on the t < 0
			// side, at vp1.
			if (line_type == SEGMENT) { 
				if ((t < 0) || (t > 1)) {
					return Math.min(GeomMath.euclDistance(vp, vp1), GeomMath.euclDistance(vp, vp2));
				}
				else {
					return dist;
				}
			}
			else if (line_type == RAY) {
				if (t < 0) { 
					return GeomMath.euclDistance(vp, vp1);
				}
				else return dist;
			
			}
			else		// line_type == LINE, -- just default return 
				return dist;
		}
		else if (s instanceof Arc2D.Double) {
			Arc2D.Double arc = (Arc2D.Double) s;
			
			VirtPoint vc = new VirtPoint(arc.getCenterX(), arc.getCenterY());
			
			double w = arc.getWidth();
			double h = arc.getHeight();
			
			// Both angles are passed negated, with the end taken as start plus extent; for
			// example, a start of 30 and an extent of 90 give sa = -30 and ea = -120.
			double sa = -arc.getAngleStart();
			double ea = -(arc.getAngleStart() + arc.getAngleExtent());
			
			// Width equal to height within TOLERANCE means a circular arc of radius w/2; otherwise
			// w/2 and h/2 are used as the semi-axes.
			if (Math.abs(w -h) < TOLERANCE)
				return GeomMath.euclDistanceFromPtToArc(vp, vc, w/2, sa, ea);
			else
				return GeomMath.euclDistanceFromPtToEllipticalArc(vp, vc, w/2, h/2, sa, ea);
		}
		else if (s instanceof Ellipse2D.Double) {
			
			Ellipse2D.Double ellipse = (Ellipse2D.Double) s;
			
			VirtPoint vc = new VirtPoint(ellipse.getCenterX(), ellipse.getCenterY());
			
			double w = ellipse.getWidth();
			double h = ellipse.getHeight();
			
			if (Math.abs(w -h) < TOLERANCE)
				return GeomMath.euclDistanceFromPtToCircle(vp, vc, w/2);
			else
				return GeomMath.euclDistanceFromPtToEllipse(vp, vc, w/2, h/2);
		}
		else if (s instanceof GeneralPath) {
			// Two iterators are needed because pathHasNonLinearSegments consumes testpi, while pi
			// must still start at the first segment; pi is flattened only when the path contains
			// curves.
			PathIterator pi = s.getPathIterator(null);
			PathIterator testpi = s.getPathIterator(null);
				
			// test if non-linear iterator 
			if (pathHasNonLinearSegments(testpi)) {
				pi = new FlatteningPathIterator(pi, (double) 0.01, 4);
			}
			
			// Starts at MAX_VALUE, so a path with no line segments returns the same value as an
			// unselectable shape; only move-to and line-to change the running minimum.
			double dist = Double.MAX_VALUE;
			double coords[] = new double[6];
			VirtPoint vp1 = null;
			VirtPoint vp2;
			int type;

			while(!pi.isDone()) { 
				type = pi.currentSegment(coords);
				if (type == PathIterator.SEG_MOVETO) {
					vp1 = new VirtPoint(coords[0], coords[1]);
				}
				else if (type == PathIterator.SEG_LINETO) {
					vp2 = new VirtPoint(coords[0], coords[1]);
					if (vp1 != null) { 
						double segDist = GeomMath.euclDistanceFromPtToSegment(vp, vp1, vp2);
						if (dist > segDist) dist = segDist; 
					}
					vp1 = vp2;
				}
				pi.next();
			}
			
			return dist;
		}
		else return Double.MAX_VALUE;		// treat as unselectables
	}
	
	/**
	 * A filled shape gives a two-valued result: 0 inside (by Shape.contains) and MAX_VALUE
	 * outside, with no falloff near the edge.
	 */
	public static double distanceToFilledShape(VirtPoint vp, Shape s) {
		if (s == null) return Double.MAX_VALUE;  	//treat as unselectable

		if (s.contains(vp.x, vp.y))
			return 0.0;
		else return Double.MAX_VALUE;
	}

	/**
	 * pathHasNonLinearSegments
	 *  
	 * @param pi
	 * @return
	 */
	
	public static boolean pathHasNonLinearSegments(PathIterator pi) {
		// Advances the passed iterator and stops at the first quadratic or cubic segment, so
		// callers need a fresh iterator for any later walk.
		double coords[] = new double[6];
		int type;
		
		while (!pi.isDone()) {
			type = pi.currentSegment(coords);
			if ((type == PathIterator.SEG_QUADTO) ||
			    (type == PathIterator.SEG_CUBICTO))
				return true;
			pi.next();
		}
		return false;
	}
	
	public static Shape getTurtleShape(Transform t, Transform r, double majorL, double minorL) {
		
		GeneralPath bodyShape = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		
		// polygon points with pivot at center of the ellipse and counterclockwise angles.
		
		double delAngle = 0.0;
		// Vertices lie on an ellipse with semi-axis majorL along x and minorL along y, with r
		// applied before t; the first vertex, at angle 0, is (majorL, 0) before the transforms.
		VirtPoint vp = new VirtPoint(majorL*Math.cos(delAngle), minorL*Math.sin(delAngle));
		r.apply(vp);
		t.apply(vp);
		bodyShape.moveTo((float)vp.x, (float)vp.y);
		double startX = vp.x;
		double startY = vp.y;
				
		for (int i = 1; i < NUM_TURTLE_POLYGON_POINTS; i++) {
			delAngle = i*2*Math.PI/NUM_TURTLE_POLYGON_POINTS;
			vp = new VirtPoint(majorL*Math.cos(delAngle), minorL*Math.sin(delAngle));
			r.apply(vp);
			t.apply(vp);
			bodyShape.lineTo((float)vp.x, (float)vp.y);
		}
		bodyShape.moveTo((float)startX, (float)startY);
		bodyShape.closePath();
		
		return bodyShape;
	}
	
	/**
	 * 
	 * @param scaleFactor -- scalefactor of turtle graphic
	 * 
	 * @param radius -- in vmath units of turtle graphic
	 * @param attachPt -- in vmath coords
	 * @param t -- transform with center point to panel coords
	 * @param r -- rotation transform to virtual coords
	 * @return
	 */
	
	public static Shape makeAppendage(double scaleFactor, double radius, VirtPoint attachPt, Transform t, Transform r) {
		// The circle radius is radius/scaleFactor around attachPt (for example, radius 3 and scale
		// 2 give 1.5), rotated by r and then moved by t; the last lineTo back to the start closes
		// the hexagon instead of closePath.
		GeneralPath shape = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		
		double del = 0.0;
		VirtPoint vp = new VirtPoint(attachPt.x + (radius/scaleFactor)*Math.cos(del), attachPt.y + (radius/scaleFactor)*Math.sin(del));
		r.apply(vp);
		t.apply(vp);
		shape.moveTo((float)vp.x, (float)vp.y);
		double startX = vp.x;
		double startY = vp.y;
		
		for (int j = 1; j < NUM_TURTLE_APPENDAGE_POINTS; j++) {
			del = j*2*Math.PI/NUM_TURTLE_APPENDAGE_POINTS;
			vp = new VirtPoint(attachPt.x + (radius/scaleFactor)*Math.cos(del), attachPt.y + (radius/scaleFactor)*Math.sin(del));
			r.apply(vp);
			t.apply(vp);
			shape.lineTo((float)vp.x, (float)vp.y);
		}
		shape.lineTo((float)startX, (float)startY);
		return shape;
	}

   // debug marker
	//
	
	public static Shape getDebugMarker(Complex z, GeomPanel gp) {
		return getDebugMarker(z.real(), z.imag(), gp);
	}

	public static Shape getDebugMarker(Vector3D v, GeomPanel gp) {
		return getDebugMarker(v.toComplex(), gp);
	}
	
	public static Shape getDebugMarker(VirtPoint vp, GeomPanel gp) {
		return getDebugMarker(vp.x, vp.y, gp);
	}
	
	/**
	 * The half-width is 6 pixels in virtual units; for example, a span of 20 and a panel_size of
	 * 400 give 0.3, so the square is 0.6 wide around (x, y).
	 */
	public static Shape getDebugMarker(double x, double y, GeomPanel gp) {
		gp.canvas.getOurGraphics();
		double w = ((double)(gp.xmax-gp.xmin))*6.0/ ((double)(gp.panel_size));
		
		return new Rectangle2D.Double(x-w, y-w, 2*w, 2*w);
	}
	
	public static Shape getDebugRoundMarker(Complex z, GeomPanel gp) {
		return getDebugRoundMarker(z.real(), z.imag(), gp);
	}
	
	public static Shape getDebugRoundMarker(Vector3D v, GeomPanel gp) {
		return getDebugRoundMarker(v.toComplex(), gp);
	}
	
	public static Shape getDebugRoundMarker(VirtPoint vp, GeomPanel gp) {
		return getDebugRoundMarker(vp.x, vp.y, gp);
	}
	
	/**
	 * Same 6-pixel half-width as getDebugMarker, but returned as a circle.
	 */
	public static Shape getDebugRoundMarker(double x, double y, GeomPanel gp) {
		gp.canvas.getOurGraphics();
		double w = ((double)(gp.xmax-gp.xmin))*6.0/ ((double)(gp.panel_size));
		
		return new Ellipse2D.Double(x-w, y-w, 2*w, 2*w);
	}

	/**
	 * Unlike the marker helpers, r is already in virtual units and is not scaled by the panel
	 * size.
	 */
	public static Shape getDebugCircle(VirtPoint vc, double r, GeomPanel gp) {
		gp.canvas.getOurGraphics();
		return new Ellipse2D.Double(vc.x-r, vc.y - r, 2*r, 2*r);
	}
	
	/**
	 * Formats the box's x, y, width and height into one string; a null box gives an empty string.
	 */
	public static String writeBox(Rectangle2D bbox) {
		if (bbox == null) return "";

		String str = "";
		str += "{x= " + bbox.getX() + ", y= " + bbox.getY() + ", w= " + bbox.getWidth() + ", h= " + bbox.getHeight();
		return str;
	}
	
	
	/**
	 * Draws the origin-centred ellipse with semi-axes xr and yr, marks vp, and for each root x in
	 * s marks (x, ±yr·sqrt(1-(x/xr)²)); for example, xr = 2, yr = 1 and x = 1 give y = ±0.866.
	 * Only the first numRoots entries of s are read.
	 */
	public static void drawEllipseSelectDebug(VirtPoint vp, double xr, double yr, int numRoots, double s[]) {
		if (debug_gp == null) return;
		
		debug_gp.canvas.getOurGraphics();
		double a = xr;
		double b = yr;

		double x, y1, y2, ratio;
		
		Ellipse2D ell = new Ellipse2D.Double(-xr, -yr, 2*xr, 2*yr);
		debug_gp.canvas.addImmediateShape(ell);
		
		debug_gp.canvas.addImmediateShape(BasicGraphics.getDebugRoundMarker(vp, debug_gp));
		
		for (int i = 0; i < numRoots; i++) {
			x = s[i];
			ratio = x/a;
			System.out.println("x= " + x + ", a= " + a + ", ratio = " + ratio);
			y1 = b * Math.sqrt(1.0 - ratio*ratio);
			y2 = -y1;
			debug_gp.canvas.addImmediateShape(BasicGraphics.getDebugMarker(x, y1, debug_gp));
			debug_gp.canvas.addImmediateShape(BasicGraphics.getDebugMarker(x, y2, debug_gp));
		}
	}
	
	/**
	 * If c[i] holds the coefficient of x^i, the polynomial is x^4 - 5x^2 + 4, whose roots are ±1
	 * and ±2; s has room for up to 4 roots, and only numRoots of them are printed.
	 */
	public static void testQuartic() {
		double c[] = new double[5];
		double s[] = new double[4];
		
		c[0] = (double)4.0;
		c[1] = (double)0.0;
		c[2] = (double)-5.0;
		c[3] = (double)0.0;
		c[4] = (double)1.0;
		
		int numRoots = MathUtilities.SolveQuartic(c, s);
		for (int i = 0; i < numRoots; i++) {
			double x = s[i];
			System.out.println("  test my quartic root = " + x);
		}
	}

	/**
	 * Prints each segment with its coordinates and consumes the iterator; segment types other than
	 * the five listed print nothing.
	 */
	public static void describePathIterator(PathIterator pi) {
		double coords[] = new double[6];
		int type;
			
		while(!pi.isDone()) { 
			type = pi.currentSegment(coords);
			
			if (type == PathIterator.SEG_MOVETO) {
				System.out.println("iterator -- moveto:" + coords[0] + ", " + coords[1]);
			}
			else if (type == PathIterator.SEG_LINETO) {
				System.out.println("iterator -- lineto:" + coords[0] + ", " + coords[1]);
			}
			else if (type == PathIterator.SEG_QUADTO) {
				System.out.println("iterator -- quadto:" + coords[0] + ", " + coords[1] + ", " + coords[2] + ", " + coords[3]);
			}
			else if (type == PathIterator.SEG_CUBICTO) {
				System.out.println("iterator -- cubicto:" + coords[0] + ", " + coords[1] + ", " + coords[2] + ", " + 
													    	coords[3] + ", " + coords[4] + ", " + coords[5]);
			}
			else if (type == PathIterator.SEG_CLOSE) {
				System.out.println("iterator -- close");
			}
			pi.next();
		}
	}
	
	public static VirtPoint getMaxOffsetPtFromPoint(Complex zpt, Complex zend, GeomPanel gp, int maxOffset) {
		return getMaxOffsetPtFromPoint(new VirtPoint(zpt), new VirtPoint(zend), gp, maxOffset);
	}
	
	/**
	 * Keeps vpt within maxOffset pixels of vend. The virtual distance becomes pixels through
	 * panel_size/(xmax-xmin) and is truncated to an int; a shorter distance returns vpt itself,
	 * and otherwise the result lies on the vend-to-vpt line exactly maxOffset pixels from vend.
	 * For example, at 20 pixels per unit with maxOffset 10, a vpt 2 units away gives a point 0.5
	 * units from vend. Coincident points give 0 pixels and return before the division by norm.
	 */
	public static VirtPoint getMaxOffsetPtFromPoint(VirtPoint vpt, VirtPoint vend, GeomPanel gp, int maxOffset) {
		double vecx = vpt.getX() - vend.getX();
		double vecy = vpt.getY() - vend.getY();
		double norm = Math.sqrt(vecx*vecx + vecy*vecy);
		int panel_norm = (int)(norm/(gp.xmax - gp.xmin)*gp.panel_size);
		if (panel_norm < maxOffset) return vpt;
		
		double maxVirtLabelOffset = ((double)maxOffset)/gp.panel_size *(gp.xmax-gp.xmin);
		double newX = maxVirtLabelOffset * vecx/norm;
		double newY = maxVirtLabelOffset * vecy/norm;
		
		return new VirtPoint(vend.getX() + newX, vend.getY() + newY);
	}

	/**
	 * Edges are inclusive, so a rectangle contains itself; for example, (0,0,10,10) contains
	 * (2,2,8,8) because 2+8 <= 0+10 on both axes.
	 */
	public static boolean rectContains(Rectangle2D rect, Rectangle2D checkRect) {
		double rx0 = rect.getX();
		double ry0 = rect.getY();
		double rw = rect.getWidth();
		double rh = rect.getHeight();
		
		double bx0 = checkRect.getX();
		double by0 = checkRect.getY();
		double bw = checkRect.getWidth();
		double bh = checkRect.getHeight();

		return ((bx0 >= rx0) && (by0 >= ry0) && ((bx0+bw) <= (rx0+rw)) && ((by0+bh) <= (ry0+rh)));		
	}
	
}
