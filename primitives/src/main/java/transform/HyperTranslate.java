/*
 * Moves the point a to the point b in the Poincaré disc, using three HyperTranslateToOrigin steps
 * built afresh on every call. Before each move, update() rebuilds a and b from whichever source
 * was supplied: two points, measures, an angle with a length, a length between two points with an
 * angle at three points, or fixed complex values. invertSelf returns a transform that reads the
 * same sources with minusMeasure flipped, so the inverse follows later changes to those sources.
 * The static scratch values hz, oldz and sOfb are shared by every instance.
 */
package transform;

import measure.PrimMeasure;

import primitives.GeomMath;
import primitives.HyperMath;
import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

/* Class to translate from z=a to z=b in the hyperbolic plane */
public class HyperTranslate extends Transform {
	/**
	 * When p1 is set it takes precedence over every other source, and update copies a from p1 and
	 * b from p2.
	 */
	public PrimPoint p1,p2;
	public PrimMeasure m1,m2,mAngle;
	/**
	 * The length comes from the hyperbolic distance between rD and rE, and the direction comes
	 * from the angle at angleA, angleB, angleC in degrees.
	 */
	public PrimPoint rD,rE,angleA,angleB,angleC;
	/**
	 * The start and target points; update overwrites them whenever a source field is set, and
	 * otherwise they keep their constructor values.
	 */
	public HyperComplex a = new HyperComplex(0.0,0.0);
	public HyperComplex b = new HyperComplex(0.0,0.0);
	/**
	 * The zero point, used as a in every derived mode.
	 */
	public HyperComplex origin = new HyperComplex(0.0,0.0);
	
	/**
	 * Each helper holds one parameter, and the inverse helpers hold its negation; all are reset
	 * inside applyMoebius before use.
	 */
	private HyperTranslateToOrigin S = new HyperTranslateToOrigin(new HyperComplex(0.0,0.0));//stores a
	private HyperTranslateToOrigin U = new HyperTranslateToOrigin(new HyperComplex(0.0,0.0));//stores S(b)
	private HyperTranslateToOrigin Sinv = new HyperTranslateToOrigin(new HyperComplex(0.0,0.0));
	private HyperTranslateToOrigin Uinv = new HyperTranslateToOrigin(new HyperComplex(0.0,0.0));
	/**
	 * When true, the old and new value of each moved point is printed.
	 */
	public boolean report = false;
	/**
	 * Negates the measured values or b, reversing the direction of the move; invertSelf toggles
	 * it.
	 */
	public boolean minusMeasure = false;
	
	public HyperTranslate(PrimPoint p1In, PrimPoint p2In) {
		p1 = p1In;
		p2 = p2In;
	}
	
	public HyperTranslate(PrimMeasure m1In) {
		m1 = m1In;
	}
	
	public HyperTranslate(PrimMeasure m1In, PrimMeasure m2In) {
		m1 = m1In;
		m2 = m2In;
	}
	
	/**
	 * The int only selects this overload, and its value is ignored.
	 */
	public HyperTranslate(PrimMeasure mAngleIn, PrimMeasure m1In,
			int type) {
		m1 = m1In;
		mAngle = mAngleIn;
	}
	
	public HyperTranslate(PrimPoint rDIn, PrimPoint rEIn, PrimPoint angleAIn,
			PrimPoint angleBIn, PrimPoint angleCIn) {
		rD = rDIn;
		rE = rEIn;
		angleA = angleAIn;
		angleB = angleBIn;
		angleC = angleCIn;
	}
	
	public HyperTranslate(Complex az, Complex bz) {
		a.set(az);
		b.set(bz);
	}
	
	/**
	 * Translation from the origin to bz.
	 */
	public HyperTranslate(Complex bz) {
		a.set(origin);
		b.set(bz);
	}
	
	public HyperTranslate(HyperComplex bz) {
		a.set(origin);
		b.set(bz);
	}
	
	public HyperTranslate(HyperComplex az, HyperComplex bz) {
		a.set(az);
		b.set(bz);
	}
	
	public HyperTranslate() {
		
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
	
	/**
	 * The result is written back only if it lies in the closed unit disc; otherwise vp keeps its
	 * old coordinates.
	 */
	public void apply(VirtPoint vp) {
		hz.rectangularSet(vp.x,vp.y);
		applyMoebius(hz);
		if(HyperComplex.abs(hz) <= 1.0) {
			vp.x = hz.real();
			vp.y = hz.imag();
		}
	}
	
	public void apply(Vector3D srfPnt) {
		
	}
	
	/* Moves a to b: S sends a to the origin, U^-1 sends the origin to S(b), S^-1 sends S(b) to b */
	private static HyperComplex oldz = new HyperComplex(0.0,0.0);
	private static HyperComplex sOfb = new HyperComplex(0.0,0.0);
	/**
	 * Example: with a = 0 and b = 0.5, S leaves every point in place, sOfb = 0.5, and Uinv maps z
	 * to (z+0.5)/(1+0.5z), so the origin goes to 0.5.
	 */
	public void applyMoebius(HyperComplex z) {
		update();
		// A fresh copy is needed because z is changed in place below.
		if(report) oldz = new HyperComplex(z);//need a new object :(
		S.a.set(a);//S(z) gives this when z = a
		Sinv.a.set(a);
		HyperComplex.negate(Sinv.a);
		sOfb.set(b);
		// S(b) must be known before the U helpers can be set up, so b is moved before z.
		S.applyMoebius(sOfb);//sOfb stores S(b)
		U.a.set(sOfb);//U(z) gives this when z = s(b)
		Uinv.a.set(sOfb);
		HyperComplex.negate(Uinv.a);
		S.applyMoebius(z,report);//move S(z)
		Uinv.applyMoebius(z,report);//move U-1(S(z))=S(b)
		Sinv.applyMoebius(z,report);//move S-1(U-1(S(z))=b
		if(report) System.out.println("oldz = "+oldz.toString()+", newz = "+z.toString()+"\n");
	}
	
	/**
	 * Branches are tried in this order: points, a single measure, two measures, angle with length,
	 * then five points; if none applies, a and b keep their values.
	 */
	public void update() {
		if(p1 != null) {
			a.set(p1.hyperComplex());
			b.set(p2.hyperComplex());
		} else if((m1 != null) && (m2 == null) && (mAngle == null)) {
			double t1 = 0.0;
			if(minusMeasure) {
				t1 = -(m1.workingValue());
			} else {
				t1 = m1.workingValue();
			}
			a.set(origin);
			b.set(origin);
		} else if((m1 != null) && (m2 != null)) {
			double t1 = 0.0;
			double t2 = 0.0;
			if(minusMeasure) {
				t1 = -(m1.workingValue());
				t2 = -(m2.workingValue());
			} else {
				t1 = m1.workingValue();
				t2 = m2.workingValue();
			}
			a.set(origin);
			b.set(origin);
		} else if(mAngle != null) {
			// m1 must be set here, because it is read without a null check.
			double bmag = m1.workingValue();//m1 is the length here
			double btheta = mAngle.workingValue();//mAngle is the measured angle
			a.set(origin);
			b.polarSet(bmag,btheta);
			if(minusMeasure) {
				// Negating b sends the point through the origin to the opposite side at the same
				// distance, which gives the reverse translation.
				HyperComplex.negate(b);
			}
		} else if(rD != null) {
			// The angle is in degrees and is converted to radians, for example 90 becomes π/2.
			double btheta = (HyperMath.getHyperAngle(angleA,angleB,angleC)*Math.PI)/180.0;
			double bmag = GeomMath.hyperDistance(rD, rE);
			a.set(origin);
			b.polarSet(bmag,btheta);
			if(minusMeasure) {
				HyperComplex.negate(b);
			}
		}
	}
	
	/**
	 * The point form swaps the endpoints, the plain form swaps a and b, and every other form
	 * shares the same sources with the opposite sign.
	 */
	public Transform invertSelf() {
		if(p1 != null) {
			return new HyperTranslate(p2, p1);
		} else if((m1 != null) && (m2 == null) && (mAngle == null)) {
			HyperTranslate t = new HyperTranslate(m1);
			if(minusMeasure) {
				t.minusMeasure = false;
			} else {
				t.minusMeasure = true;
			}
			return t;
		} else if((m1 != null) && (m2 != null)) {
			HyperTranslate t = new HyperTranslate(m1,m2);
			if(minusMeasure) {
				t.minusMeasure = false;
			} else {
				t.minusMeasure = true;
			}
			return t;
		} else if(mAngle != null) {
			HyperTranslate t = new HyperTranslate(mAngle, m1, 1);
			if(minusMeasure) {
				t.minusMeasure = false;
			} else {
				t.minusMeasure = true;
			}
			return t;
		} else if(rD != null) {
			HyperTranslate t = new HyperTranslate(rD, rE, angleA, angleB, angleC);
			if(minusMeasure) {
				t.minusMeasure = false;
			} else {
				t.minusMeasure = true;
			}
			return t;
		} else {
			return new HyperTranslate(b, a);
		}
	}
	
	/**
	 * Sources are compared by object identity, and plain values within 1e-7.
	 */
	public boolean matches(Transform transf) {
		if(!(transf instanceof HyperTranslate)) {
			return false;
		}
		HyperTranslate t = (HyperTranslate)transf;
		if(p1 != null) {
			return (p1 == t.p1) && (p2 == t.p2);
		}
		if((m1 != null) && (m2 == null) && (mAngle == null)) {
			return (m1 == t.m1);
		}
		if((m1 != null) && (m2 != null)) {
			return ((m1 == t.m1) && (m2 == t.m2));
		}
		if(mAngle != null) {
			return (m1 == t.m1) && (mAngle == t.mAngle);
		}
		if(rD != null) {
			return (rD == t.rD) && (rE == t.rE) &&
				(angleA == t.angleA) && (angleB == t.angleB) &&
				(angleC == t.angleC);
		}
		return (HyperComplex.abs(HyperComplex.subtract(a, t.a)) < 0.0000001)
			&& (HyperComplex.abs(HyperComplex.subtract(b, t.b)) < 0.0000001);
	}
	
	public Transform compose(Transform t2in) {
		return null;
	}
}
