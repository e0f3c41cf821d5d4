package transform;

import measure.PrimMeasure;

import primitives.GeomMath;
import primitives.PrimPoint;
import primitives.PrimSegment;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * Euclidean dilation about a center point: a point p goes to
 * center + scale*(p - center). The scale factor is given directly, by a
 * measure, or by the ratio of the lengths of two segments.
 */
public class Dilate extends Transform {

	public PrimPoint center;
	public PrimSegment segA = null, segB = null;
	public PrimMeasure measureRatio = null;
	/**
	 * scale is recomputed by update() when segA or measureRatio is set. centerX and centerY cache
	 * the center's coordinates at the last update().
	 */
	public double scale, centerX, centerY;
	public boolean measureFlip = false;   // use 1/measure (for the inverse)

	/** Scale factor |segA| / |segB|. */
	public Dilate(PrimPoint p, PrimSegment s1, PrimSegment s2) {
		center = p;
		segA = s1;
		segB = s2;
	}

	public Dilate(PrimPoint p, PrimMeasure m) {
		center = p;
		measureRatio = m;
	}

	public Dilate(PrimPoint p, double s) {
		center = p;
		scale = s;
	}

	public void apply(PrimPoint pnt) {
		VirtPoint newp = pnt.virtVal();
		apply(newp);
		pnt.setFromParams(newp.x, newp.y);
	}

	public void apply(VirtPoint vp) {
		// The update runs on every call, so the scale and center follow the current segments,
		// measure and center point. Example: center (1,0) with scale 2 sends (3,1) to (5,2).
		update();
		vp.x = centerX + scale*(vp.x - centerX);
		vp.y = centerY + scale*(vp.y - centerY);
	}

	/**
	 * Static scratch point shared by all instances, so the Complex and HyperComplex overloads
	 * allocate nothing per call.
	 */
	private static VirtPoint vhelper = new VirtPoint(0.0, 0.0);
	public void apply(Complex c) {
		vhelper.x = c.real();
		vhelper.y = c.imag();
		apply(vhelper);
		c.set(vhelper.x, vhelper.y);
	}

	public void apply(HyperComplex hc) {
		vhelper.x = hc.real();
		vhelper.y = hc.imag();
		apply(vhelper);
		hc.set(vhelper.x, vhelper.y);
	}

	/** Sphere points are not supported; does nothing. */
	public void apply(Vector3D srfPnt) {
	}

	/** Update the scale factor from the segments or the measure, and the center. */
	public void update() {
		// segB is read whenever segA is set, because the constructors set the two together. Equal
		// lengths give scale 1. A zero-length segB gives an infinite or NaN scale.
		if (segA != null) {
			double num = GeomMath.euclDistance(segA.getEnd1(), segA.getEnd2());
			double den = GeomMath.euclDistance(segB.getEnd1(), segB.getEnd2());
			scale = num/den;
		} else if (measureRatio != null) {
			if (measureFlip) scale = 1.0/measureRatio.workingValue();
			else scale = measureRatio.workingValue();
		}
		if (center != null) {
			centerX = center.getX();
			centerY = center.getY();
		}
	}

	public Transform invertSelf() {
		// Swapping the segments gives |segB|/|segA|, the reciprocal factor.
		if (segA != null) {
			return new Dilate(center, segB, segA);
		} else if (measureRatio != null) {
			Dilate d = new Dilate(center, measureRatio);
			d.measureFlip = !measureFlip;
			return d;
		} else {
			return new Dilate(center, 1.0/scale);
		}
	}

	public boolean matches(Transform t) {
		if (!(t instanceof Dilate)) return false;
		Dilate d = (Dilate) t;
		if (segA != null) {
			return (segA == d.segA) && (segB == d.segB) && (center == d.center);
		} else if (measureRatio != null) {
			return (measureRatio == d.measureRatio) && (center == d.center)
				&& (measureFlip == d.measureFlip);
		}
		// Segment and measure forms match by identity of the defining objects. Only a fixed scale
		// is compared numerically, within 1e-7.
		return (center == d.center) && (Math.abs(scale - d.scale) < 1e-07);
	}

	/** The transform that applies t first and then this dilation. */
	public Transform compose(Transform t) {
		return new CompoundTransform(t, this);
	}
}
