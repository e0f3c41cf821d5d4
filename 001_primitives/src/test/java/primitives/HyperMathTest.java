package primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import transform.ComplexTriple;
import transform.HyperComplex;
import transform.HyperTranslateToOrigin;

class HyperMathTest {

	private static final double EPS = 1e-9;

	@Test
	void distanceFromTheOriginAndInvarianceUnderDiskTranslations() {
		HyperComplex o = new HyperComplex(0.0, 0.0), z = new HyperComplex(0.0, 0.6);
		assertEquals(Math.log(1.6/0.4), HyperMath.hyperDistance(o, z), EPS);
		assertEquals(z.getS(), HyperMath.hyperDistance(o, z), EPS);

		HyperComplex a = new HyperComplex(0.2, -0.5), b = new HyperComplex(-0.7, 0.1);
		double d = HyperMath.hyperDistance(a, b);
		HyperTranslateToOrigin t = new HyperTranslateToOrigin(new HyperComplex(0.3, 0.4));
		t.apply(a);
		t.apply(b);
		assertEquals(d, HyperMath.hyperDistance(a, b), 1e-7);
	}

	@Test
	void circlesHaveTheirPointsAtTheRadiusAndTheRightDiskImage() {
		HyperComplex c = new HyperComplex(0.4, 0.3);
		double r = 0.8;
		ComplexTriple pts = HyperMath.getThreePointsOnPoincareCircle(c, r);
		assertEquals(r, HyperMath.hyperDistance(c, (HyperComplex) pts.z1), 1e-7);
		assertEquals(r, HyperMath.hyperDistance(c, (HyperComplex) pts.z3), 1e-7);
		// the Euclidean circle through the three points is the disk image of the circle
		assertEquals(HyperMath.getEuclRadiusOfPoincareCircle(c, r),
			GeomMath.euclDistance(GeomMath.getArcCenterfrom3Points(pts), pts.z2), 1e-7);
		assertEquals(Math.tanh(r/2), HyperMath.getEuclRadiusOfPoincareCircle(new HyperComplex(0.0, 0.0), r), EPS);
	}

	@Test
	void polygonAreaIsTheAngleDefectInEitherOrientation() {
		// a tiny right triangle at the origin has about 4 times its Euclidean area
		double e = 1e-3;
		Vector tri = new Vector();
		tri.addElement(new HyperComplex(0.0, 0.0));
		tri.addElement(new HyperComplex(e, 0.0));
		tri.addElement(new HyperComplex(0.0, e));
		assertEquals(4*e*e/2, HyperMath.areaOfHyperPolygon(tri), 1e-2*e*e);
		Vector reversed = new Vector();
		for (int i = tri.size() - 1; i >= 0; i--) reversed.addElement(tri.elementAt(i));
		assertEquals(HyperMath.areaOfHyperPolygon(tri), HyperMath.areaOfHyperPolygon(reversed), 1e-12);
	}

	@Test
	void segmentParameterAndMembership() {
		HyperComplex a = new HyperComplex(-0.3, 0.2), b = new HyperComplex(0.5, 0.4);
		HyperComplex mid = HyperMath.getPtOnHyperLineForParameter(0.5, a, b);
		assertEquals(HyperMath.hyperDistance(a, mid), HyperMath.hyperDistance(mid, b), 1e-7);
		assertEquals(0.5, HyperMath.getHyperLineParameterFor(mid, a, b), 1e-7);
		assertTrue(HyperMath.pointIsOnHyperSegment(mid, a, b));
		HyperComplex beyond = HyperMath.getPtOnHyperLineForParameter(1.5, a, b);
		assertTrue(HyperMath.pointIsOnHyperLine(beyond, a, b));
		assertFalse(HyperMath.pointIsOnHyperSegment(beyond, a, b));
	}
}
