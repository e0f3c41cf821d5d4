/*
 * Declares the contract for transforms: apply in place to each point representation, refresh
 * parameters with update, build an inverse, compare, and compose.
 */
package transform;

import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

public abstract class Transform  {
	
	public abstract void apply(PrimPoint p);
	public abstract void apply(VirtPoint vp);
	public abstract void apply(HyperComplex hc);
	public abstract void apply(Complex c);	
	public abstract void apply(Vector3D sp);
	public abstract void update();
	public abstract Transform invertSelf();
	public abstract boolean matches( Transform t);

	public abstract Transform compose(Transform t);
}
