/*
 * Checks the hyperbolic helpers numerically on points of the unit disk. It covers distance and its
 * invariance under a translation, circles of a given hyperbolic radius, polygon area, the
 * parameter along a line, and a line's image in the Poincare, Klein and upper half plane models.
 * Each result is compared with a closed form or with a second helper, so pairs such as toModel and
 * fromModel, or the two parameter functions, check each other.
 */
package primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import display.GeomPanel;

import transform.Complex;
import transform.ComplexTriple;
import transform.HyperComplex;
import transform.HyperTranslateToOrigin;

class HyperMathTest {

	private static final double EPS = 1e-9;

	@Test
	void distanceFromTheOriginAndInvarianceUnderDiskTranslations() {
		HyperComplex o = new HyperComplex(0.0, 0.0), z = new HyperComplex(0.0, 0.6);
		// From the origin to a point at Euclidean radius 0.6 the distance is ln((1 + 0.6)/(1 -
		// 0.6)) = ln 4, about 1.386; getS of z is expected to give the same number.
		assertEquals(Math.log(1.6/0.4), HyperMath.hyperDistance(o, z), EPS);
		assertEquals(z.getS(), HyperMath.hyperDistance(o, z), EPS);

		HyperComplex a = new HyperComplex(0.2, -0.5), b = new HyperComplex(-0.7, 0.1);
		double d = HyperMath.hyperDistance(a, b);
		HyperTranslateToOrigin t = new HyperTranslateToOrigin(new HyperComplex(0.3, 0.4));
		// apply changes a and b in place, so the second distance is measured between the moved
		// points.
		t.apply(a);
		t.apply(b);
		assertEquals(d, HyperMath.hyperDistance(a, b), 1e-7);
	}

	@Test
	void circlesHaveTheirPointsAtTheRadiusAndTheRightDiskImage() {
		HyperComplex c = new HyperComplex(0.4, 0.3);
		double r = 0.8;
		// z1 and z3 are checked at hyperbolic distance r; z2 checks the Euclidean radius against
		// the circle through all three points.
		ComplexTriple pts = HyperMath.getThreePointsOnPoincareCircle(c, r);
		assertEquals(r, HyperMath.hyperDistance(c, (HyperComplex) pts.z1), 1e-7);
		assertEquals(r, HyperMath.hyperDistance(c, (HyperComplex) pts.z3), 1e-7);
		// the Euclidean circle through the three points is the disk image of the circle
		assertEquals(HyperMath.getEuclRadiusOfPoincareCircle(c, r),
			GeomMath.euclDistance(GeomMath.getArcCenterfrom3Points(pts), pts.z2), 1e-7);
		// At the origin the Euclidean radius is tanh(r/2), about 0.380 for r = 0.8.
		assertEquals(Math.tanh(r/2), HyperMath.getEuclRadiusOfPoincareCircle(new HyperComplex(0.0, 0.0), r), EPS);
	}

	@Test
	void polygonAreaIsTheAngleDefectInEitherOrientation() {
		// a tiny right triangle at the origin has about 4 times its Euclidean area
		double e = 1e-3;
		Vector tri = new Vector(List.of(new HyperComplex(0.0, 0.0), new HyperComplex(e, 0.0), new HyperComplex(0.0, e)));
		// The Euclidean area is e*e/2 = 5e-7. Near the origin lengths scale by 2 and so area by 4,
		// giving 2e-6 within 1e-8.
		assertEquals(4*e*e/2, HyperMath.areaOfHyperPolygon(tri), 1e-2*e*e);
		Vector reversed = new Vector(tri);
		Collections.reverse(reversed);
		// Reversing the vertices flips the orientation, and the area must come out the same.
		assertEquals(HyperMath.areaOfHyperPolygon(tri), HyperMath.areaOfHyperPolygon(reversed), 1e-12);
	}

	@Test
	void segmentParameterAndMembership() {
		HyperComplex a = new HyperComplex(-0.3, 0.2), b = new HyperComplex(0.5, 0.4);
		// Parameter 0.5 gives the point at equal hyperbolic distance from a and b, and
		// getHyperLineParameterFor maps it back to 0.5.
		HyperComplex mid = HyperMath.getPtOnHyperLineForParameter(0.5, a, b);
		assertEquals(HyperMath.hyperDistance(a, mid), HyperMath.hyperDistance(mid, b), 1e-7);
		assertEquals(0.5, HyperMath.getHyperLineParameterFor(mid, a, b), 1e-7);
		assertTrue(HyperMath.pointIsOnHyperSegment(mid, a, b));
		// Parameter 1.5 lies past b, so the point is on the line but off the segment.
		HyperComplex beyond = HyperMath.getPtOnHyperLineForParameter(1.5, a, b);
		assertTrue(HyperMath.pointIsOnHyperLine(beyond, a, b));
		assertFalse(HyperMath.pointIsOnHyperSegment(beyond, a, b));
	}

	@Test
	void linesThroughTwoPointsInEachModel() {
		HyperComplex a = new HyperComplex(-0.3, 0.2), b = new HyperComplex(0.5, 0.4);
		Complex[] p = new Complex[3];
		// Parameters below 0 and above 1 put two of the points outside the segment.
		double[] t = {-0.8, 0.3, 2.0};
		for (int i = 0; i < 3; i++)
			p[i] = HyperMath.getPtOnHyperLineForParameter(t[i], a, b);
		// Poincare disk: on a circle orthogonal to the unit circle
		Complex[] circ = HyperMath.getPoincareLineCircle(a, b);
		// circ[0] is the center and circ[1].real() the radius; a circle meets the unit circle at
		// right angles exactly when |center|² = 1 + r².
		double r = circ[1].real();
		assertEquals(1.0 + r*r, Complex.abs(circ[0])*Complex.abs(circ[0]), 1e-9);
		for (int i = 0; i < 3; i++)
			assertEquals(r, GeomMath.euclDistance(p[i], circ[0]), 1e-9);
		// Klein disk: on a straight chord
		Complex[] k = new Complex[3];
		for (int i = 0; i < 3; i++)
			k[i] = HyperMath.toModel(p[i], GeomPanel.KLEIN_MODEL);
		// A zero cross product of k1 - k0 and k2 - k0 means the three Klein images are collinear.
		assertEquals(0.0, (k[1].real() - k[0].real())*(k[2].imag() - k[0].imag())
			- (k[1].imag() - k[0].imag())*(k[2].real() - k[0].real()), 1e-12);
		// upper half plane: above the real axis, on a circle centered on it
		Complex[] w = new Complex[3];
		for (int i = 0; i < 3; i++) {
			w[i] = HyperMath.toModel(p[i], GeomPanel.HALF_PLANE_MODEL);
			assertTrue(w[i].imag() > 0.0);
		}
		// A circle centered at (x0, 0) gives |w|² - 2·x0·Re w the same value at each of its
		// points. Setting that equal for w0 and w1 gives x0, and w2 must then match.
		double x0 = (sq(w[0]) - sq(w[1]))/(2.0*(w[0].real() - w[1].real()));
		assertEquals(sq(w[0]) - 2*x0*w[0].real(), sq(w[2]) - 2*x0*w[2].real(), 1e-9);
		// each model's map is undone by fromModel; the center of the disk is i in the half plane
		for (int m = GeomPanel.POINCARE_MODEL; m <= GeomPanel.HALF_PLANE_MODEL; m++)
			assertEquals(0.0, GeomMath.euclDistance(p[1], HyperMath.fromModel(HyperMath.toModel(p[1], m), m)), 1e-12);
		assertEquals(1.0, HyperMath.toModel(new Complex(0.0, 0.0), GeomPanel.HALF_PLANE_MODEL).imag(), EPS);
	}

	@Test
	void aLineThroughNearlyTheCenterIsDrawnStraightBetweenItsIdealPoints() {
		HyperComplex a = new HyperComplex(-0.5, 0.001), b = new HyperComplex(0.5, 0.0012);
		// a and b lie almost on a diameter, so the shape is a straight Line2D; its width of 2
		// shows it runs from one side of the unit circle to the other.
		java.awt.geom.Line2D line = (java.awt.geom.Line2D) HyperGraphics.getLinearShape(a, b, BasicGraphics.LINE);
		assertEquals(2.0, line.getBounds2D().getWidth(), 1e-4);
		assertEquals(0.0, line.ptLineDist(a.real(), a.imag()), 1e-3);
		assertEquals(0.0, line.ptLineDist(b.real(), b.imag()), 1e-3);
	}

	/**
	 * Squared modulus of z.
	 */
	private static double sq(Complex z) {
		return z.real()*z.real() + z.imag()*z.imag();
	}
}
