package primitives;

import display.GeomPanel;

import transform.Transform;

/**
 * An elliptic segment, ray or line piece of a curvilinear object, on the great
 * circle from sp1 towards sp2 (points of the unit sphere). Positions on it are
 * Vector3Ds; the parameter is the arc length from sp1 in units of the
 * length sp1 sp2. A point of the elliptic plane is a pair of antipodal sphere
 * points; the representative on the piece is used.
 */
public class EllipLinearPiece extends CLPiece {

	/**
	 * sp1 and sp2 are points of the unit sphere; the piece runs along their great circle from sp1
	 * towards sp2.
	 */
	Vector3D sp1, sp2;
	int type;

	public EllipLinearPiece(Vector3D sp1, Vector3D sp2, boolean reverse, int type) {
		super(CurviLinear.ELLIP, reverse);
		this.sp1 = sp1;
		this.sp2 = sp2;
		this.type = type;
	}

	public CLPiece reverseClone() {
		return new EllipLinearPiece(sp1, sp2, !isReversed, type);
	}

	public double distToPosition(GeomPanel gp, Object pos) {
		VirtPoint vp = getVirtPointFor(pos);
		// A position with no VirtPoint is treated as infinitely far away.
		if (vp == null) return Double.POSITIVE_INFINITY;
		return BasicGraphics.distanceToShape(vp, EllipGraphics.getLinearShape(sp1, sp2, type));
	}

	/** Parameter of the sphere point v (assumed on the great circle), limited to the piece. */
	double clampedParam(Vector3D v) {
		double len = SphericalMath.distance(sp1, sp2);
		// Coincident end points give parameter 0 rather than a division by a zero length.
		if (len < GeomMath.TOLERANCE) return 0.0;
		return clampToLinearType(SphericalMath.directedDistanceAlongLine(v, sp1, sp2)/len, type);
	}

	public Object nearestPtOnPieceTo(PrimPtOnObject pt) {
		Vector3D spt = pt.spherePoint();
		Vector3D proj = SphericalMath.projectPtOnLine(spt, sp1, sp2);
		// With no projection onto the great circle, a copy of sp1 is returned.
		if (proj == null) return new Vector3D(sp1);
		if (type == SEG) {
			if (SphericalMath.ptIsOnSegment(proj, sp1, sp2)) return proj;
			// Either antipode stands for the same elliptic point, so the antipodal projection is
			// tried before falling back to an end.
			Vector3D anti = proj.negative();
			if (SphericalMath.ptIsOnSegment(anti, sp1, sp2)) return anti;
			// Each end's distance uses the nearer representative of pt. Ties go to sp1.
			double d1 = Math.min(SphericalMath.distance(spt, sp1), SphericalMath.distance(spt.negative(), sp1));
			double d2 = Math.min(SphericalMath.distance(spt, sp2), SphericalMath.distance(spt.negative(), sp2));
			return new Vector3D((d1 <= d2) ? sp1 : sp2);
		}
		return proj;
	}

	public double length(GeomPanel gp) {
		if (type == SEG) return SphericalMath.distance(sp1, sp2);
		return SphericalMath.lengthOfLine(sp1, sp2);
	}

	public double lengthFromPtToBdy(PrimPtOnObject pt, int direction) {
		// After undoing a reversal, direction 0 leads towards sp2. A ray is unbounded that way,
		// and a line is unbounded both ways.
		if (isReversed) direction = switchDirection(direction);
		Vector3D near = (Vector3D) nearestPtOnPieceTo(pt);
		if (direction == 0) {
			if (type != SEG) return Double.POSITIVE_INFINITY;
			return SphericalMath.distance(near, sp2);
		}
		if (type == LINE) return Double.POSITIVE_INFINITY;
		return SphericalMath.distance(near, sp1);
	}

	public Transform getTransform(PrimPtOnObject pt, double movDist, int direction) {
		if (isReversed) direction = switchDirection(direction);
		return PrimGenericLinear.makeEllipTranslate(direction, movDist, sp1, sp2);
	}

	public double getParamForPt(PrimPtOnObject pt) {
		return clampedParam((Vector3D) nearestPtOnPieceTo(pt));
	}

	public Object getPosForParam(double param) {
		return SphericalMath.getDirectedLinePtForParameter(param, sp1, sp2);
	}
}
