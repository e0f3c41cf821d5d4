package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import display.GeomPanel;
import garveNo.SimpleMath;
import measure.PrimArcAngle;
import measure.PrimArea;
import measure.PrimLength;
import measure.PrimMeasure;
import measure.PrimRatio;
import primitives.GeomMath;
import primitives.LabeledPrimitive;
import primitives.PrimArc;
import primitives.PrimGraph;
import primitives.PrimPoint;
import primitives.PrimPolygonInterior;
import primitives.PrimSegment;

/** The rules the measures rest on: units, the orientation of arc angles, polygon areas, ratios. */
public class MeasureRulesTest {

	/** a point made with the point tool, then put exactly at (x, y) */
	static PrimPoint point(FrameFixture f, double x, double y) throws Exception {
		f.tool(t -> t.pointBtn);
		f.click(x, y);
		PrimPoint p = f.last(PrimPoint.class);
		// A click lands on a pixel, so the point is then moved to the exact coordinates and the
		// canvas updated so anything built on it sees them.
		FrameFixture.onEdt(() -> {
			p.setFromParams(x, y);
			f.gp.canvas.updateNoPaint();
		});
		return p;
	}

	/** the measure the menu item makes of the selected objects */
	static <T extends PrimMeasure> T measure(FrameFixture f, String menuKey, Class<T> c, LabeledPrimitive... sel)
			throws Exception {
		T m = built(f, menuKey, c, sel);
		// The new measure is updated once, so it holds a value before the caller reads it.
		FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
		return m;
	}

	/** the object the menu item builds from the selected objects */
	static <T> T built(FrameFixture f, String menuKey, Class<T> c, LabeledPrimitive... sel) throws Exception {
		f.select(sel);
		f.menu(menuKey);
		return f.last(c);
	}

	static double value(FrameFixture f, PrimMeasure m) throws Exception {
		// Updates first, so the value reflects any change made since the last update, such as a
		// unit set through the evaluator.
		FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
		return m.workingValue();
	}

	@Test
	public void unitsOfLengthsAreasAndAngles() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			PrimPoint o = point(f, 0, 0), p = point(f, 3, 0), q = point(f, 3, 4);
			f.tool(t -> t.segmentBtn);
			f.drag(0, 0, 3, 4);
			PrimLength length = measure(f, "MeasureLength", PrimLength.class,
					f.last(PrimSegment.class));
			PrimArea area = measure(f, "MeasureArea", PrimArea.class,
					built(f, "ConstructFilledPolygon", PrimPolygonInterior.class, o, p, q));
			// A 3-4-5 right triangle: the segment from (0,0) to (3,4) is 5 long, and the
			// triangle's area is 3 * 4 / 2 = 6.
			assertEquals(5, value(f, length), 1e-9);
			assertEquals(6, value(f, area), 1e-9);

			// lengths are in units of the coordinate system, areas in square units (a file sets the unit so)
			FrameFixture.onEdt(() -> f.gp.getEvaluator().evaluate("setgraphunitat(2)"));
			try {
				assertEquals(2, PrimGraph.UNIT_LENGTH, 1e-9);
				// With a unit of 2, the length is 5 / 2 = 2.5 and the area 6 / 2² = 1.5.
				assertEquals(2.5, value(f, length), 1e-9);
				assertEquals(1.5, value(f, area), 1e-9);
			} finally {
				// The unit is static, so it is set back to 1 even on failure, or it would carry
				// into later tests.
				FrameFixture.onEdt(() -> f.gp.getEvaluator().evaluate("setgraphunitat(1)"));
			}

			// the arc angle shows degrees; it computes (calculator, transforms) in radians
			PrimArc arc = built(f, "ConstructArc", PrimArc.class, point(f, 2, 1), point(f, 1, 2), point(f, 0, 1));
			PrimArcAngle angle = measure(f, "MeasureArcAngle", PrimArcAngle.class, arc);
			assertEquals(180, angle.value.val, 1e-9);
			assertTrue(angle.getText().endsWith("180.0000\u00b0"), angle.getText());
			assertEquals(Math.PI, angle.workingValue(), 1e-9);
			double[] v = new double[1];
			// The result leaves the event thread through a one-element array, as the lambda cannot
			// assign a local.
			FrameFixture.onEdt(() -> v[0] = SimpleMath.realVal(f.gp.getEvaluator().evaluate(
					"measurevalue(" + angle.primtype() + "(" + angle.getPrimID() + "))")));
			assertEquals(Math.PI, v[0], 1e-9);
		}
	}

	@Test
	public void arcAnglesRunCounterclockwiseThroughTheMiddlePoint() throws Exception {
		// getDeltaAngle counts counterclockwise from the first angle to the second: 350 to 10 is
		// 20, while 10 to 350 is 340.
		assertEquals(20, GeomMath.getDeltaAngle(350, 10), 1e-12);
		assertEquals(340, GeomMath.getDeltaAngle(10, 350), 1e-12);
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// from (2,0) over (0,2) to (0,-2) is three quarters of the circle, in either order of the points
			assertEquals(270, arcAngle(f, point(f, 2, 0), point(f, 0, 2), point(f, 0, -2)), 1e-9);
			// Circle of radius 2 about (3,0). The ends are at -90° and 0°, and the middle at 90°
			// lies on the long way.
			assertEquals(270, arcAngle(f, point(f, 3, -2), point(f, 3, 2), point(f, 5, 0)), 1e-9);
			// between the same ends over a point of the short way: a quarter
			double r = Math.sqrt(2);
			// Circle of radius 2 about (-6,0). The ends are at 0° and 90°, and the middle at 45°.
			assertEquals(90, arcAngle(f, point(f, -4, 0), point(f, -6 + r, r), point(f, -6, 2)), 1e-9);
		}
	}

	/** the arc angle, in degrees, of the arc the Construct menu makes through three points */
	static double arcAngle(FrameFixture f, PrimPoint a, PrimPoint b, PrimPoint c) throws Exception {
		PrimArc arc = built(f, "ConstructArc", PrimArc.class, a, b, c);
		return measure(f, "MeasureArcAngle", PrimArcAngle.class, arc).value.val;
	}

	@Test
	public void polygonAreasDoNotDependOnTheOrderOfTheVertices() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// Shoelace area of A, B, C, D: (0 + 4 + 4 + 0) / 2 = 4. Of A, C, D: (0 + 4 + 0) / 2 =
			// 2.
			PrimPoint a = point(f, 0, 0), b = point(f, 4, 0), c = point(f, 1, 1), d = point(f, 0, 4);
			// a dart (not convex), counterclockwise and clockwise
			assertEquals(4, value(f, measure(f, "MeasureArea", PrimArea.class,
					built(f, "ConstructFilledPolygon", PrimPolygonInterior.class, a, b, c, d))), 1e-9);
			assertEquals(4, value(f, measure(f, "MeasureArea", PrimArea.class,
					built(f, "ConstructFilledPolygon", PrimPolygonInterior.class, d, c, b, a))), 1e-9);
			assertEquals(2, value(f, measure(f, "MeasureArea", PrimArea.class,
					built(f, "ConstructFilledPolygon", PrimPolygonInterior.class, a, c, d))), 1e-9);
		}
	}

	@Test
	public void ratiosOfTwoSegmentsThreePointsAndFourPoints() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			PrimPoint a = point(f, 0, 0), b = point(f, 3, 4), c = point(f, 3, 0), d = point(f, 3, 2);
			f.tool(t -> t.segmentBtn);
			f.drag(0, 0, 3, 4);
			PrimSegment ab = f.last(PrimSegment.class);
			f.drag(3, 4, 3, 0);
			PrimSegment bc = f.last(PrimSegment.class);
			// |AB| = 5 and |BC| = 4 give 1.25. With four points, |CD| = |(3,0)(3,2)| = 2 gives 5 /
			// 2 = 2.5.
			assertEquals(1.25, value(f, measure(f, "MeasureRatio", PrimRatio.class, ab, bc)), 1e-9);
			// three points: AB / BC, the middle point common
			assertEquals(1.25, value(f, measure(f, "MeasureRatio", PrimRatio.class, a, b, c)), 1e-9);
			// four points: AB / CD
			assertEquals(2.5, value(f, measure(f, "MeasureRatio", PrimRatio.class, a, b, c, d)), 1e-9);
			// the same objects in the same order give the same measure again
			int n = f.gp.canvas.prim_vector.size();
			measure(f, "MeasureRatio", PrimRatio.class, a, b, c);
			// An unchanged object count shows the existing ratio was reused rather than a second
			// one added.
			assertEquals(n, f.gp.canvas.prim_vector.size());
		}
	}
}
