/*
 * Builds the bisector of an angle as a ray from the vertex through a hidden helper point, placed
 * in the Euclidean, hyperbolic or spherical model. A construction runs construct, then evaluate,
 * then the constructor: construct wraps the selected points into an expression sequence; evaluate
 * insists on three points, reuses an existing bisector with the same parents, or else makes one
 * and registers it for undo. transform moves the three parents before calling update, so the
 * helper is always placed from their new positions.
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
import transform.Transform;

/**
 * The bisector of the angle ABC: the ray from the vertex B that halves the
 * angle between the rays BA and BC.  Its first point is B; its second point is
 * a hidden helper placed on the bisector in <code>update()</code>.
 * <p>
 * Construction: bisector(A, B, C).
 */
public class PrimBisector extends PrimRay {

	public static PrimBisector classObject = new PrimBisector();
	public static String name = "bisector";
	/**
	 * Evaluated when the class loads, so the name is pushed through addNameToTypeStack; the int
	 * kept is only that call's result.
	 */
	public static int addName = addNameToTypeStack(name);

	public PrimPoint ptA, vertex, ptC;

	public PrimBisector() {
	}

	public PrimBisector(GeomPanel gp, PrimPoint a, PrimPoint b, PrimPoint c) {
		// The ray starts at B; the superclass supplies the second point, which is then made
		// inactive so it stays a hidden helper.
		super(gp, b, null, false);
		ptA = a;
		vertex = b;
		ptC = c;
		p2.setInactive();
		// Must come after the three fields are assigned, since setOneParent is given ptA, vertex
		// and ptC.
		setParents();
	}

	public void setParents() {
		setOneParent(ptA);
		setOneParent(vertex);
		setOneParent(ptC);
	}

	public void transform(Transform t) {
		// A primitive reached through several children is transformed once; the flag is set only
		// after update has placed the helper.
		if (isTransformed())
			return;
		if (!ptA.isTransformed())
			ptA.transform(t);
		if (!vertex.isTransformed())
			vertex.transform(t);
		if (!ptC.isTransformed())
			ptC.transform(t);
		// Runs after every parent has moved, so the helper follows the transformed points rather
		// than the old ones.
		update();
		setTransformed(true);
		transformAttached(t);
		if (group != null)
			group.transform(t);
	}

	public void startAnimation() {
		super.startAnimation();
		ptA.startAnimation();
		vertex.startAnimation();
		ptC.startAnimation();
	}

	public void endAnimation() {
		super.endAnimation();
		ptA.endAnimation();
		vertex.endAnimation();
		ptC.endAnimation();
	}

	public Vector getAnimParents() {
		Vector v = new Vector();
		v.add(ptA);
		v.add(vertex);
		v.add(ptC);
		return v;
	}

	/** Places the helper point on the bisector. */
	public void update() {
		if (isHyper())
			updateHyper();
		else if (isEllip())
			updateEllip();
		else
			updateEucl();
	}

	private void updateEucl() {
		Complex zb = vertex.complex();
		// The helper sits at B plus the direction, at distance |BA| from B: for B=(0,0), A=(2,0),
		// C=(0,3) the direction is (1.414, 1.414).
		double[] dir = bisectorDirection(ptA.getX() - zb.real(), ptA.getY() - zb.imag(),
				ptC.getX() - zb.real(), ptC.getY() - zb.imag());
		p2.setFromParams(zb.real() + dir[0], zb.imag() + dir[1]);
	}

	/** With the vertex moved to the origin the bisector is a radius of the disk. */
	private void updateHyper() {
		// With the vertex moved to the origin, the Euclidean direction between the images of A and
		// C gives the bisector's angle.
		HyperTranslateToOrigin toOrigin = new HyperTranslateToOrigin(vertex.hyperComplex());
		HyperComplex ha = ptA.hyperComplex();
		HyperComplex hc = ptC.hyperComplex();
		toOrigin.apply(ha);
		toOrigin.apply(hc);
		double[] dir = bisectorDirection(ha.real(), ha.imag(), hc.real(), hc.imag());
		// Only the angle of dir is used here; its length is discarded.
		HyperComplex hp = new HyperComplex(1.0, Math.atan2(dir[1], dir[0]), true);
		HyperTranslateToOrigin fromOrigin = (HyperTranslateToOrigin) toOrigin.invertSelf();
		// The inverse translation carries the helper back next to the real vertex.
		fromOrigin.apply(hp);
		p2.setFromComplex(hp);
	}

	/** Along the sphere: the sum of the unit tangents at the vertex towards A and C. */
	private void updateEllip() {
		Vector3D vb = vertex.spherePoint();
		Vector3D ta = tangentAt(vb, ptA.spherePoint());
		Vector3D tc = tangentAt(vb, ptC.spherePoint());
		Vector3D t = ta.sum(tc);
		// The tangents cancel when A and C lie in opposite directions; vb × ta is then
		// perpendicular to both vb and ta.
		if (t.norm() < BasicGraphics.TOLERANCE)
			t = vb.cross(ta);
		t = t.normalize();
		double d = 0.5;
		// Moves 0.5 radian along the great circle from vb in direction t, when vb is a unit
		// vector.
		p2.setFromVector3D(vb.scalar_mult(Math.cos(d)).sum(t.scalar_mult(Math.sin(d))));
	}

	private static Vector3D tangentAt(Vector3D base, Vector3D v) {
		// Removes the component of v along base, leaving its part in the tangent plane at base.
		Vector3D t = v.subtract(base.scalar_mult(base.dot(v)));
		// A near-zero tangent, as when v is at base or its antipode, is returned without dividing
		// by its tiny norm.
		if (t.norm() < BasicGraphics.TOLERANCE)
			return t;
		return t.normalize();
	}

	/**
	 * The sum of the unit vectors along (ax,ay) and (cx,cy), scaled to the
	 * length of the first; a perpendicular when they are opposite.
	 */
	static double[] bisectorDirection(double ax, double ay, double cx, double cy) {
		double na = Math.sqrt(ax * ax + ay * ay);
		double nc = Math.sqrt(cx * cx + cy * cy);
		// If A coincides with the vertex, C's vector is returned unscaled, and the other way round
		// below.
		if (na < BasicGraphics.TOLERANCE)
			return new double[] { cx, cy };
		if (nc < BasicGraphics.TOLERANCE)
			return new double[] { ax, ay };
		double dx = ax / na + cx / nc;
		double dy = ay / na + cy / nc;
		double nd = Math.sqrt(dx * dx + dy * dy);
		// Opposite vectors cancel: a=(1,0), c=(-2,0) give d=(0,0), so (-ay, ax)=(0,1),
		// perpendicular with length na, is returned.
		if (nd < BasicGraphics.TOLERANCE)
			return new double[] { -ay, ax };
		return new double[] { na * dx / nd, na * dy / nd };
	}

	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
		LabeledPrimitive p = super.transformCloneVer10(transf);
		p.setNonLabelAttributesFrom(this);
		((PrimGenericLinear) p).p2.setInactive();
		return p;
	}

	public LabeledPrimitive copyClone() {
		// The copy is built from the clones of its three parents and gets a fresh helper.
		PrimBisector b = new PrimBisector(gp, (PrimPoint) getClonePrimFor(ptA),
				(PrimPoint) getClonePrimFor(vertex), (PrimPoint) getClonePrimFor(ptC));
		b.setNonLabelAttributesFrom(this);
		return b;
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimBisectorUser") + " " + ptA.getLabelString() + ", " + vertex.getLabelString()
				+ ", " + ptC.getLabelString() + "\n";
	}

	public String toBaseString() {
		return name + "(" + primtype() + "(" + ptA.getPrimID() + ") ," + primtype() + "(" + vertex.getPrimID()
				+ ") ," + primtype() + "(" + ptC.getPrimID() + "))";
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

	/** bisector(A, B, C): the bisector of the angle at B. */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		// A wrong number of arguments throws, but arguments that are not points make evaluate
		// return null below, and nothing is built.
		if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 3)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		Vector parents = new Vector();
		for (int i = 0; i < 3; i++) {
			SimpleNode op = ((SimpleNode) varValue.jjtGetChild(i)).eval();
			if (!(op instanceof PrimPoint))
				return null;
			parents.addElement(op);
		}
		// Evaluating the same three parents again yields the existing bisector instead of a
		// duplicate.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null)
			return existing;
		PrimBisector result = new PrimBisector(evalGP, (PrimPoint) parents.elementAt(0),
				(PrimPoint) parents.elementAt(1), (PrimPoint) parents.elementAt(2));
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Three points, the vertex in the middle. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		// Selection order gives A, the vertex and C; distinct points are not required.
		if (prims.size() != 3)
			return false;
		for (Enumeration e = prims.elements(); e.hasMoreElements();)
			if (!(e.nextElement() instanceof PrimPoint))
				return false;
		return true;
	}

	public static void construct(GeomPanel gp, Vector selected) {
		// The parents are copied before the selection is cleared, so they do not depend on that
		// list afterwards.
		Vector parents = (Vector) selected.clone();
		gp.clearSelectedPrimitives();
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
