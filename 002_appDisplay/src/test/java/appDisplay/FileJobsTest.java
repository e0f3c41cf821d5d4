package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import display.FunctionDialog;
import display.GeomPanel;
import display.MenuManager;
import display.Preview;
import display.PrintPreviewDialog;
import display.UndoMaster;
import measure.PrimArea;
import primitives.LabeledPrimitive;
import primitives.PrimPolygonInterior;
import primitives.TextBox;

/** J25 (new, save, open), J26 (the canvas as an image) and J27 (print preview and printing). */
public class FileJobsTest {

	static LabeledPrimitive last(FrameFixture f, Class c) {
		return MeasureJobsTest.last(f, c);
	}

	/** a triangle (-5,-3), (5,-3), (0,5) filled in red, with its area measured; the select tool on */
	static PrimPolygonInterior redTriangle(FrameFixture f) throws Exception {
		FrameFixture.onEdt(() -> f.gf.toolFrame.segmentBtn.doClick());
		f.drag(-5, -3, 5, -3);
		f.drag(5, -3, 0, 5);
		f.drag(0, 5, -5, -3);
		FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());
		f.click(-5, -3);
		f.click(5, -3, true);
		f.click(0, 5, true);
		f.menu("ConstructFilledPolygon");
		PrimPolygonInterior poly = (PrimPolygonInterior) last(f, PrimPolygonInterior.class);
		FrameFixture.onEdt(() -> f.gp.setColor(Color.red)); // the polygon is selected
		f.menu("MeasureArea");
		FrameFixture.onEdt(() -> f.gp.clearSelectedPrimitives());
		return poly;
	}

	/** closes the windows the window manager of f opened besides f's */
	static void closeOthers(FrameFixture f) throws Exception {
		FrameFixture.onEdt(() -> {
			for (Object o : f.gf.wmgr.frames)
				if (o != f.gf)
					((GeomFrame) o).dispose();
		});
	}

	@Test
	public void j25NewSaveAndOpenGiveTheSameConstruction() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		FrameFixture g = null;
		try {
			f.menu("New");
			GeomFrame fresh = (GeomFrame) f.gf.wmgr.frames.lastElement();
			assertNotSame(f.gf, fresh);
			assertEquals(0, fresh.gp.undo.getActionVector().size());

			redTriangle(f);
			f.menu("GraphAxes");
			FrameFixture.onEdt(() -> f.gp.functionMaster.addFunction("f", "x^2/4", -3.0, 3.0, FunctionDialog.XY));
			FrameFixture.onEdt(() -> f.gf.toolFrame.textBtn.doClick());
			f.click(-8, -8);
			FrameFixture.onEdt(() -> ((TextBox) last(f, TextBox.class)).getTextPane().replaceSelection("Hello"));
			FrameFixture.onEdt(() -> f.gf.toolFrame.selectBtn.doClick());

			// Save writes the window's file (Save As would ask for it first)
			File file = File.createTempFile("j25", ".gex");
			file.deleteOnExit();
			f.gp.fileStr = file.getAbsolutePath();
			f.menu("Save");
			String text = DialogFileIO.getStringFromFileName(file.getPath());
			assertTrue(text.contains("setprimID(polyinterior("), text);

			// Open in an empty window (what the file chooser's Open does): the file is read into it
			FrameFixture e = g = new FrameFixture(GeomPanel.EUCLIDEAN);
			GeomFrame[] read = new GeomFrame[1];
			FrameFixture.onEdt(() -> read[0] = e.gf.openFile(text, file.getPath()));
			assertSame(e.gf, read[0]);
			for (Object o : f.gp.canvas.prim_vector) {
				LabeledPrimitive lp = (LabeledPrimitive) o;
				if (lp.isInactive() || lp == f.gp.graph || UndoMaster.isRecord(lp))
					continue;
				LabeledPrimitive copy = e.gp.canvas.getPrim(lp.getPrimID());
				assertNotNull(copy, lp.getLabelString());
				assertEquals(lp.getClass(), copy.getClass());
				assertEquals(lp.getLabelString(), copy.getLabelString());
				assertEquals(lp.getColor(), copy.getColor());
				for (int i = 0; i < lp.getNumParents(); i++)
					if (lp.getParent(i) != f.gp.graph && !lp.getParent(i).isInactive()) // the graph's own parts
						assertEquals(lp.getParent(i).getPrimID(), copy.getParent(i).getPrimID());
			}
			assertTrue(e.gp.graph.getAxesVisible());
			assertEquals("Hello", ((TextBox) last(e, TextBox.class)).getText().trim());

			// the opened construction is dragged as before: the area follows the vertex
			PrimArea area = (PrimArea) last(e, PrimArea.class);
			assertEquals(40, area.value.val, 1);
			e.drag(5, -3, 9, -3);
			FrameFixture.onEdt(() -> e.gp.canvas.updateNoPaint());
			assertEquals(56, area.value.val, 1);
		} finally {
			closeOthers(f);
			f.close();
			if (g != null)
				g.close();
		}
	}

	@Test
	public void j26TheCanvasIsSavedAsAnImageInTheChosenFormat() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			redTriangle(f);
			// the format panel of the image chooser: png chosen instead of jpg
			FileFormatPanel formats = new FileFormatPanel();
			assertEquals("jpg", formats.formatTypeStr);
			for (Component c : ((Container) formats.getComponent(0)).getComponents())
				if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals("png"))
					FrameFixture.onEdt(((JCheckBox) c)::doClick);
			assertEquals("png", formats.formatTypeStr);

			File file = File.createTempFile("j26", ".png");
			file.deleteOnExit();
			FrameFixture.onEdt(() -> f.gf.saveImage(file, formats.formatTypeStr));
			BufferedImage img = ImageIO.read(file);
			assertEquals(f.gp.canvas.getWidth(), img.getWidth());
			Point inside = f.pixel(0, 0);
			Color c = new Color(img.getRGB(inside.x, inside.y));
			assertTrue(c.getRed() > 200 && c.getGreen() < 180, "the red polygon: " + c);
		} finally {
			f.close();
		}
	}

	/** the page the printable prints, drawn at 1 pixel a point */
	static BufferedImage page(Printable p, PageFormat pf) throws Exception {
		BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		int[] r = new int[1];
		FrameFixture.onEdt(() -> {
			try {
				r[0] = p.print(g, pf, 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(Printable.PAGE_EXISTS, r[0]);
		return img;
	}

	/** the width of the red part of the image */
	static int redWidth(BufferedImage img) {
		int min = img.getWidth(), max = -1;
		for (int y = 0; y < img.getHeight(); y += 2)
			for (int x = 0; x < img.getWidth(); x++) {
				Color c = new Color(img.getRGB(x, y));
				if (c.getRed() > 200 && c.getGreen() < 180 && c.getBlue() < 180) {
					min = Math.min(min, x);
					max = Math.max(max, x);
				}
			}
		return max - min;
	}

	@Test
	public void j27PreviewAndPrintingGoThroughThePrintable() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			redTriangle(f);
			// the canvas prints its construction; fit to page fills a large page
			PageFormat big = new PageFormat();
			Paper paper = new Paper();
			paper.setSize(2000, 2000);
			paper.setImageableArea(0, 0, 2000, 2000);
			big.setPaper(paper);
			int width = redWidth(page(f.gp.canvas, big));
			assertEquals(f.pixel(5, 0).x - f.pixel(-5, 0).x, width, 8); // less the black sides
			f.gp.canvas.fitToPage();
			assertTrue(redWidth(page(f.gp.canvas, big)) > 2 * width);
			f.gp.canvas.undoFitToPage();
			assertEquals(Printable.NO_SUCH_PAGE, f.gp.canvas.print(new BufferedImage(9, 9, 1).createGraphics(), big, 1));

			// the page layout dialog: zoom and landscape, which the canvas then prints in
			SwingUtilities.invokeLater(() -> f.gf.actionPerformed(new ActionEvent(f.gf, 0, "PrintLayout")));
			PrintPreviewDialog[] d = new PrintPreviewDialog[1];
			for (int i = 0; i < 50 && d[0] == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof PrintPreviewDialog && w.isShowing())
						d[0] = (PrintPreviewDialog) w;
			}
			assertNotNull(d[0]);
			Preview preview = (Preview) find(d[0], Preview.class, null);
			JComboBox scale = (JComboBox) find(d[0], JComboBox.class, "25 %");
			JComboBox orientation = (JComboBox) find(d[0], JComboBox.class, MenuManager.getMenuTitle("PrintPreviewPortrait"));
			Dimension before = preview.getPreferredSize();
			FrameFixture.onEdt(() -> scale.setSelectedItem("150 %"));
			assertEquals(2 * before.width - 20, preview.getPreferredSize().width, 4); // 75 % to 150 %, 10 px spacing
			FrameFixture.onEdt(() -> orientation.setSelectedIndex(1));
			assertEquals(PageFormat.LANDSCAPE, f.gp.canvas.getPageFormat(0).getOrientation());
			assertTrue(preview.getPreferredSize().width > preview.getPreferredSize().height);
			AbstractButton close = (AbstractButton) find(d[0], AbstractButton.class, MenuManager.getMenuTitle("PrintPreviewClose"));
			FrameFixture.onEdt(close::doClick);
			FrameFixture.onEdt(() -> { });
			assertTrue(!d[0].isShowing());

			// the print type dialog's choice of the whole window prints it all on the page
			BufferedImage window = page(f.gf.getFramePrintable(), new PageFormat());
			assertTrue(redWidth(window) > 0);
			Color corner = new Color(window.getRGB((int) new PageFormat().getImageableX() + 2, (int) new PageFormat().getImageableY() + 60));
			assertTrue(!corner.equals(Color.white), "the tool panel is printed too");
		} finally {
			f.close();
		}
	}

	/** the first component of the class in the container (with the text or first item given) */
	static Component find(Container parent, Class c, String text) {
		for (Component comp : parent.getComponents()) {
			if (c.isInstance(comp) && (text == null
					|| (comp instanceof AbstractButton && text.equals(((AbstractButton) comp).getText()))
					|| (comp instanceof JComboBox && text.equals(((JComboBox) comp).getItemAt(0)))))
				return comp;
			if (comp instanceof Container) {
				Component found = find((Container) comp, c, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
