/*
 * Rotates vectors on the unit sphere so that a start vector p lands on a target q, turning them
 * about the axis p×q by the angle between p and q with Rodrigues' formula. Every apply overload
 * turns its input into a Vector3D, rotates it in place and writes it back: PrimPoint through
 * spherePoint, Complex through toSphere, and VirtPoint and HyperComplex through a shared Complex
 * buffer. The vector apply calls update first, which refreshes p and q from p1 and p2 when those
 * points are set. The other source modes leave p and q as they are.
 */
package transform;

import measure.PrimMeasure;

import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

/** for transformations of the form
 * two pts A,B, 
 *    translate(p,q) = rot by angle(p,q) about axis perpendicular to p,q 
 */
public class SphereTranslate extends Transform {
	public PrimMeasure mAngle; // translate startpoint by magn in direction
	public PrimMeasure m1, m2;
	public PrimPoint p1, p2;
	public PrimPoint rD, rE;
	public PrimPoint angleA,angleB,angleC; // magn in direction theta or -theta
	/**
	 * The constructors write into this and q with set rather than replacing the objects.
	 */
	public Vector3D p = new Vector3D(0,0,1); // start point on the sphere
	public Vector3D q = new Vector3D(0,0,1); // point that p is rotated onto
	public boolean minusMeasure = false;
	public SphereTranslate(PrimPoint p1o, PrimPoint p2o)
	{
		super();
		p1 = p1o; p2 = p2o;
	}
	public SphereTranslate (PrimMeasure m1)
	{
		super();
		this.m1 = m1;
	}
	public SphereTranslate (PrimMeasure m1, PrimMeasure m2)
	{
		super();
		this.m1 = m1;  this.m2 = m2;
	}
	public SphereTranslate (PrimMeasure mAngle,PrimMeasure m1, int type)
	{		
		super();
		this.m1 = m1;  // magn of vec from start point
		this.mAngle = mAngle;
	}
	public SphereTranslate(PrimPoint rD,PrimPoint rE,PrimPoint angleA,
			                       PrimPoint angleB,PrimPoint angleC)
	{
		super();
		this.rD = rD; this.rE = rE;
		this.angleA = angleA;
		this.angleB = angleB;
		this.angleC = angleC;
	}
	/**
	 * This is the only constructor that gives p and q values other than the (0,0,1) defaults.
	 */
	public SphereTranslate(Vector3D p, Vector3D q)
	{
		super();
		this.p.set(p);
		this.q.set(q);
	}

	
	@Override
	public void apply(PrimPoint sp) {
		Vector3D v = sp.spherePoint();
		apply(v);
		sp.setFromVector3D(v);
	}

	@Override
	public void apply(Vector3D v) {
		update();
		// When q equals p, or q is the antipode of p, p.cross(q) is the zero vector. No rotation
		// axis can then be normalized, so v is returned unchanged.
		if (p.equals(q)) return;
		if (p.equals(q.negative())) return;
		Vector3D axis = p.cross(q);
		axis.normalize();
		// This is the angle θ, in radians, by which p must turn about the axis to reach q.
		double radAngle = p.getRadianAngleTo(q);
		
		// Rodrigues rotation: I + sin(t)*W + (1-cos(t))*W^2
		Matrix3D id = Matrix3D.ID;
		// W is the cross-product matrix of the unit axis k, so W·v equals k×v. For example,
		// p=(0,0,1) and q=(1,0,0) give k=(0,1,0) and θ=π/2.
		Matrix3D omega = new Matrix3D(0,
				-axis.getZ(), axis.getY(), axis.getZ(), 0,
				-axis.getX(), -axis.getY(), axis.getX(), 0);
		Matrix3D omegaSqr = omega.multiply(omega);
		Matrix3D rot1 = id.add(omega.scalarMult( Math.sin(radAngle) ));
		// R = I + sinθ·W + (1−cosθ)·W². In the example above, R maps p=(0,0,1) to k×p=(1,0,0),
		// which is q.
		Matrix3D rot = rot1.add(omegaSqr.scalarMult( 1-Math.cos(radAngle) ));
		
		Vector3D result = rot.multiply(v);
		// The result is written back into v, so the caller's vector is rotated in place.
		v.set(result);
	}

	
	public void printVals(Vector3D v, Vector3D result,
			Vector3D axis, double angle) {
		double degangle = 180*angle/Math.PI;
		System.out.println("sphere translate -- \n  p=" + p.toString()
				+", q=" + q.toString() + "  " 
				+ "   v=" + v.toString()
				+"result = " + result.toString()
				+ "\n    angle = " + degangle 
				+", norm axis =" + axis.norm());

	}


	/**
	 * Self-check of the same matrix construction. It rotates (0,1,0) by 45° about the x axis, and
	 * the printed result should be (0, √2/2, √2/2), which is vq.
	 */
	public void debugTest() {
		Vector3D axis = new Vector3D(1,0,0);
		Vector3D vp = new Vector3D(0,1,0);
		Vector3D vq = new Vector3D(0, Math.sqrt(2)/2,
				Math.sqrt(2)/2);
		double radAngle = vp.getRadianAngleTo(vq);
		System.out.println("debugTest -- angle = " + radAngle*180/Math.PI);
		Matrix3D id = Matrix3D.ID;
		Matrix3D omega = new Matrix3D(0,
				-axis.getZ(), axis.getY(), axis.getZ(), 0,
				-axis.getX(), -axis.getY(), axis.getX(), 0);
		Matrix3D omegaSqr = omega.multiply(omega);
		Matrix3D rot1 = id.add(omega.scalarMult( Math.sin(radAngle) ));
		Matrix3D rot = rot1.add(omegaSqr.scalarMult( 1-Math.cos(radAngle) ));
		
		Vector3D result = rot.multiply(vp);
		System.out.println("result = " + result.toString());
	}
	
	
	@Override
	public void apply(Complex z) {
		
		Vector3D v;
		// The point at infinity is sent to (0,0,1) before the rotation.
		if (z.isInfinite()) {
			v = new Vector3D(0,0,1);
		} else {
		    v = Vector3D.toSphere(z);
		}
		apply(v);
			
		Complex result = v.toComplex();
		z.set(result);
	}
	
	/**
	 * This Complex buffer is shared by the VirtPoint and HyperComplex overloads, so each call
	 * overwrites it.
	 */
	private Complex ez = new Complex(0,0);
	
	@Override
	public void apply(VirtPoint vp) {  // go through Complex..
		ez.set(vp.x,vp.y);
		apply(ez);
		vp.x = ez.real();
		vp.y = ez.imag();
	}
	
	

	@Override
	public void apply(HyperComplex hc) {
		ez.set(hc);
		apply(ez);
		hc.set(ez);
	}

	@Override
	public void update() {
		// Only p1 is tested, so p2 must be set whenever p1 is.
		if (p1 != null)
		{
			p.set(p1.spherePoint());
			q.set(p2.spherePoint());
			return;
		}
		// The measure-based and angle-point modes return without touching p or q.
		if ((m1 != null) && (m2 == null) && (mAngle == null)) {
			return;
		}
		if (m1 != null && m2 != null) {
			return;
		}
		if (mAngle != null)
		{
			return;
		}
		if (rD != null)
		{
			return;
		}
	}

	@Override
	public Transform invertSelf() {
		// In point mode the inverse swaps the endpoints and keeps following them. In every other
		// mode it is fixed at the current p and q, swapped, as last set by update.
		if (p1 != null) return new SphereTranslate(p2,p1);
		if ((m1 != null) && (m2 == null) && (mAngle == null)) {
			return new SphereTranslate(q,p);
		}
		if (m1 != null && m2 != null) {
			return new SphereTranslate(q,p);
		}
		if (mAngle != null)
		{
			return new SphereTranslate(q,p);
		}
		if (rD != null)
		{
			return new SphereTranslate(q,p);
		}
		return new SphereTranslate(q,p);
	}
	@Override
	public boolean matches(Transform transf)
	{		
		// Modes are tested in the same order as update. Sources are compared by reference. The
		// fallback treats two transforms as equal when both p and q lie within 1e-7 in Euclidean
		// norm.
		if (!(transf instanceof SphereTranslate)) return false;
		SphereTranslate t = (SphereTranslate) transf;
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
		Vector3D diff = p.subtract(t.p);
		return diff.norm() < 1.0e-7 && q.subtract(t.q).norm() < 1.0e-7;
		
	}

	@Override
	public Transform compose(Transform t) {
		
		return null;  // not supported
	}
}
