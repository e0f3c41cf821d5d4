package transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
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
		return new CompoundTransform(new Vector(List.of(ts)));
	}

	@Test
	void compoundAppliesInTurnAndItsInverseGivesThePointBack() {
		CompoundTransform t = compound(new Rotate(1.0, 2.0, Math.PI/2), new Dilate((PrimPoint) null, 2.5));
		Complex z = new Complex(3.0, 2.0);
		t.apply(z);
		// (3,2) turned a quarter about (1,2) is (1,4); dilated by 2.5 about 0: (2.5,10)
		assertAt(2.5, 10.0, z);
		t.invertSelf().apply(z);
		assertAt(3.0, 2.0, z);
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
		t.setProbs(new Vector(List.of(0.0, 1.0)));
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
