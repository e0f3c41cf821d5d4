/*
 * Drives a Euclidean geometry window through FrameFixture (tool buttons, clicks and drags in
 * canvas units, popups and menu entries) and checks animation and tracing of points on circles,
 * the buttons placed on the canvas, and the turtle with its L-system dialog. Each test opens its
 * window in a try-with-resources block, so the window is closed even when an assertion fails.
 * Animations and turtle runs keep going after the call that starts them, so results are read
 * through await rather than right after the action. The animation and turtle dialogs come from
 * DialogManager and are hidden on the event thread before a test ends.
 */
package appDisplay;

import static appDisplay.FrameFixture.await;
import static appDisplay.FrameFixture.button;
import static appDisplay.FrameFixture.clickButton;
import static appDisplay.FrameFixture.find;
import static appDisplay.FrameFixture.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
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

/** Animation and tracing, buttons on the canvas, turtle geometry and L-systems. */
public class AnimationJobsTest {

	/** the objects of a class on the canvas, in construction order */
	private static Vector all(FrameFixture f, Class c) {
		// Uses isInstance, so subclasses of c count too; iterating prim_vector in order keeps the
		// construction order, which is why firstElement() gives the object made first.
		Vector v = new Vector();
		for (Object o : f.gp.canvas.prim_vector)
			if (c.isInstance(o))
				v.addElement(o);
		return v;
	}

	/** the n-th text field or area of the dialog */
	private static JTextComponent field(Container dialog, int n) {
		// n counts from 0 over the dialog's text components; the Koch test uses 0 to 3 for the
		// axiom, the levels, the productions and the derived string.
		return find(dialog, JTextComponent.class, n);
	}

	/** a press and release of the left button on the canvas button, with shift if asked */
	private static void pressOnCanvas(FrameFixture f, ControlButton b, boolean shift) throws Exception {
		// The left button is always down; shift is added only when asked, and a shift-press
		// selects the canvas button instead of pressing it.
		int mod = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
		// Presses five units right of and below the button's own x and y, with a press followed by
		// a release as one click.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			f.mouse(id, new Point(b.getX() + 5, b.getY() + 5), mod, 1);
	}

	@Test
	public void animateAPointOnACircleAndTraceIt() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.circleBtn);
			f.drag(0, 0, 5, 0);
			f.tool(t -> t.pointBtn);
			f.click(0, 5);
			f.tool(t -> t.segmentBtn);
			// The segment starts at the circle's center (0, 0) and ends on the point at (0, 5), so
			// its second end follows the point as it moves.
			f.drag(0, 0, 0, 5);                                 // the radius to the point on the circle
			PrimPtOnObject c = f.last(PrimPtOnObject.class);
			PrimSegment radius = f.last(PrimSegment.class);
			f.tool(t -> t.selectBtn);

			// the popup of the point starts it and opens the animation dialog
			FrameFixture.choose(f.popup(c.getX(), c.getY()), MenuManager.getMenuTitle("GeomPopupStartAnimate"));
			// Starting at the top (0, 5), x below -1 shows the point has begun moving
			// counterclockwise.
			await(() -> c.isAnimating() && c.getX() < -1);       // counterclockwise from the top
			// Whatever its position, the animated point stays on the circle of radius 5.
			assertEquals(5.0, Math.hypot(c.getX(), c.getY()), 1e-6);
			assertEquals(c.getX(), radius.getEnd2().real(), 1e-12); // the radius sweeps with it

			AnimationDialog ad = (AnimationDialog) DialogManager.getDialog(DialogManager.ANIMATION_DIALOG);
			assertTrue(ad.isShowing());
			clickButton(ad, "AnimDialogFaster");
			JComboBox direction = find(ad, JComboBox.class, 0);
			FrameFixture.onEdt(() -> direction.setSelectedIndex(1));
			// The check expects one press of Faster to give a speed of 2^(1/3), about 1.26, and
			// the change of direction to leave the speed as it is.
			assertEquals(Math.pow(2, 1.0 / 3), f.gp.animMaster.getPrimDataFor(c).getSpeed(), 1e-12);
			double x = c.getX();
			// x is read once, after the change of direction, so a growth of 0.5 shows movement the
			// other way.
			await(() -> c.getX() > x + 0.5);                    // clockwise now

			// trace on from the menu: the tracer keeps the positions
			f.select(c);
			f.menu("TraceOn");
			PrimTraceObject tracer = c.getTracer();
			await(() -> tracer.objVals.size() > 5);
			clickButton(ad, "AnimDialogStop");
			assertFalse(c.isAnimating());
			// Starting, speeding up, turning and stopping leave exactly one animation record on
			// the canvas.
			assertEquals(1, all(f, PrimAnimationRecord.class).size());
			f.menu("TraceOff");
			assertFalse(c.isTracing());
			// Tracing off adds a modifier record of kind TRACE_CHANGE that stores the new state,
			// off.
			PrimModifierRecord record = f.last(PrimModifierRecord.class);
			assertEquals(PrimModifierRecord.TRACE_CHANGE, record.type);
			assertFalse(record.traceOn);
			FrameFixture.onEdt(() -> ad.setVisible(false));
		}
	}

	@Test
	public void stoppingOneAnimationLeavesTheOtherRunning() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.circleBtn);
			// Two circles of radius 3 centered at -5 and 5; the points clicked at height 3 sit at
			// their tops.
			f.drag(-5, 0, -2, 0);
			f.drag(5, 0, 8, 0);
			f.tool(t -> t.pointBtn);
			f.click(-5, 3);
			PrimPtOnObject c = f.last(PrimPtOnObject.class);
			f.click(5, 3);
			PrimPtOnObject d = f.last(PrimPtOnObject.class);
			f.tool(t -> t.selectBtn);
			for (PrimPtOnObject p : new PrimPtOnObject[] { c, d })
				FrameFixture.choose(f.popup(p.getX(), p.getY()), MenuManager.getMenuTitle("GeomPopupStartAnimate"));
			await(() -> c.isAnimating() && d.isAnimating());
			FrameFixture.choose(f.popup(c.getX(), c.getY()), MenuManager.getMenuTitle("GeomPopupStopAnimate"));
			assertFalse(c.isAnimating());
			// d started at the top of its circle, so a drop of x by 0.5 shows it still moves
			// counterclockwise after c stopped.
			double x = d.getX();
			await(() -> d.getX() < x - 0.5);
			FrameFixture.onEdt(() -> DialogManager.getDialog(DialogManager.ANIMATION_DIALOG).setVisible(false));
		}
	}

	@Test
	public void buttonsOnTheCanvasArePressedWithTheMouse() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.segmentBtn);
			f.drag(-8, -6, -3, -6);
			f.tool(t -> t.pointBtn);
			f.click(6, 6);
			f.click(3, -5);
			f.tool(t -> t.circleBtn);
			f.drag(4, 2, 6, 2);
			f.tool(t -> t.pointBtn);
			f.click(4, 4);                                       // on the circle
			PrimPoint c = f.prim("C"), d = f.prim("D");
			PrimPtOnObject g = f.last(PrimPtOnObject.class);
			f.tool(t -> t.selectBtn);

			f.click(-5.5, -6);
			f.menu("ButtonShow");
			f.menu("ButtonShowHide");
			// With C and D selected, the move button made next carries C onto D when pressed, as
			// asserted below.
			f.clickSelect(6, 6, 3, -5);
			f.menu("ButtonMove");
			f.click(g.getX(), g.getY());
			f.menu("ButtonAnimate");
			PrimSegment seg = f.last(PrimSegment.class);
			ShowButton show = (ShowButton) all(f, ShowButton.class).firstElement();
			HideButton hide = (HideButton) all(f, HideButton.class).firstElement();
			ShowHideButton showHide = (ShowHideButton) all(f, ShowHideButton.class).firstElement();
			MoveButton move = (MoveButton) all(f, MoveButton.class).firstElement();
			AnimateButton animate = (AnimateButton) all(f, AnimateButton.class).firstElement();

			pressOnCanvas(f, hide, false);
			assertFalse(seg.isVisible());
			pressOnCanvas(f, show, false);
			assertTrue(seg.isVisible());
			pressOnCanvas(f, showHide, false);
			assertFalse(seg.isVisible());
			// The show-hide button's label says what its next press does.
			assertEquals("Show", showHide.getLabelString());
			pressOnCanvas(f, showHide, false);
			assertTrue(seg.isVisible());
			pressOnCanvas(f, move, false);
			assertEquals(d.getX(), c.getX(), 1e-12);
			assertEquals(d.getY(), c.getY(), 1e-12);
			double y = g.getY();
			pressOnCanvas(f, animate, false);
			await(() -> g.getY() < y - 0.1);                     // counterclockwise from the top
			pressOnCanvas(f, animate, false);
			assertFalse(g.isAnimating());

			// shift-presses select buttons: a sequence of hide, then show
			FrameFixture.onEdt(() -> f.gp.clearSelectedPrimitives());
			pressOnCanvas(f, hide, true);
			pressOnCanvas(f, show, true);
			f.menu("ButtonSequence");
			SequenceButton sequence = (SequenceButton) all(f, SequenceButton.class).firstElement();
			// The sequence runs hide then show, each adding one modifier record, so the count
			// grows by two and the segment ends visible.
			int records = all(f, PrimModifierRecord.class).size();
			pressOnCanvas(f, sequence, false);
			await(() -> all(f, PrimModifierRecord.class).size() == records + 2);
			assertTrue(seg.isVisible());
		}
	}

	@Test
	public void turtleDrawsASquareAndAKochCurve() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.pointBtn);
			f.click(-6, 0);
			f.click(-5, 0);                                      // a move of 1 to the right
			f.click(-6, 1);                                      // turns of 90 degrees
			f.tool(t -> t.selectBtn);
			f.clickSelect(-6, 0, -5, 0, -6, 1);
			f.menu("Turtle");                                    // a turtle, selected, and its dialog
			Turtle square = f.last(Turtle.class);
			TurtleDialog td = (TurtleDialog) DialogManager.getDialog(DialogManager.TURTLE_DIALOG);
			assertTrue(td.isShowing());
			int pts = all(f, PrimPoint.class).size();
			for (int i = 0; i < 4; i++) {
				clickButton(td, "TurtleDialogDrawForward");
				clickButton(td, "TurtleDialogLeft");
			}
			assertEquals(4, all(f, TurtleMove.class).size());
			// Four forward moves, each followed by a left turn of 90 degrees, bring the turtle
			// back to its start.
			assertEquals(square.getStartPosition().getEuclValue().real(), square.getPosition().getEuclValue().real(), 1e-9);
			assertEquals(square.getStartPosition().getEuclValue().imag(), square.getPosition().getEuclValue().imag(), 1e-9);
			assertEquals(pts, all(f, PrimPoint.class).size());   // the drawing adds no points to the canvas

			// a Koch curve: turns of 60 degrees, F -> F+F--F+F rewritten twice
			f.tool(t -> t.pointBtn);
			f.click(-8, -4);
			f.click(-7, -4);
			// A height of sqrt(0.75) puts the third point on the apex of a unit equilateral
			// triangle, giving turns of 60 degrees.
			f.click(-7.5, -4 + Math.sqrt(0.75));
			f.tool(t -> t.selectBtn);
			f.clickSelect(-8, -4, -7, -4, -7.5, -4 + Math.sqrt(0.75));
			f.menu("Turtle");
			Turtle koch = f.last(Turtle.class);
			type(field(td, 0), "F");                             // axiom, levels, productions
			type(field(td, 1), "2");
			type(field(td, 2), "F=F+F--F+F");
			clickButton(td, "TurtleDialogDerive");
			// F becomes F+F--F+F (8 symbols, 4 of them F); at level 2 each of those 4 F becomes 8
			// symbols and the 4 signs stay, 4 * 8 + 4 = 36, with 16 F, hence 16 moves on top of
			// the square's 4.
			assertEquals(36, field(td, 3).getText().length());
			clickButton(td, "TurtleDialogRun");
			await(() -> all(f, TurtleMove.class).size() == 4 + 16 && koch.symbolIndex == 36);
			// it ends nine moves along its heading (the clicked points round to pixels)
			Complex start = koch.getStartPosition().getEuclValue(), ahead = koch.getOrigHeadingPt().getEuclValue();
			// Each rewrite triples the span of the curve, so level 2 ends 3^2 = 9 unit moves from
			// the start.
			assertEquals(start.real() + 9 * (ahead.real() - start.real()), koch.getPosition().getEuclValue().real(), 0.3);
			assertEquals(start.imag() + 9 * (ahead.imag() - start.imag()), koch.getPosition().getEuclValue().imag(), 0.3);

			// a production without "=", and none at all: the grammar's own messages
			type(field(td, 2), "F+F");
			// The expected texts are compared character for character with the messages shown.
			assertEquals("Error: error in grammar: general problems with initalization", deriveError(td));
			type(field(td, 2), "");
			assertEquals("Error: error in grammar: no grammar found", deriveError(td));
			FrameFixture.onEdt(() -> td.setVisible(false));
		}
	}

	/** presses Rewrite and returns the message of the error dialog it shows */
	private static String deriveError(TurtleDialog td) throws Exception {
		// The button is found by its label from DialogManager; doClick(0) presses it with no hold
		// time, and shownMessage returns the text of the dialog that the press opens.
		AbstractButton b = button(td, DialogManager.getDialogString("TurtleDialogDerive"));
		return FrameFixture.shownMessage(() -> b.doClick(0));
	}
}
