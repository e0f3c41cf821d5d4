package transform;

import primitives.PrimGenericLinear;
import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * Hyperbolic reflection over a line. The first end point of the line is
 * translated to the origin, the point is reflected over the line through the
 * origin, and then translated back.
 */
public class HyperReflect extends Transform {
    
    public PrimGenericLinear l;
        
    public HyperComplex             origin = new HyperComplex( 0, 0 );
    public HyperTranslateToOrigin   originToP1  =
	                                    new HyperTranslateToOrigin( new HyperComplex( 0, 0 ) );
    public HyperTranslateToOrigin   P1ToOrigin =
	                                    new HyperTranslateToOrigin( new HyperComplex( 0, 0 ) );
    
    /** Constructor requiring a line as the axis of symmetry for the reflection.
     * @param l PrimGenericLinear
    */
    public HyperReflect( PrimGenericLinear l ){
        super();
        this.l = l;
    }
    
    /** Apply function will apply the hyperbolic reflection over the line
     * in the hyperbolic plane.
     * @param p PrimPoint
    */
    public void apply( PrimPoint p ) {
        HyperComplex z = p.hyperComplex();
        apply( z );
        p.setFromComplex( z );
    }
    
	/** Apply the hyperbolic reflection to a point in the hyperbolic plane, with
	 * supplied complex number updated.
	 * @param z Complex
	*/
    private static HyperComplex hz = new HyperComplex(0,0);
	@Override
    public void apply( Complex z ) {
        hz.set( z );
        apply( hz );
    	if (HyperComplex.abs( hz )<=1) { z.set( hz ); }
    }

	/** Apply the hyperbolic reflection to a point in the hyperbolic plane, with
	 * supplied hyperbolic complex number updated.
	 * @param z HyperComplex
	*/
    private HyperComplex zp2 = new HyperComplex(0,0);
    public void apply( HyperComplex z){
        // The translations are rebuilt each call because the line's end points may have moved.
        update();
        // This works on a copy so translating it does not move the line's own end point.
        zp2.set( (HyperComplex)l.getEnd2() );
		// Translate to origin.
        P1ToOrigin.apply( z );
        P1ToOrigin.apply( zp2 );
		// Reflect over the line through the origin.
        double p2Angle = zp2.getTheta();
        // Reflecting over a line through the origin at angle φ maps θ to 2φ - θ. For example, φ =
        // π/4 and θ = 0 give π/2.
        z.polarSet( z.getS(), (-z.getTheta()+(2.0*p2Angle)) );
		// Reverse translate to previous position.
        originToP1.apply( z );
    }
    
	/** Apply the hyperbolic reflection to a VirtPoint, with the supplied
	 * point updated.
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
	public void apply( Vector3D sp ) {
	}
	
    /**
     * Update the translations between the first end point of the symmetry
     * line l and the origin of the hyperbolic plane.
     */
	public void update() {
		// first translate P1 to the origin
		P1ToOrigin.a.set( (HyperComplex)l.getEnd1() );
        originToP1.a.set( (HyperComplex)l.getEnd1() );
        HyperComplex.negate(originToP1.a);
	}

	public Transform invertSelf() {
		// A reflection is its own inverse, so the same object is returned.
		return this;
	}

	public boolean matches( Transform t ) {
		if  (!(t instanceof HyperReflect )) {
			return false;
		} 
		 HyperReflect r  =  (HyperReflect)t;
		 // Reflections match only when they use the same line object.
		 return (l == r.l);
	}

	public Transform compose( Transform t ) {
		return null;
	}

}
