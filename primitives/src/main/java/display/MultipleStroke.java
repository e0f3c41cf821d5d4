package display;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * A Stroke that draws a path numTimes times side by side: parallel copies
 * of the given stroke, two pen widths apart, centered on the path.  The
 * parallel rails at distance d are the outline of a BasicStroke of width
 * 2d, drawn with the given stroke (their ends are closed by short caps).
 * With numTimes 1 it is the given stroke itself.
 */
public class MultipleStroke implements Stroke {

	private Stroke stroke;
	private int numTimes;

	public MultipleStroke(Stroke stroke, int numTimes) {
		this.stroke = stroke;
		// A count below 1 is drawn as a single stroke.
		this.numTimes = Math.max(1, numTimes);
	}

	public Stroke getStroke() {
		return stroke;
	}

	public int getNumTimes() {
		return numTimes;
	}

	public Shape createStrokedShape(Shape shape) {
		GeneralPath result = new GeneralPath();
		double spacing = 2 * penWidth();
		// An odd count draws one copy on the path itself; an even count leaves the path bare
		// between the two innermost copies.
		if (numTimes % 2 == 1)
			result.append(stroke.createStrokedShape(shape), false);
		for (int j = 1; j <= numTimes / 2; j++) {
			// distance of the j-th pair of copies from the path
			double d = (numTimes % 2 == 1) ? j * spacing : (j - 0.5) * spacing;
			Shape rails = new BasicStroke((float) (2 * d), BasicStroke.CAP_BUTT,
						      BasicStroke.JOIN_ROUND).createStrokedShape(shape);
			result.append(stroke.createStrokedShape(rails), false);
		}
		return result;
	}

	/** the line width of the repeated stroke (1 if it has none) */
	private float penWidth() {
		if (stroke instanceof BasicStroke)
			return ((BasicStroke) stroke).getLineWidth();
		if (stroke instanceof SloppyStroke)
			return ((SloppyStroke) stroke).getWidth();
		return 1.0f;
	}
}
