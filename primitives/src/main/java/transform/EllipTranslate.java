package transform;

import measure.PrimMeasure;

import primitives.GeomMath;
import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * This class contains methods for applying translations (rotations) in
 * elliptic space. The transformation is defined by two points on the sphere,
 * vp and vq, and the actual work is passed on to a SphereTranslate. The
 * points can be supplied directly, or be derived from points, measures or
 * an angle and a distance.
 */
public class EllipTranslate extends Transform { 

    public PrimPoint    p1, p2;     // rotate points
	/**
	 * Both start at the north pole (0,0,1) until a constructor or update() sets them.
	 */
	public Vector3D     vp = new Vector3D(0,0,1), vq = new Vector3D(0,0,1);     // translate vectors
	public EllipTranslate( PrimPoint p1, PrimPoint p2 ) {
		this.p1    = p1;
		this.p2    = p2;
	}
	
	/**
	 * Which of m1, m2 and mAngle are non-null selects the branch in update(), invertSelf() and
	 * matches().
	 */
	public PrimMeasure m1,m2,mAngle;
	public EllipTranslate( PrimMeasure m1 ) {   // translation 
		this.m1    = m1;
	}
	public EllipTranslate( PrimMeasure m1, PrimMeasure m2 ) {   // dilation
		this.m1    = m1;
		this.m2    = m2;
	}
	/**
	 * The int only tells this constructor apart from the two-measure one. Its value is not stored.
	 */
	public EllipTranslate( PrimMeasure mAngle, PrimMeasure m1, int type ) { // shear
		this.m1     = m1;
		this.mAngle = mAngle;
	}

	public PrimPoint angleA, angleB, angleC, rD, rE;
	public EllipTranslate( PrimPoint D, PrimPoint E, PrimPoint A,
			PrimPoint B, PrimPoint C ) {
		rD = D; rE = E; angleA = A; angleB = B; angleC = C;
	}
	
	/**
	 * Generate an EllipTranslate straight from a pair of vectors.
	 * @param vp Vector3D
	 * @param vq Vector3D
	 */
	public EllipTranslate( Vector3D vp, Vector3D vq ) {
		this.vp.set( vp );
		this.vq.set( vq );
	}
	/**
	 * Generate an EllipTranslate that translates the origin to the point represented
	 * by the given vector.  
	 * @param vb Vector3D
	 */
	public EllipTranslate( Vector3D vb ) {
		// vo is declared further down, but all field initializers run before the constructor body,
		// so it already holds (0,0,-1) here.
		this.vp.set( vo );
		this.vq.set( vb );
	}
	/**
	 * Generate an ellipTranslate straight from a pair of complex numbers.
	 * @param hp Complex The first point.
	 * @param hq Complex The second point.
	 */
	public EllipTranslate( Complex hp, Complex hq ) {
		// These assign new vectors instead of setting the initial ones in place.
		vp = Vector3D.toSphere( hp );
		vq = Vector3D.toSphere( hq );
	}
	/**
	 * Generate an EllipTranslate that translates the origin to the point represented
	 * by the given complex number.  
	 * @param h Complex
	 */
	public EllipTranslate( Complex h ) {
		this.vp.set( vo );
		this.vq = Vector3D.toSphere( h );
	}
	
    /**
     * Apply this transformation to a point belonging to the elliptic plane. 
     * The ellipTranslate works by converting the elliptic plane point to a point on 
     * the surface of the sphere. That point along with the complete definition of 
     * the EllipTranslate is then passed to a SphereTranslate, which does all of the
     * work. Once the transformation has taken place, the new sphere point is 
     * converted to a point in the elliptic plane, and the supplied point is updated
     * to reflect this.
     * @param ellip PrimPoint The point to be transformed.
     */
	@Override
	public void apply(PrimPoint ellip) {
		Vector3D sphere = ellip.spherePoint();
		apply( sphere );
		ellip.setFromVector3D( sphere );
	}
	
    /**
     * An EllipTranslate passes its work to the SphereTranslate class. 
     * @param p Vector3D
     */
	@Override
	public void apply( Vector3D p ) {
		update();
		// Antipodal sphere points are the same elliptic point. When vq is within 1e-7 of the
		// antipode of vp, the point is left unchanged.
		Vector3D vq_= vp.negative();
		double posDif= Vector3D.abs( vq.subtract( vq_) );
		if (posDif< 1e-07) {  // vq is the antipode of vp
			return;  // no translation
		}
		SphereTranslate m = new SphereTranslate(vp,vq); 
		m.apply( p );
	}
	
    /**
     * Apply this transformation to a Complex number.
     * @param cp Complex The point to be transformed.
     */
	@Override
	public void apply( Complex cp ) {
		Vector3D sphere = Vector3D.toSphere( cp );
		apply( sphere );
		cp.set( sphere.toComplex() );
	}
	
    /**
     * Apply this transformation to a VirtPoint.
     * @param p VirtPoint The point to be transformed.
     */
	private Complex ez = new Complex(0,0);
	@Override
	public void apply( VirtPoint p ) {
		// direct copy of apply above to avoid memory allocation
		ez.set( p.x, p.y );
		apply( ez );
		p.x = ez.real();
		p.y = ez.imag();
	}
	
    /**
     * Apply this transformation to a HyperComplex number. 
     * @param z HyperComplex
     */
	@Override
	public void apply( HyperComplex z ) {
		ez.set( z );
		apply( ez );
		z.set( ez );
	}
	
	/**
	 * Determine the points vp and vq from the data this transformation
	 * was defined with.
	 */
	public Vector3D vo = new Vector3D( 0.0, 0.0, -1.0 );
	/**
	 * Set on the inverse of a transform built from measures or from the angle and distance points.
	 */
	public boolean minusMeasure = false; // flip sign of numerical result
	@Override
	public void update() {
		if (p1 != null) {
			vp.set( p1.spherePoint() );
			vq.set( p2.spherePoint() );
		} else if ((m1!=null)&&(m2==null)&&(mAngle==null) ) {  // translation
			double val1 = (minusMeasure) ? -m1.workingValue() :  m1.workingValue();
			vp.set( vo );  
			vq.set( vo );
		} else if ((m1!=null)&&(m2!=null)) {  // dilation
			double val1 = (minusMeasure) ? -m1.workingValue() :  m1.workingValue();
			double val2 = (minusMeasure) ? -m2.workingValue() :  m2.workingValue();
			vp.set( vo );
			vq.set( vo );
		}  else if (mAngle!=null) { 
			// The elliptic distance is converted to a Euclidean radius in the plane. The target
			// point is then placed at angle alpha from the origin.
			double a1 = GeomMath.convertEllipDistanceToEuclid( m1.workingValue() );
			double alpha = mAngle.workingValue();
			// A negated radius places the target in the opposite direction, at alpha + pi.
			if (minusMeasure) { a1 = -a1; }
      		vp.set( vo );	
      		Complex qz = new Complex( a1*Math.cos(alpha), a1*Math.sin(alpha) ); 
      		vq.set( Vector3D.toSphere( qz ) );
		} else if (rD!=null) {
			// getEllipAngle gives degrees, so it is converted to radians.
			double alpha = GeomMath.getEllipAngle( angleA, angleB, angleC )*Math.PI/180; 
			// In this form the radius is a Euclidean distance in the plane, used without
			// conversion.
			double a1 = GeomMath.euclDistance( rD, rE );
			if (minusMeasure) { a1 = -a1; }
      		vp.set( vo );      		
      		Complex qz = new Complex( a1*Math.cos(alpha), a1*Math.sin(alpha) );
      		vq.set( Vector3D.toSphere( qz ) );      		
		}
	}
	
	/**
	 * To invert the transformation, we swap the defining points, or flip
	 * the sign of the measures.
	 */
	@Override
	public Transform invertSelf() {
		// Measure-defined inverses keep the same measures and toggle minusMeasure. The point form
		// swaps p1 and p2.
		if (p1 != null) {
			return new EllipTranslate(p2,p1);
		} else if ( (m1!=null)&&(m2==null)&&(mAngle==null)) {
			EllipTranslate t = new EllipTranslate(m1);
			if (minusMeasure) {t.minusMeasure = false;} 
			else {t.minusMeasure = true;}
			return t;
		} else if ( (m1!=null)&&(m2!=null)) {
			EllipTranslate t = new EllipTranslate(m1,m2);
			if (minusMeasure) {t.minusMeasure = false;} 
			else {t.minusMeasure = true;}
			return t;
		}   else if (mAngle!=null) {
			EllipTranslate t = new EllipTranslate(mAngle,m1,1);
			if (minusMeasure) {t.minusMeasure = false;} 
			else {t.minusMeasure = true;}
			return t;
		} else if (rD!=null) {
			EllipTranslate t = new EllipTranslate(rD,rE,angleA,angleB,angleC);
			if (minusMeasure) {t.minusMeasure = false;} 
			else {t.minusMeasure = true;}
			return t;
		} else {
			// The vector constructor copies vq and vp with set(), so the inverse shares no vectors
			// with this one.
			return new EllipTranslate(vq,vp);
		}

	}
	
	/**
	 * For an elliptic translation to match another, the data defining each
	 * EllipTranslate must match.
	 */
	@Override
	public boolean matches( Transform t ) {
		if (!(t instanceof EllipTranslate )) {
			return false;
		} else {
			EllipTranslate m = (EllipTranslate)t;
			// minusMeasure is not compared in any branch.
			if (p1 != null) {
				return ( (p1 == m.p1) && (p2 == m.p2) );
			} else if ((m1!=null)&&(m2==null)&&(mAngle==null)) {
				return (m1 == m.m1);
			} else if ((m1!=null)&&(m2!=null)) {
				return (m1 == m.m1) && (m2 == m.m2);
			} else if (mAngle!=null) {
				return (m1 == m.m1)&&(mAngle == m.mAngle);
			} else if (rD!=null) {
				return (rD == m.rD) && (rE == m.rE) && (angleA == m.angleA) 
					&& (angleB == m.angleB) && (angleC == m.angleC);   
			} else {
				return (Vector3D.abs( vp.subtract(m.vp) ) < 1e-07)
					&& (Vector3D.abs( vq.subtract(m.vq) ) < 1e-07);
			}
		}
	}
	@Override
	/**
	 * Composition is not supported; returns null.
	 */
	public Transform compose(Transform t) {
		return null;
	}

}
