package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JLabel;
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
 * Issue 6: J05 constructions from the Construct palette and menu, J04 the info tool,
 * J16 labels, J18 the canvas popup, J19 showing hidden objects and choosing among
 * objects under the mouse.
 */
public class ConstructJobsTest {

	private static LabeledPrimitive prim(FrameFixture f, String label) {
		return f.gp.canvas.getPrim(label);
	}

	private static LabeledPrimitive last(FrameFixture f) {
		return (LabeledPrimitive) f.gp.canvas.prim_vector.lastElement();
	}

	private static String message(FrameFixture f) throws Exception {
		String[] msg = new String[1];
		FrameFixture.onEdt(() -> msg[0] = ((JLabel) f.gf.messArea.getComponent(0)).getText());
		return msg[0];
	}

	/** the triangle A(-5,-3) B(5,-3) C(0,5) with sides a = AB, b = BC, c = CA, drawn with the segment tool */
	private static void triangle(FrameFixture f) throws Exception {
		FrameFixture.onEdt(() -> f.gf.toolFrame.segmentBtn.doClick());
		f.drag(-5, -3, 5, -3);
		f.drag(5, -3, 0, 5);
		f.drag(0, 5, -5, -3);
		FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
	}

	private static void dispatch(FrameFixture f, int id, Point p, int modifiers, int button) throws Exception {
		Component c = f.gp.canvas;
		FrameFixture.onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers,
				p.x, p.y, 1, false, button)));
	}

	/** right click at the world point: the canvas popup that opens */
	private static JPopupMenu popup(FrameFixture f, double x, double y) throws Exception {
		dispatch(f, MouseEvent.MOUSE_PRESSED, f.pixel(x, y), InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK,
				MouseEvent.BUTTON3);
		JPopupMenu[] m = new JPopupMenu[1];
		FrameFixture.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (m[0] == null)
					m[0] = findPopup(w);
		});
		assertTrue(m[0] != null, "no popup");
		return m[0];
	}

	private static GeomPopupMenu findPopup(Component c) {
		if (c instanceof GeomPopupMenu && c.isShowing())
			return (GeomPopupMenu) c;
		if (c instanceof java.awt.Container)
			for (Component k : ((java.awt.Container) c).getComponents()) {
				GeomPopupMenu m = findPopup(k);
				if (m != null)
					return m;
			}
		return null;
	}

	/** chooses the item with the text in the popup */
	private static void choose(JPopupMenu m, String text) throws Exception {
		FrameFixture.onEdt(() -> {
			m.setVisible(false);
			for (Component k : m.getComponents())
				if (k instanceof JMenuItem && ((JMenuItem) k).getText().equals(text)) {
					((JMenuItem) k).doClick(0);
					return;
				}
			throw new AssertionError("no popup item " + text);
		});
	}

	@Test
	public void j05ConstructFromPaletteAndMenu() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			triangle(f);
			ToolFrame tf = f.gf.toolFrame;
			PrimPoint a = (PrimPoint) prim(f, "A"), b = (PrimPoint) prim(f, "B"), c = (PrimPoint) prim(f, "C");
			PrimSegment ab = (PrimSegment) prim(f, "a"), bc = (PrimSegment) prim(f, "b"), ca = (PrimSegment) prim(f, "c");

			// a selection that does not fit: the button is off, the menu item says what is needed
			f.click(-5, -3);
			assertFalse(tf.midpointBtn.isEnabled());
			f.menu("ConstructMidpoint");
			assertEquals("Midpoint of the selected segments", message(f));
			f.menu("ConstructTangent");
			assertTrue(message(f).startsWith("Tangent: select a point on a circle"), message(f));

			f.click(0, -3); // midpoints of a and b
			f.click(2.5, 1, true);
			assertTrue(tf.midpointBtn.isEnabled());
			FrameFixture.onEdt(() -> tf.midpointBtn.doClick());
			PrimPoint d = (PrimPoint) prim(f, "D"), e = (PrimPoint) prim(f, "E");
			f.click(-2, -3); // perpendicular to a through C
			f.click(0, 5, true);
			FrameFixture.onEdt(() -> tf.perpBtn.doClick());
			f.click(3, 0.2); // parallel to b through A, from the menu
			f.click(-5, -3, true);
			f.menu("ConstructParallel");
			f.click(0, -7); // their intersection
			f.click(-1, -9.4, true);
			FrameFixture.onEdt(() -> tf.intersectBtn.doClick());
			PrimPoint g = (PrimPoint) prim(f, "F"); // the helpers of the lines take no names
			assertSame(PrimIntersection.class, g.getParent(0).getClass().getSuperclass());
			f.click(-5, -3); // circle through A, B, C
			f.click(5, -3, true);
			f.click(0, 5, true);
			FrameFixture.onEdt(() -> tf.circleOnPtsBtn.doClick());
			PrimCircle circle = (PrimCircle) last(f);
			f.click(-5, -3);
			f.click(5, -3, true);
			f.click(0, 5, true);
			f.menu("ConstructFilledPolygon");
			assertTrue(last(f) instanceof PrimPolygonInterior);
			f.click(-5, -3);
			f.click(0, 5, true);
			f.click(5, -3, true);
			f.menu("ConstructArc");
			assertTrue(last(f) instanceof PrimArc3Points);

			// the dialogs' Okay: an arrowhead at B, two marks on b and c
			ArrowDialog ad = (ArrowDialog) DialogManager.getDialog(DialogManager.ARROW_DIALOG);
			ad.gp = f.gp;
			ad.seg = ab;
			ad.segOrder = false;
			FrameFixture.onEdt(ad::doOkay);
			assertSame(ab, ((Arrow) last(f)).seg);
			Vector sides = new Vector();
			sides.add(bc);
			sides.add(ca);
			FrameFixture.onEdt(() -> CongruenceMark.construct(f.gp, sides, 2));
			assertEquals(2, ((CongruenceMark) last(f)).numMarks);

			// drag C: everything follows
			f.click(9, 9);
			f.drag(0, 5, 1, 7);
			FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
			assertEquals(0, d.getX(), 1e-6);
			assertEquals(3, e.getX(), 0.05);
			assertEquals(2, e.getY(), 0.05);
			assertEquals(c.getX(), g.getX(), 1e-6); // on the perpendicular through C
			assertEquals(a.getY() - 2.5 * (g.getX() - a.getX()), g.getY(), 0.05); // on the parallel to BC
			double r = circle.getRadius();
			assertEquals(r, Math.hypot(c.getX() - circle.getCenter().real(), c.getY() - circle.getCenter().imag()), 1e-6);
			assertEquals(r, Math.hypot(b.getX() - circle.getCenter().real(), b.getY() - circle.getCenter().imag()), 1e-6);
		} finally {
			f.close();
		}
	}

	@Test
	public void j04InfoTool() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			triangle(f);
			f.click(0, -3);
			FrameFixture.onEdt(() -> f.gf.toolFrame.midpointBtn.doClick());
			FrameFixture.onEdt(() -> f.gf.toolFrame.infoBtn.doClick());
			assertTrue(message(f).startsWith("Press on an object"), message(f));
			Point p = f.pixel(0, -3);
			dispatch(f, MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
			assertTrue(f.gp.canvas.infoBlurb.isVisible);
			assertEquals("Object (midpoint D) depends on {a}", f.gp.canvas.infoBlurb.linesOfText.elementAt(0));
			p = f.pixel(-5, -3);
			dispatch(f, MouseEvent.MOUSE_RELEASED, p, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
			assertFalse(f.gp.canvas.infoBlurb.isVisible);
			dispatch(f, MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
			assertEquals("  and has dependents {a,c}", f.gp.canvas.infoBlurb.linesOfText.elementAt(1));
		} finally {
			f.close();
		}
	}

	@Test
	public void j16Labels() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			triangle(f);
			// automatic names: the hidden helpers of a parallel take none
			f.click(3, 0.2);
			f.click(-5, -3, true);
			FrameFixture.onEdt(() -> f.gf.toolFrame.parralelBtn.doClick());
			FrameFixture.onEdt(() -> f.gf.toolFrame.pointBtn.doClick());
			f.click(6, 6);
			assertEquals("D", last(f).getLabelString());
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());

			// show the label of a side from its popup, hide it again
			PrimSegment ab = (PrimSegment) prim(f, "a");
			assertFalse(ab.isLabelVisible());
			choose(popup(f, 2, -3), "Show Label");
			assertTrue(ab.isLabelVisible());
			choose(popup(f, 2, -3), "Show Label");
			assertFalse(ab.isLabelVisible());

			// edit a label as the dialog's Okay does
			PrimPoint b = (PrimPoint) prim(f, "B");
			LabelEditDialog led = (LabelEditDialog) DialogManager.getDialog(DialogManager.LABEL_EDIT_DIALOG);
			led.lp = b;
			led.labelField.setText("Q");
			FrameFixture.onEdt(led::doOkay);
			assertSame(b, prim(f, "Q"));

			// drag the label off the point: the label moves, the point stays
			Rectangle r = b.getLabel().getBounds();
			Point2D w = f.gp.canvas.coordXfrm.inverseTransform(new Point2D.Double(r.getCenterX(), r.getCenterY()), null);
			Point2D to = f.gp.canvas.coordXfrm.inverseTransform(new Point2D.Double(r.getCenterX() + 40, r.getCenterY() + 20), null);
			double offsetX = b.getLabel().offsetX;
			f.drag(w.getX(), w.getY(), to.getX(), to.getY());
			assertEquals(offsetX + 40, b.getLabel().offsetX, 1.5);
			assertTrue(b.getLabel().moved);
			assertEquals(5, b.getX(), 1e-9);
		} finally {
			f.close();
		}
	}

	@Test
	public void j18CanvasPopup() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			triangle(f);
			f.click(0, -3);
			FrameFixture.onEdt(() -> f.gf.toolFrame.midpointBtn.doClick());
			LabeledPrimitive a = prim(f, "A"), d = prim(f, "D"), ab = prim(f, "a");

			JPopupMenu m = popup(f, 0, -3);
			assertEquals("midpoint D", ((JMenuItem) m.getComponent(0)).getText());
			choose(m, "Select Parents");
			assertEquals(1, f.gp.selection_vector.size());
			assertSame(ab, f.gp.selection_vector.elementAt(0));
			choose(popup(f, -5, -3), "Select Children");
			assertTrue(f.gp.selection_vector.contains(ab) && f.gp.selection_vector.contains(prim(f, "c")));
			choose(popup(f, 0, -3), "Trace On");
			assertTrue(d.isTracing());
			choose(popup(f, 0, -3), "Trace Off");
			assertFalse(d.isTracing());
			choose(popup(f, -5, -3), "Show Object");
			assertFalse(a.isVisible());

			// the coordinate system: grid and axes
			FrameFixture.onEdt(() -> f.gf.toolMgr.handleAxesAction());
			FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
			choose(popup(f, 8, 0), "Grid");
			assertTrue(f.gp.graph.gridIsVisible());
			choose(popup(f, 8, 0), "Axes");
			assertFalse(f.gp.graph.getAxesVisible());

			// a measure: its name
			f.click(2.5, 1);
			f.menu("MeasureLength");
			PrimMeasure len = (PrimMeasure) last(f);
			GeomPopupMenu pm = new GeomPopupMenu(f.gp, 0, 0, len);
			boolean named = len.isNameVisible();
			choose(pm, "Show Name");
			assertEquals(!named, len.isNameVisible());
		} finally {
			f.close();
		}
	}

	@Test
	public void j19ShowHiddenAndChoose() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			triangle(f);
			LabeledPrimitive c = prim(f, "C");
			assertFalse(f.gf.toolMgr.showHiddenItem.isEnabled());
			f.click(0, 5);
			f.menu("HideSelected");
			assertFalse(c.isVisible());
			assertTrue(f.gf.toolMgr.showHiddenItem.isEnabled());

			// the show dialog: a click on the list shows the object, Cancel hides it again, Okay keeps it
			ShowPrimDialog sd = (ShowPrimDialog) DialogManager.getDialog(DialogManager.SHOW_PRIM_DIALOG);
			FrameFixture.onEdt(() -> {
				sd.gp = f.gp;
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
			f.menu("Undo");
			assertFalse(c.isVisible());
			f.menu("Redo");

			// control-click where a line crosses side b: the user picks the line
			FrameFixture.onEdt(() -> f.gf.toolFrame.lineBtn.doClick());
			f.drag(-8, 0, 8, 0);
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
			LabeledPrimitive line = prim(f, "d");
			ChoosePrimDialog cd = (ChoosePrimDialog) DialogManager.getDialog(DialogManager.CHOOSE_PRIM_DIALOG);
			Point p = f.pixel(5 - 5 * 3.0 / 8, 0);
			Component canvas = f.gp.canvas;
			SwingUtilities.invokeLater(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, p.x, p.y, 1,
					false, MouseEvent.BUTTON1)));
			for (int i = 0; i < 100 && !cd.isShowing(); i++)
				Thread.sleep(50);
			assertTrue(cd.isShowing());
			FrameFixture.onEdt(() -> {
				assertEquals(2, cd.listModel.size());
				cd.primList.setSelectedIndex(cd.prims.indexOf(line));
				cd.okayButton.doClick();
			});
			FrameFixture.onEdt(() -> { }); // the press ends once the dialog closed
			assertEquals(1, f.gp.selection_vector.size());
			assertSame(line, f.gp.selection_vector.elementAt(0));
		} finally {
			f.close();
		}
	}
}
