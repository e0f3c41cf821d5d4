package display;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JTextField;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import primitives.PrimLine;
import primitives.PrimPoint;
import primitives.PrimRay;
import primitives.PrimSegment;
import primitives.TextBox;

/**
 * The pens and fill paints built from the values chosen in the style dialogs, and the undo
 * and redo of style changes.
 */
class StrokePaintTest {

	private static final Line2D LINE = new Line2D.Double(0, 0, 100, 0);

	/**
	 * Depth-first, in component order, so the dialog's first text field is found.
	 */
	private static JTextField firstField(Component c) {
		if (c instanceof JTextField)
			return (JTextField) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				JTextField f = firstField(k);
				if (f != null)
					return f;
			}
		return null;
	}

	@Test
	void pensBuiltFromTheChosenValues() {
		// the pen style dialog: a dash pattern typed for the pen, then the hand drawn tab
		StrokeChooserDialog d = new StrokeChooserDialog();
		d.setStroke(new BasicStroke(2f));
		d.setStrokeForPanel(StrokeChooserDialog.BASIC_TAB);
		firstField(d.getContentPane()).setText("6, 3");
		d.setDashArray();
		// The typed text "6, 3" becomes the dash array {6, 3}; the space after the comma is
		// accepted.
		assertArrayEquals(new float[] { 6f, 3f }, ((BasicStroke) d.getStroke()).getDashArray());
		d.setStrokeForPanel(StrokeChooserDialog.SLOPPY_TAB);
		assertTrue(d.getStroke() instanceof SloppyStroke);

		// a hand drawn pen wobbles the same way at each drawing; without sloppiness it is a round pen
		SloppyStroke sloppy = new SloppyStroke(2f, 3f);
		// Two strokings of the same line give equal bounds, so the wobble repeats from one drawing
		// to the next.
		assertEquals(sloppy.createStrokedShape(LINE).getBounds2D(),
			     sloppy.createStrokedShape(LINE).getBounds2D());
		// With sloppiness 0 the bounds match a round-cap, round-join pen of width 2 to within
		// 1e-6.
		Rectangle2D neat = new SloppyStroke(2f, 0f).createStrokedShape(LINE).getBounds2D();
		Rectangle2D plain = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
			.createStrokedShape(LINE).getBounds2D();
		assertEquals(plain.getWidth(), neat.getWidth(), 1e-6);
		assertEquals(plain.getHeight(), neat.getHeight(), 1e-6);
	}

	/** fills the square (50,50)-(150,150) of a white image with the paint */
	private static BufferedImage fillSquare(Paint paint) {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 200, 200);
		g2.setPaint(paint);
		g2.fill(new Rectangle2D.Double(50, 50, 100, 100));
		g2.dispose();
		return img;
	}

	@Test
	void fillPaintsFollowTheFilledShape(@TempDir Path dir) throws Exception {
		// a gradient from the left to the right side of the shape
		BufferedImage img = fillSquare(new GEXGradientPaint(new Point2D.Double(0, 0.5), Color.red,
				new Point2D.Double(1, 0.5), Color.blue, false));
		Color left = new Color(img.getRGB(51, 100));
		Color right = new Color(img.getRGB(148, 100));
		// Column 51 is about 1% along the ramp, about 2.5 of 255 toward blue; hence the margins of
		// 15.
		assertTrue(left.getRed() > 240 && left.getBlue() < 15);
		assertTrue(right.getBlue() > 240 && right.getRed() < 15);

		// a round gradient from the center of the shape to the edge color beyond its radius
		img = fillSquare(new RoundGradientPaint(new Point2D.Double(0.5, 0.5), 0.5, Color.red, Color.blue));
		Color center = new Color(img.getRGB(100, 100));
		assertTrue(center.getRed() > 240 && center.getBlue() < 15);
		assertEquals(Color.blue, new Color(img.getRGB(51, 51)));

		// a texture from an image file, which keeps the file's name; no texture from a bad file
		BufferedImage green = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				green.setRGB(x, y, 0x00ff00);
		File file = dir.resolve("green.png").toFile();
		ImageIO.write(green, "png", file);
		GEXTexturePaint texture = GEXTexturePaint.makeTexturePaintFromFile(null, file.getPath());
		assertEquals(file.getPath(), texture.getFileName());
		// A solid green image tiles to exactly 0x00ff00, which is Color.green.
		assertEquals(Color.green, new Color(fillSquare(texture).getRGB(100, 100)));
		// A missing file gives null, not an exception.
		assertNull(GEXTexturePaint.makeTexturePaintFromFile(null, dir.resolve("none.png").toString()));
	}

	private static Vector vec(Object o) {
		return new Vector(List.of(o));
	}

	@Test
	void styleChangesAreUndoneAndRedone() {
		GeomPanel gp = new GeomPanel(null, GeomPanel.EUCLIDEAN);
		PrimPoint p = new PrimPoint(gp, 0, 0);
		PrimSegment seg = new PrimSegment(gp, p, new PrimPoint(gp, 4, 0));
		TextBox tb = new TextBox(gp, 1.0, 1.0);
		tb.setText("Hello");
		Stroke oldStroke = seg.getStroke();
		int oldSize = p.getSize();
		// Style changes add undo steps from here on.
		int start = gp.undo.undoIndex;

		Stroke dashed = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10f,
				new float[] { 6f, 3f }, 0f);
		Paint gradient = new GEXGradientPaint(new Point2D.Double(0, 0), Color.red,
				new Point2D.Double(1, 1), Color.blue, false);
		gp.setColor(Color.red, vec(seg));
		gp.setPenStyle(dashed, vec(seg));
		gp.setFillStyle(gradient, vec(seg));
		gp.setPointSizeForPrims(7, vec(p));
		gp.addToSelectedPrimitives(tb);
		gp.handleFontChangeForSelection(new Font("Serif", Font.BOLD, 20));
		assertEquals(20, StyleConstants.getFontSize(tb.getStyledDocument().getCharacterElement(0).getAttributes()));

		// Back to the start undoes all five changes: color, pen, fill, point size and font.
		gp.undo.adjustActionUndoRedoToIndex(start);
		assertEquals(Color.black, seg.getColor());
		assertSame(oldStroke, seg.getStroke());
		// With the fill undone, the paint is the color, black.
		assertEquals(Color.black, seg.getPaint());
		assertEquals(oldSize, p.getSize());
		// the text box gets its font back and keeps its text
		assertEquals("Hello", tb.getText());
		assertEquals(12, StyleConstants.getFontSize(tb.getStyledDocument().getCharacterElement(0).getAttributes()));

		// Five steps forward redoes them all.
		gp.undo.adjustActionUndoRedoToIndex(start + 5);
		assertEquals(Color.red, seg.getColor());
		assertSame(dashed, seg.getStroke());
		assertSame(gradient, seg.getPaint());
		assertEquals(7, p.getSize());
		assertEquals(20, StyleConstants.getFontSize(tb.getStyledDocument().getCharacterElement(0).getAttributes()));

		// a plain color as fill paint is the object's color: the color bar goes on coloring it
		gp.setFillStyle(Color.green, vec(seg));
		gp.setColor(Color.blue, vec(seg));
		assertEquals(Color.blue, seg.getPaint());
	}

	/** the largest excess of one channel (16: red, 0: blue) over green near the pixel row y of column x */
	private static int tint(BufferedImage img, int x, int y, int shift) {
		// Starts below any possible difference, so the first row always sets it.
		int best = -255;
		// Five rows, y - 2 to y + 2, allow for a line drawn a pixel or two off its row.
		for (int row = y - 2; row <= y + 2; row++) {
			int rgb = img.getRGB(x, row);
			// The channel at the shift minus green at bits 8 to 15; pure red or blue gives 255.
			best = Math.max(best, ((rgb >> shift) & 0xff) - ((rgb >> 8) & 0xff));
		}
		return best;
	}

	@Test
	void everyKindOfObjectIsDrawnInItsColor() {
		// rays and lines are drawn by the aux functions of the graphics, in the canvas's current color
		GeomPanel gp = new GeomPanel(null, GeomPanel.EUCLIDEAN);
		// The canvas needs a size for the mapping from world coordinates to pixels noted below.
		gp.canvas.setSize(gp.panel_size, gp.panel_size);
		PrimRay ray = new PrimRay(gp, new PrimPoint(gp, -5.0, 2.0), new PrimPoint(gp, 5.0, 2.0));
		PrimLine line = new PrimLine(gp, new PrimPoint(gp, -5.0, -2.0), new PrimPoint(gp, 5.0, -2.0));
		gp.canvas.addPrim(ray);
		gp.canvas.addPrim(line);
		gp.setColor(Color.red, vec(ray));
		gp.setColor(Color.blue, vec(line));
		BufferedImage img = new BufferedImage(gp.panel_size, gp.panel_size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		gp.canvas.paint(g2);
		g2.dispose();
		// world x = 8 is pixel 450; y = 2 and y = -2 are pixel rows 200 and 300
		assertTrue(tint(img, 450, 200, 16) > 100);
		assertTrue(tint(img, 450, 300, 0) > 100);
	}
}
