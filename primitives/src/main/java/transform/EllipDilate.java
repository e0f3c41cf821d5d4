package transform;

import measure.PrimMeasure;

import primitives.PrimPoint;
import primitives.PrimSegment;
import primitives.SphericalMath;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * Elliptic "dilation" about a center point, made like HyperDilate: the center is
 * moved to the origin (the south pole of the sphere), the elliptic distance of
 * the point from the origin is multiplied by the scale factor keeping its
 * direction, and the origin is moved back to the center. Points of the elliptic
 * plane are antipodal pairs; the representative nearest the center is the one
 * dilated. The scale factor is given directly, by a measure, or by the ratio of
 * the elliptic lengths of two segments.
 */
public class EllipDilate extends Transform {

	public PrimPoint center;
	public PrimSegment segA = null, segB = null;
	public PrimMeasure measureRatio = null;
	public double scale;
	/**
	 * Starts at the south pole (0,0,-1) and holds that value until update() reads it from center.
	 */
	public Vector3D centerV = new Vector3D(0, 0, -1);
	public boolean measureFlip = false;   // use 1/measure (for the inverse)

	/** Scale factor |segA| / |segB| (elliptic lengths). */
	public EllipDilate(PrimPoint p, PrimSegment s1, PrimSegment s2) {
		center = p;
		segA = s1;
		segB = s2;
	}

	public EllipDilate(PrimPoint p, PrimMeasure m) {
		center = p;
		measureRatio = m;
	}

	public EllipDilate(PrimPoint p, double s) {
		center = p;
		scale = s;
	}

	public void apply(PrimPoint pnt) {
		Vector3D v = pnt.spherePoint();
		apply(v);
		pnt.setFromVector3D(v);
	}

	public void apply(Vector3D v) {
		update();
		Vector3D c = new Vector3D(centerV);
		if (c.getZ() > 0) c = c.negative();   // same elliptic point, in the southern hemisphere
		Vector3D w = new Vector3D(v);
		new SphereTranslate(c, Vector3D.SOUTH_POLE).apply(w);
		if (w.getZ() > 0) w = w.negative();   // representative nearest the center
		// -z is the cosine of the angular distance from the south pole. Clamping to [-1,1] keeps
		// rounding error from making acos return NaN.
		double d = Math.acos(Math.max(-1.0, Math.min(1.0, -w.getZ())));
		// The direction around the pole, which the dilation leaves unchanged.
		double t = Math.atan2(w.getY(), w.getX());
		double ds = scale*d;
		// Rebuilds the point at angular distance ds in the same direction. Example: scale 2 and d
		// = pi/6 give ds = pi/3, so z = -cos(pi/3) = -0.5.
		w.set(Math.sin(ds)*Math.cos(t), Math.sin(ds)*Math.sin(t), -Math.cos(ds));
		new SphereTranslate(Vector3D.SOUTH_POLE, c).apply(w);
		v.set(w);
	}

	public void apply(Complex z) {
		// Infinity has no toSphere image, so it is taken as the north pole.
		Vector3D v = z.isInfinite() ? new Vector3D(Vector3D.NORTH_POLE) : Vector3D.toSphere(z);
		apply(v);
		z.set(v.toComplex());
	}

	/**
	 * Per-instance scratch value reused by the VirtPoint and HyperComplex overloads.
	 */
	private Complex ez = new Complex(0, 0);
	public void apply(VirtPoint vp) {
		ez.set(vp.x, vp.y);
		apply(ez);
		vp.x = ez.real();
		vp.y = ez.imag();
	}

	public void apply(HyperComplex hc) {
		ez.set(hc);
		apply(ez);
		hc.set(ez);
	}

	/** Update the scale factor from the segments or the measure, and the center. */
	public void update() {
		if (segA != null) {
			// Lengths are measured on the sphere, so the factor is a ratio of elliptic lengths.
			double num = SphericalMath.distance(segA.getSphereEnd1(), segA.getSphereEnd2());
			double den = SphericalMath.distance(segB.getSphereEnd1(), segB.getSphereEnd2());
			scale = num/den;
		} else if (measureRatio != null) {
			if (measureFlip) scale = 1.0/measureRatio.workingValue();
			else scale = measureRatio.workingValue();
		}
		if (center != null) centerV.set(center.spherePoint());
	}

	/**
	 * The inverse swaps the segments, toggles measureFlip, or uses 1/scale, depending on the form
	 * this transform was built with.
	 */
	public Transform invertSelf() {
		if (segA != null) {
			return new EllipDilate(center, segB, segA);
		} else if (measureRatio != null) {
			EllipDilate d = new EllipDilate(center, measureRatio);
			d.measureFlip = !measureFlip;
			return d;
		} else {
			return new EllipDilate(center, 1.0/scale);
		}
	}

	public boolean matches(Transform t) {
		if (!(t instanceof EllipDilate)) return false;
		EllipDilate d = (EllipDilate) t;
		if (segA != null) {
			return (segA == d.segA) && (segB == d.segB) && (center == d.center);
		} else if (measureRatio != null) {
			return (measureRatio == d.measureRatio) && (center == d.center)
				&& (measureFlip == d.measureFlip);
		}
		return (center == d.center) && (Math.abs(scale - d.scale) < 1e-07);
	}

	/** The transform that applies t first and then this dilation. */
	public Transform compose(Transform t) {
		return new CompoundTransform(t, this);
	}
}
