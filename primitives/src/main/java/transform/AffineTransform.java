package transform;

import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * A named affine map of the plane (see AffineTransformDialog):
 *     x' = a x + b y + e
 *     y' = c x + d y + f
 */
public class AffineTransform extends Transform {

	public String nameStr;
	public double a, b, c, d, e, f;

	public AffineTransform(String name, double a, double b, double c, double d, double e, double f) {
		nameStr = name;
		setParams(a, b, c, d, e, f);
	}

	public void setParams(double a, double b, double c, double d, double e, double f) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
		this.f = f;
	}

	public void apply(PrimPoint pnt) {
		VirtPoint newp = pnt.virtVal();
		apply(newp);
		pnt.setFromParams(newp.x, newp.y);
	}

	public void apply(VirtPoint vp) {
		double x = vp.x, y = vp.y;
		// Both formulas need the old x and y, so they are copied before vp is overwritten.
		vp.x = a*x + b*y + e;
		vp.y = c*x + d*y + f;
	}

	/**
	 * One scratch point is shared by all instances, so Complex and HyperComplex values reuse the
	 * VirtPoint formulas. Its contents are overwritten on every call.
	 */
	private static VirtPoint vhelper = new VirtPoint(0.0, 0.0);
	public void apply(Complex z) {
		vhelper.x = z.real();
		vhelper.y = z.imag();
		apply(vhelper);
		z.set(vhelper.x, vhelper.y);
	}

	public void apply(HyperComplex hc) {
		vhelper.x = hc.real();
		vhelper.y = hc.imag();
		apply(vhelper);
		hc.set(vhelper.x, vhelper.y);
	}

	/** Sphere points are not supported; does nothing. */
	public void apply(Vector3D srfPnt) {
	}

	/** The six constants depend on nothing else, so there is nothing to update. */
	public void update() {
	}

	/** The six constants depend on nothing else, so there is nothing to update. */
	public void updateSelf() {
	}

	/**
	 * The inverse map (the dialog makes sure the determinant ad - bc is not 0).
	 */
	public Transform invertSelf() {
		double det = a*d - b*c;
		// The inverse of the matrix [[a b][c d]] is [[d -b][-c a]]/det, and the new offset is
		// minus that inverse applied to (e,f). For example, a=2, d=4, b=c=0, e=1, f=0 give ia=0.5,
		// id=0.25 and offset (-0.5, 0), that is x = 0.5x' - 0.5.
		double ia = d/det, ib = -b/det, ic = -c/det, id = a/det;
		return new AffineTransform(nameStr, ia, ib, ic, id, -(ia*e + ib*f), -(ic*e + id*f));
	}

	public boolean matches(Transform t) {
		if (!(t instanceof AffineTransform)) return false;
		AffineTransform at = (AffineTransform) t;
		// Parameters within 1e-07 of each other count as the same map. The name is not compared.
		return Math.abs(a - at.a) < 1e-07 && Math.abs(b - at.b) < 1e-07
			&& Math.abs(c - at.c) < 1e-07 && Math.abs(d - at.d) < 1e-07
			&& Math.abs(e - at.e) < 1e-07 && Math.abs(f - at.f) < 1e-07;
	}

	/** The transform that applies t first and then this map. */
	public Transform compose(Transform t) {
		// CompoundTransform applies its first element first, so t runs before this map.
		return new CompoundTransform(t, this);
	}
}
