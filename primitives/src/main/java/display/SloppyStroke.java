package display;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Random;

/**
 * A Stroke that gives a hand-drawn look: every coordinate of the path
 * is moved at random by up to the sloppiness (in pixels) before the
 * path is stroked with a BasicStroke of the given width.  The random
 * offsets come from a fixed seed, so the same shape is drawn the same
 * way on every repaint.
 */
public class SloppyStroke implements Stroke {

	private static final long SEED = 20021L;

	private BasicStroke stroke;
	private float width;
	private float sloppiness;

	public SloppyStroke(float width, float sloppiness) {
		this.width = width;
		this.sloppiness = sloppiness;
		stroke = new BasicStroke(width, BasicStroke.CAP_ROUND,
					 BasicStroke.JOIN_ROUND);
	}

	public float getWidth() {
		return width;
	}

	public float getSloppiness() {
		return sloppiness;
	}

	public Shape createStrokedShape(Shape shape) {
		Random random = new Random(SEED);
		GeneralPath newShape = new GeneralPath();
		float[] coords = new float[6];
		for (PathIterator i = shape.getPathIterator(null); !i.isDone(); i.next()) {
			int type = i.currentSegment(coords);
			switch (type) {
			case PathIterator.SEG_MOVETO:
				perturb(random, coords, 2);
				newShape.moveTo(coords[0], coords[1]);
				break;
			case PathIterator.SEG_LINETO:
				perturb(random, coords, 2);
				newShape.lineTo(coords[0], coords[1]);
				break;
			case PathIterator.SEG_QUADTO:
				perturb(random, coords, 4);
				newShape.quadTo(coords[0], coords[1], coords[2], coords[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				perturb(random, coords, 6);
				newShape.curveTo(coords[0], coords[1], coords[2], coords[3],
						 coords[4], coords[5]);
				break;
			case PathIterator.SEG_CLOSE:
				newShape.closePath();
				break;
			default:
				break;
			}
		}
		return stroke.createStrokedShape(newShape);
	}

	/** moves the first numCoords coordinates by up to +/- sloppiness */
	private void perturb(Random random, float[] coords, int numCoords) {
		for (int i = 0; i < numCoords; i++)
			coords[i] += (float) ((random.nextDouble() * 2 - 1.0) * sloppiness);
	}
}
