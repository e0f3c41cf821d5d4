package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import display.AnimationDialog;
import display.DialogManager;
import display.GeomPanel;
import display.MenuManager;
import display.PrimAnimationRecord;
import display.PrimModifierRecord;
import display.TurtleDialog;
import primitives.AnimateButton;
import primitives.ControlButton;
import primitives.HideButton;
import primitives.MoveButton;
import primitives.PrimPoint;
import primitives.PrimPtOnObject;
import primitives.PrimSegment;
import primitives.PrimTraceObject;
import primitives.SequenceButton;
import primitives.ShowButton;
import primitives.ShowHideButton;
import primitives.Turtle;
import primitives.TurtleMove;
import transform.Complex;

/** J20 (animation and tracing), J21 (buttons on the canvas) and J22 (turtle geometry, L-systems). */
public class AnimationJobsTest {

	/** the objects of a class on the canvas, in construction order */
	private static Vector all(FrameFixture f, Class c) {
		Vector v = new Vector();
		for (Object o : f.gp.canvas.prim_vector)
			if (c.isInstance(o))
				v.addElement(o);
		return v;
	}

	/** waits (up to 30 s) until the condition, checked on the event thread, holds */
	private static void await(BooleanSupplier cond) throws Exception {
		boolean[] ok = new boolean[1];
		for (int i = 0; i < 600 && !ok[0]; i++) {
			FrameFixture.onEdt(() -> ok[0] = cond.getAsBoolean());
			if (!ok[0])
				Thread.sleep(50);
		}
		assertTrue(ok[0], "waited in vain");
	}

	/** a component of the window: the n-th of the class, or the button with the text */
	private static Component find(Container c, Class cls, String text, int[] n) {
		for (Component comp : c.getComponents()) {
			if (cls.isInstance(comp) && (text == null ? n[0]-- == 0 : text.equals(((AbstractButton) comp).getText())))
				return comp;
			if (comp instanceof Container) {
				Component found = find((Container) comp, cls, text, n);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void click(Container dialog, String key) throws Exception {
		AbstractButton b = (AbstractButton) find(dialog, AbstractButton.class, DialogManager.getDialogString(key), null);
		FrameFixture.onEdt(() -> b.doClick(0));
	}

	private static void type(Container dialog, int n, String text) throws Exception {
		JTextComponent t = (JTextComponent) find(dialog, JTextComponent.class, null, new int[] { n });
		FrameFixture.onEdt(() -> t.setText(text));
	}

	/** a press and release of the left button at the panel pixel, with shift if asked */
	private static void mouse(FrameFixture f, int x, int y, boolean shift) throws Exception {
		Component c = f.gp.canvas;
		int mod = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			FrameFixture.onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mod, x, y, 1, false,
					MouseEvent.BUTTON1)));
	}

	private static void press(FrameFixture f, ControlButton b, boolean shift) throws Exception {
		mouse(f, b.getX() + 5, b.getY() + 5, shift);
	}

	@Test
	public void j20AnimateAPointOnACircleAndTraceIt() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			FrameFixture.onEdt(() -> f.gf.toolFrame.circleBtn.doClick());
			f.drag(0, 0, 5, 0);
			FrameFixture.onEdt(() -> f.gf.toolFrame.pointBtn.doClick());
			f.click(0, 5);
			FrameFixture.onEdt(() -> f.gf.toolFrame.segmentBtn.doClick());
			f.drag(0, 0, 0, 5);                                 // the radius to the point on the circle
			PrimPtOnObject c = (PrimPtOnObject) all(f, PrimPtOnObject.class).lastElement();
			PrimSegment radius = (PrimSegment) all(f, PrimSegment.class).lastElement();
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());

			// the popup of the point starts it and opens the animation dialog
			java.awt.Point p = f.pixel(c.getX(), c.getY());
			Component canvas = f.gp.canvas;
			FrameFixture.onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, p.x, p.y, 1, true,
					MouseEvent.BUTTON3)));
			FrameFixture.onEdt(() -> {
				JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				popup.setVisible(false);
				for (MenuElement e : popup.getSubElements())
					if (((JMenuItem) e).getText().equals(MenuManager.getMenuTitle("GeomPopupStartAnimate")))
						((JMenuItem) e).doClick(0);
			});
			await(() -> c.isAnimating() && c.getX() < -1);       // counterclockwise from the top
			assertEquals(5.0, Math.hypot(c.getX(), c.getY()), 1e-6);
			assertEquals(c.getX(), radius.getEnd2().real(), 1e-12); // the radius sweeps with it

			AnimationDialog ad = (AnimationDialog) DialogManager.getDialog(DialogManager.ANIMATION_DIALOG);
			assertTrue(ad.isShowing());
			click(ad, "AnimDialogFaster");
			JComboBox direction = (JComboBox) find(ad, JComboBox.class, null, new int[] { 0 });
			FrameFixture.onEdt(() -> direction.setSelectedIndex(1));
			assertEquals(Math.pow(2, 1.0 / 3), f.gp.animMaster.getPrimDataFor(c).getSpeed(), 1e-12);
			double x = c.getX();
			await(() -> c.getX() > x + 0.5);                    // clockwise now

			// trace on from the menu: the tracer keeps the positions
			FrameFixture.onEdt(() -> { f.gp.clearSelectedPrimitives(); f.gp.addToSelectedPrimitives(c); });
			f.menu("TraceOn");
			PrimTraceObject tracer = c.getTracer();
			await(() -> tracer.objVals.size() > 5);
			click(ad, "AnimDialogStop");
			assertFalse(c.isAnimating());
			assertEquals(1, all(f, PrimAnimationRecord.class).size());
			f.menu("TraceOff");
			assertFalse(c.isTracing());
			PrimModifierRecord record = (PrimModifierRecord) all(f, PrimModifierRecord.class).lastElement();
			assertEquals(PrimModifierRecord.TRACE_CHANGE, record.type);
			assertFalse(record.traceOn);
			FrameFixture.onEdt(() -> ad.setVisible(false));
		} finally {
			f.close();
		}
	}

	@Test
	public void j21ButtonsOnTheCanvasArePressedWithTheMouse() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			FrameFixture.onEdt(() -> f.gf.toolFrame.segmentBtn.doClick());
			f.drag(-8, -6, -3, -6);
			FrameFixture.onEdt(() -> f.gf.toolFrame.pointBtn.doClick());
			f.click(6, 6);
			f.click(3, -5);
			FrameFixture.onEdt(() -> f.gf.toolFrame.circleBtn.doClick());
			f.drag(4, 2, 6, 2);
			FrameFixture.onEdt(() -> f.gf.toolFrame.pointBtn.doClick());
			f.click(4, 4);                                       // on the circle
			Vector pts = all(f, PrimPoint.class);
			PrimPoint c = (PrimPoint) f.gp.canvas.getPrim("C"), d = (PrimPoint) f.gp.canvas.getPrim("D");
			PrimPtOnObject g = (PrimPtOnObject) pts.lastElement();
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());

			f.click(-5.5, -6);
			f.menu("ButtonShow");
			f.menu("ButtonShowHide");
			f.click(6, 6);
			f.click(3, -5, true);
			f.menu("ButtonMove");
			f.click(g.getX(), g.getY());
			f.menu("ButtonAnimate");
			PrimSegment seg = (PrimSegment) all(f, PrimSegment.class).lastElement();
			ShowButton show = (ShowButton) all(f, ShowButton.class).firstElement();
			HideButton hide = (HideButton) all(f, HideButton.class).firstElement();
			ShowHideButton showHide = (ShowHideButton) all(f, ShowHideButton.class).firstElement();
			MoveButton move = (MoveButton) all(f, MoveButton.class).firstElement();
			AnimateButton animate = (AnimateButton) all(f, AnimateButton.class).firstElement();

			press(f, hide, false);
			assertFalse(seg.isVisible());
			press(f, show, false);
			assertTrue(seg.isVisible());
			press(f, showHide, false);
			assertFalse(seg.isVisible());
			assertEquals("Show", showHide.getLabelString());
			press(f, showHide, false);
			assertTrue(seg.isVisible());
			press(f, move, false);
			assertEquals(d.getX(), c.getX(), 1e-12);
			assertEquals(d.getY(), c.getY(), 1e-12);
			double y = g.getY();
			press(f, animate, false);
			await(() -> g.getY() < y - 0.1);                     // counterclockwise from the top
			press(f, animate, false);
			assertFalse(g.isAnimating());

			// shift-presses select buttons: a sequence of hide, then show
			FrameFixture.onEdt(() -> f.gp.clearSelectedPrimitives());
			press(f, hide, true);
			press(f, show, true);
			f.menu("ButtonSequence");
			SequenceButton sequence = (SequenceButton) all(f, SequenceButton.class).firstElement();
			int records = all(f, PrimModifierRecord.class).size();
			press(f, sequence, false);
			await(() -> all(f, PrimModifierRecord.class).size() == records + 2);
			assertTrue(seg.isVisible());
		} finally {
			f.close();
		}
	}

	@Test
	public void j22TurtleDrawsASquareAndAKochCurve() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			FrameFixture.onEdt(() -> f.gf.toolFrame.pointBtn.doClick());
			f.click(-6, 0);
			f.click(-5, 0);                                      // a move of 1 to the right
			f.click(-6, 1);                                      // turns of 90 degrees
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
			f.click(-6, 0);
			f.click(-5, 0, true);
			f.click(-6, 1, true);
			f.menu("Turtle");                                    // a turtle, selected, and its dialog
			Turtle square = (Turtle) all(f, Turtle.class).lastElement();
			TurtleDialog td = (TurtleDialog) DialogManager.getDialog(DialogManager.TURTLE_DIALOG);
			assertTrue(td.isShowing());
			int pts = all(f, PrimPoint.class).size();
			for (int i = 0; i < 4; i++) {
				click(td, "TurtleDialogDrawForward");
				click(td, "TurtleDialogLeft");
			}
			assertEquals(4, all(f, TurtleMove.class).size());
			assertEquals(square.getStartPosition().getEuclValue().real(), square.getPosition().getEuclValue().real(), 1e-9);
			assertEquals(square.getStartPosition().getEuclValue().imag(), square.getPosition().getEuclValue().imag(), 1e-9);
			assertEquals(pts, all(f, PrimPoint.class).size());   // the drawing adds no points to the canvas

			// a Koch curve: turns of 60 degrees, F -> F+F--F+F rewritten twice
			FrameFixture.onEdt(() -> f.gf.toolFrame.pointBtn.doClick());
			f.click(-8, -4);
			f.click(-7, -4);
			f.click(-7.5, -4 + Math.sqrt(0.75));
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
			f.click(-8, -4);
			f.click(-7, -4, true);
			f.click(-7.5, -4 + Math.sqrt(0.75), true);
			f.menu("Turtle");
			Turtle koch = (Turtle) all(f, Turtle.class).lastElement();
			type(td, 0, "F");                                    // axiom, levels, productions
			type(td, 1, "2");
			type(td, 2, "F=F+F--F+F");
			click(td, "TurtleDialogDerive");
			assertEquals(36, ((JTextComponent) find(td, JTextComponent.class, null, new int[] { 3 })).getText().length());
			click(td, "TurtleDialogRun");
			await(() -> all(f, TurtleMove.class).size() == 4 + 16 && koch.symbolIndex == 36);
			// it ends nine moves along its heading (the clicked points round to pixels)
			Complex start = koch.getStartPosition().getEuclValue(), ahead = koch.getOrigHeadingPt().getEuclValue();
			assertEquals(start.real() + 9 * (ahead.real() - start.real()), koch.getPosition().getEuclValue().real(), 0.3);
			assertEquals(start.imag() + 9 * (ahead.imag() - start.imag()), koch.getPosition().getEuclValue().imag(), 0.3);

			// a production without "=", and none at all: the grammar's own messages
			type(td, 2, "F+F");
			assertEquals("Error: error in grammar: general problems with initalization", deriveError(td));
			type(td, 2, "");
			assertEquals("Error: error in grammar: no grammar found", deriveError(td));
			FrameFixture.onEdt(() -> td.setVisible(false));
		} finally {
			f.close();
		}
	}

	/** presses Rewrite and returns the message of the error dialog it shows */
	private static String deriveError(TurtleDialog td) throws Exception {
		AbstractButton b = (AbstractButton) find(td, AbstractButton.class,
				DialogManager.getDialogString("TurtleDialogDerive"), null);
		SwingUtilities.invokeLater(() -> b.doClick(0));
		String[] msg = new String[1];
		await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					msg[0] = "" + ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					w.dispose();
				}
			return msg[0] != null;
		});
		return msg[0];
	}
}
