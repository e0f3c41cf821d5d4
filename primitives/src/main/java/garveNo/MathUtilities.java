package garveNo;

/**
 * Numeric helpers for the geometry code: the real roots of polynomial
 * equations up to degree four (after Jochen Schwarze, "Cubic and Quartic
 * Roots", Graphics Gems I).
 */
public class MathUtilities {

	/**
	 * Values strictly between -1e-9 and 1e-9 count as zero, so a discriminant this small gives one
	 * double root instead of two very close roots.
	 */
	private static final double EQN_EPS = 1e-9;

	private static boolean isZero(double x) {
		return x > -EQN_EPS && x < EQN_EPS;
	}

	/**
	 * Real roots of c[2] x^2 + c[1] x + c[0] = 0, stored in s from index off;
	 * returns their number.
	 */
	private static int solveQuadric(double[] c, double[] s, int off) {
		// normal form: x^2 + px + q = 0
		double p = c[1] / (2 * c[2]);
		// c[2] must be nonzero: p and q divide by it and would become infinite or NaN.
		double q = c[0] / c[2];
		double d = p * p - q;
		// A near-zero discriminant gives the single double root -p, stored as one entry.
		if (isZero(d)) {
			s[off] = -p;
			return 1;
		} else if (d < 0) {
			return 0;
		}
		double sqrtD = Math.sqrt(d);
		s[off] = sqrtD - p;
		s[off + 1] = -sqrtD - p;
		return 2;
	}

	/** Real roots of c[3] x^3 + c[2] x^2 + c[1] x + c[0] = 0 in s; returns their number. */
	private static int solveCubic(double[] c, double[] s) {
		int num;
		// normal form: x^3 + Ax^2 + Bx + C = 0
		double a = c[2] / c[3];
		double b = c[1] / c[3];
		double cc = c[0] / c[3];
		// substitute x = y - A/3 to eliminate the quadric term: x^3 + px + q = 0
		double sqA = a * a;
		double p = 1.0 / 3 * (-1.0 / 3 * sqA + b);
		double q = 1.0 / 2 * (2.0 / 27 * a * sqA - 1.0 / 3 * a * b + cc);
		// Cardano's formula
		double cbP = p * p * p;
		double d = q * q + cbP;
		if (isZero(d)) {
			if (isZero(q)) {
				// one triple solution
				s[0] = 0;
				num = 1;
			} else {
				// one single and one double solution
				double u = Math.cbrt(-q);
				s[0] = 2 * u;
				s[1] = -u;
				num = 2;
			}
		} else if (d < 0) {
			// casus irreducibilis: three real solutions
			double phi = 1.0 / 3 * Math.acos(-q / Math.sqrt(-cbP));
			double t = 2 * Math.sqrt(-p);
			s[0] = t * Math.cos(phi);
			s[1] = -t * Math.cos(phi + Math.PI / 3);
			s[2] = -t * Math.cos(phi - Math.PI / 3);
			num = 3;
		} else {
			// one real solution
			double sqrtD = Math.sqrt(d);
			double u = Math.cbrt(sqrtD - q);
			double v = -Math.cbrt(sqrtD + q);
			s[0] = u + v;
			num = 1;
		}
		// resubstitute
		double sub = 1.0 / 3 * a;
		for (int i = 0; i < num; ++i)
			s[i] -= sub;
		return num;
	}

	/**
	 * Real roots of c[4] x^4 + c[3] x^3 + c[2] x^2 + c[1] x + c[0] = 0,
	 * stored in s (length 4); returns their number.
	 */
	public static int SolveQuartic(double[] c, double[] s) {
		// Reused for the cubic and then for both quadrics; four entries hold the cubic's
		// coefficients.
		double[] coeffs = new double[4];
		int num;
		// normal form: x^4 + Ax^3 + Bx^2 + Cx + D = 0
		double a = c[3] / c[4];
		double b = c[2] / c[4];
		double cc = c[1] / c[4];
		double d = c[0] / c[4];
		// substitute x = y - A/4 to eliminate the cubic term: x^4 + px^2 + qx + r = 0
		double sqA = a * a;
		double p = -3.0 / 8 * sqA + b;
		double q = 1.0 / 8 * sqA * a - 1.0 / 2 * a * b + cc;
		double r = -3.0 / 256 * sqA * sqA + 1.0 / 16 * sqA * b - 1.0 / 4 * a * cc + d;
		if (isZero(r)) {
			// no absolute term: y(y^3 + py + q) = 0
			coeffs[0] = q;
			coeffs[1] = p;
			coeffs[2] = 0;
			coeffs[3] = 1;
			num = solveCubic(coeffs, s);
			// The root y = 0 goes after the cubic's roots, so s needs room for up to four values.
			s[num++] = 0;
		} else {
			// solve the resolvent cubic ...
			coeffs[0] = 1.0 / 2 * r * p - 1.0 / 8 * q * q;
			coeffs[1] = -r;
			coeffs[2] = -1.0 / 2 * p;
			coeffs[3] = 1;
			// The count is not needed: every branch of solveCubic sets s[0] to a real root.
			solveCubic(coeffs, s);
			// ... and take the one real solution ...
			double z = s[0];
			// ... to build two quadric equations
			double u = z * z - r;
			double v = 2 * z - p;
			// A negative u or v means the two quadric factors have no real coefficients, so no
			// real root is reported.
			if (isZero(u))
				u = 0;
			else if (u > 0)
				u = Math.sqrt(u);
			else
				return 0;
			if (isZero(v))
				v = 0;
			else if (v > 0)
				v = Math.sqrt(v);
			else
				return 0;
			coeffs[0] = z - u;
			// The sign of v follows the sign of q so that multiplying the two quadrics gives back
			// the q y term.
			coeffs[1] = q < 0 ? -v : v;
			coeffs[2] = 1;
			num = solveQuadric(coeffs, s, 0);
			coeffs[0] = z + u;
			coeffs[1] = q < 0 ? v : -v;
			coeffs[2] = 1;
			// The second quadric writes its roots right after those of the first, at index num.
			num += solveQuadric(coeffs, s, num);
		}
		// resubstitute
		double sub = 1.0 / 4 * a;
		for (int i = 0; i < num; ++i)
			s[i] -= sub;
		return num;
	}
}
