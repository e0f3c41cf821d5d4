package transform;

/**
 * A plain holder of four complex numbers (e.g. the end points of the two
 * offset lines of a selection outline). The references are kept as given.
 */
public class ComplexQuad {

	/**
	 * The held objects are shared with the caller, so changing one changes it for both.
	 */
	public Complex z1, z2, z3, z4;

	public ComplexQuad(Complex z1, Complex z2, Complex z3, Complex z4) {
		this.z1 = z1;
		this.z2 = z2;
		this.z3 = z3;
		this.z4 = z4;
	}
}
