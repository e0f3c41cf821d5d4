package primitives;

import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

/**
 * The two limiting parallels, in the hyperbolic plane, to a line through a
 * point: the lines u1 and u2 through the point and each ideal endpoint of the
 * base line.  Like an intersection, this object only computes; its children
 * u1 and u2 are the drawn lines, made through the point and hidden helper
 * points on the way to the ideal endpoints.
 * <p>
 * Construction: parallel(line, point) in a hyperbolic panel.
 */
public class HyperParralel extends LabeledPrimitive {

	static public HyperParralel classObject = new HyperParralel();
	static public String name = "parallel";

	public PrimGenericLinear base;
	public PrimPoint pt;
	public PrimLine u1, u2;

	// helpers on the parallels, towards the ideal endpoints of the base line
	private PrimPoint end1, end2;

	// Euclidean distance from the point (moved to the origin) at which the helpers are put
	private static final double HELPER_RADIUS = 0.9;

	public HyperParralel() {
	}

	public HyperParralel(GeomPanel gp, PrimGenericLinear base, PrimPoint pt) {
		super(gp);
		this.base = base;
		this.pt = pt;
		setParents();
		// The helpers must exist before update places them, and update must run before the lines
		// are made through them.
		end1 = makeEndPoint();
		end2 = makeEndPoint();
		update();
		u1 = makeParallel(end1);
		u2 = makeParallel(end2);
	}

	private PrimPoint makeEndPoint() {
		PrimPoint p = makeChildPoint();
		p.setInactive();
		return p;
	}

	private PrimLine makeParallel(PrimPoint end) {
		PrimLine l = new PrimLine(gp, pt, end);
		l.setAttributesOnly(true);
		l.setRecordable(false);
		return l;
	}

	public void setParents() {
		setOneParent(base);
		setOneParent(pt);
	}

	/**
	 * Finds the ideal endpoints of the base line: in the Klein model the line is
	 * a chord, which meets the unit circle where the Poincare line does.
	 */
	public void update() {
		Complex k1 = HyperMath.convertToKleinCoords(base.getEnd1());
		Complex k2 = HyperMath.convertToKleinCoords(base.getEnd2());
		double dx = k2.real() - k1.real();
		double dy = k2.imag() - k1.imag();
		double a = dx * dx + dy * dy;
		// A base whose ends coincide in the Klein model has no direction, so the helpers keep
		// their last positions.
		if (a < BasicGraphics.TOLERANCE * BasicGraphics.TOLERANCE)
			return;
		// The chord k1 + t(k2 - k1) meets the unit circle where a t^2 + b t + c = 0. With ends
		// inside the disk c < 0, so there are two roots and t1 < t2. Example: k1 = 0, k2 = 0.5
		// gives t = -2 and 2, the points -1 and 1.
		double b = 2.0 * (k1.real() * dx + k1.imag() * dy);
		double c = k1.real() * k1.real() + k1.imag() * k1.imag() - 1.0;
		// Clamping at 0 stops rounding from giving NaN.
		double sq = Math.sqrt(Math.max(b * b - 4.0 * a * c, 0.0));
		double t1 = (-b - sq) / (2.0 * a);
		double t2 = (-b + sq) / (2.0 * a);
		placeTowards(end1, new Complex(k1.real() + t1 * dx, k1.imag() + t1 * dy));
		placeTowards(end2, new Complex(k1.real() + t2 * dx, k1.imag() + t2 * dy));
	}

	/**
	 * Puts the helper on the line from the point to the ideal point e (|e| = 1):
	 * with the point moved to the origin that line is the radius towards e.
	 */
	private void placeTowards(PrimPoint helper, Complex e) {
		Complex a = pt.hyperComplex();
		// With the point moved to the origin, e stays on the unit circle and 0.9 e lies on the
		// radius towards it, at hyperbolic distance log 19 = 2.94. Moving back keeps the helper on
		// the line from the point to e.
		Complex q = Complex.multiply(HELPER_RADIUS, HyperMath.moveToOrigin(e, a));
		Complex p = HyperMath.moveFromOrigin(q, a);
		helper.setFromComplex(new HyperComplex(p.real(), p.imag()));
	}

	public void drawSelf() {
		update();
	}

	public void transform(Transform t) {
		if (isTransformed())
			return;
		// Parents are moved first so update reads their new positions; the flag stops one pass
		// from moving this object twice.
		if (!base.isTransformed())
			base.transform(t);
		if (!pt.isTransformed())
			pt.transform(t);
		update();
		setTransformed(true);
		if (group != null)
			group.transform(t);
	}

	public void startAnimation() {
		super.startAnimation();
		base.startAnimation();
		pt.startAnimation();
	}

	public void endAnimation() {
		super.endAnimation();
		base.endAnimation();
		pt.endAnimation();
	}

	public Vector getAnimParents() {
		Vector v = new Vector();
		v.add(base);
		v.add(pt);
		return v;
	}

	/** Removes this object with its lines and helper points. */
	public void removeSelf() {
		super.removeSelf();
		gp.canvas.removePrim(u1);
		gp.canvas.removePrim(u2);
		gp.canvas.removePrim(end1);
		gp.canvas.removePrim(end2);
	}

	public String toRecordStringHidden(Vector outputPrims) {
		String str = super.toRecordStringHidden();
		setInRecordMode(true);
		if (!outputPrims.contains(u1))
			str += "setvisible(" + primtype() + "(" + u1.getPrimID() + "),false);\n";
		if (!outputPrims.contains(u2))
			str += "setvisible(" + primtype() + "(" + u2.getPrimID() + "),false);\n";
		setInRecordMode(false);
		return str;
	}

	public String childKeysString() {
		return " setchildrenprimkeys(" + primtype() + "(" + getPrimID() + "), [" + u1.getPrimID() + ", "
				+ u2.getPrimID() + "]);\n";
	}

	public String childPrimIDString() {
		return " setchildrenprimIDs(" + primtype() + "(" + getPrimID() + "), [" + u1.getPrimID() + ", "
				+ u2.getPrimID() + "]);\n";
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimParallelUser1") + " " + base.getLabelString() + " "
				+ getLocaleStr("PrimParallelUser2") + " " + pt.getLabelString() + "\n";
	}

	public String toBaseString() {
		return name + "(" + primtype() + "(" + base.getPrimID() + ") ," + primtype() + "(" + pt.getPrimID() + "))";
	}

	public String name() {
		return name;
	}

	/** True when one line is a limiting parallel to the other (they meet only at infinity). */
	public static boolean isUltraParallelPair(LabeledPrimitive p1, LabeledPrimitive p2) {
		if (!(p1 instanceof PrimGenericLinear) || !(p2 instanceof PrimGenericLinear))
			return false;
		PrimGenericLinear l1 = (PrimGenericLinear) p1;
		PrimGenericLinear l2 = (PrimGenericLinear) p2;
		return l1.isHyperParallelBaseFor(l2) || l2.isHyperParallelBaseFor(l1);
	}

	public static String getClassName() {
		return classObject.getClass().getName();
	}

	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}
}
