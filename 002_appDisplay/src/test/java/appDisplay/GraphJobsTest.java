package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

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

/** J11 (axes, grid, point from measures, graph resolution) and J12 (function graphs) in the Euclidean window. */
public class GraphJobsTest {

	private static LabeledPrimitive last(FrameFixture f) {
		return (LabeledPrimitive) f.gp.canvas.prim_vector.lastElement();
	}

	private static void select(FrameFixture f, LabeledPrimitive... prims) throws Exception {
		FrameFixture.onEdt(() -> {
			f.gp.clearSelectedPrimitives();
			for (LabeledPrimitive lp : prims)
				f.gp.addToSelectedPrimitives(lp);
		});
	}

	/** right-clicks at the world point and picks the popup's item with the given key */
	private static void popupItem(FrameFixture f, double x, double y, String key) throws Exception {
		Point p = f.pixel(x, y);
		Component c = f.gp.canvas;
		FrameFixture.onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3)));
		FrameFixture.onEdt(() -> {
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			for (MenuElement e : popup.getSubElements())
				if (((JMenuItem) e).getText().equals(MenuManager.getMenuTitle(key)))
					((JMenuItem) e).doClick(0);
			popup.setVisible(false);
		});
	}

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
		SwingUtilities.invokeLater(() -> d.okayButton.doClick(0));
		// an error is shown in a modal dialog: read and close it
		return FrameFixture.closeMessageDialog();
	}

	@Test
	public void j11AxesGridPointFromMeasuresAndResolution() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			PrimGraph graph = f.gp.graph;
			assertFalse(graph.getAxesVisible() || graph.gridIsVisible());
			f.menu("GraphAxes");
			assertTrue(graph.getAxesVisible() && graph.getXAxisVisible() && graph.getYAxisVisible());
			popupItem(f, 5, 0, "GeomPopupGrid");
			assertTrue(graph.gridIsVisible());
			popupItem(f, 5, 0, "GeomPopupAxes");
			assertFalse(graph.getAxesVisible() || graph.getXAxisVisible());
			f.menu("GraphGrid");
			assertFalse(graph.gridIsVisible());

			// a point whose axes coordinates are two measures: the lengths of two segments
			FrameFixture.onEdt(() -> f.gf.toolFrame.segmentBtn.doClick());
			f.drag(-8, -6, -6, -6);
			LabeledPrimitive s1 = last(f);
			f.drag(-8, -7, -5, -7);
			LabeledPrimitive s2 = last(f);
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
			select(f, s1);
			f.menu("MeasureLength");
			PrimMeasure m1 = (PrimMeasure) last(f);
			select(f, s2);
			f.menu("MeasureLength");
			PrimMeasure m2 = (PrimMeasure) last(f);
			select(f, m1, m2);
			f.menu("GraphCoordPair");
			PrimGraphCoordPair p = (PrimGraphCoordPair) last(f);
			FrameFixture.onEdt(p::update);
			assertEquals(2.0, m1.value.val, 0.1);
			assertEquals(m1.value.val, p.getX(), 1e-9);
			assertEquals(m2.value.val, p.getY(), 1e-9);

			// the resolution dialog resamples a parametric graph; undo gives the old resolution back
			FrameFixture.onEdt(() -> f.gp.functionMaster.addFunction("g", "cos(t), sin(t)", 0.0, Math.PI,
					FunctionDialog.PARAMETRIC));
			PrimGraphFunction g = (PrimGraphFunction) last(f);
			GraphResolutionDialog rd = (GraphResolutionDialog) DialogManager.getDialog(DialogManager.GRAPH_RESOLUTION_DIALOG);
			FrameFixture.onEdt(() -> {
				rd.pgf = g;				// what run(gp, g) does before showing the dialog
				rd.resNumField.setText("24");
				rd.performOkay();
			});
			assertEquals(24, g.getResolution());
			assertEquals(25, g.getPoints().size());
			f.menu("Undo");
			assertEquals(PrimGraphFunction.DEFAULT_RESOLUTION, g.getResolution());
		} finally {
			f.close();
		}
	}

	@Test
	public void j12FunctionGraphsDerivativePointOnGraphIterate() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			assertNull(define(f, FunctionDialog.XY, "f", "x^2", "", ""));
			PrimGraphXYFunction fx = (PrimGraphXYFunction) last(f);
			assertNull(define(f, FunctionDialog.PARAMETRIC, "g", "cos(t), sin(t)", "0", "2*pi"));
			assertTrue(last(f) instanceof PrimGraphParametricFunction);
			assertNull(define(f, FunctionDialog.POLAR, "h", "1 + cos(t)", "", ""));
			assertTrue(last(f) instanceof PrimGraphPolarFunction);
			assertEquals(2.0 * Math.PI, ((PrimGraphFunction) last(f)).getVarMax(), 1e-12);

			// an expression that does not parse: the parser's message, no graph
			int n = f.gp.canvas.prim_vector.size();
			String error = define(f, FunctionDialog.XY, "k", "x^*2", "", "");
			assertTrue(error.startsWith("Syntax error"), error);
			assertEquals(n, f.gp.canvas.prim_vector.size());

			select(f, fx);
			f.menu("GraphDerivative");
			PrimGraphDerivXYFunction deriv = (PrimGraphDerivXYFunction) last(f);
			assertEquals(3.0, FrameFixture.valueOnEdt(() -> deriv.evaluateX(1.5).val), 1e-12);

			// a point put on the graph with the point tool is dragged along it
			FrameFixture.onEdt(() -> f.gf.toolFrame.pointBtn.doClick());
			f.click(-2, 4);
			PrimPtOnObject on = (PrimPtOnObject) last(f);
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
			f.drag(on.getX(), on.getY(), 1.5, 5);
			assertEquals(1.5, on.getX(), 0.1);
			assertEquals(on.getX() * on.getX(), on.getY(), 1e-9);

			// the point of the graph above a free point follows that point's drag
			FrameFixture.onEdt(() -> f.gf.toolFrame.pointBtn.doClick());
			f.click(1, -5);
			PrimPoint a = (PrimPoint) last(f);
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
			select(f, a, fx);
			f.menu("GraphPointOn");
			PrimXFunctionPt b = (PrimXFunctionPt) last(f);
			f.drag(a.getX(), a.getY(), -2.5, -5);
			assertEquals(a.getX(), b.getX(), 1e-9);
			assertEquals(a.getX() * a.getX(), b.getY(), 1e-9);

			// iterating f twice graphs f(f(x)) (the dialog's OK, then what the Graph menu does with it)
			IterateFunctionDialog id = (IterateFunctionDialog) DialogManager.getDialog(DialogManager.ITERATE_FUNCTION_DIALOG);
			FrameFixture.onEdt(() -> {
				id.iterateNumField.setText("2");
				id.performOkay();
				f.gp.functionMaster.iterateFunction(fx, id.iterateNum);
			});
			assertTrue(id.hasValidValue);
			assertEquals(16.0, FrameFixture.valueOnEdt(() -> ((PrimGraphXYFunction) last(f)).evaluateX(2).val), 1e-12);

			// a new expression for f in the dialog is undone by Undo
			assertNull(define(f, FunctionDialog.XY, "f", "x^3", "", ""));
			assertEquals(8.0, FrameFixture.valueOnEdt(() -> fx.evaluateX(2).val), 1e-12);
			f.menu("Undo");
			assertEquals("x^2", fx.getExprStr());
			assertEquals(4.0, FrameFixture.valueOnEdt(() -> fx.evaluateX(2).val), 1e-12);
		} finally {
			f.close();
		}
	}
}
