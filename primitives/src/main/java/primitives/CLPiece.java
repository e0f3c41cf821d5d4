package primitives;

import display.GeomPanel;

import transform.Transform;

/**
 * One piece (segment, ray, line, circle or arc) of a CurviLinear path, in
 * Euclidean, hyperbolic or elliptic geometry (CurviLinear.EUCL/HYPER/ELLIP).
 * A piece has a direction: direction 0 follows it forward (from its start
 * towards its end), direction 1 backward; a reversed piece swaps the two.
 * Positions on a piece are VirtPoints (Euclidean), HyperComplex (hyperbolic)
 * or Vector3D (elliptic).
 */
public abstract class CLPiece {

	// types of the linear pieces (Eucl/Hyper/EllipLinearPiece), the values of the line types of BasicGraphics
	public static final int LINE = 0;
	/**
	 * Each linear type also says which ends of the parameter range are bounded (see
	 * clampToLinearType).
	 */
	public static final int RAY = 1;
	public static final int SEG = 2;

	int geomType;
	boolean isReversed = false;

	CLPiece(int geomType) {
		this.geomType = geomType;
	}

	CLPiece(int geomType, boolean reverse) {
		this.geomType = geomType;
		isReversed = reverse;
	}

	/** The same piece followed in the other direction. */
	public abstract CLPiece reverseClone();

	/** Distance in pixels from the panel point (x,y) to this piece. */
	public int panelDistToPanelPt(GeomPanel gp, int x, int y) {
		double d = distToPosition(gp, VirtPoint.makeFromPanel(gp, x, y));
		// Converts virtual units to pixels by panel_size/(xmax-xmin). For example, a panel of 500
		// pixels showing 10 units turns a distance of 0.2 into 10 pixels.
		return (int)(d*gp.panel_size/(gp.xmax - gp.xmin));
	}

	/** Distance (virtual units) from a position (VirtPoint or point) to this piece. */
	public abstract double distToPosition(GeomPanel gp, Object pos);

	/** The position on this piece nearest pt. */
	public abstract Object nearestPtOnPieceTo(PrimPtOnObject pt);

	/** Length of the piece in its geometry. */
	public abstract double length(GeomPanel gp);

	/** Length along the piece from (the point of the piece nearest) pt to its end in the given direction. */
	public abstract double lengthFromPtToBdy(PrimPtOnObject pt, int direction);

	/** The transform that moves pt the distance movDist along this piece in the given direction. */
	public abstract Transform getTransform(PrimPtOnObject pt, double movDist, int direction);

	/** The parameter (0 at the start, 1 at the end) of pt on this piece. */
	public abstract double getParamForPt(PrimPtOnObject pt);

	/** The position at the given parameter (0 at the start, 1 at the end) of this piece. */
	public abstract Object getPosForParam(double param);

	/**
	 * The line parameter t (0 at the start, 1 at the end) limited to a linear piece
	 * of the given type: a ray or a segment starts at 0, a segment ends at 1.
	 */
	static double clampToLinearType(double t, int type) {
		// For example, t = -0.3 stays -0.3 on a line and becomes 0 on a ray or segment. t = 1.4
		// becomes 1 only on a segment.
		if (type != LINE && t < 0.0) return 0.0;
		if (type == SEG && t > 1.0) return 1.0;
		return t;
	}

	/** The other direction: 0 <-> 1. */
	int switchDirection(int direction) {
		// Any value other than 0 is treated as 1.
		return (direction == 0) ? 1 : 0;
	}

	/** The virtual point of a position (a VirtPoint or a point), or null if it is neither. */
	VirtPoint getVirtPointFor(Object pos) {
		if (pos instanceof VirtPoint) return (VirtPoint) pos;
		// A point is read through its virtual value. Other types give null, and callers must allow
		// for that.
		if (pos instanceof PrimPoint) return ((PrimPoint) pos).virtVal();
		return null;
	}
}
