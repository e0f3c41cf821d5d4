/*
 * Reflects points across the line through the two endpoints of l, converting each argument type to
 * a VirtPoint and back.
 */
package transform;

import primitives.PrimGenericLinear;
import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

public class Reflect extends Transform {
	public PrimGenericLinear l;
	
	public Reflect(PrimGenericLinear lIn) {
		l = lIn;
	}
	
	public void apply(PrimPoint pnt) {
		VirtPoint newp = pnt.virtVal();
		apply(newp);
		pnt.setFromParams(newp.x, newp.y);
	}
		
	public void apply(VirtPoint vp) {
		update();
		double x = vp.x;
		double y = vp.y;
		// The endpoints are read on every call, so the reflection follows the line if it moves.
		Complex z1 = l.getEnd1();
		Complex z2 = l.getEnd2();
		double P1x = z1.real();
		double P1y = z1.imag();
		double P2x = z2.real();
		double P2y = z2.imag();
		// The endpoints must differ; if they coincide, p2p1 is zero and the results become NaN.
		double p2p1 = ((P2x-P1x)*(P2x-P1x)) + ((P2y-P1y)*(P2y-P1y));//length of p2-p1 squared
		double dotp = (P2x-P1x)*(x-P1x) + (P2y-P1y)*(y-P1y);//(vector from P1 to P2) * (vector from P1 to X)
		// The result is 2F − X, where F = P1 + (dotp/p2p1)(P2−P1) is the foot of the
		// perpendicular. Example: P1=(0,0), P2=(1,0), X=(2,3) gives dotp=2 and the result (2,−3).
		vp.x = 2.0*P1x + 2.0*dotp*((P2x-P1x)/p2p1) -x;
		vp.y = 2.0*P1y + 2.0*dotp*((P2y-P1y)/p2p1) -y;
	}
	/**
	 * Shared scratch point for all instances.
	 */
	private static VirtPoint vhelper = new VirtPoint(0.0,0.0);
	public void apply(Complex c) {
		vhelper.x = c.real();
		vhelper.y = c.imag();
		apply(vhelper);
		c.set(vhelper.x,vhelper.y);
	}
	
	public void apply(HyperComplex hc) {
		vhelper.x = hc.real();
		vhelper.y = hc.imag();
		apply(vhelper);
		hc.set(vhelper.x,vhelper.y);//should be same
	}
	
	public void apply(Vector3D srfPnt) {
		
	}
	
	public void update() {
		
	}
	
	/**
	 * Reflecting twice returns every point to where it started.
	 */
	public Transform invertSelf() {
		return this;//same
	}
	
	public boolean matches(Transform transf) {
		if(!(transf instanceof Reflect)) {
			return false;
		}
		Reflect r = (Reflect)transf;
		return l == r.l;
	}
	
	public Transform compose(Transform t2in) {
		return null;
	}
}
