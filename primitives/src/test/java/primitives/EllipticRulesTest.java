package primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Shape;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import transform.Complex;

/** Rules of the elliptic window: spherical angles and areas, and the regions drawn in the world (the unit disk). */
class EllipticRulesTest {

	@Test
	void sphericalAnglesOfAnOctantAndItsAreaExcess() {
		// the octant between the x, y axes and the south pole: three right angles
		Vector3D x = new Vector3D(1, 0, 0), y = new Vector3D(0, 1, 0), s = new Vector3D(0, 0, -1);
		Complex zx = x.toComplex(), zy = y.toComplex(), zs = s.toComplex();
		assertEquals(90.0, GeomMath.getEllipAngle(zy, zx, zs), 1e-9);
		assertEquals(90.0, GeomMath.getEllipAngle(zs, zy, zx), 1e-9);
		assertEquals(90.0, GeomMath.getEllipAngle(zx, zs, zy), 1e-9);
		assertEquals(Math.PI/2, GeomMath.areaOfEllipPolygon(new Vector(List.of(x, y, s))), 1e-9);
		// a small triangle: its angles add up to a little more than 180, the excess is its area
		Complex a = new Complex(0, 0), b = new Complex(0.1, 0), c = new Complex(0, 0.1);
		double sum = GeomMath.getEllipAngle(b, a, c) + GeomMath.getEllipAngle(c, b, a) + GeomMath.getEllipAngle(a, c, b);
		Vector small = new Vector(List.of(Vector3D.toSphere(a), Vector3D.toSphere(b), Vector3D.toSphere(c)));
		assertTrue(sum > 180.0 && sum < 182.0, "angle sum " + sum);
		assertEquals(Math.toRadians(sum - 180.0), GeomMath.areaOfEllipPolygon(small), 1e-9);
	}

	@Test
	void aDiskAcrossTheWorldBoundaryIsClosedAlongTheUnitCircle() {
		// a disk about a point of the equator: half of it is in the world, the other half shows at the antipodes
		Shape disk = EllipGraphics.regionPath(EllipGraphics.circlePoints(new Vector3D(1, 0, 0), 0.5));
		double e = 0.05;
		Complex south = new Vector3D(Math.cos(0.3)*Math.cos(e), Math.sin(0.3)*Math.cos(e), -Math.sin(e)).toComplex();
		assertTrue(disk.contains(south.real(), south.imag()), "between the circle and the unit circle");
		assertTrue(disk.contains(-south.real(), -south.imag()), "the antipodal half");
		assertFalse(disk.contains(0.0, 0.0));
		assertFalse(disk.contains(1.02, 0.0), "nothing outside the world");
	}
}
