package transform;

import measure.PrimMeasure;

import primitives.GeomMath;
import primitives.PrimGenericLinear;
import primitives.PrimPoint;
import primitives.SphericalMath;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * Elliptic rotation about a center point by an angle theta (radians). On the
 * sphere it is the rotation about the axis through the center; the sense is
 * chosen so that the rotation is counterclockwise as seen in the (stereographic)
 * elliptic plane, i.e. a right-handed rotation by theta about the antipode of
 * the center. The angle is given directly, by an angle measure (its working value, radians), or by
 * three points start, vertex and end. The half turn about the pole of a mirror line
 * is the reflection in that line (antipodes being identified); it follows the mirror.
 */
public class EllipRotate extends Transform {

	public PrimPoint center, start, vertex, end;
	public PrimMeasure measureAngle;
	public double theta;
	/**
	 * Starts at the south pole. update() replaces it with center's sphere point or with the
	 * mirror's pole.
	 */
	public Vector3D centerV = new Vector3D(0, 0, -1);
	/**
	 * Negates the measured angle. It is set on the inverse of a measure-defined rotation.
	 */
	public boolean minusMeasure = false;
	public PrimGenericLinear mirror;

	public EllipRotate(PrimPoint centerIn, PrimPoint startIn, PrimPoint vertexIn, PrimPoint endIn) {
		center = centerIn;
		start = startIn;
		vertex = vertexIn;
		end = endIn;
	}

	public EllipRotate(PrimPoint centerIn, PrimMeasure measureAngleIn) {
		center = centerIn;
		measureAngle = measureAngleIn;
	}

	public EllipRotate(PrimPoint centerIn, double thetaIn) {
		center = centerIn;
		theta = thetaIn;
	}

	/**
	 * Here the center is fixed. With center and mirror both null, update() never replaces centerV.
	 */
	public EllipRotate(Complex zc, double thetaIn) {
		centerV.set(Vector3D.toSphere(zc));
		theta = thetaIn;
	}

	public EllipRotate(Vector3D vc, double thetaIn) {
		centerV.set(vc);
		theta = thetaIn;
	}

	/** The reflection in the line mirrorIn: the half turn about its pole. */
	public EllipRotate(PrimGenericLinear mirrorIn) {
		mirror = mirrorIn;
		theta = Math.PI;
	}

	public void apply(PrimPoint pnt) {
		Vector3D v = pnt.spherePoint();
		apply(v);
		pnt.setFromVector3D(v);
	}

	public void apply(Vector3D v) {
		update();
		// Rotating about the negated center gives the counterclockwise sense in the plane
		// described above.
		v.set(SphericalMath.rotatePointAboutAxisByAngle(v, centerV.negative(), theta));
	}

	public void apply(Complex z) {
		Vector3D v = z.isInfinite() ? new Vector3D(Vector3D.NORTH_POLE) : Vector3D.toSphere(z);
		apply(v);
		z.set(v.toComplex());
	}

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

	/** Update theta from the three points or the measure, and the center. */
	public void update() {
		if (start != null) {
			// getAngle gives degrees, so it is converted to radians, e.g. 90 becomes pi/2.
			theta = GeomMath.getAngle(start, vertex, end)*Math.PI/180.0;
		} else if (measureAngle != null) {
			if (minusMeasure) theta = -measureAngle.workingValue();
			else theta = measureAngle.workingValue();
		}
		if (center != null) centerV.set(center.spherePoint());
		// This runs after the center step, so a mirror's pole takes over centerV. The cross
		// product of the two sphere ends is normal to the great circle through them, i.e. its
		// pole. normalize keeps it a unit vector.
		if (mirror != null) centerV.set(mirror.getSphereEnd1().cross(mirror.getSphereEnd2()).normalize());
	}

	public Transform invertSelf() {
		if (mirror != null) {
			return this;   // a half turn undoes itself
		} else if (start != null) {
			// Swapping start and end gives the inverse angle about the same center.
			return new EllipRotate(center, end, vertex, start);
		} else if (measureAngle != null) {
			EllipRotate inv = new EllipRotate(center, measureAngle);
			inv.minusMeasure = !minusMeasure;
			return inv;
		} else if (center != null) {
			return new EllipRotate(center, -theta);
		} else {
			return new EllipRotate(centerV, -theta);
		}
	}

	public boolean matches(Transform t) {
		if (!(t instanceof EllipRotate)) return false;
		EllipRotate r = (EllipRotate) t;
		if (mirror != null) {
			return mirror == r.mirror;
		} else if (start != null) {
			return (start == r.start) && (vertex == r.vertex) && (end == r.end) && (center == r.center);
		} else if (measureAngle != null) {
			return (measureAngle == r.measureAngle) && (center == r.center)
				&& (minusMeasure == r.minusMeasure);
		} else if (center != null) {
			return (center == r.center) && (Math.abs(theta - r.theta) < 1e-07);
		}
		// Centers given only as vectors are compared by coordinates, within 1e-7.
		return (Vector3D.abs(centerV.subtract(r.centerV)) < 1e-07) && (Math.abs(theta - r.theta) < 1e-07);
	}

	/** The transform that applies t first and then this rotation. */
	public Transform compose(Transform t) {
		return new CompoundTransform(t, this);
	}
}
