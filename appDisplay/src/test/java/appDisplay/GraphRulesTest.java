package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import display.FunctionDialog;
import display.GeomPanel;
import primitives.FunctionPoint;
import primitives.PrimGraphDerivParametricFunction;
import primitives.PrimGraphDerivPolarFunction;
import primitives.PrimGraphFunction;
import primitives.PrimGraphParametricFunction;
import primitives.PrimGraphPolarFunction;
import primitives.PrimGraphXYFunction;

/** The rules of the function graphs: sampling over the domain, derivatives, axes and virtual coordinates. */
public class GraphRulesTest {

	private static PrimGraphFunction graph(FrameFixture f, String name, String expr, double min, double max, int type)
			throws Exception {
		// The new graph is fetched back by its name.
		FrameFixture.onEdt(() -> f.gp.functionMaster.addFunction(name, expr, min, max, type));
		return f.gp.functionMaster.getGraphFunctionNodeForName(name);
	}

	/**
	 * A sample whose x is NaN marks a break, where the curve is cut into separate pieces.
	 */
	private static int breaks(Vector points) {
		int n = 0;
		for (int i = 0; i < points.size(); i++)
			if (Double.isNaN(((FunctionPoint) points.elementAt(i)).getX()))
				n++;
		return n;
	}

	@Test
	public void samplingCoversTheDomainAndBreaksWhereTheFunctionJumps() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// a parametric curve: resolution + 1 points from tmin to tmax exactly
			PrimGraphFunction g = graph(f, "g", "cos(t), sin(t)", 0, Math.PI, FunctionDialog.PARAMETRIC);
			// Setting the resolution resamples the curve: 20 steps of pi/20 give 21 points.
			g.setResolutionNoUndo(20);
			Vector pts = g.getPoints();
			assertEquals(21, pts.size());
			for (int i = 0; i < pts.size(); i++) {
				FunctionPoint p = (FunctionPoint) pts.elementAt(i);
				// Sample i is at t = i * pi / 20, so the last one is at t = pi exactly.
				assertEquals(i * Math.PI / 20, p.getT(), 1e-9);
				assertEquals(Math.cos(p.getT()), p.getX(), 1e-12);
				assertEquals(Math.sin(p.getT()), p.getY(), 1e-12);
			}

			// a polar curve is the parametric curve (r cos t, r sin t)
			pts = graph(f, "h", "1 + cos(t)", 0, 2 * Math.PI, FunctionDialog.POLAR).getPoints();
			assertEquals(PrimGraphFunction.DEFAULT_RESOLUTION + 1, pts.size());
			// Any sample will do; sample 30 is checked against r = 1 + cos t.
			FunctionPoint p = (FunctionPoint) pts.elementAt(30);
			double r = 1 + Math.cos(p.getT());
			assertEquals(r * Math.cos(p.getT()), p.getX(), 1e-12);
			assertEquals(r * Math.sin(p.getT()), p.getY(), 1e-12);

			// r = 1/cos(t) (the line x = 1) jumps at t = pi/2 and 3 pi/2: the curve breaks there,
			// and its points stay on the line
			pts = graph(f, "q", "1/cos(t)", 0, 2 * Math.PI, FunctionDialog.POLAR).getPoints();
			// Each of the two jumps in [0, 2 pi] must give at least one break.
			assertTrue(breaks(pts) >= 2);
			for (int i = 0; i < pts.size(); i++) {
				FunctionPoint fp = (FunctionPoint) pts.elementAt(i);
				// Samples with |y| of 20 or more lie close to the jumps and are not checked; all
				// others must have x = 1 to within 1e-9.
				if (!Double.isNaN(fp.getX()) && Math.abs(fp.getY()) < 20)
					assertEquals(1.0, fp.getX(), 1e-9);
			}

			// y = 1/x breaks at 0; y = sqrt(x) starts at the end of its domain
			assertTrue(breaks(graph(f, "u", "1/x", -5, 5, FunctionDialog.XY).getPoints()) >= 1);
			pts = graph(f, "w", "sqrt(x)", -5, 5, FunctionDialog.XY).getPoints();
			FunctionPoint first = (FunctionPoint) pts.elementAt(0);
			// sqrt is undefined for x < 0, so the first sample of [-5, 5] lies at x = 0 to within
			// 1e-3.
			assertEquals(0.0, first.getX(), 1e-3);

			// an x-y graph is sampled from its domain's start to (one step past) its end
			pts = graph(f, "l", "x/10", -9, 9, FunctionDialog.XY).getPoints();
			assertEquals(-9.0, ((FunctionPoint) pts.firstElement()).getX(), 1e-12);
			// The last sample may lie up to one step past 9, hence the tolerance of 0.1.
			assertEquals(9.0, ((FunctionPoint) pts.lastElement()).getX(), 0.1);
		}
	}

	@Test
	public void derivativesGiveTheSlopes() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			PrimGraphXYFunction fx = (PrimGraphXYFunction) graph(f, "f", "x^3 - x", -3, 3, FunctionDialog.XY);
			// The slope 3x^2 - 1 of x^3 - x is 11 at x = 2.
			assertEquals(3 * 4 - 1, FrameFixture.valueOnEdt(() -> fx.evaluateDerivForVirtXY(2, 0).val), 1e-12);

			// the derivative graph of (cos t, sin t) is (-sin t, cos t)
			PrimGraphParametricFunction g = (PrimGraphParametricFunction) graph(f, "g", "cos(t), sin(t)", 0, Math.PI,
					FunctionDialog.PARAMETRIC);
			// The derivative graph takes its source's name with a prime, here "g'".
			FrameFixture.onEdt(() -> new PrimGraphDerivParametricFunction(f.gp, g));
			FunctionPoint p = (FunctionPoint) f.gp.functionMaster.getGraphFunctionNodeForName("g'").getPoints().elementAt(10);
			assertEquals(-Math.sin(p.getT()), p.getX(), 1e-12);
			assertEquals(Math.cos(p.getT()), p.getY(), 1e-12);

			// r = 1 + cos t: r' = -sin t, and the slope of the curve at t = pi/2, the point (0, 1), is 1
			PrimGraphPolarFunction h = (PrimGraphPolarFunction) graph(f, "h", "1 + cos(t)", 0, 2 * Math.PI,
					FunctionDialog.POLAR);
			h.setResolutionNoUndo(2000);		// the slope is that of the sampled curve
			FrameFixture.onEdt(() -> new PrimGraphDerivPolarFunction(f.gp, h));
			p = (FunctionPoint) f.gp.functionMaster.getGraphFunctionNodeForName("h'").getPoints().elementAt(10);
			// The derivative of r = 1 + cos t is r' = -sin t, drawn as a polar curve.
			double r = -Math.sin(p.getT());
			assertEquals(r * Math.cos(p.getT()), p.getX(), 1e-12);
			// At t = pi/2, r = 1 and r' = -1, so dy/dx = (r' sin t + r cos t) / (r' cos t - r sin
			// t) = (-1 + 0) / (0 - 1) = 1.
			assertEquals(1.0, FrameFixture.valueOnEdt(() -> h.evaluateDerivForVirtXY(0, 1).val), 0.01);
		}
	}

	@Test
	public void axesCoordinatesFollowTheOriginAndUnit() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// the origin at (2, 8) and a unit of 3, as a construction file sets them
			FrameFixture.onEdt(() -> {
				// updateNoPaint runs between the two calls so the unit is laid off from the moved
				// origin: the unit point lands at x = 2 + 3 = 5.
				f.gp.getEvaluator().evaluate("setgraphat(2, 8)");
				f.gp.canvas.updateNoPaint();
				f.gp.getEvaluator().evaluate("setgraphunitat(3)");
			});
			assertEquals(5.0, f.gp.graph.unitPt.getX(), 1e-9);
			PrimGraphXYFunction fx = (PrimGraphXYFunction) graph(f, "f", "x^2", -5, 5, FunctionDialog.XY);
			// Axes to virtual is origin plus unit times value: 2 + 3 * 1.5 = 6.5 and 8 + 3 * 1.5 =
			// 12.5.
			assertEquals(2 + 3 * 1.5, fx.convertAxesXToVirtCoords(1.5), 1e-12);
			assertEquals(8 + 3 * 1.5, fx.convertAxesYToVirtCoords(1.5), 1e-12);
			assertEquals(1.5, fx.convertVirtXToAxesCoordSystem(6.5), 1e-12);
			// (6.5 - 2) / 3 = 1.5 and (5 - 8) / 3 = -1.
			assertEquals(-1.0, fx.convertVirtYToAxesCoordSystem(5), 1e-12);
			assertEquals(1.5, f.gp.graph.getGraphXforVirtx(6.5), 1e-12);
			// the graph's point at virtual x = 5 (axes x = 1) is at virtual y = 8 + 3
			assertEquals(11.0, FrameFixture.valueOnEdt(() -> fx.evaluateVirtX(5).val), 1e-12);

			// with the origin far above the canvas, graphs are still sampled across the visible width
			FrameFixture.onEdt(() -> {
				// With the origin at virtual y = 14 and a unit of 1, the line y = -12 + x/10 lies
				// at virtual y = 2 + x/10, on the canvas even though the origin is not.
				f.gp.getEvaluator().evaluate("setgraphat(0, 14)");
				f.gp.canvas.updateNoPaint();
				f.gp.getEvaluator().evaluate("setgraphunitat(1)");
			});
			Vector pts = graph(f, "l", "-12 + x/10", -9, 9, FunctionDialog.XY).getPoints();
			assertEquals(9.0, ((FunctionPoint) pts.lastElement()).getX(), 0.1);
			pts = graph(f, "m", "t, -8", 0, 9, FunctionDialog.PARAMETRIC).getPoints();
			// A parametric graph ends at t max exactly, where x = t = 9.
			assertEquals(9.0, ((FunctionPoint) pts.lastElement()).getX(), 1e-9);
		}
	}
}
