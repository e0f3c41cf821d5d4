package transform;

/**
 * A plain holder of three complex numbers (e.g. start, middle and end point of an arc).
 * The references are kept as given.
 */
public class ComplexTriple {

	/**
	 * The held objects are shared with the caller, so changing one changes it for both.
	 */
	public Complex z1, z2, z3;

	public ComplexTriple(Complex z1, Complex z2, Complex z3) {
		this.z1 = z1;
		this.z2 = z2;
		this.z3 = z3;
	}
}
