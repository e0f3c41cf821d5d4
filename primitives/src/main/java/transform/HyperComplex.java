package transform;

import primitives.GeomMath;
import primitives.VirtPoint;

/**
 * This class extends complex numbers and adds a hyperbolic polar coordinate
 * system where the radial value in the usual polar setup is replaced by
 * s = log((1 + r)/(1 - r)), r being the Euclidean distance of the complex number
 * from the origin of the unit disk. The theta value is the same as the theta of the
 * corresponding Euclidean polar coordinate system.  Knowing the hyperbolic polar
 * coordinate form of a hyperbolic point is important for applying transformations.
 * If r is less than 1e-07, theta is set to 0.
 */
public class HyperComplex extends Complex  { //Hyperbolic Complex Numbers

    /* HyperComplex numbers represent one point by two special polar coordinates. */
    private double theta;  // actual Euclidean theta (angle)	
    private double s;      // s value, log((1 + r)/(1 - r))
    
    /**
     * A static HyperComplex object that represents an undefined point in the
     * hyperbolic plane, set to 0.0 for s and theta.
     */
    public static HyperComplex UNDEFINED = new HyperComplex( 0.0, 0.0, true );

	public HyperComplex( VirtPoint vp ) {
		this( vp.x, vp.y );
	}
	
    public HyperComplex( Complex z ) {
    	this( z.real(), z.imag() );
    }
    
    /**
     * Create a new HyperComplex object from the regular complex (rectangular form).
     * @param x double
     * @param y double
     */
    public HyperComplex(double x, double y) {
    	super( x, y );
        updateFromRectangular( x, y );
    }
    
    /**
     * Create a new HyperComplex object from the given HyperComplex number z.
     * @param z HyperComplex
     */
    public HyperComplex( HyperComplex z ) {
    	// Copies the polar pair and rebuilds the rectangular parts from it, so both forms agree
    	// with z.
    	s = z.getS();
    	theta = z.getTheta();
        updateFromHyperPolar( s, theta );
    }
    
    /** Create a new HyperComplex object from the hyperbolic polar coordinate
     * s & theta pair.
     * @param ss double
     * @param t  double
     * @param val boolean 
    */
    public HyperComplex( double ss, double t, boolean val ) {
    	// The boolean only selects this polar overload over the rectangular (x, y) constructor.
    	s = ss;
        theta = t;
    	// A negative s is the same point on the opposite ray, so its sign moves into theta as a
    	// half turn.
    	if (s < 0.0) {
    		s = Math.abs( s );
    		theta += Math.PI;
    	}
        // These loops bring theta into [0, 2π]. An angle of exactly 2π is kept as it is.
        while (theta < 0.0) {
        	theta += (2 * Math.PI);
        }
        while (theta > (2 * Math.PI) && theta > 0.0) {
       		theta -= (2 * Math.PI);
        }
        updateFromHyperPolar( s, theta );
    }
    
    /**
     * Create a HyperComplex object equivalent to the regular complex origin,
     * that is, (0.0, 0.0). Keep in mind the hyperbolic plane distance of the
     * origin (0,0) is 0.0.
     */
    public HyperComplex() {
        super(0.0, 0.0);
    	// At the origin s and theta are both 0, so no conversion is needed.
    	s = 0.0;
        theta = 0.0;
    }

    /**
     * Update the hyperpolar values of this object from the given rectangular
     * coordinates.
     * @param x double
     * @param y double
    */
    public void updateFromRectangular(double x, double y) {
	   double r = GeomMath.norm(x, y);
       // Clamping keeps points on or outside the boundary at r = 1, which makes the ratio 2/0 and
       // s positive infinity instead of the log of a negative number.
       if (r > 1.0) { r = 1.0; } // clamp to the unit disk
       this.s = Math.log((1 + r)/(1 - r)); 
	   // Below this radius the angle is numerically meaningless, so theta is fixed at 0 and the
	   // origin has a single polar form.
	   if (r < 1e-07) { 
		   theta = 0; 
	   } else {
	       theta = GeomMath.degreesToRadians( GeomMath.getAngleOfVector(x,y) ); 
       }
    }
 
    /** Update the rectangular values from the hyperpolar coordinate arguments.
     * @param ss double
     * @param t  double
    */
    public void updateFromHyperPolar(double ss, double t) {
    	// Same sign rule as the polar constructor: a negative s becomes a positive s with theta
    	// turned by π.
    	if (ss < 0.0) {
    		ss = Math.abs( ss );
    		t += Math.PI;
    	}
    	// theta doesn't need to update as it is correct already
    	if (Double.isInfinite( ss )) {
    		super.set( Math.cos(t), Math.sin(t) );
    		return;
    	}
    	double exps = Math.exp(ss);
    	// exp overflows for large s. The point is then treated as lying on the unit circle.
    	if (Double.isInfinite( exps )) {
    		super.set( Math.cos(t), Math.sin(t) );    		
    	} else {
    		// (e^s - 1)/(e^s + 1) recovers r. For example, s = log 3 gives (3 - 1)/(3 + 1) = 0.5.
    		super.set( Math.cos(t) * (exps - 1.0)/(exps + 1.0), 
    				Math.sin(t) * (exps - 1.0) / (exps + 1.0) );
    	}
    }
    
    /** Set the value for the hyperpolar object from rectangular representation.
    */
    public void rectangularSet(double x, double y) {
    	super.set( x, y );
        updateFromRectangular(x, y);
    }
    
    /**
     * Set the hyperpolar coordinates of this object.
     * @param ss double
     * @param t double
    */
    public void polarSet(double ss, double t) {
    	if (ss < 0.0) {
    		ss = Math.abs( ss );
    		t  += Math.PI;
    	}
    	this.s = ss;
        while (t < 0.0) {
        	t += (2 * Math.PI);
        }
        while (t > (2 * Math.PI) && t > 0.0) {
       		t -= (2 * Math.PI);
        }
        theta = t;
        updateFromHyperPolar(ss,t);
    }
    
    /**
     * Set this HyperComplex from a regular complex number, that is, set it
     * to the hyperpolar equivalent of the supplied rectangular coordinates.
     * @param re Real part
     * @param im Imaginary part
     */
    @Override
    public void set( double re, double im ) {
    	// Both Complex setters go through rectangularSet so s and theta never fall out of step
    	// with real and imag.
    	this.rectangularSet( re, im );
    }
    @Override
    public void set( Complex z ) {
    	this.rectangularSet( z.real(), z.imag() );
    }
    
    /**
     * Set this object with the hyperpolar coordinates of the given number.
     * @param z HyperComplex
     */
    public void set( HyperComplex z ) {
    	this.polarSet( z.getS(), z.getTheta() );
    }
    
    /**
     * Return the s value.
     * @return double
     */
    public double getS() { return s; }
    
    /**
     * Return the true euclidean theta value.
     * @return double
     */
    public double getTheta() { return theta; }

    /**
     * Return the euclidean (regular) x value (real).
     * @return double
     */
    @Override
    public double real() { 
    	// The rectangular parts are rebuilt from s and theta on every read, so the polar pair is
    	// the value that counts.
    	updateFromHyperPolar( getS(), getTheta() );
    	return real; 
    }
    
    /**
     * Return the euclidean (regular) y value (imaginary).
     * @return double
     */
    @Override
    public double imag() { 
    	updateFromHyperPolar( getS(), getTheta() );
    	return imag; 
    }
    
    /**
     * Get the complex conjugate of a hypercomplex number.
     * @param z HyperComplex
     * @return HyperComplex
     */
    static public HyperComplex conjugate(HyperComplex z) {
    	// Negating theta gives a negative angle, which the constructor wraps back into [0, 2π].
    	return new HyperComplex( z.getS(), -z.getTheta(), true );
    }
    
    /**
     * Get the negative value of a hypercomplex number.
     * @param z HyperComplex
     * @return HyperComplex
     */
    static public HyperComplex negative(HyperComplex z) {
    	return new HyperComplex( z.getS(), z.getTheta() + Math.PI, true );
    }
    
    /**
     * Negate a hypercomplex number in place.
     * @param z HyperComplex
     */
    static public void negate(HyperComplex z) {
    	z.polarSet( z.getS(), z.getTheta() + Math.PI );
    }
    
   	/** Compare two hypercomplex numbers, and return TRUE if they are equal
	*/
    static public boolean compare(HyperComplex y, HyperComplex z) {
   		// This compares exact doubles. Theta 0 and 2π count as different even though they give the
   		// same point.
   		return ( y.getS() == z.getS() && y.getTheta() == z.getTheta() );
   	}

	/**
	 * Returns the Euclidean radius in [0, 1], not s. An overflowing exp maps to the boundary
	 * radius 1.
	 */
	static public double abs( HyperComplex z ) {
		double exps = Math.exp( z.getS() );
    	if (Double.isInfinite( exps )) {
    		return 1.0;
    	} else {
    		return (exps-1.0)/(exps+1.0);
    	}
		
	}
	@Override
	public String toString() {
		return ": (" + s + ", "
				+ theta + ") )";
	}

}
