package primitives;

import display.GeomPanel;

import java.awt.Point;

import transform.Complex;

/**
 * A point (or vector) in virtual (world) coordinates of a GeomPanel, as opposed
 * to the pixel coordinates of the panel. The static vector helpers follow the
 * callers' convention: subtract(a, b) is the vector from a to b.
 */
public class VirtPoint {

	/**
	 * Public and mutable: AffineTransform.apply overwrites them in place.
	 */
	public double x, y;

	public VirtPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public VirtPoint(Complex z) {
		this(z.real(), z.imag());
	}

	public void setFromVirt(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() { return x; }

	public double getY() { return y; }

	public double norm() {
		return Math.sqrt(x*x + y*y);
	}

	/** The virtual point under the panel pixel (px,py). */
	public static VirtPoint makeFromPanel(GeomPanel gp, int px, int py) {
		return new VirtPoint(GeomMath.getVirtXforPanelX(gp, px), GeomMath.getVirtYforPanelY(gp, py));
	}

	/** The panel pixel of the virtual point (vx,vy). */
	public static Point makeFromVirt(GeomPanel gp, double vx, double vy) {
		return new Point(GeomMath.getPanelXforVirtX(gp, vx), GeomMath.getPanelYforVirtY(gp, vy));
	}

	/**
	 * The virtual point at which the panel draws the point z of its geometry: z itself,
	 * except that hyperbolic points (Poincare disk) are shown in the panel's graphics model.
	 */
	public static VirtPoint makeFromGeom(GeomPanel gp, Complex z) {
		return new VirtPoint(gp.isHyper() ? HyperMath.toModel(z, gp.graphicsModel) : z);
	}

	/** The panel pixel of this virtual point. */
	public Point convertToPanelCoords(GeomPanel gp) {
		return makeFromVirt(gp, x, y);
	}

	public static VirtPoint add(VirtPoint a, VirtPoint b) {
		return new VirtPoint(a.x + b.x, a.y + b.y);
	}

	/** The vector from a to b, that is b - a. */
	public static VirtPoint subtract(VirtPoint a, VirtPoint b) {
		// Mind the order: the result is b - a. For example, subtract((1,1), (4,5)) = (3,4).
		return new VirtPoint(b.x - a.x, b.y - a.y);
	}

	public static VirtPoint mult(double s, VirtPoint v) {
		return new VirtPoint(s*v.x, s*v.y);
	}

	/** v scaled to length 1 (v itself if it is the zero vector). */
	public static VirtPoint makeUnitVector(VirtPoint v) {
		double n = v.norm();
		// A vector shorter than GeomMath.TOLERANCE is returned as an unscaled copy to avoid
		// dividing by (near) zero, so the result need not have length 1.
		if (n < GeomMath.TOLERANCE) return new VirtPoint(v.x, v.y);
		return new VirtPoint(v.x/n, v.y/n);
	}

	/** v turned a quarter turn counterclockwise. */
	public static VirtPoint makePerpVector(VirtPoint v) {
		// For example, (1,0) becomes (0,1).
		return new VirtPoint(-v.y, v.x);
	}

	/** v turned a quarter turn clockwise. */
	public static VirtPoint makeOppPerpVector(VirtPoint v) {
		return new VirtPoint(v.y, -v.x);
	}

	/** The orthogonal projection of v on the direction of w. */
	public static VirtPoint project(VirtPoint v, VirtPoint w) {
		double ww = w.x*w.x + w.y*w.y;
		// ww is a squared length, so it is compared with TOLERANCE squared, and a w that short
		// yields the zero vector. For example, v = (2,3) and w = (4,0) give s = 8/16 = 0.5 and the
		// result (2,0).
		if (ww < GeomMath.TOLERANCE*GeomMath.TOLERANCE) return new VirtPoint(0.0, 0.0);
		double s = (v.x*w.x + v.y*w.y)/ww;
		return new VirtPoint(s*w.x, s*w.y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
