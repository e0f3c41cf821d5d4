package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.propertyPanels.PropertyCurveData;
import display.propertyPanels.PropertyData;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;
import transform.ComplexTriple;
import transform.CompoundTransform;
import transform.EllipRotate;
import transform.HyperComplex;
import transform.HyperRotate;
import transform.Rotate;
import transform.Transform;

/**
 * An arc of a circle.  Like PrimCircle it keeps the center in polar form
 * (<code>centerR</code>, <code>centerTheta</code> in degrees) and the
 * <code>radius</code> in the geometry of the panel, together with the start and
 * end angles (degrees, counterclockwise) of the arc about the center.  The
 * subclasses (three points, center and angles, two points on a circle, image
 * under a transform) compute these in <code>update()</code>; this class draws the
 * arc, tests hits and points on it, and gives its points.
 */
public class PrimArc extends LabeledPrimitive {

	public static PrimArc classObject = new PrimArc();
	public static String name = "arc";

	public double centerR;
	public double centerTheta;
	public double radius;
	public double startAngle;
	public double endAngle;

	public PrimArc() {
	}

	public PrimArc(GeomPanel gp) {
		super(gp);
	}

	// ------------------------------------------------------------------
	//  shape
	// ------------------------------------------------------------------

	public double getRadius() {
		return radius;
	}

	/** The radius used for measures: on the sphere the smaller of the two radii. */
	public double getMeasureRadius() {
		// On the sphere, a circle of radius r is also the circle of radius π - r about the
		// antipodal center, and the smaller of the two is used. For example, a radius of 2.0 gives
		// π - 2 ≈ 1.14.
		if (isEllip() && (radius > Math.PI / 2.0))
			return Math.PI - radius;
		return radius;
	}

	/** The radius of the drawn (Euclidean) circle. */
	public double getEuclRadius() {
		if (isHyper())
			return HyperMath.getEuclRadiusOfPoincareCircle((HyperComplex) getCenter(), radius);
		if (isEllip())
			return GeomMath.getEuclRadiusOfEllipCircle(getCenter(), radius);
		return radius;
	}

	/** The center in the coordinates of the geometry (a HyperComplex in hyperbolic geometry). */
	public Complex getCenter() {
		double theta = Math.PI * centerTheta / 180.0;
		if (isHyper())
			return new HyperComplex(centerR, theta, true);
		// An elliptic center at infinity is returned as the point at infinity. The cos/sin product
		// below would give NaN when a factor is 0, because infinity times 0 is NaN.
		if (isEllip() && centerR == Double.POSITIVE_INFINITY)
			return Complex.makePointAtInfty(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		return new Complex(centerR * Math.cos(theta), centerR * Math.sin(theta));
	}

	/** The center of the drawn (Euclidean) circle. */
	public Complex getEuclCenter() {
		// In the Poincaré model the drawn circle's center differs from the hyperbolic center, so
		// it is found from three points on the circle.
		if (isHyper())
			return GeomMath.getArcCenterfrom3Points(
					HyperMath.getThreePointsOnPoincareCircle((HyperComplex) getCenter(), getRadius()));
		if (isEllip()) {
			if (centerR == Double.POSITIVE_INFINITY)
				return getCenter();
			return GeomMath.getArcCenterfrom3Points(GeomMath.getThreePointsOnEllipCircle(getCenter(), getRadius()));
		}
		return getCenter();
	}

	public double getStartAngle() {
		return startAngle;
	}

	public double getEndAngle() {
		return endAngle;
	}

	/** The counterclockwise angle from the start to the end of the arc, in degrees. */
	public double getDeltaAngle() {
		return GeomMath.getDeltaAngle(getStartAngle(), getEndAngle());
	}

	/** Start, middle and end points of the arc. */
	public ComplexTriple getArcPoints() {
		return GeomMath.getAnglePointsOnArc(gp, getCenter(), getRadius(), getStartAngle(), getEndAngle());
	}

	/** The start point. */
	public Complex getFirst() {
		return getArcPoints().z1;
	}

	/** The end point. */
	public Complex getThird() {
		return getArcPoints().z3;
	}

	/** The point the radius is measured to (the start point unless a subclass defines one). */
	public Complex getRadiusPoint() {
		return getFirst();
	}

	public Vector3D getSphereCenter() {
		return Vector3D.toSphere(getCenter());
	}

	public Vector3D getSphereRadiusPoint() {
		return Vector3D.toSphere(getRadiusPoint());
	}

	public Vector3D getSphereFirst() {
		return Vector3D.toSphere(getFirst());
	}

	public Vector3D getSphereThird() {
		return Vector3D.toSphere(getThird());
	}

	/** A degenerate arc of radius zero. */
	public boolean isPoint() {
		// The absolute value also counts a tiny negative radius as zero.
		return Math.abs(radius) < BasicGraphics.TOLERANCE;
	}

	/** A degenerate arc of infinite radius. */
	public boolean isLine() {
		return radius == Double.POSITIVE_INFINITY;
	}

	// ------------------------------------------------------------------
	//  drawing and hit tests
	// ------------------------------------------------------------------

	public void drawSelf() {
		// update() runs first, so the arc follows its parents before the visibility test and the
		// drawing.
		update();
		if (!isVisibleOnCanvas())
			return;
		if (isLabelVisible())
			drawLabel();
		drawArc(isSelected() ? BasicGraphics.SELECTED : BasicGraphics.UNSELECTED);
	}

	private void drawArc(int selType) {
		if (isHyper())
			HyperGraphics.auxDrawArcBdyFromParams((HyperComplex) getCenter(), getRadius(), getStartAngle(),
					getEndAngle(), gp, selType, BasicGraphics.NO_FILL);
		else if (isEllip())
			EllipGraphics.auxDrawArcBdyFromParams(getSphereCenter(), getSphereRadiusPoint(), getStartAngle(),
					getEndAngle(), gp, selType, BasicGraphics.NO_FILL);
		else
			EuclGraphics.auxDrawArcBdyFromParams(getCenter(), getRadius(), getStartAngle(), getEndAngle(), gp,
					selType, BasicGraphics.NO_FILL);
	}

	public static void drawSimpleSelectedArc(PrimArc arc) {
		arc.drawArc(BasicGraphics.SELECTED);
	}

	/** Parameters: center, radius, start and end angle (sphere center and radius point on the sphere). */
	public ParamSet getParams() {
		ParamSet pset;
		// The elliptic parameters hold Vector3D points in p1 and p2. drawFromStoredParamSet picks
		// its casts by the same geometry test, so a stored set must be drawn on a panel of the
		// same geometry.
		if (isEllip())
			pset = new ParamSet(getSphereCenter(), getSphereRadiusPoint(), new Double(getStartAngle()),
					new Double(getEndAngle()));
		else
			pset = new ParamSet(getCenter(), new Double(getRadius()), new Double(getStartAngle()),
					new Double(getEndAngle()));
		pset.lp = this;
		return pset;
	}

	public void drawFromStoredParamSet(ParamSet params) {
		double sa = ((Double) params.p3).doubleValue();
		double ea = ((Double) params.p4).doubleValue();
		if (isHyper())
			HyperGraphics.auxDrawArcBdyFromParams((HyperComplex) params.p1, ((Double) params.p2).doubleValue(),
					sa, ea, gp, BasicGraphics.UNSELECTED, BasicGraphics.NO_FILL);
		else if (isEllip())
			EllipGraphics.auxDrawArcBdyFromParams((Vector3D) params.p1, (Vector3D) params.p2, sa, ea, gp,
					BasicGraphics.UNSELECTED, BasicGraphics.NO_FILL);
		else
			EuclGraphics.auxDrawArcBdyFromParams((Complex) params.p1, ((Double) params.p2).doubleValue(),
					sa, ea, gp, BasicGraphics.UNSELECTED, BasicGraphics.NO_FILL);
	}

	public int distanceFrom(int x, int y) {
		return getBdyCurve().panelDistToCurveFromPanelPt(gp, x, y);
	}

	public boolean isInRect(int x, int y, int w, int h) {
		ComplexTriple pts = getArcPoints();
		// the arc points as the panel shows them (hyperbolic ones in its model)
		return GeomMath.isInBox(gp, VirtPoint.makeFromGeom(gp, pts.z1), x, y, w, h)
				&& GeomMath.isInBox(gp, VirtPoint.makeFromGeom(gp, pts.z2), x, y, w, h)
				&& GeomMath.isInBox(gp, VirtPoint.makeFromGeom(gp, pts.z3), x, y, w, h);
	}

	public boolean pointIsOnMe(PrimPoint pt) {
		if (isEllip())
			return pointIsOnMe(pt.spherePoint());
		return pointIsOnMe(pt.virtVal());
	}

	/**
	 * True when pt is on the drawn arc: on its Euclidean circle, counterclockwise
	 * between the start and the end point.
	 */
	public boolean pointIsOnMe(VirtPoint pt) {
		// This and the Vector3D overload call each other only under opposite isEllip() tests, so
		// they do not loop.
		if (isEllip())
			return pointIsOnMe(Vector3D.toSphere(pt));
		VirtPoint vc = new VirtPoint(getEuclCenter());
		// Only the Euclidean case uses the stored angles directly. Otherwise the angles of the
		// start and end points about the drawn circle's center are measured instead.
		if (isEucl())
			return GeomMath.pointIsOnArc(pt, vc, getEuclRadius(), getStartAngle(), getEndAngle());
		ComplexTriple pts = getArcPoints();
		return GeomMath.pointIsOnArc(pt, vc, getEuclRadius(), GeomMath.getAngle(new VirtPoint(pts.z1), vc),
				GeomMath.getAngle(new VirtPoint(pts.z3), vc));
	}

	public boolean pointIsOnMe(Vector3D spt) {
		if (!isEllip())
			return pointIsOnMe(new VirtPoint(spt.toComplex()));
		if (!SphericalMath.ptIsOnEllipCircleHighPrec(spt, getSphereCenter(), getRadius()))
			return false;
		double s = GeomMath.getFractionAlongEllipArc(spt, getSphereCenter(), getSphereFirst(), getSphereThird());
		// s is the fraction of the arc from the start point. The TOLERANCE slack on both sides
		// lets the endpoints count as on the arc.
		return (s > -BasicGraphics.TOLERANCE) && (s < 1.0 + BasicGraphics.TOLERANCE);
	}

	// ------------------------------------------------------------------
	//  boundary curve, points on the arc, loci
	// ------------------------------------------------------------------

	/** Adds this arc to a boundary curve. */
	public void addArcCurve(CurviLinear curve, boolean reverse) {
		if (isEllip())
			curve.addArc(getSphereCenter(), getSphereRadiusPoint(), getStartAngle(), getEndAngle(), reverse);
		else
			curve.addArc(getCenter(), getEuclCenter(), getRadius(), getEuclRadius(), getStartAngle(),
					getEndAngle(), reverse);
	}

	public CurviLinear getBdyCurve() {
		CurviLinear bdyCurve;
		if (isHyper())
			bdyCurve = new CurviLinear(CurviLinear.HYPER);
		else if (isEllip())
			bdyCurve = new CurviLinear(CurviLinear.ELLIP);
		else
			bdyCurve = new CurviLinear(CurviLinear.EUCL);
		addArcCurve(bdyCurve, false);
		return bdyCurve;
	}

	public synchronized void updatePtOnSelf(PrimPtOnObject pt) {
		// An animating point is left where the animation transform put it, not snapped to the arc.
		if (pt.isAnimating())
			return;
		CurviLinear bdyCurve = getBdyCurve();
		Object nearest = bdyCurve.getNearestPositionToCurveFromPt(pt);
		// With no nearest position, the point keeps its old position and parameters.
		if (nearest == null)
			return;
		if (nearest instanceof VirtPoint)
			pt.setFromParams(((VirtPoint) nearest).x, ((VirtPoint) nearest).y);
		else if (nearest instanceof Vector3D)
			pt.setFromVector3D((Vector3D) nearest);
		else if (nearest instanceof Complex)
			pt.setFromComplex((Complex) nearest);
		// The piece index and parameter are computed from the point's new position, so they must
		// follow the set calls above.
		pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt));
		pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
	}

	public void updatePtParameterOnBdy(PrimPtOnObject pt) {
		pt.setObjPathParam(getBdyCurve().getPieceParamForPt(pt));
	}

	/**
	 * One animation step of the point along the arc: speed*getArcLengthDelta() in the
	 * direction of the data; at an end the point turns round (the direction switches).
	 * The arc is one piece of its boundary curve, and the point's parameter on it is
	 * the fraction of the arc from its start.
	 */
	public synchronized Transform getAnimationTransform(AnimPrimData data, LabeledPrimitive obj) {
		CurviLinear curve = getBdyCurve();
		if (curve.numPieces() == 0)   // (PrimArc3Points adds no elliptic piece)
			return NULL_TRANSFORM;
		PrimPtOnObject pt = (PrimPtOnObject) obj;
		double length = curve.length(gp);
		// The distance is reduced with normalizeModulo by 2 * length, the length of one round trip
		// along the arc.
		double movDist = normalizeModulo(data.getSpeed() * getArcLengthDelta(), 2 * length);
		double param = curve.getPieceParamForPt(pt);
		Vector transforms = new Vector();
		// to the end, back along the whole arc, and on from the start at most
		for (int i = 0; i < 3 && movDist > 0; i++) {
			boolean forward = (data.getDirection() == 0);
			// Going forward, (1 - param) * length remains; going backward, param * length remains.
			double step = Math.min(movDist, (forward ? 1.0 - param : param) * length);
			transforms.addElement(curve.getPieceTransform(pt, 0, step, data.getDirection()));
			movDist -= step;
			if (movDist > 0) {
				// At an end, the point restarts from that end and the direction is switched before
				// the next leg.
				param = forward ? 1.0 : 0.0;
				data.switchDirection();
			}
		}
		return new CompoundTransform(transforms);
	}

	/** The rotation about the center by one step of a locus of numSamples steps over the arc. */
	public Transform getLocusTransform(int numSamples) {
		// The arc's angle is split into numSamples equal rotations. For example, 90 degrees over
		// 30 samples gives 3 degrees ≈ 0.0524 radians per step.
		double step = GeomMath.degreesToRadians(getDeltaAngle()) / numSamples;
		if (isHyper())
			return new HyperRotate((HyperComplex) getCenter(), step);
		if (isEllip())
			return new EllipRotate(getSphereCenter(), step);
		return new Rotate(getCenter(), step);
	}

	public PropertyData getPropertyData() {
		return new PropertyCurveData(this);
	}

	// ------------------------------------------------------------------
	//  label and expressions
	// ------------------------------------------------------------------

	public String getLabelString() {
		if (label != null)
			return label.getString();
		return gp.labelMaster.line_label(labelIndex);
	}

	public void setLabelIndex() {
		labelIndex = gp.labelMaster.line_index();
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
	 * arc(p1, p2, p3) through three points; arc(center, radiusPt, startAngle,
	 * endAngle [, switchCenter]) about a center; arc(pt1, pt2 [, switchEnd1])
	 * between two points on a circle; arc(arc, transform) the image of an arc.
	 */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		int n = varValue.jjtGetNumChildren();
		if (n < 2 || n > 5)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		SimpleNode[] ops = new SimpleNode[n];
		Vector parents = new Vector();
		for (int i = 0; i < n; i++) {
			ops[i] = ((SimpleNode) varValue.jjtGetChild(i)).eval();
			if (ops[i] instanceof LabeledPrimitive)
				parents.addElement(ops[i]);
		}

		PrimArc result = null;
		// The transform form is tested first. Two object points, optionally with a boolean, come
		// before three points, and the four- or five-argument form with numeric angles comes last.
		if (n == 2 && ops[0] instanceof PrimArc && ops[1] instanceof PrimTransform)
			result = new PrimArcTransform(evalGP, (PrimArc) ops[0], (PrimTransform) ops[1]);
		else if ((n == 2 || (n == 3 && ops[2] instanceof ASTBoolConstNode)) && ops[0] instanceof PrimPtOnObject
				&& ops[1] instanceof PrimPtOnObject) {
			// An arc of the same kind with the same parents is returned instead of a duplicate,
			// and no undo entry is made.
			LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, PrimArc2ObjectPoints.getClassName());
			if (existing != null)
				return existing;
			if (n == 3 && ops[2] instanceof ASTBoolConstNode)
				result = new PrimArc2ObjectPoints(evalGP, (PrimPtOnObject) ops[0], (PrimPtOnObject) ops[1],
						((ASTBoolConstNode) ops[2]).val);
			else
				result = new PrimArc2ObjectPoints(evalGP, (PrimPtOnObject) ops[0], (PrimPtOnObject) ops[1]);
		}
		else if (n == 3 && ops[0] instanceof PrimPoint && ops[1] instanceof PrimPoint && ops[2] instanceof PrimPoint) {
			LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, PrimArc3Points.getClassName());
			if (existing != null)
				return existing;
			result = new PrimArc3Points(evalGP, (PrimPoint) ops[0], (PrimPoint) ops[1], (PrimPoint) ops[2]);
		}
		else if (n >= 4 && ops[0] instanceof PrimPoint && ops[1] instanceof PrimPoint
				&& SimpleMath.isNumber(ops[2]) && SimpleMath.isNumber(ops[3])) {
			double sa = SimpleMath.realVal(ops[2]);
			double ea = SimpleMath.realVal(ops[3]);
			// A fifth argument is used only when it is a boolean; otherwise it is ignored.
			if (n == 5 && ops[4] instanceof ASTBoolConstNode)
				result = new PrimArc2PointsAngles(evalGP, (PrimPoint) ops[0], (PrimPoint) ops[1], sa, ea,
						((ASTBoolConstNode) ops[4]).val);
			else
				result = new PrimArc2PointsAngles(evalGP, (PrimPoint) ops[0], (PrimPoint) ops[1], sa, ea);
		}
		else
			return null;

		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Three points (Euclidean), or two points on the same circle. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		if (prims.size() == 3)
			return PrimArc3Points.validBasis(gp, prims);
		if (prims.size() == 2)
			return PrimArc2ObjectPoints.validBasis(gp, prims);
		return false;
	}

	public static void construct(GeomPanel gp, Vector selected) {
		Vector parents = new Vector();
		for (Enumeration e = selected.elements(); e.hasMoreElements();)
			parents.addElement(e.nextElement());
		gp.clearSelectedPrimitives();
		ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
		varSeq.setNodeVisitData(gp);
		try {
			// The GUI builds an expression and evaluates it, so selected arcs get the same
			// duplicate check and undo entry as typed ones. Errors go to handleError instead of
			// being thrown.
			LabeledPrimitive result = (LabeledPrimitive) evaluate(varSeq);
			if (result != null)
				gp.addToSelectedPrimitives(result);
		}
		catch (EvalException exc) {
			handleError(gp, exc);
		}
	}
}
