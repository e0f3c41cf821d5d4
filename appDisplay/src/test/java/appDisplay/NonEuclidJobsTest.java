package appDisplay;

import static appDisplay.FrameFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import display.ConstructManager;
import display.DialogManager;
import display.GeomPanel;
import display.HyperTriangleBaseDialog;
import measure.PrimArea;
import primitives.GeomMath;
import primitives.HyperMath;
import primitives.PrimPoint;
import primitives.PrimPointTransform;
import primitives.PrimPolygonInterior;
import primitives.SphericalMath;
import primitives.VirtPoint;

/** Hyperbolic and elliptic windows, from the window menu's geometries. */
public class NonEuclidJobsTest {

	/**
	 * Tolerance in model coordinates for where a dragged point ends up.
	 */
	private static final double PX = 0.01;   // a few pixels of a disk window

	/** points A, B, C clicked with the point tool, the sides a, b, c, the filled triangle and its area measure */
	private static PrimArea triangle(FrameFixture f, double[] xy) throws Exception {
		f.tool(t -> t.pointBtn);
		// xy holds x, y pairs. The three clicks make the points labelled A, B, C in that order.
		for (int i = 0; i < 6; i += 2)
			f.click(xy[i], xy[i + 1]);
		f.tool(t -> t.selectBtn);
		f.select(f.prim("A"), f.prim("B"), f.prim("C"));
		f.menu("ConstructPolygon");
		// Each menu item acts on the current selection, so the vertices are selected again before
		// the second one.
		f.select(f.prim("A"), f.prim("B"), f.prim("C"));
		f.menu("ConstructFilledPolygon");
		f.select(f.last(PrimPolygonInterior.class));
		f.menu("MeasureArea");
		return f.last(PrimArea.class);
	}

	private static double angleSum(FrameFixture f) {
		PrimPoint a = f.prim("A"), b = f.prim("B"), c = f.prim("C");
		// Interior angles in degrees: getAngle(b, a, c) is the angle at a.
		return GeomMath.getAngle(b, a, c) + GeomMath.getAngle(c, b, a) + GeomMath.getAngle(a, c, b);
	}

	@Test
	public void hyperbolicTriangleInTheThreeModels() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.HYPERBOLIC)) {
			PrimArea area = triangle(f, new double[] {-0.5, -0.3, 0.5, -0.2, 0, 0.5});
			int n = f.gp.canvas.prim_vector.size();
			f.tool(t -> t.pointBtn);
			// 1.05 lies outside the unit disk.
			f.click(1.05, 0);                                   // outside the disk: refused
			assertEquals(n, f.gp.canvas.prim_vector.size());
			double sum = angleSum(f);
			assertTrue(sum < 180, "angle sum " + sum);
			// Hyperbolic area is the defect π − angle sum in radians. For example, a sum of 150°
			// gives π/6.
			assertEquals(Math.PI - Math.toRadians(sum), value(area), 1e-9);   // the defect

			f.menu("HyperModel");                               // Klein: the sides are chords
			assertEquals(GeomPanel.KLEIN_MODEL, f.gp.graphicsModel);
			PrimPoint a = f.prim("A"), b = f.prim("B");
			VirtPoint ka = a.virtVal(), kb = b.virtVal();
			assertEquals(HyperMath.convertToKleinCoords(a.complex()).real(), ka.x, 1e-12);
			// In the Klein model the sides are straight chords, so the midpoint of A and B in
			// model coordinates lies on side a.
			java.awt.Point mid = f.pixel((ka.x + kb.x) / 2, (ka.y + kb.y) / 2);
			assertEquals(f.prim("a"), f.gp.canvas.primitiveAtPosition(mid.x, mid.y));

			f.menu("HyperModel");                               // the upper half plane
			f.tool(t -> t.pointBtn);
			f.click(0, -0.2);                                   // below the real axis: refused
			assertEquals(n, f.gp.canvas.prim_vector.size());
			f.tool(t -> t.selectBtn);
			// An empty selection, so the drag moves A alone.
			f.select();
			VirtPoint wa = a.virtVal();
			f.drag(wa.x, wa.y, -1.5, 0.8);                      // A follows the mouse in the model
			// 0.03 allows for the drag landing on whole pixels.
			assertEquals(-1.5, a.virtVal().x, 0.03);
			assertEquals(0.8, a.virtVal().y, 0.03);
			assertEquals(Math.PI - Math.toRadians(angleSum(f)), value(area), 1e-9);

			// the triangle dialog, as its OK button ends: a triangle with the angles typed
			HyperTriangleBaseDialog d = (HyperTriangleBaseDialog) DialogManager.getDialog(DialogManager.HYPER_TRIANGLE_BASE_DIALOG);
			d.gp = f.gp;
			d.alphaField.setText("30");
			d.betaField.setText("60");
			d.gammaField.setText("45");
			FrameFixture.onEdt(() -> {
				// checkVals reads the typed angles and sets hasValidParams before the construction
				// uses them.
				d.checkVals();
				ConstructManager.constructHyperTriangle(f.gp);
			});
			// The new triangle's vertices take the next labels after A, B, C.
			PrimPoint p = f.prim("D"), q = f.prim("E"), r = f.prim("F");
			assertEquals(30, GeomMath.getAngle(q, p, r), 1e-9);
			assertEquals(60, GeomMath.getAngle(r, q, p), 1e-9);
			assertEquals(45, GeomMath.getAngle(p, r, q), 1e-9);

			// angles of sum 180: no hyperbolic triangle
			d.alphaField.setText("60");
			d.betaField.setText("60");
			d.gammaField.setText("60");
			// 60 + 60 + 60 = 180 is not below 180, so checkVals shows both messages and leaves the
			// parameters invalid.
			assertEquals(DialogManager.getErrorString("Base") + " " + DialogManager.getErrorString("HyperAngleSum"),
					FrameFixture.shownMessage(d::checkVals));
			assertFalse(d.hasValidParams);
		}
	}

	/** elliptic distance: points of the sphere taken with their antipodes */
	private static double ellipDistance(PrimPoint p, PrimPoint q) {
		double d = SphericalMath.distance(p.spherePoint(), q.spherePoint());
		// Antipodes count as one point, so the distance is at most π/2. A sphere distance of 2.5
		// gives π − 2.5 ≈ 0.64.
		return Math.min(d, Math.PI - d);
	}

	@Test
	public void ellipticTriangleMovedOnTheSphereWithItsReflection() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.ELLIPTIC)) {
			PrimArea area = triangle(f, new double[] {-0.5, -0.3, 0.5, -0.2, 0, 0.5});
			double sum = angleSum(f);
			assertTrue(sum > 180, "angle sum " + sum);
			// Elliptic area is the excess: angle sum in radians − π.
			assertEquals(Math.toRadians(sum) - Math.PI, value(area), 1e-9);   // the excess

			// C reflected in the marked mirror AB
			PrimPoint a = f.prim("A"), b = f.prim("B"), c = f.prim("C");
			f.select(f.prim("a"));
			f.mark("MarkMirror");
			f.select(c);
			f.tool(t -> t.reflectBtn);
			// The reflect tool acts on the selection when pressed, so the image of C is the last
			// transform made.
			PrimPoint c2 = (PrimPoint) f.last(PrimPointTransform.class);

			// dragging A with B selected turns both on the sphere: AB keeps its length
			double ab = ellipDistance(a, b);
			f.select(a, b);
			VirtPoint va = a.virtVal();
			f.drag(va.x, va.y, va.x + 0.2, va.y + 0.4);
			assertEquals(va.x + 0.2, a.virtVal().x, PX);
			assertEquals(va.y + 0.4, a.virtVal().y, PX);
			assertEquals(ab, ellipDistance(a, b), 1e-9);
			// The reflection is recomputed before its distances are read.
			FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
			// A reflection keeps the distances to the points of its mirror, and A and B lie on it.
			assertEquals(ellipDistance(a, c), ellipDistance(a, c2), 1e-9);   // the reflection followed the mirror
			assertEquals(ellipDistance(b, c), ellipDistance(b, c2), 1e-9);
			// C2 is away from C, so the equalities above are not trivially true.
			assertTrue(ellipDistance(c, c2) > 0.1);
			assertTrue(Math.toRadians(angleSum(f)) - Math.PI > 0);
		}
	}
}
