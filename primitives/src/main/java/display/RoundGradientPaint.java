package display;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A radial gradient: the point color at the center fades to the
 * background color at the given radius and stays the background color
 * beyond it.  The center is given in coordinates normalized to the
 * bounding box of the filled shape ((0,0) upper left, (1,1) lower
 * right) and the radius as a fraction of the larger side of that box,
 * so the gradient follows the area it fills.
 */
public class RoundGradientPaint implements Paint {

	private Point2D normedCenter;
	private double normedRadius;
	private Color pointColor;
	private Color backgroundColor;

	public RoundGradientPaint(Point2D normedCenter, double normedRadius,
				  Color pointColor, Color backgroundColor) {
		this.normedCenter = normedCenter;
		this.normedRadius = normedRadius;
		this.pointColor = pointColor;
		this.backgroundColor = backgroundColor;
	}

	public Point2D getNormedCenter() {
		return normedCenter;
	}

	public double getNormedRadius() {
		return normedRadius;
	}

	public Color getPointColor() {
		return pointColor;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
					  Rectangle2D userBounds, AffineTransform xform,
					  RenderingHints hints) {
		// Maps the normalized center into the user-space box of the shape being filled.
		Point2D center = GEXGradientPaint.toUserPoint(normedCenter, userBounds);
		// The radius scales with the larger side; 0.5 on a 200 x 100 box gives r = 100.
		double r = normedRadius * Math.max(userBounds.getWidth(),
						   userBounds.getHeight());
		Point2D deviceCenter = xform.transform(center, null);
		// deltaTransform drops translation, so only scale, rotation and shear reach the radius;
		// the gradient stays circular and uses the transformed length of (r, 0).
		Point2D deviceRadius = xform.deltaTransform(new Point2D.Double(r, 0), null);
		return new RoundGradientContext(deviceCenter,
						deviceRadius.distance(0, 0),
						pointColor, backgroundColor);
	}

	public int getTransparency() {
		int a1 = pointColor.getAlpha();
		int a2 = backgroundColor.getAlpha();
		// Both alphas are in 0..255, so a1 & a2 is 0xff only when both are fully opaque.
		return (((a1 & a2) == 0xff) ? Transparency.OPAQUE : Transparency.TRANSLUCENT);
	}

	/** Computes the colors of the radial gradient in device space. */
	static class RoundGradientContext implements PaintContext {
		private Point2D center;
		private double radius;
		private Color c1, c2;

		RoundGradientContext(Point2D center, double radius, Color c1, Color c2) {
			this.center = center;
			this.radius = radius;
			this.c1 = c1;
			this.c2 = c2;
		}

		public void dispose() {
		}

		public ColorModel getColorModel() {
			return ColorModel.getRGBdefault();
		}

		public Raster getRaster(int x, int y, int w, int h) {
			WritableRaster raster =
				getColorModel().createCompatibleWritableRaster(w, h);
			// Four ints per pixel in R, G, B, A order, matching the bands of the default RGB color
			// model.
			int[] data = new int[w * h * 4];
			for (int j = 0; j < h; j++) {
				for (int i = 0; i < w; i++) {
					double ratio = 1.0;
					// A zero or negative radius leaves ratio at 1, so the whole area gets the
					// background color and there is no division by zero.
					if (radius > 0)
						ratio = Math.min(1.0, center.distance(x + i, y + j) / radius);
					int base = (j * w + i) * 4;
					data[base] = mix(c1.getRed(), c2.getRed(), ratio);
					data[base + 1] = mix(c1.getGreen(), c2.getGreen(), ratio);
					data[base + 2] = mix(c1.getBlue(), c2.getBlue(), ratio);
					data[base + 3] = mix(c1.getAlpha(), c2.getAlpha(), ratio);
				}
			}
			raster.setPixels(0, 0, w, h, data);
			return raster;
		}

		private static int mix(int a, int b, double ratio) {
			// Truncates toward zero; 0 to 255 at ratio 0.5 gives 127.
			return (int) (a + ratio * (b - a));
		}
	}
}
