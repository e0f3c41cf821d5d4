package appDisplay;

import static appDisplay.FrameFixture.clickButton;
import static appDisplay.FrameFixture.find;
import static appDisplay.FrameFixture.press;
import static appDisplay.FrameFixture.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import display.CustomTool;
import display.CustomToolDialog;
import display.CustomToolManageDialog;
import display.DialogManager;
import display.GeomPanel;
import display.MenuManager;
import display.propertyPanels.PropertyCustomToolData;
import primitives.LabeledPrimitive;
import primitives.PrimCircle;
import primitives.PrimIntersection;
import primitives.PrimPoint;

/** A custom tool recorded from a construction, applied, viewed, managed, saved and loaded in another window. */
public class CustomToolJobsTest {

	@TempDir
	Path dir;

	/** the objects of the triangle and its circumcircle (perpendicular bisectors of two sides), by name */
	static class Circum {
		PrimPoint a, b, c, center;
		LabeledPrimitive ab, mid;
		PrimCircle circle;
	}

	static LabeledPrimitive selected(FrameFixture f) {
		return (LabeledPrimitive) f.gp.selection_vector.lastElement();
	}

	/** the triangle (-4,-2), (4,-2), (1,4) drawn with the segment tool, its circumcircle built with the Construct palette */
	static Circum circumcircle(FrameFixture f) throws Exception {
		Circum k = new Circum();
		f.tool(t -> t.segmentBtn);
		f.drag(-4, -2, 4, -2);
		k.ab = selected(f);
		f.drag(4, -2, 1, 4);
		LabeledPrimitive bc = selected(f);
		k.a = (PrimPoint) k.ab.getParent(0);
		k.b = (PrimPoint) k.ab.getParent(1);
		k.c = (PrimPoint) bc.getParent(1);
		f.tool(t -> t.selectBtn);
		LabeledPrimitive[] perp = new LabeledPrimitive[2];
		LabeledPrimitive[] sides = { k.ab, bc };
		for (int i = 0; i < 2; i++) {
			f.select(sides[i]);
			f.tool(t -> t.midpointBtn);
			if (i == 0)
				k.mid = selected(f);
			f.select(sides[i], selected(f));
			f.tool(t -> t.perpBtn);
			perp[i] = selected(f);
		}
		f.select(perp[0], perp[1]);
		f.tool(t -> t.intersectBtn);
		k.center = ((PrimIntersection) selected(f)).i1;
		f.select(k.center, k.a);
		f.tool(t -> t.circleOnPtsBtn);
		k.circle = (PrimCircle) selected(f);
		return k;
	}

	static JMenuItem toolMenuItem(FrameFixture f, String key) {
		String label = MenuManager.getMenuStringArray(key)[0];
		for (Component c : f.gf.toolMgr.customToolMenu.getComponents())
			if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		throw new IllegalArgumentException(key);
	}

	/** the output selected, Tools > Define Tool from Selection, the name typed on the Finish tab, Create Tool */
	static CustomTool define(FrameFixture f, LabeledPrimitive output, String name) throws Exception {
		f.select(output);
		press(toolMenuItem(f, "CustomToolDefine"));
		CustomToolDialog d = (CustomToolDialog) DialogManager.getDialog(DialogManager.CUSTOM_TOOL_DIALOG);
		type(find(d, JTextField.class, 0), name);
		clickButton(d, "CustomToolFinishOkay");
		Vector tools = f.gp.toolManager.getTools();
		return (CustomTool) tools.lastElement();
	}

	/** the tool's button pressed, then a new point clicked for each given; the tool's last object */
	static LabeledPrimitive apply(FrameFixture f, CustomTool tool, double... xy) throws Exception {
		press(tool.getPanelButton());
		for (int i = 0; i < xy.length; i += 2)
			f.click(xy[i], xy[i + 1]);
		return f.last();
	}

	/** the circle has the center and radius given */
	static void assertCircle(double cx, double cy, double r, LabeledPrimitive lp) {
		PrimCircle c = (PrimCircle) lp;
		c.update();
		assertEquals(cx, c.getEuclCenter().real(), 1e-9);
		assertEquals(cy, c.getEuclCenter().imag(), 1e-9);
		assertEquals(r, c.getRadius(), 1e-9);
	}

	@Test
	public void circumcircleToolIsRecordedAppliedManagedAndLoadedInAnotherWindow() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		FrameFixture g = null;
		try {
			CustomTool tool = define(f, circumcircle(f).circle, "Circum");
			// its button is on the Tools tab of the tool panel
			JTabbedPane tabs = find(f.gf.toolFrame, JTabbedPane.class, 0);
			FrameFixture.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(DialogManager.getMiscString("CustomToolTab"))));
			assertTrue(tool.getPanelButton().isShowing());
			// applied to three new points: their circumcircle, center (-3.65.., 5.11..)
			assertCircle(-95 / 26.0, 133 / 26.0, Math.hypot(-6 + 95 / 26.0, 6 - 133 / 26.0), apply(f, tool, -6, 6, -2, 7, -5, 3));

			// viewed: its construction steps
			press(toolMenuItem(f, "CustomToolView"));
			JTextArea steps = find(DialogManager.getDialog(DialogManager.CUSTOM_TOOL_VIEW_DIALOG), JTextArea.class, 1);
			assertTrue(steps.getText().contains("Circle with center"), steps.getText());

			// saved as Manage > Save As writes it; opened in a new window as File > Open reads it, and applied there
			File file = dir.resolve("tools.txt").toFile();
			DialogFileIO.saveToFileName(file.getPath(), tool.toSaveString());
			g = new FrameFixture(GeomPanel.EUCLIDEAN);
			g.gf.openFile(DialogFileIO.getStringFromFileName(file.getPath()), file.getPath());
			CustomTool loaded = (CustomTool) g.gp.toolManager.getTools().elementAt(0);
			assertEquals("Circum", loaded.getNameStr());
			assertCircle(0, -0.5, 2.5, apply(g, loaded, -2, -2, 2, -2, 0, 2));

			// managed: renamed, then deleted from the tool panel
			PropertyCustomToolData before = new PropertyCustomToolData(tool);
			assertTrue(before.dataMatches(new PropertyCustomToolData(tool)));
			press(toolMenuItem(f, "CustomToolManage"));
			CustomToolManageDialog md = (CustomToolManageDialog) DialogManager.getDialog(DialogManager.CUSTOM_TOOL_MANAGE_DIALOG);
			type(find(md, JTextField.class, 0), "Circumcircle");
			clickButton(md, "CustomToolManageOkay");
			assertEquals("Circumcircle", tool.getNameStr());
			assertFalse(before.dataMatches(new PropertyCustomToolData(tool)));
			press(toolMenuItem(f, "CustomToolManage"));
			clickButton(md, "CustomToolManageDelete");
			clickButton(md, "CustomToolManageOkay");
			assertEquals(0, f.gp.toolManager.getNumTools());
			assertFalse(tool.getPanelButton().isShowing());
		} finally {
			FrameFixture.onEdt(() -> DialogManager.getDialog(DialogManager.CUSTOM_TOOL_VIEW_DIALOG).setVisible(false));
			if (g != null)
				g.close();
			f.close();
		}
	}
}
