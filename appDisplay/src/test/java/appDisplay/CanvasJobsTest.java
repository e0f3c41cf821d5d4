package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import display.DialogManager;
import display.GeomPanel;
import display.UndoDialog;
import primitives.LabeledPrimitive;
import primitives.PrimCircle;
import primitives.PrimLine;
import primitives.PrimPoint;
import primitives.PrimRay;
import primitives.PrimSegment;

/** Create, select and drag on the Euclidean canvas; the Edit menu: undo, redo, history, delete, copy. */
public class CanvasJobsTest {

	/**
	 * Read from the panel on every call, so each assertion sees the selection left by the latest
	 * gesture.
	 */
	private static Vector sel(FrameFixture f) {
		return f.gp.selection_vector;
	}

	@Test
	public void createSelectAndDrag() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.pointBtn);
			String msg = f.message();
			assertTrue(msg.startsWith("Click where the point goes"), msg);
			f.click(-5, 5);
			f.click(5, 5);
			f.tool(t -> t.segmentBtn);
			f.drag(-5, 5, 5, 5); // on A and B: reuses them
			f.tool(t -> t.rayBtn);
			// The ray makes C and D and the line makes E and F. Points take capital letters and
			// other objects small ones, each in order of creation.
			f.drag(-5, -2, 3, -2);
			f.tool(t -> t.lineBtn);
			f.drag(-5, -6, 5, -4);
			f.tool(t -> t.circleBtn);
			f.drag(5, 5, 7, 5); // center B, new point G

			PrimPoint a = f.prim("A"), b = f.prim("B");
			PrimSegment seg = f.prim("a");
			assertSame(a, seg.p1);
			assertSame(b, seg.p2);
			assertTrue(f.prim("b") instanceof PrimRay);
			assertTrue(f.prim("c") instanceof PrimLine);
			PrimCircle circle = f.prim("d");
			assertNotNull(f.prim("G"));
			// There is no H because the circle reused B as its center and added only G.
			assertNull(f.prim("H"));
			assertEquals(1, sel(f).size()); // the last object made is the selection
			assertSame(circle, sel(f).elementAt(0));

			f.tool(t -> t.selectBtn);
			f.click(-5, 5);
			assertEquals(1, sel(f).size());
			assertSame(a, sel(f).elementAt(0));
			// The third argument makes this a shift-click, which adds the segment after A instead
			// of replacing the selection.
			f.click(0, 5, true);
			assertEquals(2, sel(f).size());
			assertSame(seg, sel(f).elementAt(1));
			f.click(8, 8); // empty place: nothing selected
			assertEquals(0, sel(f).size());
			// The box from (-6,-1) to (4,-3) encloses the ray from (-5,-2) to (3,-2) and its two
			// points, but not the line's points at y -6 and -4.
			f.drag(-6, -1, 4, -3); // box around the ray and its points
			assertEquals(3, sel(f).size());
			assertTrue(sel(f).contains(f.prim("C")) && sel(f).contains(f.prim("D")) && sel(f).contains(f.prim("b")));

			// This clears the box selection, so the drag that follows moves B alone.
			f.click(8, 8);
			f.drag(5, 5, 2, 1); // drag B
			assertEquals(2, b.getX(), 0.1);
			assertEquals(1, b.getY(), 0.1);
			// Brings B's dependents up to date before the segment and circle are read.
			FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
			assertEquals(2, seg.p2.getX(), 0.1);
			assertEquals(2, circle.getCenter().real(), 0.1);
			assertEquals(1, circle.getCenter().imag(), 0.1);
			// G stays at (7,5) while the center moves to (2,1), so the radius is hypot(5,4), about
			// 6.40.
			assertEquals(Math.hypot(5, 4), circle.getRadius(), 0.1);
		}
	}

	@Test
	public void undoRedoHistoryDeleteCopy() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.segmentBtn);
			f.drag(-5, 5, 5, 5);
			f.tool(t -> t.circleBtn);
			f.drag(5, 5, 7, 5);
			// A copy, so later comparisons are made against the state before the deletion and not
			// against the live vector.
			Vector built = (Vector) f.gp.canvas.prim_vector.clone();
			// The circle's new point is C, so the circle itself is b.
			LabeledPrimitive a = f.prim("A"), seg = f.prim("a"), circle = f.prim("b");

			// delete A: the segment goes with it, the circle stays
			f.tool(t -> t.selectBtn);
			f.click(-5, 5);
			f.menu("Delete");
			assertFalse(f.gp.canvas.hasPrim(a));
			assertFalse(f.gp.canvas.hasPrim(seg));
			assertTrue(f.gp.canvas.hasPrim(circle));
			f.menu("Undo");
			// After undo the vector holds the same objects in the same order as before the
			// deletion.
			assertEquals(built, f.gp.canvas.prim_vector);
			f.menu("Redo");
			assertFalse(f.gp.canvas.hasPrim(seg));
			// This puts the deletion back into the redo part of the history, so the segment is on
			// the canvas for the copy.
			f.menu("Undo");

			// copy: the script of the selected segment with its end points
			f.click(0, 5);
			f.menu("Copy");
			String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			assertTrue(copied.contains("setprimkey(point(-5"), copied);
			// The segment's script refers to its end point by A's primitive id.
			assertTrue(copied.contains("setprimkey(segment(keyedprim(" + a.getPrimID() + ")"), copied);
			assertFalse(copied.contains("circle"), copied);

			// the history: <Start>, the segment with its points, the circle with its point, the deletion
			UndoDialog ud = (UndoDialog) DialogManager.getDialog(DialogManager.UNDO_DIALOG);
			// The history dialog's menu call does not return until the dialog closes, so it runs
			// on its own thread. The test waits for the dialog to show and ends it with Okay.
			Thread t = new Thread(() -> {
				try {
					f.menu("UndoHistory");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			t.start();
			FrameFixture.await(ud::isShowing);
			FrameFixture.onEdt(() -> {
				// The rows run newest first: 0 is the deletion, 1 the circle, 2 the segment and 3
				// is <Start>.
				assertEquals(4, ud.listModel.size());
				assertEquals("Construct { A, B, a }", ud.listModel.get(2));
				ud.actionList.setSelectedIndex(2); // back to the segment alone
			});
			// With <Start> counted as 0, the segment step is undo index 1.
			assertEquals(1, f.gp.undo.undoIndex);
			assertFalse(f.gp.canvas.hasPrim(circle));
			assertTrue(f.gp.canvas.hasPrim(seg));
			FrameFixture.onEdt(() -> ud.actionList.setSelectedIndex(1)); // redo the circle
			assertTrue(f.gp.canvas.hasPrim(circle));
			FrameFixture.onEdt(() -> ud.okayButton.doClick());
			// The timeout keeps a dialog that never closes from hanging the test.
			t.join(5000);
		}
	}
}
