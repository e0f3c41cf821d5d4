package transform;

import measure.PrimMeasure;

import primitives.GeomMath;
import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * Hyperbolic rotation about a center point. The center is translated to the
 * origin, the point is rotated by theta, and then translated back. The angle
 * is given directly, by an angle measure, or by three points start, vertex
 * and end.
 */
public class HyperRotate extends Transform {

    public double theta;
    
    public PrimPoint center;
    public PrimPoint start;
    public PrimPoint vertex;
    public PrimPoint end;    
    public PrimMeasure measureAngle;
        
    /**
     * The center as a disk point. It is replaced from center on each update() when center is set.
     */
    public HyperComplex    centerZ = new HyperComplex( 0, 0 );
    public HyperComplex    origin = new HyperComplex( 0, 0 );
    /**
     * Both translations are reused across calls. update() rewrites their parameter a every time.
     */
    public HyperTranslateToOrigin originToCenter =
	                        new HyperTranslateToOrigin( new HyperComplex( 0, 0 ) );
    public HyperTranslateToOrigin centerToOrigin  =
	                        new HyperTranslateToOrigin( new HyperComplex( 0, 0 ) );
    public boolean minusMeasure = false;
    
    /**
     * Constructor to determine a hyperbolic rotation, initializing with an angle 
	 * (using points). 
     * @param p PrimPoint
     * @param s PrimPoint
     * @param v PrimPoint
     * @param e PrimPoint
    */
    public HyperRotate( PrimPoint p, PrimPoint s, PrimPoint v, PrimPoint e  ) {
        super();
        center = p;
    	start  = s;
        vertex = v;
        end = e;
    }
    
    /**
     * Constructor to determine a hyperbolic rotation, initializing with an angle 
	 * (using measures). 
     * @param p PrimPoint
     * @param m PrimMeasure
    */
    public HyperRotate( PrimPoint p, PrimMeasure m ) {
        super();
        center = p;
    	measureAngle  = m;
    }
    
    /** Constructor requiring both the PrimPoint as the center of the hyperbolic 
	 * rotation and its angle, data type is double.
	 * @param center PrimPoint
	 * @param theta double
    */
    public HyperRotate( PrimPoint center, double theta ) {
        super();        
        this.theta = theta;
        this.center = center;
    }
        
    /** Constructor accepting HyperComplex as the center of the hyperbolic 
	 * rotation.
	 * @param centerZ HyperComplex
	 * @param theta double
    */
    public HyperRotate( HyperComplex centerZ, double theta ) {
        super();
        this.theta = theta;
        this.centerZ.set( centerZ );
    }
    
    /** Constructor accepting Complex as the center of the hyperbolic rotation.
	 * @param centerZ Complex
	 * @param theta double
    */
    public HyperRotate( Complex centerZ, double theta ) {
        super();
        this.theta = theta;
        this.centerZ.set( centerZ );
    }
         
    /** Constructor with the center at the origin.
      * 
      * @param theta double
    */
    public HyperRotate( double theta ) {
        super();        
        this.theta = theta;
        // origin is the zero field, so this rotation is about the center of the disk.
        centerZ.set( origin );
    }
    
     /** Apply the hyperbolic rotation to a point in the hyperbolic plane.
      * @param p PrimPoint
     */
    public void apply( PrimPoint p ) {
        HyperComplex z = p.hyperComplex();
        apply( z );
        p.setFromComplex( z );
    }
    
   	/** Apply the hyperbolic rotation to a point in the hyperbolic plane, with
	 * supplied complex number updated.
	 * @param zord Complex
	*/
    private static HyperComplex hz = new HyperComplex( 0, 0 );
	@Override
    public void apply( Complex zord ) {
        hz.set( zord );
        apply( hz );
    	// A result outside the closed unit disk is dropped and zord is left unchanged.
    	if (HyperComplex.abs( hz )<=1) { zord.set( hz ); }
    }
    
/** Apply the hyperbolic rotation to a point in the hyperbolic plane, with
 * supplied hypercomplex number updated.
 * @param z HyperComplex
*/
	@Override
	public void apply(HyperComplex z) {
        // The order matters. The center is first moved to the origin, where a plain rotation about
        // 0 is also a hyperbolic rotation, and then moved back.
        update();
        //Normalize
        this.centerToOrigin.apply( z );
        //Rotate
        z.polarSet( z.getS(), (z.getTheta()+theta) );
        //Recenter and translate.
        this.originToCenter.apply( z );
	}

	/** Apply the hyperbolic rotation to a VirtPoint, with the supplied
	 * point updated.
	 * @param p VirtPoint
	*/
	@Override
	public void apply(VirtPoint p) {
        hz.rectangularSet( p.x, p.y );
        apply( hz );
    	// A result outside the closed unit disk is dropped and p is left unchanged.
    	if (HyperComplex.abs( hz )<=1) { p.x = hz.real(); p.y = hz.imag(); }
	}
					
	/**
	 * Sphere points are not supported; does nothing.
	 */
	public void apply( Vector3D sp ) {
	}
	
    /**
     * Update theta from the points start, vertex and end, or from the angle
	 * measure, and the translations between the center and the origin. 
     */
	public void update() {   // theta set from given information
		if (start != null) { // theta from the three points
			// getAngle gives degrees, so it is converted to radians, e.g. 180 becomes pi.
			theta =  GeomMath.getAngle( start, vertex, end )*Math.PI/180;
		} else if (measureAngle !=null) { 
        	if (minusMeasure) { theta = -measureAngle.workingValue(); } 
        	else { theta = measureAngle.workingValue(); } 
		}
		if (center!=null) { centerZ.set( center.hyperComplex() ); }
		// centerToOrigin takes centerZ and originToCenter takes -centerZ. This matches the S and
		// Sinv pair in HyperTranslate, where the parameter a is sent to the origin and -a undoes
		// it.
		centerToOrigin.a.set(centerZ);
        originToCenter.a.set(centerZ);
        HyperComplex.negate(originToCenter.a);
	}
	
    /**
     * Return the inverse rotation.
     * @return Transform
     */
	public Transform invertSelf() {
		if (start != null) {   // given rotate points, swap start/end
			return new HyperRotate( center, end, vertex, start );
		} else if (measureAngle != null) {  // given angle measure, check for minus
			HyperRotate inv = new HyperRotate( center, measureAngle );
			if (minusMeasure) { inv.minusMeasure = false; } 
			else { inv.minusMeasure = true; }
			return inv;
		} else if (center != null) { // known rotation, reverse direction of theta
			// For a fixed angle, the inverse negates theta about the same center point.
			return new HyperRotate( center, -theta );
		} else {                     // centerZ is given, also reverse direction
			return new HyperRotate( centerZ, -theta );
		}
	}

	public boolean matches( Transform t ) {
		if (!(t instanceof HyperRotate)) {
			return false;
		} else {
			HyperRotate t1 = (HyperRotate)t;
			if (start != null) {
				return (start == t1.start) && (vertex == t1.vertex) && (end == t1.end) && (center == t1.center);
			} else if (measureAngle != null) {
				return (measureAngle == t1.measureAngle) && (center == t1.center) &&
					(minusMeasure == t1.minusMeasure);
			} else if (center != null) {
				return ((center == t1.center) && (Math.abs( theta - t1.theta) < 1e-07));
			} else {
				// Centers given only as values are compared coordinate-wise, within 1e-7.
				return (HyperComplex.abs( HyperComplex.subtract(centerZ, t1.centerZ)) < 1e-07) && (Math.abs( theta - t1.theta) < 1e-07);
			}
		}
	}

	public Transform compose( Transform t ) {
		// Composition is not supported, and callers receive null.
		return null;
	}

}
