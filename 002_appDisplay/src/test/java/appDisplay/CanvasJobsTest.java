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

import javax.swing.JLabel;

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

/** J02 (create, select, drag on the Euclidean canvas) and J24 (Edit menu: undo, redo, history, delete, copy). */
public class CanvasJobsTest {

	private static LabeledPrimitive prim(FrameFixture f, String label) {
		return f.gp.canvas.getPrim(label);
	}

	private static Vector sel(FrameFixture f) {
		return f.gp.selection_vector;
	}

	@Test
	public void j02CreateSelectAndDrag() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			FrameFixture.onEdt(() -> f.gf.toolFrame.pointBtn.doClick());
			String[] msg = new String[1];
			FrameFixture.onEdt(() -> msg[0] = ((JLabel) f.gf.messArea.getComponent(0)).getText());
			assertTrue(msg[0].startsWith("Click where the point goes"), msg[0]);
			f.click(-5, 5);
			f.click(5, 5);
			FrameFixture.onEdt(() -> f.gf.toolFrame.segmentBtn.doClick());
			f.drag(-5, 5, 5, 5); // on A and B: reuses them
			FrameFixture.onEdt(() -> f.gf.toolFrame.rayBtn.doClick());
			f.drag(-5, -2, 3, -2);
			FrameFixture.onEdt(() -> f.gf.toolFrame.lineBtn.doClick());
			f.drag(-5, -6, 5, -4);
			FrameFixture.onEdt(() -> f.gf.toolFrame.circleBtn.doClick());
			f.drag(5, 5, 7, 5); // center B, new point G

			PrimPoint a = (PrimPoint) prim(f, "A"), b = (PrimPoint) prim(f, "B");
			PrimSegment seg = (PrimSegment) prim(f, "a");
			assertSame(a, seg.p1);
			assertSame(b, seg.p2);
			assertTrue(prim(f, "b") instanceof PrimRay);
			assertTrue(prim(f, "c") instanceof PrimLine);
			PrimCircle circle = (PrimCircle) prim(f, "d");
			assertNotNull(prim(f, "G"));
			assertNull(prim(f, "H"));
			assertEquals(1, sel(f).size()); // the last object made is the selection
			assertSame(circle, sel(f).elementAt(0));

			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
			f.click(-5, 5);
			assertEquals(1, sel(f).size());
			assertSame(a, sel(f).elementAt(0));
			f.click(0, 5, true);
			assertEquals(2, sel(f).size());
			assertSame(seg, sel(f).elementAt(1));
			f.click(8, 8); // empty place: nothing selected
			assertEquals(0, sel(f).size());
			f.drag(-6, -1, 4, -3); // box around the ray and its points
			assertEquals(3, sel(f).size());
			assertTrue(sel(f).contains(prim(f, "C")) && sel(f).contains(prim(f, "D")) && sel(f).contains(prim(f, "b")));

			f.click(8, 8);
			f.drag(5, 5, 2, 1); // drag B
			assertEquals(2, b.getX(), 0.1);
			assertEquals(1, b.getY(), 0.1);
			FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
			assertEquals(2, seg.p2.getX(), 0.1);
			assertEquals(2, circle.getCenter().real(), 0.1);
			assertEquals(1, circle.getCenter().imag(), 0.1);
			assertEquals(Math.hypot(5, 4), circle.getRadius(), 0.1);
		} finally {
			f.close();
		}
	}

	@Test
	public void j24UndoRedoHistoryDeleteCopy() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			FrameFixture.onEdt(() -> f.gf.toolFrame.segmentBtn.doClick());
			f.drag(-5, 5, 5, 5);
			FrameFixture.onEdt(() -> f.gf.toolFrame.circleBtn.doClick());
			f.drag(5, 5, 7, 5);
			Vector built = (Vector) f.gp.canvas.prim_vector.clone();
			LabeledPrimitive a = prim(f, "A"), seg = prim(f, "a"), circle = prim(f, "b");

			// delete A: the segment goes with it, the circle stays
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
			f.click(-5, 5);
			f.menu("Delete");
			assertFalse(f.gp.canvas.hasPrim(a));
			assertFalse(f.gp.canvas.hasPrim(seg));
			assertTrue(f.gp.canvas.hasPrim(circle));
			f.menu("Undo");
			assertEquals(built, f.gp.canvas.prim_vector);
			f.menu("Redo");
			assertFalse(f.gp.canvas.hasPrim(seg));
			f.menu("Undo");

			// copy: the script of the selected segment with its end points
			f.click(0, 5);
			f.menu("Copy");
			String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			assertTrue(copied.contains("setprimkey(point(-5"), copied);
			assertTrue(copied.contains("setprimkey(segment(keyedprim(" + a.getPrimID() + ")"), copied);
			assertFalse(copied.contains("circle"), copied);

			// the history: <Start>, the segment with its points, the circle with its point, the deletion
			UndoDialog ud = (UndoDialog) DialogManager.getDialog(DialogManager.UNDO_DIALOG);
			Thread t = new Thread(() -> {
				try {
					f.menu("UndoHistory");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			t.start();
			while (!ud.isShowing())
				Thread.sleep(50);
			FrameFixture.onEdt(() -> {
				assertEquals(4, ud.listModel.size());
				assertEquals("Construct { A, B, a }", ud.listModel.get(2));
				ud.actionList.setSelectedIndex(2); // back to the segment alone
			});
			assertEquals(1, f.gp.undo.undoIndex);
			assertFalse(f.gp.canvas.hasPrim(circle));
			assertTrue(f.gp.canvas.hasPrim(seg));
			FrameFixture.onEdt(() -> ud.actionList.setSelectedIndex(1)); // redo the circle
			assertTrue(f.gp.canvas.hasPrim(circle));
			FrameFixture.onEdt(() -> ud.okayButton.doClick());
			t.join(5000);
		} finally {
			f.close();
		}
	}
}
