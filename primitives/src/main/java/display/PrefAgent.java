package display;

/**
 * Preferences of the program: the defaults given to new objects
 * (point size, whether new points and lines show their labels) and
 * the number of digits used to show real values.
 */
public class PrefAgent {

	/** Radius in pixels of new points. */
	public static int POINT_RADIUS = 3;

	/** Whether new points show their labels. */
	public static boolean POINT_LABELED = true;

	/** Whether new lines, circles and arcs show their labels. */
	public static boolean LINE_LABELED = false;

	/** Number of digits shown for real values in precision form. */
	public static int PREC_TYPE = 4;

	/** The point size slider of the preferences changed: new points get this radius. */
	public void handlePointSizeChange(int value) {
		// The field is static, so the change is seen program-wide; value is stored as given, with
		// no range check.
		POINT_RADIUS = value;
	}
}
