package transform;

import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

/* Moebius transformation of the disc: moves z0 to the origin, then rotates by theta */
public class MoebiusTransform extends Transform {
	public double theta;
	public Complex z0;
	public String nameStr;
	
	public MoebiusTransform(String nIn, double tIn, Complex z0In) {
		nameStr = nIn;
		theta = tIn;
		z0 = z0In;
	}
	
	public MoebiusTransform(String nIn, double tIn, double z0xIn, double z0yIn) {
		nameStr = nIn;
		theta = tIn;
		z0 = new Complex(z0xIn, z0yIn);
	}
	
	public void apply(PrimPoint pnt) {
		HyperComplex newz = pnt.hyperComplex();
		applyMoebius(newz);
		pnt.setFromComplex(newz);
	}
	
	public void apply(HyperComplex z) {
		applyMoebius(z);
	}
	
	private static HyperComplex hz = new HyperComplex(0.0,0.0);//don't want to keep creating new objects
	public void apply(Complex z) {
		hz.set(z);
		applyMoebius(hz);
		z.set(hz);
	}
	
	public void apply(VirtPoint vp) {
		hz.rectangularSet(vp.x,vp.y);
		applyMoebius(hz);
		// Leaves vp unchanged when the image falls outside the closed unit disc.
		if(HyperComplex.abs(hz) <= 1.0) {
			vp.x = hz.real();
			vp.y = hz.imag();
		}
	}
	
	public void apply(Vector3D srfPnt) {
		
	}
	
	private static Complex eitheta = new Complex(0.0,0.0);
	public void applyMoebius(HyperComplex z) {
		// Recomputed on every call so that a theta changed by setParams takes effect.
		eitheta.set(Math.cos(theta), Math.sin(theta));
		Complex num = Complex.multiply(eitheta, Complex.subtract(z, z0));
		Complex denom = Complex.subtract(new Complex(1.0,0.0), Complex.multiply(Complex.conjugate(z0), z));
		// The result is z0 when z equals z0, so z0 goes to the origin. With theta 0 and z0 = 0.5,
		// z = 0.5 gives 0. The denominator is zero at z = 1/conj(z0).
		Complex zfrac = Complex.divide(num, denom);
		z.set(zfrac);//calculates Moebius transformation f(z) = e^(i theta)(z-z0)/(1-bar(z0)*z)
	}
	
	public void update() {

	}
	
	public void updateSelf() {
		
	}
	
	public Transform invertSelf() {
		//f(z) = e^(i theta)(z-z0)/(1-bar(z0)*z)
		//f-1(w) = (e^(-i theta)*w + z0)/(1+bar(z0)e^(-i theta) w)
		//= e^(-i theta)(w - (-e^(i theta)*z0))/(1 - bar(-e^(i theta) z0) w)
		Complex newz0 = Complex.multiply(new Complex(-Math.cos(theta), -Math.sin(theta)), z0);
		//^This is in the correct form (once theta is negative)
		return new MoebiusTransform(nameStr,-theta,newz0);
	}
	
	public void setParams(double tIn, double x00, double y00) {
		theta = tIn;
		z0 = new Complex(x00, y00);
	}
	
	public boolean matches(Transform transf) {
		if(!(transf instanceof MoebiusTransform)) {
			return false;
		} 
		MoebiusTransform mt = (MoebiusTransform)transf;
		// Both theta and z0 must agree within 1e-7. Theta is not reduced modulo 2 pi, so theta and
		// theta + 2 pi do not match.
		return (Math.abs(mt.theta-theta) < 0.0000001) &&
			(Complex.abs(Complex.subtract(mt.z0, z0)) < 0.0000001);
	}
	
	public Transform compose(Transform t2in) {
		return null;
	}
}
