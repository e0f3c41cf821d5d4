package transform;

import primitives.VirtPoint;

/**
 * A complex number x + iy; the geometry computes with these as points of the
 * plane (the Euclidean plane, the Poincare disk, or the stereographic image of
 * the sphere). A Complex may also stand for the point at infinity of the
 * extended plane (see makePointAtInfty), keeping the direction (x,y) it was made from.
 */
public class Complex {

	protected double real;
	protected double imag;
	/**
	 * Set only by makePointAtInfty or by copying another Complex. set(re, im) clears it.
	 */
	protected boolean infinite = false;

	public Complex() {
		this(0.0, 0.0);
	}

	public Complex(double re, double im) {
		real = re;
		imag = im;
	}

	public Complex(Complex z) {
		real = z.real();
		imag = z.imag();
		infinite = z.infinite;
	}

	public Complex(VirtPoint vp) {
		this(vp.x, vp.y);
	}

	/**
	 * The point at infinity of the extended plane, reached in the direction (x,y).
	 */
	public static Complex makePointAtInfty(double x, double y) {
		Complex z = new Complex(x, y);
		z.infinite = true;
		return z;
	}

	public boolean isInfinite() {
		// Also infinite when a coordinate has overflowed to +/-Infinity, even without the flag.
		return infinite || Double.isInfinite(real) || Double.isInfinite(imag);
	}

	public double real() { return real; }

	public double imag() { return imag; }

	public void set(double re, double im) {
		real = re;
		imag = im;
		infinite = false;
	}

	public void set(Complex z) {
		set(z.real(), z.imag());
		// Restored after set(re, im), which clears the flag.
		infinite = z.infinite;
	}

	/** True if y and z are the same number. */
	public static boolean compare(Complex y, Complex z) {
		// Exact comparison of the coordinates, with no tolerance. The infinite flag is not
		// compared.
		return y.real() == z.real() && y.imag() == z.imag();
	}

	public static double abs(Complex z) {
		return Math.sqrt(z.real()*z.real() + z.imag()*z.imag());
	}

	/**
	 * Argument of z in radians, in (-pi, pi]; 0 when |z|^2 is below tol.
	 */
	public static double arg(Complex z, double tol) {
		double x = z.real(), y = z.imag();
		// tol bounds the squared length. For example, tol = 1e-10 treats any z with |z| < 1e-5 as
		// having argument 0.
		if (x*x + y*y < tol) return 0.0;
		return Math.atan2(y, x);
	}

	public static Complex add(Complex z, Complex w) {
		return new Complex(z.real() + w.real(), z.imag() + w.imag());
	}

	public static Complex subtract(Complex z, Complex w) {
		return new Complex(z.real() - w.real(), z.imag() - w.imag());
	}

	public static Complex subtract(double a, Complex w) {
		return new Complex(a - w.real(), -w.imag());
	}

	public static Complex multiply(Complex z, Complex w) {
		double x = z.real(), y = z.imag(), u = w.real(), v = w.imag();
		return new Complex(x*u - y*v, x*v + y*u);
	}

	public static Complex multiply(double a, Complex z) {
		return new Complex(a*z.real(), a*z.imag());
	}

	/**
	 * z/w; division by 0 gives the point at infinity in the direction of z.
	 */
	public static Complex divide(Complex z, Complex w) {
		double x = z.real(), y = z.imag(), u = w.real(), v = w.imag();
		double den = u*u + v*v;
		// Only an exact zero divisor gives infinity. A tiny nonzero divisor gives a huge finite
		// value.
		if (den == 0.0) return makePointAtInfty(x, y);
		// Computes z times conj(w) over |w|^2. For example, (1+i)/(1-i) gives den = 2 and the
		// result (0, 2/2) = i.
		return new Complex((x*u + y*v)/den, (y*u - x*v)/den);
	}

	public static Complex conjugate(Complex z) {
		return new Complex(z.real(), -z.imag());
	}

	@Override
	public String toString() {
		return "(" + real() + ", " + imag() + ")";
	}
}
