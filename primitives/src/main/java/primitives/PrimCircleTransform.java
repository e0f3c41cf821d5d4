/*
 * The image of a source circle under a transform primitive, recomputed in update by applying the
 * transform to copies of the source's center and of a second point. In hyperbolic and Euclidean
 * geometry the new radius is the distance between the images of the origin and of a point at the
 * source radius. In elliptic geometry the sphere center and a sphere point on the circle are
 * mapped and kept in vcenter and vradPt. The radius and center accessors then rebuild planar,
 * Euclidean or spherical values from the stored centerR, centerTheta (in degrees) and those
 * vectors.
 */
package primitives;

import display.GeomPanel;
import display.PrefAgent;

import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.ComplexTriple;
import transform.HyperComplex;
import transform.Transform;

public class PrimCircleTransform extends PrimCircle {
    
    static public PrimCircleTransform classObject = new PrimCircleTransform();
    static public String name = "circle";
    static public int addName = addNameToTypeStack(name);
        
    /**
     * The source circle and the transform whose image this circle shows. Both are registered as
     * parents.
     */
    private PrimCircle circle;
    private PrimTransform primTransform;
    
    private Vector3D vcenter;   // center in spherical geometry
    private Vector3D vradPt;    //  a point on circle for spherical geometry
    
    public PrimCircleTransform() {
    }

    public PrimCircleTransform(GeomPanel gp, PrimCircle c, PrimTransform t) {
        super(gp);
        circle = c;
        primTransform = t;
        setParents();
        setDrawAttributesFromPrim(c);
        // Both sphere vectors start at the south pole. Each elliptic update overwrites them in
        // place.
        vcenter = new Vector3D(Vector3D.SOUTH_POLE);
         vradPt = new Vector3D(Vector3D.SOUTH_POLE);
        if (PrefAgent.LINE_LABELED)
            setLabelVisible( true);
    }
    
    public void setParents() {
        setOneParent( circle);
        setOneParent( primTransform);
    }
    
    /**
     * Only the source circle is transformed here, not the transform primitive, and the
     * isTransformed guard limits this to once per pass.
     */
    public void transform(Transform t) {
        if (isTransformed())
            return;
        if (!circle.isTransformed())
            circle.transform(t);
        setTransformed( true);
        transformAttached( t);
        if (group != null) {
            group.transform(t);
            return;
        }
    }
    
    /**
     * Start animation.
     */
    public void startAnimation() {
         super.startAnimation();
        circle.startAnimation();
    }
    
    /**
     * End animation.
     */
    public void endAnimation() {
         super.endAnimation();
        circle.endAnimation();
    }
    
    /**
     * Get vector of animation parents.
     * @return Vector vector of LabeledPrimitive
     */
    public Vector getAnimParents() {
        Vector v = new Vector();
        v.add( circle);
        return v;
    }
    
    public void update() {
        if (isHyper()) {
            //  transform the center and a point on circle
            HyperComplex hc = new HyperComplex( (HyperComplex) circle.getCenter());
            primTransform.getTransform().apply( hc);
            centerR = hc.getS();
            // Stored in degrees; for example, a theta of PI/2 radians becomes 90, which getCenter
            // turns back into radians.
            centerTheta = 180*hc.getTheta()/ Math.PI;
            //  update radius in hyperbolic geometry
            HyperComplex ho = new HyperComplex( 0, 0);
            HyperComplex hr = new HyperComplex( circle.getRadius(), 0, true);
            primTransform.getTransform().apply( ho);
            primTransform.getTransform().apply( hr);
            // The radius is the hyperbolic distance between the images of the origin and of the
            // point at the source radius, so it follows how the transform moves that pair.
            radius =  GeomMath.hyperDistance(ho, hr);
        } else if (isEllip()) {
            Vector3D spc = new Vector3D( circle.getSphereCenter());
            Vector3D spr = new Vector3D( circle.getSphereFirstPoint());
            primTransform.getTransform().apply( spc);
            primTransform.getTransform().apply( spr);
            // set copies into the existing vectors, and getSphereCenter and getSphereFirstPoint
            // hand out copies of them.
            vcenter.set(spc);
            vradPt.set(spr);
            radius = SphericalMath.distance( spc, spr);
            Complex zc = spc.toComplex();
            centerR = Complex.abs(zc);
            centerTheta = GeomMath.getAngleOfComplex(zc);
        } else {
            //  transform the center and a point on circle
            Complex zc  = new Complex( circle.getCenter());
            primTransform.getTransform().apply( zc);
            centerR = Complex.abs(zc);
            centerTheta = GeomMath.getAngleOfComplex( zc);
            //  update radius in Euclidean geometry
            Complex zo = new Complex( 0, 0);
            // For example, a map z to 2z+1 sends 0 to 1 and a radius r to 2r+1, giving a new
            // radius of 2r.
            Complex zr = new Complex( circle.getEuclRadius(), 0);
            primTransform.getTransform().apply( zo);
            primTransform.getTransform().apply( zr);
            radius = GeomMath.euclDistance( zo, zr);
        }
    }
    
    public LabeledPrimitive transformClone( PrimTransform transf) {
        return new PrimCircleTransform( gp, this, transf);
    }
    
    public LabeledPrimitive copyClone() {
        PrimCircle c = null;
        PrimCircle newcircle = (PrimCircle) getClonePrimFor( circle);
        // Only the source circle is cloned; the new circle reuses the same transform primitive.
        c = new PrimCircleTransform(gp, newcircle, primTransform);
        c.setNonLabelAttributesFrom( this);
        return c;
    }
    
    public String userFriendlyString() {
        String str =
            getLocaleStr("PrimCircleXfrmUser1")   + " " +  circle.getLabelString() + " " +
             getLocaleStr("PrimCircleXfrmUser2") + " " +  primTransform.getLabelString() + "\n" ;
        return str;
    }
    
    public String animString() {
        return userFriendlyString();
    }
    
    public String toBaseString() {
        String str = name + "(" + primtype() + "(" + circle.getPrimID()  + ") , " + primtype() + "(" + primTransform.getPrimID()  +"))";
        return str;
    }
    
    public String name() {
        return name;
    }
    
    public double getRadius() {
        return radius;
    }
    
    public double getEuclRadius() {
        // A hyperbolic radius is converted through the Poincaré helper. The elliptic case uses the
        // planar distance between the projected center and circle point. The Euclidean case
        // returns radius unchanged.
        if (isHyper())
            return HyperMath.getEuclRadiusOfPoincareCircle(  (HyperComplex) getCenter(), radius);
        else if (isEllip())
            return GeomMath.euclDistance( vcenter.toComplex(), vradPt.toComplex());
        else
            return radius;
    }
    
    public Complex getCenter() {
        // centerTheta is kept in degrees; for example, 90 gives PI/2, so a Euclidean center
        // becomes (0, centerR).
        double theta =  Math.PI*centerTheta/ 180;
        if (isHyper())
            return new HyperComplex( centerR, theta, true);
        else if (isEllip())
            return vcenter.toComplex();
        else
            return new Complex( centerR*Math.cos(theta), centerR*Math.sin(theta));
    }
    
    public Complex getEuclCenter() {
        double theta =  Math.PI*centerTheta/ 180;
        if (isHyper()) {
            // Three points on the Poincaré circle determine its Euclidean circle, whose center is
            // found from those three points.
            ComplexTriple pts = HyperMath.getThreePointsOnPoincareCircle( (HyperComplex) getCenter(), getRadius());
            return GeomMath.getArcCenterfrom3Points( pts);
        }
        else if (isEllip()) {
            // Samples three points over the full 0 to 360 range. If fewer than three come back,
            // the origin is returned.
            Vector3D[] vpts = SphericalMath.getThreePointsOnArc( getSphereCenter(), getSphereFirstPoint(), 0, 360);
            if ((vpts != null) && (vpts.length == 3)) {
                Vector3D v1 = vpts[0];
                Vector3D v2 = vpts[1];
                Vector3D v3 = vpts[2];
                ComplexTriple pts = new ComplexTriple( v1.toComplex(), v2.toComplex(), v3.toComplex());
                return GeomMath.getArcCenterfrom3Points( pts);
            }
            return new Complex( 0, 0);
        } else
            return new Complex( centerR*Math.cos(theta), centerR*Math.sin(theta));
    }
    
    /**
     * Returns the center of circle on sphere.
      * @return Vector3D
     */
    public Vector3D getSphereCenter() {
        // Returns a copy so callers cannot change vcenter. Outside elliptic geometry the result is
        // null, as for getSphereFirstPoint.
        if (isEllip())
            return new Vector3D( vcenter);
        return null;
    }
    
    /**
     * Returns the first point on sphere for a circle.
     * @return Vector3D
     */
    public Vector3D getSphereFirstPoint() {
        if (isEllip())
            return new Vector3D( vradPt);
        return null;
    }
    
    /**
     * Return the class name.
     * @return String
     */
    public static String getClassName() {
        return classObject.getClass().getName();
    }
    
    /**
     * Return true if this circle is defined by three points.
     * @return boolean
     */
    public boolean defineByThreePoints() {
        // Answers for the source circle, since a transformed image keeps the source's construction
        // kind.
        return circle.defineByThreePoints();
    }
    
     public Stack getClassExprNames() {
        Stack names = super.getClassExprNames();
        names.push(name);
        return names;
    }
    
    /**
     * Always returns false.
     * @param gp GeomPanel
     * @param prims Vector of LabeledPrimitive
     * @return boolean
     */
    public static boolean validBasis( GeomPanel gp, Vector prims) {
        return false;
    }
    
}
