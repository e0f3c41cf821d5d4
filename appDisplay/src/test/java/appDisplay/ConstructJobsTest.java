package appDisplay;

import static appDisplay.FrameFixture.choose;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import display.ArrowDialog;
import display.ChoosePrimDialog;
import display.DialogManager;
import display.GeomPanel;
import display.GeomPopupMenu;
import display.LabelEditDialog;
import display.ShowPrimDialog;
import measure.PrimMeasure;
import primitives.Arrow;
import primitives.CongruenceMark;
import primitives.LabeledPrimitive;
import primitives.PrimArc3Points;
import primitives.PrimCircle;
import primitives.PrimIntersection;
import primitives.PrimPoint;
import primitives.PrimPolygonInterior;
import primitives.PrimSegment;

/**
 * Constructions from the Construct palette and menu, the info tool,
 * labels, the canvas popup, showing hidden objects and choosing among
 * objects under the mouse.
 */
public class ConstructJobsTest {

	/** the triangle A(-5,-3) B(5,-3) C(0,5) with sides a = AB, b = BC, c = CA, drawn with the segment tool */
	private static void triangle(FrameFixture f) throws Exception {
		// Draws the three sides in order, so the sides are a, b and c and the corners are A, B and
		// C.
		f.polygon(-5, -3, 5, -3, 0, 5);
		f.tool(t -> t.selectBtn);
	}

	@Test
	public void constructFromPaletteAndMenu() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			triangle(f);
			ToolFrame tf = f.gf.toolFrame;
			PrimPoint a = f.prim("A"), b = f.prim("B"), c = f.prim("C");
			PrimSegment ab = f.prim("a"), bc = f.prim("b"), ca = f.prim("c");

			// a selection that does not fit: the button is off, the menu item says what is needed
			f.click(-5, -3);
			assertFalse(tf.midpointBtn.isEnabled());
			// With a selection that does not fit, the menu item shows what is needed and
			// constructs nothing.
			f.menu("ConstructMidpoint");
			assertEquals("Midpoint of the selected segments", f.message());
			f.menu("ConstructTangent");
			assertTrue(f.message().startsWith("Tangent: select a point on a circle"), f.message());

			// (0,-3) is on a and (2.5,1) is on b, so the midpoints are D (0,-3) and E (2.5,1).
			f.clickSelect(0, -3, 2.5, 1); // midpoints of a and b
			assertTrue(tf.midpointBtn.isEnabled());
			f.tool(t -> t.midpointBtn);
			PrimPoint d = f.prim("D"), e = f.prim("E");
			// (-2,-3) hits a away from D, and (0,5) is C.
			f.clickSelect(-2, -3, 0, 5); // perpendicular to a through C
			f.tool(t -> t.perpBtn);
			// (3,0.2) lies on b, since BC falls 1.6 per unit of x: -3 + 1.6·2 = 0.2.
			f.clickSelect(3, 0.2, -5, -3); // parallel to b through A, from the menu
			f.menu("ConstructParallel");
			// (0,-7) lies on the perpendicular x = 0. (-1,-9.4) lies on the parallel, at -3 -
			// 1.6·4.
			f.clickSelect(0, -7, -1, -9.4); // their intersection
			f.tool(t -> t.intersectBtn);
			PrimPoint g = f.prim("F"); // the helpers of the lines take no names
			// The intersection point's parent is of a direct subclass of PrimIntersection.
			assertSame(PrimIntersection.class, g.getParent(0).getClass().getSuperclass());
			f.clickSelect(-5, -3, 5, -3, 0, 5); // circle through A, B, C
			f.tool(t -> t.circleOnPtsBtn);
			PrimCircle circle = (PrimCircle) f.last();
			f.clickSelect(-5, -3, 5, -3, 0, 5);
			f.menu("ConstructFilledPolygon");
			assertTrue(f.last() instanceof PrimPolygonInterior);
			// The arc runs A, C, B.
			f.clickSelect(-5, -3, 0, 5, 5, -3);
			f.menu("ConstructArc");
			assertTrue(f.last() instanceof PrimArc3Points);

			// the dialogs' Okay: an arrowhead at B, two marks on b and c
			ArrowDialog ad = (ArrowDialog) DialogManager.getDialog(DialogManager.ARROW_DIALOG);
			// The dialog's fields are set directly, then Okay runs as the button would.
			ad.gp = f.gp;
			ad.seg = ab;
			ad.segOrder = false;
			FrameFixture.onEdt(ad::doOkay);
			assertSame(ab, ((Arrow) f.last()).seg);
			Vector sides = new Vector();
			sides.add(bc);
			sides.add(ca);
			FrameFixture.onEdt(() -> CongruenceMark.construct(f.gp, sides, 2));
			assertEquals(2, ((CongruenceMark) f.last()).numMarks);

			// drag C: everything follows
			f.click(9, 9);
			f.drag(0, 5, 1, 7);
			FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
			assertEquals(0, d.getX(), 1e-6);
			assertEquals(3, e.getX(), 0.05);
			// With C at (1,7), D stays at (0,-3) and E becomes the midpoint of (5,-3) and (1,7),
			// which is (3,2).
			assertEquals(2, e.getY(), 0.05);
			assertEquals(c.getX(), g.getX(), 1e-6); // on the perpendicular through C
			// BC now runs along (-4,10), a slope of -2.5, and the parallel passes through A.
			assertEquals(a.getY() - 2.5 * (g.getX() - a.getX()), g.getY(), 0.05); // on the parallel to BC
			double r = circle.getRadius();
			// The circle through A, B and C keeps all three at one radius.
			assertEquals(r, Math.hypot(c.getX() - circle.getCenter().real(), c.getY() - circle.getCenter().imag()), 1e-6);
			assertEquals(r, Math.hypot(b.getX() - circle.getCenter().real(), b.getY() - circle.getCenter().imag()), 1e-6);
		}
	}

	@Test
	public void arcThroughTwoPointsOnACircleAndAFreePoint() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.circleBtn);
			f.drag(0, 0, 3, 0);
			f.tool(t -> t.pointBtn);
			f.click(0, 3);
			f.click(-3, 0);
			f.click(5, 5);
			f.tool(t -> t.selectBtn);
			f.clickSelect(0, 3, -3, 0, 5, 5);
			f.menu("ConstructArc");
			// The exact class is checked, not a subclass.
			assertSame(PrimArc3Points.class, f.last().getClass());
		}
	}

	@Test
	public void infoTool() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			triangle(f);
			f.click(0, -3);
			f.tool(t -> t.midpointBtn);
			f.tool(t -> t.infoBtn);
			assertTrue(f.message().startsWith("Press on an object"), f.message());
			Point p = f.pixel(0, -3);
			// The blurb shows only while the button is held.
			f.mouse(MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK, 1);
			assertTrue(f.gp.canvas.infoBlurb.isVisible);
			assertEquals("Object (midpoint D) depends on {a}", f.gp.canvas.infoBlurb.linesOfText.elementAt(0));
			p = f.pixel(-5, -3);
			f.mouse(MouseEvent.MOUSE_RELEASED, p, InputEvent.BUTTON1_DOWN_MASK, 1);
			assertFalse(f.gp.canvas.infoBlurb.isVisible);
			f.mouse(MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK, 1);
			// A is an end point of both a and c.
			assertEquals("  and has dependents {a,c}", f.gp.canvas.infoBlurb.linesOfText.elementAt(1));
		}
	}

	@Test
	public void labels() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			triangle(f);
			// automatic names: the hidden helpers of a parallel take none
			f.clickSelect(3, 0.2, -5, -3);
			f.tool(t -> t.parralelBtn);
			f.tool(t -> t.pointBtn);
			f.click(6, 6);
			assertEquals("D", f.last().getLabelString());
			f.tool(t -> t.selectBtn);

			// show the label of a side from its popup, hide it again
			PrimSegment ab = f.prim("a");
			// A side's label starts hidden. Choosing the item toggles it.
			assertFalse(ab.isLabelVisible());
			choose(f.popup(2, -3), "Show Label");
			assertTrue(ab.isLabelVisible());
			choose(f.popup(2, -3), "Show Label");
			assertFalse(ab.isLabelVisible());

			// edit a label as the dialog's Okay does
			PrimPoint b = f.prim("B");
			LabelEditDialog led = (LabelEditDialog) DialogManager.getDialog(DialogManager.LABEL_EDIT_DIALOG);
			led.lp = b;
			led.labelField.setText("Q");
			FrameFixture.onEdt(led::doOkay);
			assertSame(b, f.prim("Q"));

			// drag the label off the point: the label moves, the point stays
			Rectangle r = b.getLabel().getBounds();
			Point2D w = f.gp.canvas.coordXfrm.inverseTransform(new Point2D.Double(r.getCenterX(), r.getCenterY()), null);
			Point2D to = f.gp.canvas.coordXfrm.inverseTransform(new Point2D.Double(r.getCenterX() + 40, r.getCenterY() + 20), null);
			double offsetX = b.getLabel().offsetX;
			f.drag(w.getX(), w.getY(), to.getX(), to.getY());
			assertEquals(offsetX + 40, b.getLabel().offsetX, 1.5);
			assertTrue(b.getLabel().moved);
			assertEquals(5, b.getX(), 1e-9);
		}
	}

	@Test
	public void canvasPopup() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			triangle(f);
			f.click(0, -3);
			f.tool(t -> t.midpointBtn);
			LabeledPrimitive a = f.prim("A"), d = f.prim("D"), ab = f.prim("a");

			JPopupMenu m = f.popup(0, -3);
			// The first popup item is the object's name.
			assertEquals("midpoint D", ((JMenuItem) m.getComponent(0)).getText());
			choose(m, "Select Parents");
			assertEquals(1, f.gp.selection_vector.size());
			assertSame(ab, f.gp.selection_vector.elementAt(0));
			choose(f.popup(-5, -3), "Select Children");
			assertTrue(f.gp.selection_vector.contains(ab) && f.gp.selection_vector.contains(f.prim("c")));
			choose(f.popup(0, -3), "Trace On");
			assertTrue(d.isTracing());
			choose(f.popup(0, -3), "Trace Off");
			assertFalse(d.isTracing());
			// The item toggles A's visibility, and A was shown.
			choose(f.popup(-5, -3), "Show Object");
			assertFalse(a.isVisible());

			// a measure: its name
			f.click(2.5, 1);
			f.menu("MeasureLength");
			PrimMeasure len = (PrimMeasure) f.last();
			// The popup is built for the measure directly, with no right-click.
			GeomPopupMenu pm = new GeomPopupMenu(f.gp, 0, 0, len);
			// The item toggles, so the check compares with the state before.
			boolean named = len.isNameVisible();
			choose(pm, "Show Name");
			assertEquals(!named, len.isNameVisible());
		}
	}

	@Test
	public void showHiddenAndChoose() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			triangle(f);
			LabeledPrimitive c = f.prim("C");
			// The Show Hidden item is off while nothing is hidden.
			assertFalse(f.gf.toolMgr.showHiddenItem.isEnabled());
			f.click(0, 5);
			f.menu("HideSelected");
			assertFalse(c.isVisible());
			assertTrue(f.gf.toolMgr.showHiddenItem.isEnabled());

			// the show dialog: a click on the list shows the object, Cancel hides it again, Okay keeps it
			ShowPrimDialog sd = (ShowPrimDialog) DialogManager.getDialog(DialogManager.SHOW_PRIM_DIALOG);
			FrameFixture.onEdt(() -> {
				sd.gp = f.gp;
				// C is the only hidden object, so it is row 0.
				sd.setHiddenPrims();
				sd.hiddenPrimList.setSelectedIndex(0);
			});
			assertTrue(c.isVisible());
			FrameFixture.onEdt(sd::doCancel);
			assertFalse(c.isVisible());
			FrameFixture.onEdt(() -> {
				sd.setHiddenPrims();
				sd.hiddenPrimList.setSelectedIndex(0);
				sd.doOkay();
			});
			assertTrue(c.isVisible());
			assertFalse(f.gf.toolMgr.showHiddenItem.isEnabled());
			// Showing C through the dialog is one undo step.
			f.menu("Undo");
			assertFalse(c.isVisible());
			// Shows C again for the rest of the test.
			f.menu("Redo");

			// control-click where a line crosses side b: the user picks the line
			f.tool(t -> t.lineBtn);
			f.drag(-8, 0, 8, 0);
			f.tool(t -> t.selectBtn);
			LabeledPrimitive line = f.prim("d");
			ChoosePrimDialog cd = (ChoosePrimDialog) DialogManager.getDialog(DialogManager.CHOOSE_PRIM_DIALOG);
			// The line y = 0 meets b, from (5,-3) to (0,5), at 3/8 of its length, so x = 3.125.
			Point p = f.pixel(5 - 5 * 3.0 / 8, 0);
			Component canvas = f.gp.canvas;
			// Queued rather than run through onEdt, because the press opens the choose dialog and
			// does not finish until it closes.
			SwingUtilities.invokeLater(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, p.x, p.y, 1,
					false, MouseEvent.BUTTON1)));
			FrameFixture.await(cd::isShowing);
			FrameFixture.onEdt(() -> {
				// The candidates are the line d and side b.
				assertEquals(2, cd.listModel.size());
				cd.primList.setSelectedIndex(cd.prims.indexOf(line));
				cd.okayButton.doClick();
			});
			// An empty task waits until the queued press has finished.
			FrameFixture.onEdt(() -> { }); // the press ends once the dialog closed
			assertEquals(1, f.gp.selection_vector.size());
			assertSame(line, f.gp.selection_vector.elementAt(0));
		}
	}
}
