/*
 * Draws and picks the whole line through two points in the panel's geometry; for Euclidean,
 * hyperbolic and spherical panels it chooses the matching graphics class. Its static helpers take
 * a LinearMaker, so a ray or other linear kind can reuse the same cloning, distance and drawing
 * code with only its constructor or line type changed. evaluate checks for two points, reuses an
 * existing line with the same parents, or makes one and registers it for undo; construct feeds it
 * the selection two points at a time. typeStack collects names for which sameType answers true.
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

/**
 * The line through two points (a geodesic of the panel's geometry).  Most of
 * the line logic is in PrimGenericLinear; this class draws the whole line and
 * holds the "line" expression.  Parallels, perpendiculars and tangents are
 * lines whose two points are computed.
 */
public class PrimLine extends PrimGenericLinear {

	public static PrimLine classObject = new PrimLine();
	public static String name = "line";
	/**
	 * sameType accepts a name only after its class has pushed it here, so the answer depends on
	 * which classes have been loaded.
	 */
	public static Stack typeStack = new Stack();

	public PrimLine() {
	}

	public PrimLine(GeomPanel gp, PrimPoint p1, PrimPoint p2) {
		super(gp, p1, p2);
	}

	public PrimLine(GeomPanel gp, PrimPoint p1, PrimPoint p2, boolean shouldSetParents) {
		super(gp, p1, p2, shouldSetParents);
	}

	public int distanceFrom(int x, int y) {
		// The pixel distance used when the user clicks near the line.
		return panelDistanceToLinear(this, x, y, BasicGraphics.LINE);
	}

	public void drawSelf() {
		// Recomputes first, so the ends drawn and the label placed come from the current parents.
		update();
		if (!isVisibleOnCanvas())
			return;
		// The label is painted before the line, so the line covers it where they overlap.
		if (isLabelVisible())
			drawLabel();
		drawLinear(gp, getEnd1(), getEnd2(), isSelected() ? BasicGraphics.SELECTED : BasicGraphics.UNSELECTED,
				BasicGraphics.LINE);
	}

	public void drawFromStoredParamSet(ParamSet params) {
		drawLinear(gp, (Complex) params.p1, (Complex) params.p2, BasicGraphics.UNSELECTED, BasicGraphics.LINE);
	}

	public static void drawSimpleSelectedLine(GeomPanel gp, Complex z1, Complex z2) {
		drawLinear(gp, z1, z2, BasicGraphics.SELECTED, BasicGraphics.LINE);
	}

	public static void drawSimpleSelectedLine(PrimLine l) {
		drawSimpleSelectedLine(l.gp, l.getEnd1(), l.getEnd2());
	}

	public CurviLinear getBdyCurve() {
		CurviLinear bdyCurve;
		// The spherical curve is built from the sphere ends; the others use the complex ends with
		// the HYPER or EUCL kind.
		if (isEllip()) {
			bdyCurve = new CurviLinear(CurviLinear.ELLIP);
			bdyCurve.addLine(getSphereEnd1(), getSphereEnd2());
		}
		else {
			bdyCurve = new CurviLinear(isHyper() ? CurviLinear.HYPER : CurviLinear.EUCL);
			bdyCurve.addLine(getEnd1(), getEnd2());
		}
		return bdyCurve;
	}

	public LabeledPrimitive transformClone(PrimTransform transf) {
		return transformCloneOf(this, transf, PrimLine::new);
	}

	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
		return transformCloneVer10Of(this, transf, PrimLine::new);
	}

	public LabeledPrimitive copyClone() {
		return copyCloneOf(this, PrimLine::new);
	}

	// ------------------------------------------------------------------
	//  helpers shared with the ray (and the locus) that differ only in the kind made or drawn
	// ------------------------------------------------------------------

	/** Makes a line or a ray through two points: PrimLine::new, PrimRay::new. */
	interface LinearMaker {
		PrimGenericLinear make(GeomPanel gp, PrimPoint p1, PrimPoint p2);
	}

	/**
	 * The image of l passes through the images of its two points, which are kept
	 * as hidden helpers.
	 */
	static LabeledPrimitive transformCloneOf(PrimGenericLinear l, PrimTransform transf, LinearMaker maker) {
		// Each image point follows its source through transf; both are inactive, so only the image
		// line is shown.
		PrimPoint newp1 = new PrimPointTransform(l.gp, l.p1, transf);
		PrimPoint newp2 = new PrimPointTransform(l.gp, l.p2, transf);
		newp1.setInactive();
		newp2.setInactive();
		PrimGenericLinear image = maker.make(l.gp, newp1, newp2);
		image.setDrawAttributesFromPrim(l);
		return image;
	}

	/**
	 * Unlike transformCloneOf, this copies no drawing attributes; callers such as the bisector
	 * copy them afterwards.
	 */
	static LabeledPrimitive transformCloneVer10Of(PrimGenericLinear l, PrimTransform transf, LinearMaker maker) {
		PrimPoint newp1 = (PrimPoint) getCloneTransformPrimFor(l.p1, transf);
		PrimPoint newp2 = (PrimPoint) getCloneTransformPrimFor(l.p2, transf);
		return maker.make(l.gp, newp1, newp2);
	}

	static LabeledPrimitive copyCloneOf(PrimGenericLinear l, LinearMaker maker) {
		PrimGenericLinear copy = maker.make(l.gp, (PrimPoint) getClonePrimFor(l.p1), (PrimPoint) getClonePrimFor(l.p2));
		// Non-label attributes are copied; the copy keeps its own new label.
		copy.setNonLabelAttributesFrom(l);
		return copy;
	}

	/** Pixel distance from the panel point (x,y) to l drawn as lineType (BasicGraphics.LINE, RAY...). */
	static int panelDistanceToLinear(PrimGenericLinear l, int x, int y, int lineType) {
		GeomPanel gp = l.gp;
		VirtPoint vp = VirtPoint.makeFromPanel(gp, x, y);
		double dist;
		if (gp.isHyper())
			dist = HyperGraphics.distanceToLinear(vp, l, lineType);
		else if (gp.isEllip())
			dist = EllipGraphics.distanceToLinear(vp, l, lineType);
		else
			dist = EuclGraphics.distanceToLinear(vp, l, lineType);
		// Converts a distance in virtual units to pixels: with panel_size 400 and x from -2 to 2,
		// 0.05 becomes 5 pixels, truncated by the cast.
		return (int) (dist * gp.panel_size / (gp.xmax - gp.xmin));
	}

	/**
	 * Draws the lineType (BasicGraphics.SEGMENT, RAY, LINE) through z1 and z2 in the
	 * panel's geometry, with selFlag BasicGraphics.SELECTED or UNSELECTED.
	 */
	static void drawLinear(GeomPanel gp, Complex z1, Complex z2, int selFlag, int lineType) {
		if (gp.isHyper())
			HyperGraphics.auxDrawLinearFromParams((HyperComplex) z1, (HyperComplex) z2, gp, selFlag, lineType);
		else if (gp.isEllip())
			EllipGraphics.auxDrawLinearFromParams(z1, z2, gp, selFlag, lineType);
		else
			EuclGraphics.auxDrawLinearFromParams(z1, z2, gp, selFlag, lineType);
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimLineUser1") + " " + p1.getLabelString() + " "
				+ getLocaleStr("PrimLineAnd") + " " + p2.getLabelString() + "\n";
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
		// A name counts as a line either when it is "line" itself or when it was pushed onto
		// typeStack.
		return typeStack.contains(primName);
	}

	/** line(p1, p2): the line through two points. */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		// A wrong number of arguments throws; arguments that are not points make evaluate return
		// null, and nothing is built.
		if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 2)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
		if (!(op1 instanceof PrimPoint && op2 instanceof PrimPoint))
			return null;
		Vector parents = new Vector();
		parents.addElement(op1);
		parents.addElement(op2);
		// The same two parents yield the existing line instead of a duplicate.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null)
			return existing;
		PrimLine result = new PrimLine(evalGP, (PrimPoint) op1, (PrimPoint) op2);
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Pairs of points. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		// The same basis as a segment: the check is delegated to PrimSegment.validBasis.
		return PrimSegment.validBasis(gp, prims);
	}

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
				// An error in one pair is reported, and the loop goes on to the next pair.
				handleError(gp, exc);
			}
		}
	}

	/** Makes the line of a line tool drag from its two points. */
	public static void constructSimple(GeomPanel gp, Vector pts, Vector primsForUndo) {
		// Any count other than two builds nothing.
		if (pts.size() != 2)
			return;
		PrimLine l = new PrimLine(gp, (PrimPoint) pts.elementAt(0), (PrimPoint) pts.elementAt(1));
		gp.addToSelectedPrimitives(l);
		primsForUndo.addElement(l);
		// The new line is registered for undo as one group with the primitives already in
		// primsForUndo; unlike evaluate, no existing line is looked up.
		ConstructManager.addUndoPrimitiveBasicGroup(primsForUndo, gp);
	}
}
