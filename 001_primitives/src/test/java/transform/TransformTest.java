package transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import primitives.PrimPoint;
import primitives.Vector3D;

class TransformTest {

	private static final double EPS = 1e-9;

	private static void assertAt(double x, double y, Complex z) {
		assertEquals(x, z.real(), EPS, "real part of " + z);
		assertEquals(y, z.imag(), EPS, "imaginary part of " + z);
	}

	private static CompoundTransform compound(Transform... ts) {
		Vector v = new Vector();
		for (Transform t : ts) v.addElement(t);
		return new CompoundTransform(v);
	}

	/** A dilation about the origin (no center point). */
	private static Dilate dilation(double scale) {
		return new Dilate((PrimPoint) null, scale);
	}

	@Test
	void compoundAppliesInTurnAndItsInverseGivesThePointBack() {
		CompoundTransform t = compound(new Rotate(1.0, 2.0, Math.PI/2), dilation(2.5));
		Complex z = new Complex(3.0, 2.0);
		t.apply(z);
		// (3,2) turned a quarter about (1,2) is (1,4); dilated by 2.5 about 0: (2.5,10)
		assertAt(2.5, 10.0, z);
		t.invertSelf().apply(z);
		assertAt(3.0, 2.0, z);
	}

	@Test
	void dilationAboutACenterFixesItAndScalesDistancesFromIt() {
		Complex c = new Complex(-1.0, 4.0);
		CompoundTransform aboutC = compound(new Translate(-c.real(), -c.imag()), dilation(3.0),
			new Translate(c.real(), c.imag()));
		Complex fixed = new Complex(c);
		aboutC.apply(fixed);
		assertAt(-1.0, 4.0, fixed);
		Complex p = new Complex(1.0, 3.0);
		aboutC.apply(p);
		assertAt(-1.0 + 3.0*2.0, 4.0 + 3.0*(-1.0), p);
	}

	@Test
	void affineMapAndItsInverse() {
		AffineTransform at = new AffineTransform("A", 1, 2, 3, 4, 5, 6);
		Complex z = new Complex(1.0, 1.0);
		at.apply(z);
		assertAt(1 + 2 + 5, 3 + 4 + 6, z);   // x' = ax + by + e, y' = cx + dy + f
		at.invertSelf().apply(z);
		assertAt(1.0, 1.0, z);
	}

	@Test
	void randomCompoundAppliesOnlyTheComponentItPicked() {
		CompoundTransform t = compound(new Translate(1.0, 0.0), new Translate(0.0, 1.0));
		Vector probs = new Vector();
		probs.addElement(Double.valueOf(0.0));
		probs.addElement(Double.valueOf(1.0));
		t.setProbs(probs);
		t.updateSelf();
		Complex z = new Complex(0.0, 0.0);
		t.apply(z);
		assertAt(0.0, 1.0, z);
	}

	@Test
	void ellipticRotationTurnsCounterclockwiseInThePlaneAndFixesItsCenter() {
		Complex z = new Complex(0.5, 0.0);
		new EllipRotate(new Complex(0.0, 0.0), Math.PI/2).apply(z);
		assertAt(0.0, 0.5, z);

		Complex c = new Complex(0.3, -0.2);
		EllipRotate r = new EllipRotate(c, 1.1);
		Complex fixed = new Complex(c);
		r.apply(fixed);
		assertAt(0.3, -0.2, fixed);
		Complex p = new Complex(-0.4, 0.1);
		Vector3D before = Vector3D.toSphere(p);
		r.apply(p);
		assertEquals(before.subtract(Vector3D.toSphere(c)).norm(),
			Vector3D.toSphere(p).subtract(Vector3D.toSphere(c)).norm(), EPS);
	}

	@Test
	void ellipticDilationMultipliesTheDistanceFromTheCenter() {
		double d = 0.4;   // elliptic distance of tan(d/2) from the origin
		Complex z = new Complex(Math.tan(d/2), 0.0);
		new EllipDilate((PrimPoint) null, 1.5).apply(z);
		assertAt(Math.tan(1.5*d/2), 0.0, z);
	}

	@Test
	void rotationFixesItsCenterAndSixTurnsOfSixtyDegreesAreTheIdentity() {
		Rotate r = new Rotate(1.0, -2.0, Math.PI/3);
		Complex c = new Complex(1.0, -2.0);
		r.apply(c);
		assertAt(1.0, -2.0, c);
		Complex z = new Complex(4.0, 0.5);
		for (int i = 0; i < 5; i++) {
			r.apply(z);
			assertEquals(Math.hypot(3.0, 2.5), Math.hypot(z.real() - 1.0, z.imag() + 2.0), EPS);
		}
		r.apply(z);
		assertAt(4.0, 0.5, z);
	}

	@Test
	void moebiusMovesZ0ToTheOriginAndItsInverseMovesItBack() {
		MoebiusTransform m = new MoebiusTransform("m", 0.7, 0.3, -0.2);
		Complex z = new Complex(0.3, -0.2);
		m.apply(z);
		assertAt(0.0, 0.0, z);
		m.invertSelf().apply(z);
		assertAt(0.3, -0.2, z);
		Complex w = new Complex(-0.5, 0.4);
		m.apply(w);
		m.invertSelf().apply(w);
		assertAt(-0.5, 0.4, w);
	}
}
