/*
 * Checks three rules of custom tools on the circumcircle construction from CustomToolJobsTest. A
 * replayed tool rebuilds the recorded kinds of objects in the same order and shows only its
 * output. The definition dialog refuses its Finish tab when an input is missing or not needed.
 * Defining a tool is one step of undo and redo. Kinds are compared as class lists read from the
 * canvas's prim_vector, leaving out modifier records and the given points.
 */
package appDisplay;

import static appDisplay.CustomToolJobsTest.circumcircle;
import static appDisplay.CustomToolJobsTest.define;
import static appDisplay.CustomToolJobsTest.toolMenuItem;
import static appDisplay.FrameFixture.clickButton;
import static appDisplay.FrameFixture.find;
import static appDisplay.FrameFixture.press;
import static appDisplay.FrameFixture.shownMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import display.CustomTool;
import display.CustomToolDialog;
import display.DialogManager;
import display.GeomPanel;
import display.PrimModifierRecord;
import primitives.LabeledPrimitive;
import primitives.PrimCircle;
import primitives.PrimPoint;

/** The rules custom tools rest on. */
public class CustomToolRulesTest {

	/** the kinds of the objects of the construction from the index on, without the given points and the records of hidden objects */
	private static List<Class<?>> kinds(FrameFixture f, int from, LabeledPrimitive... givens) {
		List<Class<?>> kinds = new ArrayList<>();
		for (int i = from; i < f.gp.canvas.prim_vector.size(); i++) {
			Object o = f.gp.canvas.prim_vector.elementAt(i);
			// Givens are left out because the tool receives them as inputs and does not rebuild
			// them.
			if (!(o instanceof PrimModifierRecord) && !List.of(givens).contains(o))
				kinds.add(o.getClass());
		}
		return kinds;
	}

	@Test
	public void aRecordedToolReplaysItsStepsInConstructionOrderShowingOnlyItsOutput() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// The size before drawing marks where the circumcircle's own objects begin, so the
			// recorded list holds only them.
			int start = f.gp.canvas.prim_vector.size();
			CustomToolJobsTest.Circum k = circumcircle(f);
			List<Class<?>> recorded = kinds(f, start, k.a, k.b, k.c);
			CustomTool tool = define(f, k.circle, "Circum");
			// each step comes after the steps it is built on
			String script = tool.expressionString();
			String[] steps = { "segment(", "midpoint(", "perpendicular(", "geomintersect(", "circle(" };
			for (int i = 1; i < steps.length; i++)
				assertTrue(script.indexOf(steps[i - 1]) < script.indexOf(steps[i]), script);

			// The tool's objects are appended after this index once the clicks start.
			int from = f.gp.canvas.prim_vector.size();
			LabeledPrimitive out = CustomToolJobsTest.apply(f, tool, -6, 6, -2, 7, -5, 3);
			// The first three new entries are skipped, since the clicks make the three points that
			// stand in for the givens left out of recorded.
			List<Class<?>> made = kinds(f, from + 3);
			assertEquals(recorded, made);
			assertTrue(out instanceof PrimCircle && out.isVisible());
			// The loop stops before the last entry, the visible output circle; only exact
			// PrimPoint objects are exempt, and subclasses must still be hidden.
			for (int i = from + 3; i < f.gp.canvas.prim_vector.size() - 1; i++) {
				LabeledPrimitive lp = (LabeledPrimitive) f.gp.canvas.prim_vector.elementAt(i);
				if (!(lp instanceof PrimModifierRecord) && lp.getClass() != PrimPoint.class)
					assertFalse(lp.isVisible(), lp.name() + " shown");
			}
		}
	}

	@Test
	public void theToolDialogNamesTheMissingAndTheSuperfluousInputs() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		CustomToolDialog d = (CustomToolDialog) DialogManager.getDialog(DialogManager.CUSTOM_TOOL_DIALOG);
		try {
			CustomToolJobsTest.Circum k = circumcircle(f);
			f.select(k.circle);
			press(toolMenuItem(f, "CustomToolDefine"));
			// the inputs proposed are the free points the circle is built on
			assertEquals(List.of(k.a, k.b, k.c), d.getInputPrims());

			// without B the Finish tab is refused, naming B
			JList in = find(d, JList.class, 1); // the inputs (the first list holds all objects)
			assertEquals(3, in.getModel().getSize());
			// The list holds keys made by makeKeyForPrim, so B is selected through its key before
			// Remove.
			FrameFixture.onEdt(() -> in.setSelectedValue(d.makeKeyForPrim(k.b), false));
			clickButton(d, "CustomToolInputRemBtn");
			JTabbedPane tabs = find(d, JTabbedPane.class, 0);
			// Index 2 is the Finish tab; switching to it runs the input check, and shownMessage
			// returns the message it shows.
			String msg = shownMessage(() -> tabs.setSelectedIndex(2));
			assertTrue(msg.contains(DialogManager.getDialogString("CustomToolCreateErrorInput") + "[B]"), msg);

			// with B back and the midpoint D as well, D is named as not needed
			FrameFixture.onEdt(() -> {
				d.addToInputList(k.b);
				// D, the midpoint of AB, is built from A and B, which are already inputs, so it is
				// not needed.
				d.addToInputList(k.mid);
			});
			msg = shownMessage(() -> tabs.setSelectedIndex(2));
			assertTrue(msg.contains(DialogManager.getDialogString("CustomToolCreateErrorRedundant") + "[D]"), msg);
		} finally {
			// The dialog comes from DialogManager rather than from the fixture, so it is hidden
			// here before the window closes.
			FrameFixture.onEdt(() -> d.setVisible(false));
			f.close();
		}
	}

	@Test
	public void definingAToolIsOneStepOfUndoAndRedo() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			CustomTool tool = define(f, circumcircle(f).circle, "Circum");
			Container bar = f.gf.toolFrame.customBar;
			// The index right after defining; moving back by one undoes just the definition.
			int done = f.gp.undo.undoIndex;
			FrameFixture.onEdt(() -> f.gp.undo.adjustActionUndoRedoToIndex(done - 1));
			assertEquals(0, f.gp.toolManager.getNumTools());
			assertEquals(0, bar.getComponentCount());
			// A stays on the canvas, so the undo did not reach the construction.
			assertTrue(f.gp.canvas.hasPrim(f.prim("A")), "only the tool is undone");
			FrameFixture.onEdt(() -> f.gp.undo.adjustActionUndoRedoToIndex(done));
			assertEquals(1, f.gp.toolManager.getNumTools());
			assertEquals(List.of((Component) tool.getPanelButton()), List.of(bar.getComponents()));
		}
	}
}
