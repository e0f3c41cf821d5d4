package appDisplay;

import static appDisplay.FrameFixture.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Stroke;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import display.BaseDialog;
import display.ColorBar;
import display.DialogManager;
import display.GEXGradientPaint;
import display.GeomPanel;
import display.GeomPopupMenu;
import display.OkayDialog;
import display.PropertiesDialog;
import display.SloppyStroke;
import display.StrokeChooserDialog;
import primitives.BasicGraphics;
import primitives.PrimCircle;
import primitives.PrimPoint;
import primitives.PrimPolygonInterior;
import primitives.PrimSegment;

/**
 * The color bar, fill paint, pen style, point size and font of the selection, each undone, and
 * the properties dialog of a point and a circle. The dialogs are made modeless for the test,
 * shown by the program's own menu items, and closed through their own Okay.
 */
public class StyleJobsTest {

	/** the dialog with this id, made modeless so that its menu item returns while it shows */
	private static OkayDialog modeless(int id) throws Exception {
		BaseDialog d = DialogManager.getDialog(id);
		FrameFixture.onEdt(() -> d.setModal(false));
		return (OkayDialog) d;
	}

	private static void okay(OkayDialog d) throws Exception {
		FrameFixture.onEdt(() -> { d.okayButton.doClick(); d.setModal(true); });
	}

	/** opens the dialog by its Style menu item, lets set() choose in it and presses its Okay */
	private static void style(FrameFixture f, int id, String key, Consumer<OkayDialog> set) throws Exception {
		OkayDialog d = modeless(id);
		f.menu(key);
		FrameFixture.onEdt(() -> set.accept(d));
		okay(d);
	}

	private static String titles(JTabbedPane tabs) {
		String s = "";
		for (int i = 0; i < tabs.getTabCount(); i++)
			s += (i > 0 ? " " : "") + tabs.getTitleAt(i);
		return s;
	}

	@Test
	public void styleTheSelectionAndUndo() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.segmentBtn);
			f.drag(-8, 8, -4, 8);
			f.tool(t -> t.pointBtn);
			f.click(0, 0);
			f.click(6, 0);
			f.click(3, 5);
			f.tool(t -> t.circleBtn);
			f.drag(-5, -5, -2, -5);
			f.tool(t -> t.selectBtn);
			f.clickSelect(0, 0, 6, 0, 3, 5);
			f.menu("ConstructFilledPolygon");
			PrimSegment seg = f.prim("a");
			PrimPoint center = f.prim("F");
			PrimCircle circle = f.prim("b");
			PrimPolygonInterior poly = f.prim("*A");
			Stroke oldStroke = circle.getStroke();
			Font oldFont = center.getLabelFont();
			int oldSize = center.getSize();

			// a color of the color bar colors the selected segment
			f.click(-6, 8);
			ColorBar cb = f.gf.toolFrame.cb;
			FrameFixture.press((AbstractButton) cb.getComponent(2));
			assertEquals(cb.defaultColors[2], seg.getColor());

			// Style > Fill Paint: a gradient for the polygon
			f.click(3, 2);
			style(f, DialogManager.PAINT_CHOOSER_DIALOG, "StyleColor",
					d -> find(d.getContentPane(), JTabbedPane.class, 0).setSelectedIndex(1));
			assertTrue(poly.getPaint() instanceof GEXGradientPaint);
			// Style > Pen Style: the hand drawn pen for the circle
			f.click(-5, -2);
			style(f, DialogManager.STROKE_CHOOSER_DIALOG, "StyleStroke",
					d -> find(d.getContentPane(), JTabbedPane.class, 0).setSelectedIndex(1));
			assertTrue(circle.getStroke() instanceof SloppyStroke);
			// Style > Point Size and Style > Font (its tool bar's size box) for the center F of the circle
			f.click(-5, -5);
			style(f, DialogManager.POINT_SIZE_DIALOG, "StylePointSize",
					d -> find(d.getContentPane(), JSlider.class, 0).setValue(8));
			assertEquals(8, center.getSize());
			style(f, DialogManager.FONT_DIALOG, "StyleFont", d -> {
				for (Component k : find(d.getContentPane(), JComboBox.class, 0).getParent().getComponents())
					if (k instanceof JComboBox && ((JComboBox) k).getSelectedItem() instanceof Integer)
						((JComboBox) k).setSelectedItem(Integer.valueOf(24));
			});
			assertEquals(24, center.getLabelFont().getSize());

			// Edit > Undo takes them back, newest first
			f.menu("Undo");
			assertEquals(oldFont, center.getLabelFont());
			f.menu("Undo");
			assertEquals(oldSize, center.getSize());
			f.menu("Undo");
			assertSame(oldStroke, circle.getStroke());
			f.menu("Undo");
			assertEquals(poly.getColor(), poly.getPaint());
			f.menu("Undo");
			assertEquals(Color.black, seg.getColor());

			// Okay on an unchanged point size or pen keeps the size and the pen of the object it shows,
			// not those chosen for the object shown before
			f.click(0, 0);
			PrimPoint p = (PrimPoint) f.gp.selection_vector.elementAt(0);
			style(f, DialogManager.POINT_SIZE_DIALOG, "StylePointSize", d -> { });
			assertEquals(oldSize, p.getSize());
			f.click(-5, -2);
			style(f, DialogManager.STROKE_CHOOSER_DIALOG, "StyleStroke", d -> {
				find(d.getContentPane(), JTextField.class, 0).setText("6, 3");
				((StrokeChooserDialog) d).setDashArray();
			});
			assertArrayEquals(new float[] { 6f, 3f }, ((BasicStroke) circle.getStroke()).getDashArray());
			f.click(-6, 8);
			style(f, DialogManager.STROKE_CHOOSER_DIALOG, "StyleStroke", d -> { });
			assertNull(((BasicStroke) seg.getStroke()).getDashArray());
			// shown for no pen, the dialog starts from the default pen in its basic tab
			StrokeChooserDialog fresh = new StrokeChooserDialog();
			FrameFixture.onEdt(() -> { fresh.setModal(false); fresh.run(f.gp, (Object) null); });
			FrameFixture.onEdt(() -> {
				find(fresh.getContentPane(), JTextField.class, 0).setText("4, 2");
				fresh.setDashArray();
			});
			okay(fresh);
			FrameFixture.onEdt(fresh::dispose);
			assertArrayEquals(new float[] { 4f, 2f }, ((BasicStroke) seg.getStroke()).getDashArray());
		}
	}

	@Test
	public void propertiesOfAPointAndACircle() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.circleBtn);
			f.drag(0, 0, 3, 0);
			PrimPoint a = f.prim("A");
			PrimCircle circle = f.prim("a");
			f.tool(t -> t.selectBtn);
			f.click(0, 0);

			// Style > Properties of the point: its panels; the label tab renames it
			PropertiesDialog pd = (PropertiesDialog) modeless(DialogManager.PROPERTIES_DIALOG);
			f.menu("StyleProperties");
			JTabbedPane tabs = find(pd.getContentPane(), JTabbedPane.class, 0);
			assertEquals("Info Label Style Value", titles(tabs));
			FrameFixture.onEdt(() -> {
				JTextField field = find(pd.labelPanel, JTextField.class, 0);
				field.setText("P");
				field.postActionEvent();
			});
			okay(pd);
			assertEquals("P", a.getLabelString());

			// the popup's Properties item for the circle: a dashed pen from its style tab
			modeless(DialogManager.PROPERTIES_DIALOG);
			FrameFixture.onEdt(() -> new GeomPopupMenu(f.gp, 0, 0, circle).propsMenu().doClick());
			FrameFixture.onEdt(() -> tabs.setSelectedComponent(pd.stylePanel));
			FrameFixture.onEdt(() -> find(pd.stylePanel, JComboBox.class, 0).setSelectedIndex(3));
			okay(pd);
			assertSame(BasicGraphics.getStrokeFor(10), circle.getStroke());

			f.menu("Undo");
			assertSame(BasicGraphics.getStrokeFor(0), circle.getStroke());
			f.menu("Undo");
			assertEquals("A", a.getLabelString());
		}
	}
}
