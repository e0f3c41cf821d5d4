/*
 * Models a ray that starts at its first point and runs through its second, in the Euclidean,
 * hyperbolic or elliptic geometry of its panel. Drawing, drawing from stored parameters and hit
 * distance all pass the RAY style to the shared routines in PrimLine. Membership tests branch on
 * the geometry first. Elliptic points are checked on the sphere and in the plane, while hyperbolic
 * points are moved so the start sits at the origin. The static evaluate, construct and
 * constructSimple methods build rays from pairs of points and register each new ray for undo.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.HyperComplex;
import transform.HyperTranslateToOrigin;

/**
 * The ray from a point through a second point.  Most of the line logic is in
 * PrimGenericLinear; this class draws the ray, tests which points are on it and
 * holds the "ray" expression.
 */
public class PrimRay extends PrimGenericLinear {

	public static PrimRay classObject = new PrimRay();
	public static String name = "ray";
	/**
	 * Extra expression names that sameType accepts as rays. addNameToTypeStack pushes them.
	 */
	public static Stack typeStack = new Stack();

	public PrimRay() {
	}

	public PrimRay(GeomPanel gp, PrimPoint p1, PrimPoint p2) {
		super(gp, p1, p2);
	}

	public PrimRay(GeomPanel gp, PrimPoint p1, PrimPoint p2, boolean shouldSetParents) {
		super(gp, p1, p2, shouldSetParents);
	}

	public int distanceFrom(int x, int y) {
		return PrimLine.panelDistanceToLinear(this, x, y, BasicGraphics.RAY);
	}

	public void drawSelf() {
		update();
		if (!isVisibleOnCanvas())
			return;
		if (isLabelVisible())
			drawLabel();
		PrimLine.drawLinear(gp, getEnd1(), getEnd2(),
				isSelected() ? BasicGraphics.SELECTED : BasicGraphics.UNSELECTED, BasicGraphics.RAY);
	}

	public void drawFromStoredParamSet(ParamSet params) {
		PrimLine.drawLinear(gp, (Complex) params.p1, (Complex) params.p2, BasicGraphics.UNSELECTED, BasicGraphics.RAY);
	}

	public static void drawSimpleSelectedRay(GeomPanel gp, Complex z1, Complex z2) {
		PrimLine.drawLinear(gp, z1, z2, BasicGraphics.SELECTED, BasicGraphics.RAY);
	}

	public static void drawSimpleSelectedRay(PrimRay r) {
		drawSimpleSelectedRay(r.gp, r.getEnd1(), r.getEnd2());
	}

	/**
	 * The elliptic boundary curve is built from the sphere endpoints. The other geometries use the
	 * planar endpoints and tag the curve HYPER or EUCL.
	 */
	public CurviLinear getBdyCurve() {
		CurviLinear bdyCurve;
		if (isEllip()) {
			bdyCurve = new CurviLinear(CurviLinear.ELLIP);
			bdyCurve.addRay(getSphereEnd1(), getSphereEnd2());
		}
		else {
			bdyCurve = new CurviLinear(isHyper() ? CurviLinear.HYPER : CurviLinear.EUCL);
			bdyCurve.addRay(getEnd1(), getEnd2());
		}
		return bdyCurve;
	}

	/**
	 * Elliptic points are tested through their sphere position and all others through their planar
	 * value. Both routes end in the VirtPoint overload except the elliptic one.
	 */
	public boolean pointIsOnMe(PrimPoint pt) {
		if (isEllip())
			return pointIsOnMe(pt.spherePoint());
		return pointIsOnMe(pt.virtVal());
	}

	public boolean pointIsOnMe(Vector3D vp) {
		// An elliptic point must lie on the great circle through the sphere ends and also pass the
		// planar elliptic ray test. Either check alone is not enough.
		if (isEllip())
			return SphericalMath.ptIsOnLine(vp, getSphereEnd1(), getSphereEnd2())
					&& GeomMath.pointIsOnEllipRay(vp.toComplex(), getEnd1(), getEnd2());
		return pointIsOnMe(new VirtPoint(vp.toComplex()));
	}

	/** On the line, on the side of the first point where the second point is. */
	public boolean pointIsOnMe(VirtPoint pt) {
		Complex z = new Complex(pt.x, pt.y);
		if (isEucl())
			return GeomMath.pointIsOnEuclRay(z, getEnd1(), getEnd2());
		if (isEllip())
			return GeomMath.pointIsOnEllipRay(z, getEnd1(), getEnd2());
		HyperComplex hz = new HyperComplex(pt.x, pt.y);
		// In the hyperbolic case the point must first lie on the full hyperbolic line through the
		// two ends. What follows only decides which side of the start it is on.
		if (!HyperMath.pointIsOnHyperLine(hz, (HyperComplex) getEnd1(), (HyperComplex) getEnd2()))
			return false;
		// move the first point to the origin: the ray is then a radius
		HyperTranslateToOrigin toOrigin = new HyperTranslateToOrigin((HyperComplex) getEnd1());
		HyperComplex hend = (HyperComplex) getEnd2();
		toOrigin.apply(hz);
		toOrigin.apply(hend);
		// After the translation the start is at the origin, so the point is on the ray when its
		// vector has a non-negative dot product with the second point's image. For example, with
		// the image at (0.5, 0), a point at (0.3, 0) gives 0.15 and passes, while (-0.2, 0) gives
		// -0.1 and fails. The tolerance lets the start itself and rounding noise count.
		return hz.real() * hend.real() + hz.imag() * hend.imag() >= -BasicGraphics.TOLERANCE;
	}

	/** The image ray joins the images of the two points, which are kept as hidden helpers. */
	public LabeledPrimitive transformClone(PrimTransform transf) {
		// PrimRay::new is handed to the shared line code, so the clone it builds is a ray rather
		// than a line.
		return PrimLine.transformCloneOf(this, transf, PrimRay::new);
	}

	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
		return PrimLine.transformCloneVer10Of(this, transf, PrimRay::new);
	}

	public LabeledPrimitive copyClone() {
		return PrimLine.copyCloneOf(this, PrimRay::new);
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimRayUser1") + " " + p1.getLabelString() + " "
				+ getLocaleStr("PrimRayThrough") + " " + p2.getLabelString() + "\n";
	}

	public String toBaseString() {
		return name + "(" + primtype() + "(" + p1.getPrimID() + ") ," + primtype() + "(" + p2.getPrimID() + "))";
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

	public static int addNameToTypeStack(String addname) {
		typeStack.push(addname);
		return 0;
	}

	public static boolean sameType(String primName) {
		if (primName.equals(name))
			return true;
		return typeStack.contains(primName);
	}

	/** ray(p1, p2): the ray from p1 through p2. */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		// A wrong argument count throws. Arguments that are not both points only yield null, just
		// below.
		if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 2)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
		if (!(op1 instanceof PrimPoint && op2 instanceof PrimPoint))
			return null;
		Vector parents = new Vector();
		parents.addElement(op1);
		parents.addElement(op2);
		// When the canvas already holds a ray of this class on the same two parents, that ray is
		// returned and nothing is added to undo.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null)
			return existing;
		PrimRay result = new PrimRay(evalGP, (PrimPoint) op1, (PrimPoint) op2);
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Pairs of points. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		// A ray accepts the same selections as a segment.
		return PrimSegment.validBasis(gp, prims);
	}

	/**
	 * Selected items are taken in consecutive pairs: items 0 and 1, then 2 and 3, and so on. An
	 * odd item left over is dropped by the break, so five points make two rays. An error on one
	 * pair is reported and the loop carries on with the next pair.
	 */
	public static void construct(GeomPanel gp, Vector selected) {
		Enumeration e = selected.elements();
		gp.clearSelectedPrimitives();
		while (e.hasMoreElements()) {
			Vector parents = new Vector();
			parents.addElement(e.nextElement());
			if (!e.hasMoreElements())
				break;
			parents.addElement(e.nextElement());
			ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
			varSeq.setNodeVisitData(gp);
			try {
				LabeledPrimitive result = (LabeledPrimitive) evaluate(varSeq);
				if (result != null)
					gp.addToSelectedPrimitives(result);
			}
			catch (EvalException exc) {
				handleError(gp, exc);
			}
		}
	}

	/** Makes the ray of a ray tool drag from its two points. */
	public static void constructSimple(GeomPanel gp, Vector pts, Vector primsForUndo) {
		// Unlike evaluate, this path does no existing-ray check. The new ray is appended to
		// primsForUndo so the whole drag is undone as one group.
		if (pts.size() != 2)
			return;
		PrimRay r = new PrimRay(gp, (PrimPoint) pts.elementAt(0), (PrimPoint) pts.elementAt(1));
		gp.addToSelectedPrimitives(r);
		primsForUndo.addElement(r);
		ConstructManager.addUndoPrimitiveBasicGroup(primsForUndo, gp);
	}
}
