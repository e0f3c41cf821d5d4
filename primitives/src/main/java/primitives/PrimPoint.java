package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.PrefAgent;
import display.propertyPanels.PropertyData;
import display.propertyPanels.PropertyPointData;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Stroke;
import java.util.Stack;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

/**
 * A point, free or dependent.  Its position is kept in the coordinates of the
 * panel's geometry: <code>param1</code>, <code>param2</code> are x and y in the
 * Euclidean plane, the hyperbolic polar coordinates s and theta (degrees) of the
 * Poincare disk point in hyperbolic geometry, and the spherical coordinates phi
 * and theta (degrees) of the sphere point in elliptic geometry.  In every
 * geometry <code>complex()</code> gives the point of the drawing plane (the
 * Poincare disk, or the stereographic projection of the sphere); <code>virtVal()</code>
 * where the panel shows it (hyperbolic points in the panel's graphics model).
 * <p>
 * A point is drawn as a dot whose radius in pixels is its size.  Dependent
 * points (midpoints, intersections, transformed points...) recompute their
 * position in <code>update()</code>.
 */
public class PrimPoint extends LabeledPrimitive {

	public static PrimPoint classObject = new PrimPoint();
	public static String name = "point";
	public static Stack typeStack = new Stack();

	// range of the point size (dot radius in pixels)
	public static final int MIN_SIZE = 1;
	public static final int MAX_SIZE = 10;

	/** x (Eucl), s (hyper) or phi in degrees (ellip). */
	public double param1;
	/** y (Eucl) or theta in degrees (hyper, ellip). */
	public double param2;

	/**
	 * The dot radius in pixels. setSize does not clamp it to MIN_SIZE..MAX_SIZE.
	 */
	private int size = PrefAgent.POINT_RADIUS;

	public PrimPoint() {
	}

	/** A point at the virtual (drawing plane) coordinates (x,y). */
	public PrimPoint(GeomPanel gp, double x, double y) {
		super(gp);
		setFromComplex(new Complex(x, y));
		if (PrefAgent.POINT_LABELED)
			setLabelVisible(true);
	}

	/** A point at the panel position (x,y) (in the panel's graphics model). */
	public PrimPoint(GeomPanel gp, int x, int y) {
		super(gp);
		setFromVirt(VirtPoint.makeFromPanel(gp, x, y));
		if (PrefAgent.POINT_LABELED)
			setLabelVisible(true);
	}

	/** A point at a turtle position. */
	public PrimPoint(GeomPanel gp, TurtlePoint tp) {
		super(gp);
		setFromTurtlePoint(tp);
		if (PrefAgent.POINT_LABELED)
			setLabelVisible(true);
	}

	// ------------------------------------------------------------------
	//  position
	// ------------------------------------------------------------------

	/** Sets the position from a point of the drawing plane. */
	public void setFromComplex(Complex z) {
		if (isHyper()) {
			// A plain Complex is wrapped so its polar parts can be read. theta is stored in
			// degrees.
			HyperComplex hz = (z instanceof HyperComplex) ? (HyperComplex) z : new HyperComplex(z);
			param1 = hz.getS();
			param2 = Math.toDegrees(hz.getTheta());
		}
		else if (isEllip())
			setFromVector3D(Vector3D.toSphere(z));
		else {
			param1 = z.real();
			param2 = z.imag();
		}
	}

	/** Sets the position from a sphere point (its projection outside elliptic geometry). */
	public void setFromVector3D(Vector3D v) {
		if (isEllip()) {
			param1 = Math.toDegrees(v.getPhi());
			param2 = Math.toDegrees(v.getTheta());
		}
		else
			setFromComplex(v.toComplex());
	}

	/** Sets the position from a virtual point: in hyperbolic geometry a point of the panel's model. */
	public void setFromVirt(VirtPoint vp) {
		// In hyperbolic geometry the panel point is in the panel's graphics model and is converted
		// to the disk first.
		if (isHyper())
			setFromComplex(HyperMath.fromModel(new Complex(vp), gp.graphicsModel));
		else
			setFromComplex(new Complex(vp));
	}

	/** Sets the position from drawing plane coordinates. */
	public void setFromParams(double x, double y) {
		// Takes drawing-plane coordinates, not raw param1 and param2. In hyperbolic geometry they
		// are converted to s and theta.
		setFromComplex(new Complex(x, y));
	}

	/** Takes the position of a turtle point, whose parameters are those of a point. */
	public void setFromTurtlePoint(TurtlePoint tp) {
		// Copied without conversion, so the turtle point must use this point's geometry
		// convention.
		param1 = tp.getParam1();
		param2 = tp.getParam2();
	}

	/** The point of the drawing plane (a HyperComplex in hyperbolic geometry). */
	public Complex complex() {
		if (isHyper())
			return hyperComplex();
		if (isEllip())
			return spherePoint().toComplex();
		return new Complex(param1, param2);
	}

	public HyperComplex hyperComplex() {
		if (isHyper())
			return new HyperComplex(param1, Math.toRadians(param2), true);
		// complex() calls back here only in hyperbolic geometry, which returned above, so the two
		// methods never loop.
		Complex z = complex();
		return new HyperComplex(z.real(), z.imag());
	}

	public Vector3D spherePoint() {
		if (isEllip())
			return new Vector3D(Math.toRadians(param1), Math.toRadians(param2));
		// complex() calls spherePoint only in elliptic geometry, which returned above, so there is
		// no loop.
		return Vector3D.toSphere(complex());
	}

	/** Where the panel shows the point: complex(), in the panel's model for hyperbolic points. */
	public VirtPoint virtVal() {
		return VirtPoint.makeFromGeom(gp, complex());
	}

	public double getX() {
		if (isEucl())
			return param1;
		return complex().real();
	}

	public double getY() {
		if (isEucl())
			return param2;
		return complex().imag();
	}

	/** Hyperbolic polar radius. */
	public double getS() {
		if (isHyper())
			return param1;
		return hyperComplex().getS();
	}

	/** Polar angle in degrees. */
	public double getTheta() {
		if (isHyper() || isEllip())
			return param2;
		return GeomMath.getAngleOfVector(param1, param2);
	}

	/** Spherical angle from the north pole, in degrees. */
	public double getPhi() {
		if (isEllip())
			return param1;
		return Math.toDegrees(spherePoint().getPhi());
	}

	public int getPanelX() {
		return virtVal().convertToPanelCoords(gp).x;
	}

	public int getPanelY() {
		return virtVal().convertToPanelCoords(gp).y;
	}

	// ------------------------------------------------------------------
	//  size and label
	// ------------------------------------------------------------------

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setLabelIndex() {
		labelIndex = gp.labelMaster.point_index();
	}

	/**
	 * A hidden helper point (of a parallel, a perpendicular...), made inactive right
	 * after it was made, gives its generated label back, so the user's points keep their series.
	 */
	public void setInactive() {
		// The label is given back only once, and only for a generated label. Repeated calls, or a
		// point the user named, leave the label series alone.
		if (!isInactive() && label == null)
			gp.labelMaster.backupPointLabelIndex();
		super.setInactive();
	}

	public String getLabelString() {
		if (label != null)
			return label.getString();
		return gp.labelMaster.point_label(labelIndex);
	}

	public int getLabelCoordViewIndex() {
		// The label is assumed to be a PrimLabelPoint; any other label type fails this cast.
		return ((PrimLabelPoint) getLabel()).getCoordView();
	}

	public void setLabelCoordView(int view) {
		((PrimLabelPoint) getLabel()).setCoordView(view);
	}

	public int getLabelAngleViewIndex() {
		return ((PrimLabelPoint) getLabel()).getAngleView();
	}

	public void setLabelAngleView(int view) {
		((PrimLabelPoint) getLabel()).setAngleView(view);
	}

	/** Also takes the size of a point. */
	public void setDrawAttributesFromPrim(LabeledPrimitive lp) {
		super.setDrawAttributesFromPrim(lp);
		if (lp instanceof PrimPoint)
			size = ((PrimPoint) lp).size;
	}

	public PropertyData getPropertyData() {
		return new PropertyPointData(this);
	}

	// ------------------------------------------------------------------
	//  drawing and hit tests
	// ------------------------------------------------------------------

	public void drawSelf() {
		update();
		if (!isVisibleOnCanvas())
			return;
		if (isLabelVisible())
			drawLabel();
		Graphics2D g2 = gp.canvas.getOurGraphics();
		// points of the far side of the sphere are drawn faded
		boolean fade = isEllip() && EllipGraphics.pointOutsideWorld(this);
		if (fade)
			BasicGraphics.fadeColor(g2);
		Complex z = complex();
		drawDot(gp, z, size, getColor());
		if (isSelected())
			drawSelectionSquare(gp, z, size, BasicGraphics.thinSolidStroke);
		if (fade)
			BasicGraphics.restoreColor(g2);
	}

	public void drawFromStoredParamSet(ParamSet params) {
		// Drawn in the caller's current paint at this point's size, so a family of stored
		// positions takes the caller's color.
		drawDot(gp, paramsComplex(params), size, gp.canvas.getOurGraphics().getPaint());
	}

	/** The drawing plane point stored in a point's parameters (getParams()). */
	static Complex paramsComplex(ParamSet params) {
		// Elliptic parameters hold a sphere point, which is projected to the drawing plane here.
		if (params.p1 instanceof Vector3D)
			return ((Vector3D) params.p1).toComplex();
		return (Complex) params.p1;
	}

	/** Draws a point of the default size at z, in the current paint. */
	public static void drawPoint(GeomPanel gp, Complex z) {
		drawDot(gp, z, PrefAgent.POINT_RADIUS, gp.canvas.getOurGraphics().getPaint());
	}

	/** Draws a selected point of the default size at z. */
	public static void drawSelectedPoint(GeomPanel gp, Complex z) {
		drawPoint(gp, z);
		drawSelectionSquare(gp, z, PrefAgent.POINT_RADIUS, BasicGraphics.thinSolidStroke);
	}

	/** Draws a point at z with the heavy selection square. */
	public static void drawSuperSelectedPoint(GeomPanel gp, Complex z) {
		drawPoint(gp, z);
		drawSelectionSquare(gp, z, PrefAgent.POINT_RADIUS, BasicGraphics.superSelectStroke);
	}

	/** Draws a dot at the point z of the geometry (shown in the panel's model). */
	private static void drawDot(GeomPanel gp, Complex z, int radius, Paint paint) {
		Graphics2D g2 = gp.canvas.getOurGraphics();
		Point p = VirtPoint.makeFromGeom(gp, z).convertToPanelCoords(gp);
		// The paint is restored, so the caller's graphics state is left as it was.
		Paint oldPaint = g2.getPaint();
		g2.setPaint(paint);
		g2.fillOval(p.x - radius, p.y - radius, 2 * radius, 2 * radius);
		g2.setPaint(oldPaint);
	}

	private static void drawSelectionSquare(GeomPanel gp, Complex z, int radius, Stroke stroke) {
		Graphics2D g2 = gp.canvas.getOurGraphics();
		Point p = VirtPoint.makeFromGeom(gp, z).convertToPanelCoords(gp);
		Paint oldPaint = g2.getPaint();
		Stroke oldStroke = g2.getStroke();
		// The square's half-side is the dot radius plus the offset. A radius of 3 and an offset of
		// 2 give a 10 by 10 square around the dot.
		int half = radius + BasicGraphics.pt_sel_offset;
		g2.setPaint(BasicGraphics.getSelectPaint());
		g2.setStroke(stroke);
		g2.drawRect(p.x - half, p.y - half, 2 * half, 2 * half);
		g2.setPaint(oldPaint);
		g2.setStroke(oldStroke);
	}

	public int distanceFrom(int x, int y) {
		return GeomMath.panelDistance(gp, this, x, y);
	}

	public boolean isInRect(int x, int y, int w, int h) {
		return GeomMath.isInBox(this, x, y, w, h);
	}

	// ------------------------------------------------------------------
	//  transforms, clones, parameters
	// ------------------------------------------------------------------

	/**
	 * Moves the point by t; a dependent point also moves the primitives it
	 * depends on, so that it stays where it is put.
	 */
	public void transform(Transform t) {
		if (isTransformed())
			return;
		// The flag is set before the parents and attached objects are moved, so a cycle through
		// them cannot move this point twice.
		setTransformed(true);
		t.apply(this);
		// A dependent point moves its parents too, so its next update puts it where t put it.
		transformSpecialParents(t);
		transformAttached(t);
		if (group != null)
			group.transform(t);
	}

	/** Transforms the parents that have not been transformed in this pass. */
	public void transformSpecialParents(Transform t) {
		for (int i = 0; i < getNumParents(); i++) {
			LabeledPrimitive p = getParent(i);
			if (!p.isTransformed())
				p.transform(t);
		}
	}

	public LabeledPrimitive transformClone(PrimTransform transf) {
		return new PrimPointTransform(gp, this, transf);
	}

	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
		return new PrimPointTransform(gp, this, transf);
	}

	public LabeledPrimitive copyClone() {
		// The copy is a free point at the current drawing-plane position, with no link to this
		// point's parents.
		PrimPoint p = new PrimPoint(gp, getX(), getY());
		p.setNonLabelAttributesFrom(this);
		return p;
	}

	public ParamSet getParams() {
		if (isEllip())
			return new ParamSet(spherePoint(), this);
		return new ParamSet(complex(), this);
	}

	public ParamSet getAnimationResetParams() {
		return getParams();
	}

	public void setFromParamSet(ParamSet params) {
		// Parameters of any other type are ignored.
		if (params.p1 instanceof Vector3D)
			setFromVector3D((Vector3D) params.p1);
		else if (params.p1 instanceof Complex)
			setFromComplex((Complex) params.p1);
	}

	// ------------------------------------------------------------------
	//  expressions
	// ------------------------------------------------------------------

	public String userFriendlyString() {
		return getLocaleStr("PrimPointUser") + " " + getLabelString() + "\n";
	}

	public String attributeString() {
		return super.attributeString() + " setpointsize(" + primtype() + "(" + getPrimID() + "), " + size + ");\n";
	}

	public String toBaseString() {
		// Writes drawing-plane x and y, which point(x, y) reads back through setFromComplex in
		// every geometry.
		return name + "(" + PrimHelper.stringForNum(getX()) + "," + PrimHelper.stringForNum(getY()) + ")";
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

	/**
	 * Returns a value so subclasses can register their names in a static field initializer.
	 */
	public static int addNameToTypeStack(String addname) {
		typeStack.push(addname);
		return 0;
	}

	public static boolean sameType(String primName) {
		if (primName.equals(name))
			return true;
		return typeStack.contains(primName);
	}

	/**
	 * point(x, y) makes a free point at drawing plane coordinates;
	 * point(p, t) the image of the point p under the transform t.
	 */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 2)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);

		SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
		PrimPoint result;
		// Two numbers make a free point, and a point with a transform makes its image. Anything
		// else returns null without an error.
		if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
			result = new PrimPoint(evalGP, SimpleMath.realVal(op1), SimpleMath.realVal(op2));
		else if (op1 instanceof PrimPoint && op2 instanceof PrimTransform)
			result = new PrimPointTransform(evalGP, (PrimPoint) op1, (PrimTransform) op2);
		else
			return null;
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}
}
