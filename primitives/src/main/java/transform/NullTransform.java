/*
 * The identity transform: every apply leaves its argument unchanged, inverting or composing it
 * gives another NullTransform, and it matches any NullTransform.
 */
package transform;

import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

public class NullTransform extends Transform {
	public void apply(PrimPoint pnt) {

	}
	
	public void apply(VirtPoint vp) {
		
	}
	
	public void apply(HyperComplex hc) {
		
	}
	
	public void apply(Complex c) {
		
	}
	
	public void apply(Vector3D srfPnt) {
		
	}
	
	public void update() {
		
	}
	
	public Transform invertSelf() {
		return new NullTransform();
	}
	
	public boolean matches(Transform transf) {
		return transf instanceof NullTransform;
	}
	
	public Transform compose(Transform t2in) {
		return new NullTransform();
	}
}
