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
		VirtPoint vp = VirtPoint.makeFromPanel(gp, x, y);
		double dist;
		if (isHyper())
			dist = HyperGraphics.distanceToLinear(vp, this, BasicGraphics.LINE);
		else if (isEllip())
			dist = EllipGraphics.distanceToLinear(vp, this, BasicGraphics.LINE);
		else
			dist = EuclGraphics.distanceToLinear(vp, this, BasicGraphics.LINE);
		return (int) (dist * gp.panel_size / (gp.xmax - gp.xmin));
	}

	public void drawSelf() {
		update();
		if (!isVisibleOnCanvas())
			return;
		if (isLabelVisible())
			drawLabel();
		if (isSelected())
			drawSimpleSelectedLine(this);
		else
			drawLine(gp, getEnd1(), getEnd2());
	}

	public void drawFromStoredParamSet(ParamSet params) {
		drawLine(gp, (Complex) params.p1, (Complex) params.p2);
	}

	private static void drawLine(GeomPanel gp, Complex z1, Complex z2) {
		if (gp.isHyper())
			HyperGraphics.auxDrawLinearFromParams((HyperComplex) z1, (HyperComplex) z2, gp, BasicGraphics.LINE);
		else if (gp.isEllip())
			EllipGraphics.auxDrawLinearFromParams(z1, z2, gp, BasicGraphics.LINE);
		else
			EuclGraphics.auxDrawLinearFromParams(z1, z2, gp, BasicGraphics.LINE);
	}

	public static void drawSimpleSelectedLine(GeomPanel gp, Complex z1, Complex z2) {
		if (gp.isHyper())
			HyperGraphics.auxDrawLinearFromParams((HyperComplex) z1, (HyperComplex) z2, gp,
					BasicGraphics.SELECTED, BasicGraphics.LINE);
		else if (gp.isEllip())
			EllipGraphics.auxDrawLinearFromParams(z1, z2, gp, BasicGraphics.SELECTED, BasicGraphics.LINE);
		else
			EuclGraphics.auxDrawLinearFromParams(z1, z2, gp, BasicGraphics.SELECTED, BasicGraphics.LINE);
	}

	public static void drawSimpleSelectedLine(PrimLine l) {
		drawSimpleSelectedLine(l.gp, l.getEnd1(), l.getEnd2());
	}

	public CurviLinear getBdyCurve() {
		CurviLinear bdyCurve;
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

	/**
	 * The image line passes through the images of the two points, which are kept
	 * as hidden helpers.
	 */
	public LabeledPrimitive transformClone(PrimTransform transf) {
		PrimPoint newp1 = new PrimPointTransform(gp, p1, transf);
		PrimPoint newp2 = new PrimPointTransform(gp, p2, transf);
		newp1.setInactive();
		newp2.setInactive();
		PrimLine l = new PrimLine(gp, newp1, newp2);
		l.setDrawAttributesFromPrim(this);
		return l;
	}

	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
		PrimPoint newp1 = (PrimPoint) getCloneTransformPrimFor(p1, transf);
		PrimPoint newp2 = (PrimPoint) getCloneTransformPrimFor(p2, transf);
		return new PrimLine(gp, newp1, newp2);
	}

	public LabeledPrimitive copyClone() {
		PrimLine l = new PrimLine(gp, (PrimPoint) getClonePrimFor(p1), (PrimPoint) getClonePrimFor(p2));
		l.setNonLabelAttributesFrom(this);
		return l;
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
		return typeStack.contains(primName);
	}

	/** line(p1, p2): the line through two points. */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 2)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
		if (!(op1 instanceof PrimPoint && op2 instanceof PrimPoint))
			return null;
		Vector parents = new Vector();
		parents.addElement(op1);
		parents.addElement(op2);
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null)
			return existing;
		PrimLine result = new PrimLine(evalGP, (PrimPoint) op1, (PrimPoint) op2);
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Pairs of points. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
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
				handleError(gp, exc);
			}
		}
	}

	/** Makes the line of a line tool drag from its two points. */
	public static void constructSimple(GeomPanel gp, Vector pts, Vector primsForUndo) {
		if (pts.size() != 2)
			return;
		PrimLine l = new PrimLine(gp, (PrimPoint) pts.elementAt(0), (PrimPoint) pts.elementAt(1));
		gp.addToSelectedPrimitives(l);
		primsForUndo.addElement(l);
		ConstructManager.addUndoPrimitiveBasicGroup(primsForUndo, gp);
	}
}
