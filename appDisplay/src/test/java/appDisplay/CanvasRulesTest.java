package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import display.GeomPanel;
import display.GeomPopupMenu;
import display.PrimModifierRecord;
import primitives.LabeledPrimitive;
import primitives.PrimGenericLinear;
import primitives.PrimPoint;
import primitives.PrimPtOnObject;
import primitives.PrimSegment;

/** The rules the canvas jobs rest on: hit testing, dragging, undo and delete. */
public class CanvasRulesTest {

	/**
	 * Converts world coordinates to canvas pixels and hit-tests there. The result is null where
	 * nothing can be hit.
	 */
	private static LabeledPrimitive at(FrameFixture f, double x, double y) {
		Point p = f.pixel(x, y);
		return f.gp.canvas.primitiveAtPosition(p.x, p.y);
	}

	@Test
	public void hitTestingAndClickSelection() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// the hidden axes: origin, unit point and their inactive helpers
			assertNull(at(f, 0, 0));
			assertNull(at(f, 1, 0));
			f.tool(t -> t.segmentBtn);
			f.drag(0, 0, 1, 0); // makes its own points rather than take the hidden ones
			PrimSegment seg = f.prim("a");
			assertTrue(seg.p1.isVisibleOnCanvas() && seg.p2.isVisibleOnCanvas());
			assertSame(seg.p2, f.prim("B")); // the user's B, not the helper labelled B
			assertSame(seg.p2, at(f, 1, 0)); // the point before the segment under it
			assertSame(seg, at(f, 0.5, 0));

			// a click selects the object alone, a second click deselects it, also when
			// a construction cleared the selection in between
			f.tool(t -> t.selectBtn);
			f.click(1, 0);
			assertEquals(1, f.gp.selection_vector.size());
			FrameFixture.onEdt(() -> f.gp.clearSelectedPrimitives());
			// After the clear, this click must select B again and not toggle it off.
			f.click(1, 0);
			assertSame(seg.p2, f.gp.selection_vector.elementAt(0));
			f.click(1, 0);
			assertEquals(0, f.gp.selection_vector.size());
			f.click(0.5, 0);
			// A hidden object is not hit: the place where the segment lies now returns null.
			FrameFixture.onEdt(() -> f.gp.hideSelectedPrimitives());
			assertNull(at(f, 0.5, 0));
		}
	}

	@Test
	public void draggingMovesChildrenAndKeepsPointsOnTheirObject() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.segmentBtn);
			f.drag(-4, 5, 4, 5);
			f.tool(t -> t.pointBtn);
			f.click(-2, 5);
			PrimPtOnObject on = f.prim("C");
			f.tool(t -> t.selectBtn);
			// The target (2,7) is off the segment, so C lands at the nearest place on it, (2,5).
			f.drag(-2, 5, 2, 7); // along its segment only
			assertEquals(2, on.getX(), 0.1);
			assertEquals(5, on.getY(), 0.1);

			// A click on an empty place clears the selection, so the drag that follows moves B
			// alone.
			f.click(8, -8);
			f.drag(4, 5, 4, -3); // B down: the segment turns, C stays on it
			FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
			PrimSegment seg = f.prim("a");
			assertEquals(-3, seg.p2.getY(), 0.1);
			assertEquals(2, on.getX(), 0.1);
			// C sat 6 of the 8 units from A, a fraction of 0.75. With B at (4,-3) that gives -4 +
			// 0.75·8 = 2 and 5 + 0.75·(-8) = -1.
			assertEquals(-1, on.getY(), 0.1);
		}
	}

	@Test
	public void undoRestoresTheStateBeforeAndDeleteTakesDependents() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.segmentBtn);
			f.drag(-4, 5, 4, 5);
			// A copy of the vector before the ray, used to check that its undo leaves nothing
			// behind.
			Vector before = (Vector) f.gp.canvas.prim_vector.clone();
			f.tool(t -> t.rayBtn);
			f.drag(4, 5, 4, 0); // from B to a new point C: one step
			f.menu("Undo");
			// Undo removes the ray together with its new point C.
			assertEquals(before, f.gp.canvas.prim_vector);
			f.tool(t -> t.pointBtn);
			f.click(6, 6); // a new point takes the freed label
			assertEquals(6, f.<PrimPoint>prim("C").getX(), 0.1);

			// a color change of A and B, then A deleted: the record keeps B only
			PrimPoint a = f.prim("A"), b = f.prim("B");
			Vector ab = new Vector();
			ab.add(a);
			ab.add(b);
			// Color changes run on the event thread. One call for both points makes a single
			// modifier record, which becomes the newest object.
			FrameFixture.onEdt(() -> f.gp.setColor(Color.red, ab));
			PrimModifierRecord record = (PrimModifierRecord) f.last();
			// The snapshot is taken after the color change, because its record is part of the
			// vector.
			before = (Vector) f.gp.canvas.prim_vector.clone();
			f.tool(t -> t.selectBtn);
			f.click(-4, 5);
			f.menu("Delete");
			assertFalse(f.gp.canvas.hasPrim(a));
			assertNull(f.prim("a")); // the segment on A went with it
			// Deleting A drops A's entry from the color record.
			assertEquals(1, record.modInfoMap.size());
			f.menu("Undo");
			assertEquals(before, f.gp.canvas.prim_vector);
			// Undo of the deletion puts A's entry back as well.
			assertEquals(2, record.modInfoMap.size());
			f.menu("Undo"); // the color change
			assertEquals(Color.black, a.getColor());
			assertEquals(Color.black, b.getColor());
		}
	}

	@Test
	public void childrenAreTheObjectsOnTheCanvasAndUndoTakesBackHelpers() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.segmentBtn);
			f.drag(-4, 5, 4, 5);
			PrimPoint a = f.prim("A");
			f.menu("Undo"); // the segment and its points; then a new action drops the step
			f.tool(t -> t.pointBtn);
			f.click(-4, 5);
			f.click(4, 5);
			// Fetched again, because the A clicked here is a new object and not the one undone
			// above.
			a = f.prim("A");
			f.tool(t -> t.segmentBtn);
			f.drag(-4, 5, 4, 5);
			f.menu("Undo"); // the segment alone
			f.tool(t -> t.pointBtn);
			f.click(0, 0);
			// The undone segment left no child on A. The point click is a new action, so the
			// undone segment can no longer be redone.
			assertEquals(0, a.getNumChildren());
			f.tool(t -> t.segmentBtn);
			f.drag(-4, 5, 4, 5);
			f.tool(t -> t.selectBtn);
			f.click(0, 5);
			f.menu("Delete");
			// An effectively final copy of A for the lambdas below. The segment on A is what was
			// deleted.
			PrimPoint deletedOn = a;
			FrameFixture.onEdt(() -> {
				// With its only child deleted, A's popup offers no children menu and selecting its
				// children selects nothing.
				assertNull(new GeomPopupMenu(f.gp, 0, 0, deletedOn).childrenMenu());
				f.gp.clearSelectedPrimitives();
				f.gp.selector.selectChildrenOf(deletedOn);
			});
			assertEquals(0, f.gp.selection_vector.size());

			// a label hidden and shown: its records are no dependents
			FrameFixture.onEdt(() -> {
				f.gp.setLabelVisForPrim(deletedOn, false);
				f.gp.setLabelVisForPrim(deletedOn, true);
			});
			f.tool(t -> t.infoBtn);
			// The info tool acts on the press; the release ends it.
			f.mouse(MouseEvent.MOUSE_PRESSED, f.pixel(-4, 5), InputEvent.BUTTON1_DOWN_MASK, 1);
			assertEquals("  and has dependents {}", f.gp.canvas.infoBlurb.linesOfText.elementAt(1));
			f.mouse(MouseEvent.MOUSE_RELEASED, f.pixel(-4, 5), InputEvent.BUTTON1_DOWN_MASK, 1);

			// undo of a perpendicular, a parallel, a bisector and a tangent takes back their hidden helpers
			f.tool(t -> t.segmentBtn);
			f.drag(-4, -5, 4, -5);
			f.tool(t -> t.circleBtn);
			f.drag(6, 0, 8, 0);
			f.tool(t -> t.pointBtn);
			f.click(6, 2); // on the circle
			f.tool(t -> t.selectBtn);
			// In order: the lower segment and the point at the origin twice, then A, B and the
			// origin, then the point on the circle.
			double[][] selections = { { 0, -5, 0, 0 }, { 0, -5, 0, 0 }, { -4, 5, 4, 5, 0, 0 }, { 6, 2 } };
			String[] constructions = { "ConstructPerp", "ConstructParallel", "ConstructBisector", "ConstructTangent" };
			for (int i = 0; i < 4; i++) {
				Vector before = (Vector) f.gp.canvas.prim_vector.clone();
				f.clickSelect(selections[i]);
				f.menu(constructions[i]);
				assertTrue(f.gp.canvas.prim_vector.size() > before.size(), constructions[i]);
				// The undo row names the visible line, and none of its hidden helpers.
				String made = f.gp.undo.getUndoString(f.gp.undo.undoIndex); // the row names what the user sees
				assertEquals("Construct { " + f.last(PrimGenericLinear.class).getLabelString() + " }", made);
				f.menu("Undo");
				// Undo leaves the vector exactly as before, so the hidden helpers are gone too.
				assertEquals(before, f.gp.canvas.prim_vector, constructions[i]);
			}
			f.tool(t -> t.segmentBtn);
			f.drag(-2, -7, 2, -3);
			f.tool(t -> t.selectBtn);
			// (-3,-5) lies on the lower segment and (1,-4) on the new one, which runs along y = x
			// - 5.
			f.clickSelect(-3, -5, 1, -4);
			f.menu("ConstructIntersect");
			assertEquals("Construct { " + f.last(PrimPoint.class).getLabelString() + " }", f.gp.undo.getUndoString(f.gp.undo.undoIndex));
		}
	}

	@Test
	public void aPlainClickOnCrossingSegmentsAfterTheirShiftClickCycleStartsItOver() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.segmentBtn);
			f.drag(-3, 1, 5, 1);
			f.drag(1, -3, 1, 5);
			f.tool(t -> t.selectBtn);
			for (int i = 0; i < 3; i++)
				f.click(1, 1, true); // a, then b, then neither
			// A shift-click elsewhere on a leaves the cycle. The plain click at the crossing then
			// starts again from a.
			f.click(3, 1, true);
			f.click(1, 1);
			assertEquals(1, f.gp.selection_vector.size());
			assertSame(f.prim("a"), f.gp.selection_vector.elementAt(0));
		}
	}
}
