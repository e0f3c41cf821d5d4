package primitives;

import display.GeomPanel;

import transform.EllipRotate;
import transform.Transform;

/**
 * An elliptic circle piece of a curvilinear object: the circle about the
 * sphere point spc through the sphere point spr (elliptic radius r), followed
 * once counterclockwise (as seen in the elliptic plane) starting at spr.
 * Positions on it are Vector3Ds.
 */
public class EllipCirclePiece extends CLPiece {

	Vector3D spc, spr;
	double r;

	public EllipCirclePiece(Vector3D spc, Vector3D spr, double r, boolean reverse) {
		super(CurviLinear.ELLIP, reverse);
		this.spc = spc;
		this.spr = spr;
		this.r = r;
	}

	public CLPiece reverseClone() {
		return new EllipCirclePiece(spc, spr, r, !isReversed);
	}

	public double distToPosition(GeomPanel gp, Object pos) {
		VirtPoint vp = getVirtPointFor(pos);
		if (vp == null) return Double.POSITIVE_INFINITY;
		return BasicGraphics.distanceToShape(vp, EllipGraphics.getArcShape(spc, spr, 0.0, 360.0, BasicGraphics.NO_FILL, gp));
	}

	public Object nearestPtOnPieceTo(PrimPtOnObject pt) {
		Vector3D spt = pt.spherePoint();
		Vector3D near = SphericalMath.nearestPtOnCircle(spt, spc, spr);
		// An elliptic point is a pair of antipodes, so the nearest circle point is sought for both
		// sphere points of pt, and the closer of the two results is kept.
		Vector3D nearAnti = SphericalMath.nearestPtOnCircle(spt.negative(), spc, spr);
		// Either search may yield null; then the other result is returned as it is.
		if (near == null) return nearAnti;
		if (nearAnti == null) return near;
		if (SphericalMath.distance(near, spt) <= SphericalMath.distance(nearAnti, spt.negative())) return near;
		return nearAnti;
	}

	/** Counterclockwise angle (elliptic plane view, degrees) from spr to v about spc. */
	double angleFromStart(Vector3D v) {
		return GeomMath.normalizeAngle(360.0 - SphericalMath.getDegreeAngle(spr, spc, v));
	}

	public double length(GeomPanel gp) {
		// A radius above pi/2 gives the same circle as pi - r about the antipode of spc, so the
		// length uses the radius at most pi/2. Example: r = 2pi/3 gives trueR = pi/3.
		double trueR = (r > Math.PI/2) ? Math.PI - r : r;
		return GeomMath.getEllipCircleCircumf(trueR);
	}

	public double lengthFromPtToBdy(PrimPtOnObject pt, int direction) {
		if (isReversed) direction = switchDirection(direction);
		Vector3D near = (Vector3D) nearestPtOnPieceTo(pt);
		if (near == null) return 0.0;
		double a = angleFromStart(near);
		// Direction 0 runs on toward 360 degrees, so the rest of the turn is measured; the other
		// direction runs back to spr.
		if (direction == 0) return (360.0 - a)/360.0*length(pt.gp);
		return a/360.0*length(pt.gp);
	}

	public Transform getTransform(PrimPtOnObject pt, double movDist, int direction) {
		if (isReversed) direction = switchDirection(direction);
		// The move is movDist's share of a full turn, in radians. Example: a quarter of the length
		// gives pi/2.
		double angle = 2.0*Math.PI*movDist/length(pt.gp);
		return new EllipRotate(spc, (direction == 0) ? angle : -angle);
	}

	public double getParamForPt(PrimPtOnObject pt) {
		Vector3D near = (Vector3D) nearestPtOnPieceTo(pt);
		if (near == null) return 0.0;
		return angleFromStart(near)/360.0;
	}

	public Object getPosForParam(double param) {
		// A negative angle about spc is counterclockwise in the plane, as in
		// EllipGraphics.arcPoints. Example: param 0.25 turns spr by -pi/2.
		return SphericalMath.rotatePointAboutAxisByAngle(spr, spc, -2.0*Math.PI*param);
	}
}
