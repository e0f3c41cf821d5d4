package transform;

import measure.PrimMeasure;

import primitives.GeomMath;
import primitives.PrimPoint;
import primitives.PrimSegment;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * Hyperbolic dilation about a center point. The center is translated to the
 * origin, the s value of the point is multiplied by the scale factor, and the
 * point is translated back. The scale factor is given directly, by a measure,
 * or by the ratio of the hyperbolic lengths of two segments.
 */
public class HyperDilate extends Transform {
    
    public PrimPoint center;
       
	public PrimSegment segA = null, segB = null;
	public PrimMeasure measureRatio = null; 
    public double      scale;
    public HyperComplex    centerZ, origin = new HyperComplex( 0, 0 );
    public HyperTranslateToOrigin originToCenter =
	                        new HyperTranslateToOrigin( new HyperComplex( 0, 0 ) );
    public HyperTranslateToOrigin centerToOrigin  =
	                        new HyperTranslateToOrigin( new HyperComplex( 0, 0 ) );
    /**
     * When true, the scale is the reciprocal of the measure's working value. invertSelf toggles
     * this flag.
     */
    public boolean measureFlip = false;
           
    /** Constructor that accepts a hyperbolic scale factor, provided by
     * the ratio of the lengths of two segments, and a PrimPoint object, the center
	 * of dilation
     * @param p PrimPoint
     * @param s1 PrimSegment
     * @param s2 PrimSegment
    */
    public HyperDilate( PrimPoint p, PrimSegment s1, PrimSegment s2 ) {
    	segA = s1;
    	segB = s2;
    	center = p;
    }
    
    public HyperDilate( PrimPoint p, PrimMeasure m ) {
    	measureRatio = m;
    	center = p;
    }
    
    /** Constructor that accepts a hyperbolic scale factor, declared as an
     * actual double value, and a point center.
     * @param p PrimPoint
     * @param s double
    */
    public HyperDilate( PrimPoint p, double s ){
        super();
        scale = s;
        center = p;
    }
    
    /** Constructor that accepts a hyperbolic scale factor, and a centerZ for the 
	 * dilation. The center of dilation will remain constant, and will not update
	 * if it is the center of another object.
     * @param b HyperComplex
     * @param s double
    */
    public HyperDilate( HyperComplex b, double s ) {
        super();
        scale = s;
        centerZ = new HyperComplex( b );
    }
    
    /** Constructor that accepts a hyperbolic scale factor, and a centerZ for
	 * the dilation. The center of dilation will remain constant, and will not
	 * update if it is the center of another object.
     * @param b Complex
     * @param s double
    */
    public HyperDilate( Complex b, double s ) {
        super();
        scale = s;
        centerZ = new HyperComplex( b );
    }
       
     /** Constructor with the center at the origin.
      * @param s double
     */
    public HyperDilate( double s ) {
        super();
        scale = s;
		centerZ = new HyperComplex( 0.0, 0.0 );
    }
       
    /**
     * Apply the hyperbolic dilation to a point in the hyperbolic plane.
     * @param p PrimPoint
    */
    public void apply( PrimPoint p ) {
        HyperComplex z = p.hyperComplex();
        apply( z );
        p.setFromComplex( z );
    }
    
  	/** Apply the hyperbolic dilation to a point in the hyperbolic plane, with
	 * supplied complex number updated.
	 * @param zord Complex
	*/
    private static HyperComplex hz = new HyperComplex(0,0);
    public void apply( Complex zord ) {
        hz.set( zord );
        apply( hz );
    	// The result is written back only when its radius is at most 1. A NaN radius fails the
    	// test and leaves zord unchanged.
    	if (HyperComplex.abs( hz )<=1) { zord.set( hz ); }
    }
    
    /** Apply the hyperbolic dilation to a point in the hyperbolic plane, with
	 * supplied complex number updated.
	 * @param z HyperComplex
	*/
    public void apply( HyperComplex z) {
        // Scale and center are recomputed on every call because segments, measures or the center
        // point may have moved.
        update(); // note that scale factor can change!
        //Normalize
        this.centerToOrigin.apply( z );
        //Dilate
        z.polarSet( scale*z.getS(), z.getTheta() );
        //Recenter and translate.
        this.originToCenter.apply( z );
    }
    
    /** Apply the hyperbolic dilation to a point in the hyperbolic plane,
	 * expressed as a VirtPoint.
	 * @param vp VirtPoint
	*/
    public void apply( VirtPoint vp ) {
        hz.rectangularSet( vp.x, vp.y );
        apply( hz );
    	if (HyperComplex.abs( hz )<=1) { vp.x = hz.real(); vp.y = hz.imag(); }
    }
    
	/**
	 * Sphere points are not supported; does nothing.
	 */
	public void apply( Vector3D p ) {
	}
	/** Update the scale factor from segments or measure objects;
	 *  flag for inverted measures
	 */
	public void update() {
		if (segA != null) {
			// A zero-length segB makes den 0, giving an infinite or NaN scale.
			double num = GeomMath.hyperDistance( (HyperComplex)segA.getEnd1(), (HyperComplex)segA.getEnd2() );
			double den = GeomMath.hyperDistance( (HyperComplex)segB.getEnd1(), (HyperComplex)segB.getEnd2() );
			scale = num / den;
		} else if (measureRatio != null) {
			if (measureFlip) { scale = 1.0/measureRatio.workingValue(); } 
			else { scale = measureRatio.workingValue(); } 
		}		
		// A center point, when present, overrides centerZ and is read again on each update.
		if (center!=null) { centerZ = center.hyperComplex(); }
		centerToOrigin.a.set(centerZ);
        originToCenter.a.set( centerZ );
        // The return translation uses the negated center.
        HyperComplex.negate(originToCenter.a);		
	}
	
	/**
     * Return the inverse dilation.
     * @return HyperDilate
    */
	public Transform invertSelf() {
		// Swapping the segments inverts their length ratio, so the result is the reciprocal scale.
		if (segA != null) {    // actual ratio measures
			return new HyperDilate( center, segB, segA );
		} else if (measureRatio != null) {
			HyperDilate d = new HyperDilate( center, measureRatio );
			// The inverse shares the same measure and uses the opposite flip.
			if (measureFlip) { d.measureFlip = false; } 
			else { d.measureFlip = true; }
			return d;
		} else if (center != null) { // center is known point
			return new HyperDilate( center, 1.0/scale );
		} else {
			return new HyperDilate( centerZ, 1.0/scale );
		}
	}

	public boolean matches( Transform t ) {
		if (!(t instanceof HyperDilate)) {
			return false;
		} else {
			HyperDilate d = (HyperDilate)t;
			if (segA != null) {
				return (segA == d.segA) && (segB == d.segB) && (center == d.center);
			} else if (measureRatio != null) {
				return (measureRatio == d.measureRatio) && (center == d.center);
			} else if (center != null) {
				// Scales within 1e-07 of each other count as equal.
				return ((center == d.center) && (Math.abs( scale - d.scale) < 1e-07 ));
			} else {
				return (HyperComplex.abs( HyperComplex.subtract( centerZ, d.centerZ)) < 1e-07) && (Math.abs( scale - d.scale) < 1e-07 );
			}
		}
	}

	public Transform compose(Transform t) {
		return null;
	}

}
