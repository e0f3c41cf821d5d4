package transform;

import primitives.GeomMath;
import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * Moves point a to the origin of the Poincare disc with the Moebius map (z-a)/(1-conj(a)z). Points
 * with either modulus at or above 0.99 go through a polar reconstruction instead.
 */
public class HyperTranslateToOrigin extends Transform {
	public HyperComplex a = new HyperComplex(0.0,0.0);//point to be moved to origin
	
	public HyperTranslateToOrigin(Complex az) {
		a.set(az);
	}
	
	public HyperTranslateToOrigin(HyperComplex az) {
		a.set(az);
	}
	
	public HyperTranslateToOrigin(VirtPoint v) {
		a.set(v.x,v.y);
	}
	
	public HyperTranslateToOrigin(double x, double y) {
		a.set(x,y);
	}
	
	public void apply(PrimPoint pnt) {
		HyperComplex newz = pnt.hyperComplex();
		applyMoebius(newz);
		// The point is written back only if the result lies in the closed unit disc; otherwise pnt
		// keeps its old position.
		if(HyperComplex.abs(newz) <= 1.0) {
			pnt.setFromComplex(newz);
		}
	}
	
	public void apply(HyperComplex z) {
		applyMoebius(z);
	}
	
	/**
	 * One scratch value is shared by every instance, so the apply(Complex) and apply(VirtPoint)
	 * calls must not overlap.
	 */
	private static HyperComplex hz = new HyperComplex(0.0,0.0);//don't want to keep creating new objects
	public void apply(Complex z) {
		hz.set(z);
		applyMoebius(hz);
		z.set(hz);
	}
	
	public void apply(VirtPoint vp) {
		hz.rectangularSet(vp.x,vp.y);
		applyMoebius(hz);
		vp.x = hz.real();
		vp.y = hz.imag();
	}
	
	public void apply(Vector3D srfPnt) {
		
	}
	
	public void applyMoebius(HyperComplex z) {
		applyMoebius(z,false);//true is reporting stuff
	}
	
	public void applyMoebius(HyperComplex z, boolean rpt) {
		if(rpt) System.out.println("In HyperTranslateToOrigin");
		applyMoebiusHelper(z,rpt);
	}
	
	public void applyMoebiusHelper(HyperComplex z, boolean rpt) {
		if(a.getS() < 0.0000001) {//a is at infinity
			return;//i.e. don't do anything
		}
		if(z.getS() < 0.0000001) {//z is at infinity
			z.set(HyperComplex.negative(a));
			return;//a is formerly at origin
		}
		//check to make sure points aren't off poincare disc
		if((HyperComplex.abs(a) < 0.99) && (HyperComplex.abs(z) < 0.99)) {
			//can translate using easy formula
			Complex newz = Complex.divide(Complex.subtract(z, a),
				Complex.subtract(1, Complex.multiply(Complex.conjugate(a),z)));
			z.set(newz);
			return;
		}//else do the harder rotation there
		// Near the rim the quotient is not used; z is rebuilt from its distance to a and a chosen
		// direction.
		double tolOnAngleCalc = 6.249999999999998e-23;
		double r = GeomMath.hyperDistance(a,z);//keep same as distance to origin
		double dTheta = Math.abs(z.getTheta()-a.getTheta());
		double newTheta = 0.0;
		// A cosine within 1e-7 of 1 counts as the same direction, and within 1e-7 of -1 as the
		// opposite one.
		if(Math.abs(1.0-Math.cos(dTheta)) < 0.0000001) {//z and a at same angle
			if(rpt) System.out.println("same direction");
			if(z.getS() >= a.getS()) {
				newTheta = a.getTheta();
			} else {
				newTheta = a.getTheta() + Math.PI;
			}
		} else if(Math.abs(1.0+Math.cos(dTheta)) < 0.0000001) {
			if(rpt) System.out.println("opp direction");
			//keep same theta
			newTheta = z.getTheta();
		} else {
			//single rotate
			double theta1 = Complex.arg(Complex.subtract(z, a),tolOnAngleCalc);
			// This uses a*conj(z), which is the conjugate of conj(a)*z, so its argument is
			// negated. theta1+theta2 is therefore arg(z-a) minus arg(1-conj(a)z), the argument of
			// the easy formula.
			double theta2 = Complex.arg(Complex.subtract(1,
					Complex.multiply(a,Complex.conjugate(z))),tolOnAngleCalc);
			newTheta = theta1 + theta2;
			if(rpt) System.out.println("a = "+a.toString()+", z = "+z.toString()+
				"returnAngle= "+newTheta);
		}
		z.polarSet(r,newTheta);
		return;//z has been modified
	}
	
	public void update() {
		
	}//update() does nothing
	
	public Transform invertSelf() {
		return new HyperTranslateToOrigin(HyperComplex.negative(a));
	}
	
	/**
	 * Unlike applyMoebius, this has no fallback: returns UNDEFINED whenever a or z reaches modulus
	 * 0.99.
	 */
	public HyperComplex finitePointsCalc(HyperComplex z) {
		if((HyperComplex.abs(a) < 0.99) && (HyperComplex.abs(z) < 0.99)) {
			Complex newz = Complex.divide(Complex.subtract(z, a),
				Complex.subtract(1, Complex.multiply(Complex.conjugate(a),z)));
			return new HyperComplex(newz);
		}
		else return HyperComplex.UNDEFINED;
	}
	
	public boolean matches(Transform transf) {
		if(!(transf instanceof HyperTranslateToOrigin)) return false;
		HyperTranslateToOrigin t = (HyperTranslateToOrigin)transf;
		return (HyperComplex.abs(HyperComplex.subtract(a, t.a)) < 0.0000001);
	}
	
	public Transform compose(Transform t2in) {
		return null;
	}
}
