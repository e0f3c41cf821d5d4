package transform;

/**
 * A plain holder of two complex numbers (e.g. the two intersections of a line
 * and a circle). The references are kept as given.
 */
public class ComplexPair {

	/**
	 * The held objects are shared with the caller, so changing one changes it for both.
	 */
	public Complex z1, z2;

	public ComplexPair(Complex z1, Complex z2) {
		this.z1 = z1;
		this.z2 = z2;
	}
}
