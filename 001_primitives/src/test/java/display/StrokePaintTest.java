package display;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The shapes of the custom strokes and the colors of the custom paints. */
class StrokePaintTest {

	private static final Line2D LINE = new Line2D.Double(0, 0, 100, 0);

	@Test
	void multipleStrokeDrawsParallelCopies() {
		Shape two = new MultipleStroke(new BasicStroke(2), 2).createStrokedShape(LINE);
		assertTrue(two.contains(50, 2));      // copy at +2
		assertTrue(two.contains(50, -2));     // copy at -2
		assertFalse(two.contains(50, 0));     // gap on the path itself

		Shape three = new MultipleStroke(new BasicStroke(2), 3).createStrokedShape(LINE);
		assertTrue(three.contains(50, 0));
		assertTrue(three.contains(50, 4));
		assertFalse(three.contains(50, 2));

		Shape one = new MultipleStroke(new BasicStroke(2), 1).createStrokedShape(LINE);
		assertEquals(new BasicStroke(2).createStrokedShape(LINE).getBounds2D(), one.getBounds2D());
	}

	@Test
	void sloppyStrokeIsRepeatableAndNeatWithoutSloppiness() {
		SloppyStroke sloppy = new SloppyStroke(2f, 3f);
		assertEquals(sloppy.createStrokedShape(LINE).getBounds2D(),
			     sloppy.createStrokedShape(LINE).getBounds2D());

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
	void gradientFollowsTheFilledShape() {
		BufferedImage img = fillSquare(new GEXGradientPaint(new Point2D.Double(0, 0.5), Color.red,
				new Point2D.Double(1, 0.5), Color.blue, false));
		Color left = new Color(img.getRGB(51, 100));
		Color right = new Color(img.getRGB(148, 100));
		assertTrue(left.getRed() > 240 && left.getBlue() < 15);
		assertTrue(right.getBlue() > 240 && right.getRed() < 15);
	}

	@Test
	void roundGradientFadesFromTheCenter() {
		BufferedImage img = fillSquare(new RoundGradientPaint(new Point2D.Double(0.5, 0.5), 0.5,
				Color.red, Color.blue));
		Color center = new Color(img.getRGB(100, 100));
		Color corner = new Color(img.getRGB(51, 51));
		assertTrue(center.getRed() > 240 && center.getBlue() < 15);
		assertEquals(Color.blue, corner);
	}
}
