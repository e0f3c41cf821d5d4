/*
 * Shifts points in the plane by a vector (a,b). The vector is either fixed at construction or
 * recomputed by update from whichever source is set, checked in this order: points p1 and p2, one
 * measure, two measures, a length measure with an angle measure, or distance rD–rE combined with
 * the angle at B of triangle A,B,C. Each apply calls update first, so results follow the sources'
 * current values. minusMeasure negates any measure-based vector, which lets invertSelf build
 * inverses that keep tracking the same sources.
 */
package transform;

import measure.PrimMeasure;

import primitives.GeomMath;
import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

/** translation by a vector (a,b), given directly or derived from
 * two points, measures, or a length and an angle
 */
public class Translate extends Transform
{
	
	public PrimMeasure mAngle; // translate startpoint by magn in direction
	public PrimMeasure m1, m2;
	public PrimPoint p1, p2;
	public PrimPoint rD, rE;
	public PrimPoint angleA,angleB,angleC; // magn in direction theta or -theta
	/**
	 * In every source mode, update overwrites these two values.
	 */
	public double a, b;
	public boolean minusMeasure = false;
	public Translate(PrimPoint p1o, PrimPoint p2o)
	{
		super();
		p1 = p1o; p2 = p2o;
	}
	
	public Translate (PrimMeasure m1)
	{
		super();
		this.m1 = m1;
	}
	public Translate (PrimMeasure m1, PrimMeasure m2)
	{
		super();
		this.m1 = m1;  this.m2 = m2;
	}
	public Translate (PrimMeasure mAngle,PrimMeasure m1, int type)
	{		
		super();
		this.m1 = m1;  // magn of vec from start point
		this.mAngle = mAngle;
	}
	public Translate(PrimPoint rD,PrimPoint rE,PrimPoint angleA,
			                       PrimPoint angleB,PrimPoint angleC)
	{
		super();
		this.rD = rD; this.rE = rE;
		this.angleA = angleA;
		this.angleB = angleB;
		this.angleC = angleC;
	}
	
	
	public Translate(double a, double b)
	{
		super();
		this.a = a; this.b = b;
	}
	
	/**
	 * The vector runs from va to vb. For example, va=(1,2) and vb=(4,6) give (3,4).
	 */
	public Translate(VirtPoint va, VirtPoint vb) 
	{ 
		this.a = vb.x - va.x;
		this.b = vb.y - va.y;
	}
	public Translate(Complex z)
	{
		super();
		this.a = z.real(); this.b = z.imag();
	}

	public Translate(Complex z1, Complex z2)
	{
		super();
		this.a = z2.real() - z1.real();
		this.b = z2.imag() - z1.imag();
	}
	/**
	 * The isPolar flag only separates this signature from others. For example, dist=2 and
	 * angle=π/2 give a≈0 and b=2.
	 */
	public Translate(double dist, double angle, boolean isPolar)
	{
		super();
		this.a = dist*Math.cos(angle);
		this.b = dist*Math.sin(angle);	
	}
	@Override
	public void apply(PrimPoint p) {
		update();
		p.setFromParams(p.getX() + a,p.getY()+b);
	}

	@Override
	public void apply(VirtPoint p) {
	    update();
		p.x += a;
		p.y += b;
	}
	/**
	 * This static buffer is shared by every Translate, and each Complex or HyperComplex apply
	 * overwrites it.
	 */
	private static VirtPoint vhelper = new VirtPoint(0.0,0.0);
	@Override
	public void apply(Complex c) {
		vhelper.x = c.real();
		vhelper.y = c.imag();
		apply(vhelper);
		c.set(vhelper.x,vhelper.y);
	}

	@Override
	public void apply(HyperComplex hc) {
		vhelper.x = hc.real();
		vhelper.y = hc.imag();
		apply(vhelper);
		hc.set(vhelper.x,vhelper.y);
	}

	@Override
	public void apply(Vector3D sp) {
	}
	
	@Override
	public void update() {
		if (p1 != null)
		{
			a = p2.getX() - p1.getX();
			b = p2.getY() - p1.getY();
			return;
		}
		// A single measure gives a purely horizontal shift.
		if ((m1 != null) && (m2 == null) && (mAngle == null)) {
			if (minusMeasure) a = -m1.workingValue();
			else a = m1.workingValue();
			b = 0.0;
			return;
		}
		if (m1 != null && m2 != null) {
			if (minusMeasure){
				a = -m1.workingValue();
				b = -m2.workingValue();
			}
			else {
				a = m1.workingValue();
				b = m2.workingValue();
			}
			return;
		}
		if (mAngle != null)
		{
			// The angle measure's value is passed straight to cos and sin, so it is used as
			// radians. For example, length 2 and θ=π/3 give a=1 and b≈1.732.
			double length = m1.workingValue();
			if (minusMeasure) length = -length;
			double theta = mAngle.workingValue();
			a = length*Math.cos(theta);
			b = length*Math.sin(theta);
			return;
		}
		if (rD != null)
		{
			double length = GeomMath.distance(rD,rE);
			if (minusMeasure) length = -length;
			double tri_a, tri_b, tri_c;
			tri_a = GeomMath.distance(angleB,angleC);
			tri_b = GeomMath.distance(angleC,angleA);
			tri_c = GeomMath.distance(angleA,angleB);
			double u1 = angleA.getX() - angleB.getX();
			double u2 = angleA.getY() - angleB.getY();
			double v1 = angleC.getX() - angleB.getX();
			double v2 = angleC.getY() - angleB.getY();
			// The sign of this value picks the sign of sin_B, which fixes the turning direction.
			// For example, A=(1,0), B=(0,0) and C=(0,1) give −1, so sin_B=+1. The sides are a=1,
			// b=√2 and c=1, so cos_B=0. The vector is therefore (0, length).
			double crossProdSign = -u1*v2 + u2*v1;
			// law of cosines for the angle at B
			double cos_B = (tri_a*tri_a + tri_c*tri_c - tri_b*tri_b)/(2*tri_a*tri_c);
			double sin_B;
			if (crossProdSign < 0.0) sin_B = Math.sqrt(1-(cos_B*cos_B));
			else  sin_B = - Math.sqrt(1-(cos_B*cos_B));
			a = length*cos_B;  b = length*sin_B;
			return;
		}
	}

	@Override
	public Transform invertSelf() {
		// Swapping the points reverses the vector while still following the same points.
		if (p1 != null) return new Translate(p2,p1);
		if ((m1 != null) && (m2 == null) && (mAngle == null)) {
			// Each measure-based inverse reuses the same sources with minusMeasure flipped, so it
			// stays the exact negation after the measures change.
			Translate t = new Translate(m1);
			if (minusMeasure) t.minusMeasure = false;
			else t.minusMeasure = true;
			return t;
		}
		if (m1 != null && m2 != null) {
			Translate t = new Translate(m1,m2);
			if (minusMeasure) t.minusMeasure = false;
			else t.minusMeasure = true;
			return t;
		}
		if (mAngle != null)
		{
			Translate t = new Translate(mAngle,m1,1);
			if (minusMeasure) t.minusMeasure = false;
			else t.minusMeasure = true;
			return t;
		}
		if (rD != null)
		{
			Translate t = new Translate(rD,rE,angleA,angleB,angleC);
			if (minusMeasure) t.minusMeasure = false;
			else t.minusMeasure = true;
			return t;
		}
		// Only fixed-vector transforms reach this line, and their inverse is the negated vector.
		return new Translate(-a, -b);
	}
	
	@Override
	public boolean matches(Transform transf)
	{		
		// Modes are tested in the same order as update. Sources are compared by reference. Fixed
		// vectors match when both components are within 1e-7.
		if (!(transf instanceof Translate)) return false;
		Translate t = (Translate) transf;
		if (p1 != null) 
			return (p1 == t.p1) && (p2 == t.p2);
		if ((m1 != null) && (m2 == null) && (mAngle == null)) {
			return (m1 == t.m1);
		}
		if (m1 != null && m2 != null) {
			return (m1 == t.m1) && (m2 == t.m2);
		}
		if (mAngle != null)
		{
			return (m1 == t.m1) && (mAngle == t.mAngle);
		}
		if (rD != null)
		{
			return (rD == t.rD) && (rE == t.rE)
					&& (angleA == t.angleA)
					&& (angleB == t.angleB)
					&& (angleC == t.angleC);
		}
		return Math.abs(a - t.a) < 1.0e-7
				&& Math.abs(b - t.b) < 1.0e-7;
		
	}
	
	@Override
	public Transform compose(Transform t)
	{
		
		// Callers receive null from compose and have to handle it.
		return null;  // not supported
	}
}
