package primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import display.GeomPanel;
import transform.Complex;

/**
 * The rules the Construct palette and menu rest on: intersections of each
 * kind, parallel and perpendicular through a point, arcs of each type and their
 * interiors, built through the classes' own construct methods on a panel without window.
 */
class ConstructionRulesTest {

	private static final double EPS = 1e-9;

	private final GeomPanel gp = new GeomPanel(null, GeomPanel.EUCLIDEAN);

	private PrimPoint pt(double x, double y) {
		return new PrimPoint(gp, x, y);
	}

	private static Vector vec(Object... prims) {
		return new Vector(List.of(prims));
	}

	/** the objects the construction left selected (its results) */
	private LabeledPrimitive built(int i) {
		// A construction leaves its results selected, the first at index 0.
		return (LabeledPrimitive) gp.selection_vector.elementAt(i);
	}

	/** true when the point lies on the line of l */
	private static boolean onLine(PrimGenericLinear l, double x, double y) {
		Complex a = l.getEnd1(), b = l.getEnd2();
		// The cross product of b - a and the point minus a is zero when they are collinear.
		double cross = (b.real() - a.real()) * (y - a.imag()) - (b.imag() - a.imag()) * (x - a.real());
		// The tolerance is scaled by the length of a to b, so it does not depend on the line's
		// length.
		return Math.abs(cross) < 1e-6 * Math.hypot(b.real() - a.real(), b.imag() - a.imag());
	}

	@Test
	void intersectionsOfEachKind() {
		PrimLine l1 = new PrimLine(gp, pt(0, 0), pt(2, 2));
		PrimLine l2 = new PrimLine(gp, pt(0, 2), pt(2, 0));
		PrimIntersection ll = PrimIntersection.construct(gp, vec(l1, l2), true);
		// Intersection points are read only after a canvas update.
		gp.canvas.updateNoPaint();
		assertEquals(1.0, ll.i1.getX(), 1e-6);
		assertEquals(1.0, ll.i1.getY(), 1e-6);

		// segments whose lines meet beyond their ends do not meet
		PrimSegment s1 = new PrimSegment(gp, pt(0, 0), pt(1, 0));
		// The lines meet at (3, 0), beyond s1's end at x = 1.
		PrimSegment s2 = new PrimSegment(gp, pt(3, -1), pt(3, 1));
		PrimIntersection ss = PrimIntersection.construct(gp, vec(s1, s2), true);
		gp.canvas.updateNoPaint();
		assertFalse(ss.i1.isVisibleOnCanvas());

		PrimCircle c1 = new PrimCircle2Points(gp, pt(0, 0), pt(5, 0));
		PrimLine horizontal = new PrimLine(gp, pt(-1, 3), pt(1, 3));
		PrimIntersection lc = PrimIntersection.construct(gp, vec(horizontal, c1), true);
		gp.canvas.updateNoPaint();
		assertEquals(0.0, lc.i1.getX() + lc.i2.getX(), 1e-6); // (4, 3) and (-4, 3)
		assertEquals(4.0, Math.abs(lc.i1.getX()), 1e-6);
		assertEquals(3.0, lc.i1.getY(), 1e-6);
		assertEquals(3.0, lc.i2.getY(), 1e-6);

		// Equal radii 5 with centers at 0 and 6 meet on x = 3, at y = ±4 since 9 + 16 = 25.
		PrimCircle c2 = new PrimCircle2Points(gp, pt(6, 0), pt(1, 0));
		PrimIntersection cc = PrimIntersection.construct(gp, vec(c1, c2), true);
		gp.canvas.updateNoPaint();
		assertEquals(3.0, cc.i1.getX(), 1e-6);
		assertEquals(3.0, cc.i2.getX(), 1e-6);
		assertEquals(0.0, cc.i1.getY() + cc.i2.getY(), 1e-6); // (3, 4) and (3, -4)
		assertEquals(4.0, Math.abs(cc.i1.getY()), 1e-6);

		// concentric circles of different radii: no point
		PrimCircle inner = new PrimCircle2Points(gp, pt(0, 0), pt(3, 0));
		PrimIntersection concentric = PrimIntersection.construct(gp, vec(c1, inner), true);
		gp.canvas.updateNoPaint();
		assertFalse(concentric.i1.isVisibleOnCanvas() || concentric.i2.isVisibleOnCanvas());

		// a line and a circle apart: no point
		PrimLine far = new PrimLine(gp, pt(-1, 9), pt(1, 9));
		PrimIntersection none = PrimIntersection.construct(gp, vec(far, c1), true);
		gp.canvas.updateNoPaint();
		assertFalse(none.i1.isVisibleOnCanvas() || none.i2.isVisibleOnCanvas());
	}

	@Test
	void parallelAndPerpendicularThroughAPoint() {
		PrimPoint a = pt(0, 0), b = pt(4, 2), p = pt(1, 5);
		PrimSegment base = new PrimSegment(gp, a, b);
		PrimParralel.construct(gp, vec(p, base)); // either order
		PrimParralel par = (PrimParralel) built(0);
		// Arguments here in the other order, segment first.
		PrimPerpendicular.construct(gp, vec(base, p));
		PrimPerpendicular perp = (PrimPerpendicular) built(0);
		// The second pass checks, after p and b have moved, that both constructions followed them.
		for (int move = 0; move < 2; move++) {
			gp.canvas.updateNoPaint();
			assertTrue(onLine(par, p.getX(), p.getY()));
			assertTrue(onLine(perp, p.getX(), p.getY()));
			Complex d = Complex.subtract(par.getEnd2(), par.getEnd1()), e = Complex.subtract(perp.getEnd2(), perp.getEnd1());
			double bx = b.getX() - a.getX(), by = b.getY() - a.getY();
			// A cross product of zero means parallel.
			assertEquals(0.0, d.real() * by - d.imag() * bx, EPS); // parallel to the base
			// A dot product of zero means perpendicular.
			assertEquals(0.0, e.real() * bx + e.imag() * by, EPS); // perpendicular to it
			p.setFromParams(-3, 2); // both follow the point
			b.setFromParams(1, 6);
		}
	}

	@Test
	void arcsOfEachTypeAndTheirInteriors() {
		// through three points
		PrimArc.construct(gp, vec(pt(-5, 0), pt(0, 5), pt(5, 0)));
		PrimArc arc3 = (PrimArc) built(0);
		gp.canvas.updateNoPaint();
		assertEquals(0.0, arc3.getCenter().real(), EPS);
		assertEquals(0.0, arc3.getCenter().imag(), EPS);
		assertEquals(5.0, arc3.getRadius(), EPS);
		assertEquals(180.0, arc3.getDeltaAngle(), 1e-6); // the upper half, through (0, 5)

		// between two points of a circle, counterclockwise from the first
		PrimCircle circle = new PrimCircle2Points(gp, pt(10, 0), pt(12, 0));
		PrimPtOnObject e1 = new PrimPtOnObject(gp, circle, 12.0, 0.0);
		PrimPtOnObject e2 = new PrimPtOnObject(gp, circle, 10.0, 2.0);
		PrimArc.construct(gp, vec(e1, e2));
		PrimArc arcOn = (PrimArc) built(0);
		gp.canvas.updateNoPaint();
		assertEquals(2.0, arcOn.getRadius(), EPS);
		assertEquals(90.0, arcOn.getDeltaAngle(), 1e-6);

		// about a center from a radius point, by angles
		PrimArc2PointsAngles arcAngles = new PrimArc2PointsAngles(gp, pt(0, -10), pt(3, -10), 30.0, 120.0);
		gp.canvas.updateNoPaint();
		assertEquals(3.0, arcAngles.getRadius(), EPS);
		assertEquals(90.0, arcAngles.getDeltaAngle(), 1e-6);

		// a sector goes through the center, a chord area does not
		PrimArcInterior sector = new PrimArcInterior(gp, arcOn, true);
		PrimArcInterior chord = new PrimArcInterior(gp, arcOn, false);
		// The center in pixel coordinates, the form the boundary test takes.
		Point center = VirtPoint.makeFromVirt(gp, 10, 0);
		assertTrue(sector.positionIsCloseToBdy(center.x, center.y));
		// The chord of the 90 degree arc of radius 2 lies 2·cos 45° ≈ 1.41 from the center.
		assertFalse(chord.positionIsCloseToBdy(center.x, center.y));
	}
}
