package appDisplay;

import static appDisplay.FrameFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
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

/** New, save and open; the canvas as an image; print preview and printing. */
public class FileJobsTest {

	/** a triangle (-5,-3), (5,-3), (0,5) filled in red, with its area measured; the select tool on */
	static PrimPolygonInterior redTriangle(FrameFixture f) throws Exception {
		// The last side wraps back to the first point, so three pairs give three sides.
		f.polygon(-5, -3, 5, -3, 0, 5);
		f.tool(t -> t.selectBtn);
		f.clickSelect(-5, -3, 5, -3, 0, 5);
		f.menu("ConstructFilledPolygon");
		PrimPolygonInterior poly = f.last(PrimPolygonInterior.class);
		// setColor acts on the selection, which is the new filled polygon at this point.
		FrameFixture.onEdt(() -> f.gp.setColor(Color.red)); // the polygon is selected
		f.menu("MeasureArea");
		// The selection is emptied so that callers start their own selection from nothing.
		FrameFixture.onEdt(() -> f.gp.clearSelectedPrimitives());
		return poly;
	}

	@Test
	public void newSaveAndOpenGiveTheSameConstruction() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		FrameFixture g = null;
		try {
			f.menu("New");
			// New opens another window, the last in the manager's list; it must start with an
			// empty undo list.
			GeomFrame fresh = (GeomFrame) f.gf.wmgr.frames.lastElement();
			assertNotSame(f.gf, fresh);
			assertEquals(0, fresh.gp.undo.getActionVector().size());

			redTriangle(f);
			f.click(0, -3);
			f.menu("ConstructMidpoint");
			f.tool(t -> t.circleBtn);
			f.drag(6, 6, 8, 6);
			f.tool(t -> t.selectBtn);
			f.click(8, 6);
			f.menu("HideSelected");
			f.menu("GraphAxes");
			FrameFixture.onEdt(() -> f.gp.functionMaster.addFunction("f", "x^2/4", -3.0, 3.0, FunctionDialog.XY));
			f.textBox(-8, -8, "Hello");
			f.tool(t -> t.selectBtn);

			// Save writes the window's file (Save As would ask for it first)
			File file = File.createTempFile("construction", ".gex");
			file.deleteOnExit();
			// With fileStr set, Save writes straight to this path and shows no file chooser.
			f.gp.fileStr = file.getAbsolutePath();
			f.menu("Save");
			String text = DialogFileIO.getStringFromFileName(file.getPath());
			assertTrue(text.contains("setprimID(polyinterior("), text);

			// Open in an empty window of a new program (its id counter as at the start): the file is read into it
			Field nextID = LabeledPrimitive.class.getDeclaredField("nextPrimID");
			nextID.setAccessible(true);
			nextID.setInt(null, 1);
			FrameFixture e = g = new FrameFixture(GeomPanel.EUCLIDEAN);
			GeomFrame[] read = new GeomFrame[1];
			FrameFixture.onEdt(() -> read[0] = e.gf.openFile(text, file.getPath()));
			assertSame(e.gf, read[0]);
			for (Object o : f.gp.canvas.prim_vector) {
				LabeledPrimitive lp = (LabeledPrimitive) o;
				// Inactive helpers, the graph and undo records belong to the window and are not
				// compared as file objects.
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
			assertTrue(!e.pointAt(8, 6).isVisible());
			assertEquals("Hello", e.last(TextBox.class).getText().trim());

			// the opened construction is dragged as before: the area follows the vertex
			PrimArea area = e.last(PrimArea.class);
			// The triangle's base is 10 and its height 8, so the area is 40; moving (5,-3) to
			// (9,-3) makes the base 14 and the area 56.
			assertEquals(40, area.value.val, 1);
			e.drag(5, -3, 9, -3);
			// Dependent values are brought up to date without painting before the area is read.
			FrameFixture.onEdt(() -> e.gp.canvas.updateNoPaint());
			assertEquals(56, area.value.val, 1);
			// The midpoint of (-5,-3) and (9,-3) is (2,-3).
			assertNotNull(e.pointAt(2, -3)); // the midpoint follows
		} finally {
			// Closes the window that New opened, which the fixture does not close itself.
			f.closeOthers();
			f.close();
			if (g != null)
				g.close();
		}
	}

	@Test
	public void theCanvasIsSavedAsAnImageInTheChosenFormat() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			redTriangle(f);
			// the format panel of the image chooser: png chosen instead of jpg
			FileFormatPanel formats = new FileFormatPanel();
			// jpg is the panel's starting format, so the press below must be what changes it.
			assertEquals("jpg", formats.formatTypeStr);
			FrameFixture.press(find(formats, JCheckBox.class, b -> b.getText().equals("png")));
			assertEquals("png", formats.formatTypeStr);

			File file = File.createTempFile("canvas", ".png");
			file.deleteOnExit();
			FrameFixture.onEdt(() -> f.gf.saveImage(file, formats.formatTypeStr));
			BufferedImage img = ImageIO.read(file);
			assertEquals(f.gp.canvas.getWidth(), img.getWidth());
			// The world origin lies inside the triangle, so its pixel must be red.
			Point inside = f.pixel(0, 0);
			Color c = new Color(img.getRGB(inside.x, inside.y));
			// Loose thresholds allow for smoothing and shading at the pixel.
			assertTrue(c.getRed() > 200 && c.getGreen() < 180, "the red polygon: " + c);
		}
	}

	/** the page the printable prints, drawn at 1 pixel a point */
	static BufferedImage page(Printable p, PageFormat pf) throws Exception {
		// One point of the page is one pixel. The white fill keeps areas that are not printed from
		// counting as red.
		BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		int[] r = new int[1];
		FrameFixture.onEdt(() -> {
			try {
				// print may throw a checked exception, which a Runnable cannot pass on, so it is
				// wrapped.
				r[0] = p.print(g, pf, 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Page 0 must exist for the image to mean anything.
		assertEquals(Printable.PAGE_EXISTS, r[0]);
		return img;
	}

	/** the width of the red part of the image */
	static int redWidth(BufferedImage img) {
		int min = img.getWidth(), max = -1;
		// Every second row is sampled to halve the work. If no pixel is red the result is negative
		// (-1 - width).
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
	public void previewAndPrintingGoThroughThePrintable() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			redTriangle(f);
			// the canvas prints its construction; fit to page fills a large page
			PageFormat big = new PageFormat();
			Paper paper = new Paper();
			paper.setSize(2000, 2000);
			paper.setImageableArea(0, 0, 2000, 2000);
			big.setPaper(paper);
			int width = redWidth(page(f.gp.canvas, big));
			// At one pixel a point, the printed base of the triangle spans as many pixels as it
			// does on screen.
			assertEquals(f.pixel(5, 0).x - f.pixel(-5, 0).x, width, 8); // less the black sides
			f.gp.canvas.fitToPage();
			// Fit to page must at least double the width on a 2000-point page; undoFitToPage
			// restores screen scale for the steps after it.
			assertTrue(redWidth(page(f.gp.canvas, big)) > 2 * width);
			f.gp.canvas.undoFitToPage();
			// The canvas has only page 0.
			assertEquals(Printable.NO_SUCH_PAGE, f.gp.canvas.print(new BufferedImage(9, 9, 1).createGraphics(), big, 1));

			// the page layout dialog: zoom and landscape, which the canvas then prints in
			SwingUtilities.invokeLater(() -> f.gf.actionPerformed(new ActionEvent(f.gf, 0, "PrintLayout")));
			PrintPreviewDialog d = FrameFixture.showing(PrintPreviewDialog.class);
			Preview preview = find(d, Preview.class, 0);
			JComboBox scale = combo(d, "25 %");
			JComboBox orientation = combo(d, MenuManager.getMenuTitle("PrintPreviewPortrait"));
			Dimension before = preview.getPreferredSize();
			FrameFixture.onEdt(() -> scale.setSelectedItem("150 %"));
			assertEquals(2 * before.width - 20, preview.getPreferredSize().width, 4); // 75 % to 150 %, 10 px spacing
			FrameFixture.onEdt(() -> orientation.setSelectedIndex(1));
			assertEquals(PageFormat.LANDSCAPE, f.gp.canvas.getPageFormat(0).getOrientation());
			assertTrue(preview.getPreferredSize().width > preview.getPreferredSize().height);
			FrameFixture.press(FrameFixture.button(d, MenuManager.getMenuTitle("PrintPreviewClose")));
			// An empty job on the event thread lets the events of closing run before isShowing is
			// checked.
			FrameFixture.onEdt(() -> { });
			assertTrue(!d.isShowing());

			// the print type dialog's choice of the whole window prints it all on the page
			BufferedImage window = page(f.gf.getFramePrintable(), new PageFormat());
			assertTrue(redWidth(window) > 0);
			// A point 2 px inside the left edge of the printable area and 60 px down, where the
			// tool panel is expected.
			Color corner = new Color(window.getRGB((int) new PageFormat().getImageableX() + 2, (int) new PageFormat().getImageableY() + 60));
			assertTrue(!corner.equals(Color.white), "the tool panel is printed too");
		}
	}

	/** the combo box whose first item is given */
	private static JComboBox combo(Container c, String first) {
		return find(c, JComboBox.class, b -> first.equals(b.getItemAt(0)));
	}
}
