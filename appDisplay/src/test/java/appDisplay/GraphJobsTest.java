package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import display.DialogManager;
import display.FunctionDialog;
import display.GeomPanel;
import display.GraphResolutionDialog;
import display.IterateFunctionDialog;
import display.MenuManager;
import measure.PrimMeasure;
import primitives.LabeledPrimitive;
import primitives.PrimGraph;
import primitives.PrimGraphCoordPair;
import primitives.PrimGraphDerivXYFunction;
import primitives.PrimGraphFunction;
import primitives.PrimGraphParametricFunction;
import primitives.PrimGraphPolarFunction;
import primitives.PrimGraphXYFunction;
import primitives.PrimPoint;
import primitives.PrimPtOnObject;
import primitives.PrimXFunctionPt;

/** Axes, grid, point from measures, graph resolution and function graphs in the Euclidean window. */
public class GraphJobsTest {

	/** fills the function dialog as the user does and presses its OK button; returns the error shown, if any */
	private static String define(FrameFixture f, int type, String name, String expr, String min, String max)
			throws Exception {
		FunctionDialog d = (FunctionDialog) DialogManager.getDialog(DialogManager.FUNCTION_DIALOG);
		FrameFixture.onEdt(() -> {
			d.gp = f.gp;				// what run(gp) does before showing the dialog
			d.populateList();
			d.fdp.selectType(type);
			d.fdp.fNameField.setText(name);
			d.fdp.exprField.setText(expr);
			d.fdp.varMinField.setText(min);
			d.fdp.varMaxField.setText(max);
		});
		// The message shown while OK is handled, or null when none is shown; assertNull therefore
		// means the function was accepted.
		return FrameFixture.shownMessage(() -> d.okayButton.doClick(0));
	}

	@Test
	public void axesGridPointFromMeasuresAndResolution() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			PrimGraph graph = f.gp.graph;
			// A new Euclidean window starts with neither axes nor grid.
			assertFalse(graph.getAxesVisible() || graph.gridIsVisible());
			f.menu("GraphAxes");
			assertTrue(graph.getAxesVisible() && graph.getXAxisVisible() && graph.getYAxisVisible());
			FrameFixture.choose(f.popup(5, 0), MenuManager.getMenuTitle("GeomPopupGrid"));
			assertTrue(graph.gridIsVisible());
			// Choosing Axes again in the popup hides all the axes, the x axis among them.
			FrameFixture.choose(f.popup(5, 0), MenuManager.getMenuTitle("GeomPopupAxes"));
			assertFalse(graph.getAxesVisible() || graph.getXAxisVisible());
			f.menu("GraphGrid");
			assertFalse(graph.gridIsVisible());

			// a point whose axes coordinates are two measures: the lengths of two segments
			f.tool(t -> t.segmentBtn);
			// Two horizontal segments of lengths 2 and 3, so m1 is 2 and m2 is 3.
			f.drag(-8, -6, -6, -6);
			LabeledPrimitive s1 = f.last();
			f.drag(-8, -7, -5, -7);
			LabeledPrimitive s2 = f.last();
			f.tool(t -> t.selectBtn);
			f.select(s1);
			f.menu("MeasureLength");
			PrimMeasure m1 = (PrimMeasure) f.last();
			f.select(s2);
			f.menu("MeasureLength");
			PrimMeasure m2 = (PrimMeasure) f.last();
			// The coordinate pair takes the measures in selection order: the first gives x, the
			// second y.
			f.select(m1, m2);
			f.menu("GraphCoordPair");
			PrimGraphCoordPair p = (PrimGraphCoordPair) f.last();
			// The coordinates are read only after update has recomputed them from the measures.
			FrameFixture.onEdt(p::update);
			assertEquals(2.0, m1.value.val, 0.1);
			assertEquals(m1.value.val, p.getX(), 1e-9);
			assertEquals(m2.value.val, p.getY(), 1e-9);

			// the resolution dialog resamples a parametric graph; undo gives the old resolution back
			FrameFixture.onEdt(() -> f.gp.functionMaster.addFunction("g", "cos(t), sin(t)", 0.0, Math.PI,
					FunctionDialog.PARAMETRIC));
			PrimGraphFunction g = (PrimGraphFunction) f.last();
			GraphResolutionDialog rd = (GraphResolutionDialog) DialogManager.getDialog(DialogManager.GRAPH_RESOLUTION_DIALOG);
			FrameFixture.onEdt(() -> {
				rd.pgf = g;				// what run(gp, g) does before showing the dialog
				rd.resNumField.setText("24");
				rd.performOkay();
			});
			assertEquals(24, g.getResolution());
			// A resolution of 24 gives 25 samples, since both ends of the domain are included.
			assertEquals(25, g.getPoints().size());
			// The resolution change is one undo step that restores the default.
			f.menu("Undo");
			assertEquals(PrimGraphFunction.DEFAULT_RESOLUTION, g.getResolution());
		}
	}

	@Test
	public void functionGraphsDerivativePointOnGraphIterate() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// Empty min and max take the dialog's default domain; for the polar graph below the
			// maximum becomes 2 pi.
			assertNull(define(f, FunctionDialog.XY, "f", "x^2", "", ""));
			PrimGraphXYFunction fx = (PrimGraphXYFunction) f.last();
			assertNull(define(f, FunctionDialog.PARAMETRIC, "g", "cos(t), sin(t)", "0", "2*pi"));
			assertTrue(f.last() instanceof PrimGraphParametricFunction);
			assertNull(define(f, FunctionDialog.POLAR, "h", "1 + cos(t)", "", ""));
			assertTrue(f.last() instanceof PrimGraphPolarFunction);
			assertEquals(2.0 * Math.PI, ((PrimGraphFunction) f.last()).getVarMax(), 1e-12);

			// an expression that does not parse: the parser's message, no graph
			int n = f.gp.canvas.prim_vector.size();
			String error = define(f, FunctionDialog.XY, "k", "x^*2", "", "");
			assertTrue(error.startsWith("Syntax error"), error);
			assertEquals(n, f.gp.canvas.prim_vector.size());

			f.select(fx);
			f.menu("GraphDerivative");
			PrimGraphDerivXYFunction deriv = (PrimGraphDerivXYFunction) f.last();
			// The derivative of x^2 at 1.5 is 2 * 1.5 = 3.
			assertEquals(3.0, FrameFixture.valueOnEdt(() -> deriv.evaluateX(1.5).val), 1e-12);

			// a point put on the graph with the point tool is dragged along it
			f.tool(t -> t.pointBtn);
			// (-2, 4) lies on y = x^2, so the click makes a point on the graph, not a free point.
			f.click(-2, 4);
			PrimPtOnObject on = (PrimPtOnObject) f.last();
			f.tool(t -> t.selectBtn);
			// A drag toward (1.5, 5), off the curve, leaves x near 1.5 and y exactly x^2.
			f.drag(on.getX(), on.getY(), 1.5, 5);
			assertEquals(1.5, on.getX(), 0.1);
			assertEquals(on.getX() * on.getX(), on.getY(), 1e-9);

			// the point of the graph above a free point follows that point's drag
			f.tool(t -> t.pointBtn);
			// (1, -5) is off the parabola, so this point is free.
			f.click(1, -5);
			PrimPoint a = (PrimPoint) f.last();
			f.tool(t -> t.selectBtn);
			f.select(a, fx);
			f.menu("GraphPointOn");
			PrimXFunctionPt b = (PrimXFunctionPt) f.last();
			f.drag(a.getX(), a.getY(), -2.5, -5);
			assertEquals(a.getX(), b.getX(), 1e-9);
			assertEquals(a.getX() * a.getX(), b.getY(), 1e-9);

			// iterating f twice graphs f(f(x)) (the dialog's OK, then what the Graph menu does with it)
			IterateFunctionDialog id = (IterateFunctionDialog) DialogManager.getDialog(DialogManager.ITERATE_FUNCTION_DIALOG);
			FrameFixture.onEdt(() -> {
				id.iterateNumField.setText("2");
				id.performOkay();
				// performOkay only reads the count into iterateNum; the graph itself comes from
				// iterateFunction.
				f.gp.functionMaster.iterateFunction(fx, id.iterateNum);
			});
			assertTrue(id.hasValidValue);
			// f(f(2)) = (2^2)^2 = 16.
			assertEquals(16.0, FrameFixture.valueOnEdt(() -> ((PrimGraphXYFunction) f.last()).evaluateX(2).val), 1e-12);

			// a new expression for f in the dialog is undone by Undo
			assertNull(define(f, FunctionDialog.XY, "f", "x^3", "", ""));
			// After the new expression f(2) = 2^3 = 8; Undo brings back x^2 and f(2) = 4.
			assertEquals(8.0, FrameFixture.valueOnEdt(() -> fx.evaluateX(2).val), 1e-12);
			f.menu("Undo");
			assertEquals("x^2", fx.getExprStr());
			assertEquals(4.0, FrameFixture.valueOnEdt(() -> fx.evaluateX(2).val), 1e-12);
		}
	}
}
