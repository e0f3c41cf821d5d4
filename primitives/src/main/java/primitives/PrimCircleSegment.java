/*
 * A circle whose center is a point primitive and whose radius is the length of a segment
 * primitive, kept in step by update across hyperbolic, spherical and Euclidean geometry. The
 * constructor stores both parents and registers them through setParents. Update converts the
 * parents into centerR, centerTheta and radius, and the center and first-point accessors read
 * those results back per geometry. Transformed copies are built either as a PrimCircleTransform
 * wrapping this circle or as a PrimCircleTransformVer10 that keeps cloned point and segment
 * parents.
 */
package primitives;

import display.GeomPanel;
import display.PrefAgent;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

public class PrimCircleSegment extends PrimCircle {
    
    static public PrimCircleSegment classObject = new PrimCircleSegment();
    static public String name = "circle";
    /**
     * Calls addNameToTypeStack with the name once, when the class is initialized.
     */
    static public int addName = addNameToTypeStack(name);
        
    private PrimPoint centerPoint;
    private PrimSegment seg;
    
    public PrimCircleSegment() {
    }

    /**
     * Both fields are set before setParents, which reads them. The label is shown only when
     * PrefAgent.LINE_LABELED is on.
     */
    public PrimCircleSegment(GeomPanel gp, PrimPoint centerPoint, PrimSegment seg) {
        super(gp);
        this.centerPoint = centerPoint;
        this.seg = seg;
        setParents();
        if (PrefAgent.LINE_LABELED)
            setLabelVisible( true);
    }
    
    public void setParents() {
        setOneParent( centerPoint);
        setOneParent( seg);
    }
    
    /**
     * The isTransformed guard makes repeated calls in one pass do nothing. Only the center point
     * is transformed here, followed by attached primitives and then the group when one exists.
     */
    public void transform(Transform t) {
        if (isTransformed())
            return;
        if (!centerPoint.isTransformed())
            centerPoint.transform(t);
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
         centerPoint.startAnimation();
        seg.startAnimation();
    }
    
    /**
     * End animation.
     */
    public void endAnimation() {
         super.endAnimation();
        centerPoint.endAnimation();
        seg.endAnimation();
    }
    
    /**
     * Get vector of animation parents.
     * @return Vector vector of LabeledPrimitive
     */
    public Vector getAnimParents() {
        Vector v = new Vector();
        v.add( centerPoint);
        v.add( seg);
        return v;
    }
    
    /**
     * Recomputes the center and radius from the current parents. The radius is always the
     * segment's length measured in the active geometry, so moving either segment end resizes the
     * circle without moving its center.
     */
    public void update() {
        if (isHyper()) {
            centerR = centerPoint.getS();
            centerTheta = centerPoint.getTheta();
            radius = GeomMath.hyperDistance( (HyperComplex) seg.getEnd1(), (HyperComplex) seg.getEnd2());
        } else if (isEllip()) {
            Vector3D spc = getSphereCenter();
            Complex zc = spc.toComplex();
            // A center whose planar image is infinite is stored as infinite distance with angle
            // zero, instead of passing an infinite value through VirtPoint.
            if (zc.isInfinite()) {
                centerR = Double.POSITIVE_INFINITY;
                centerTheta = 0.0;
            } else {
                VirtPoint vc = new VirtPoint(zc);
                centerR = vc.norm();
                centerTheta = GeomMath.getAngle(vc);
            }
            radius = SphericalMath.distance( seg.getSphereEnd1(), seg.getSphereEnd2());
        } else {
            VirtPoint vc = centerPoint.virtVal();
            centerR = vc.norm();
            centerTheta = GeomMath.getAngle(vc);
            radius = GeomMath.euclDistance(seg.getEnd1(), seg.getEnd2());
        }
    }
    
    /**
     * The returned circle keeps this one as its source and derives its own center and radius from
     * it in its update.
     */
    public LabeledPrimitive transformClone( PrimTransform transf) {
        return new PrimCircleTransform( gp, this, transf);
    }
    
    /**
     * Return cloned circle transform object.
     * @param transf PrimTransform
     * @return LabeledPrimitive
     */
    public LabeledPrimitive transformCloneVer10( PrimTransform transf) {
        // The defining point and segment are cloned under the same transform first, so the new
        // circle records its own POINT_SEGMENT parents.
        PrimPoint newcenter = (PrimPoint) getCloneTransformPrimFor(centerPoint, transf);
        PrimSegment newseg = (PrimSegment) getCloneTransformPrimFor(seg, transf);
        PrimCircleTransformVer10 pc = new PrimCircleTransformVer10(gp, this, transf);
        pc.type = PrimCircleTransformVer10.POINT_SEGMENT;
        pc.centerPoint = newcenter;
        pc.seg = newseg;
        return pc;
    }
    
    /**
     * Rebuilds the circle on clones of both parents and then copies every attribute except the
     * label ones.
     */
    public LabeledPrimitive copyClone() {
        PrimCircle c = null;
        PrimPoint newcenter = (PrimPoint) getClonePrimFor( centerPoint);
        PrimSegment newseg = (PrimSegment) getClonePrimFor( seg);
        c = new PrimCircleSegment(gp, newcenter, newseg);
        c.setNonLabelAttributesFrom( this);
        return c;
    }
    
    public String userFriendlyString() {
        String str = getLocaleStr("PrimCircleSeg1") + " "  +  centerPoint.getLabelString() + " " +
            getLocaleStr("PrimCircleSeg21") + " " + seg.getLabelString() + "\n";
        return str;
    }
    
    public String toBaseString() {
        // Produces, for example, circle(T(7), T(9)), where T is what primtype() returns, the
        // point's id comes first and the segment's id second.
        String str = name + "(" + primtype() + "(" + centerPoint.getPrimID() + "), " + primtype() + "(" + seg.getPrimID()  + "))";
        return str;
    }
    
    public String name() {
        return name;
    }
    
    /**
     * Picks the center's form by geometry: a hyperbolic value, the sphere point projected to the
     * plane, or the plain complex value.
     */
    public Complex getCenter() {
        if (isHyper())
            return centerPoint.hyperComplex();
        else if (isEllip()) {
            Vector3D vc = centerPoint.spherePoint(); 
            return vc.toComplex();
        } else
            return centerPoint.complex();
    }
    
    public Complex getFirst() {
        if (!isEllip())
            return super.getFirst();
        // Ellip
        Vector3D vf = getSphereFirstPoint();
        return vf.toComplex();
    }
    
    /**
     * Returns the center of circle segment on sphere.
     * @return Vector3D
     */
    public Vector3D getSphereCenter() {
        // Outside elliptic geometry the planar center is lifted onto the sphere instead of being
        // read from the point as a sphere point.
        if (!isEllip())
            return Vector3D.toSphere(centerPoint.complex());
        return centerPoint.spherePoint();
    }
    
    /**
     * Returns the first point on sphere for segment circle.
     * @return Vector3D
     */
    public Vector3D getSphereFirstPoint() {
        if (!isEllip())
            return super.getSphereFirstPoint();
        // Relies on radius as set by the last update, so calling it before update uses an old
        // radius.
        return SphericalMath.getFirstPointOnCircle(getSphereCenter(), radius);
    }
    
    /**
     * Return the class name.
     * @return String
     */
    public static String getClassName() {
        return classObject.getClass().getName();
    }
    
    public Stack getClassExprNames() {
        // This class's name is pushed on top of the names gathered by the superclasses.
        Stack names = super.getClassExprNames();
        names.push(name);
        return names;
    }
    
    /**
     * Return true if only if the two primitives are  Point and Segment LabeledPrimitive.
     * @param gp GeomPanel
     * @param prims Vector of LabeledPrimitive
     * @return boolean
     */
    public static boolean validBasis( GeomPanel gp, Vector prims) {
        // Order matters: there must be exactly two primitives, a point followed by a segment. A
        // segment followed by a point gives false.
        if (prims.size() != 2)
            return false;
        Enumeration e = prims.elements();
        LabeledPrimitive p1 =  (LabeledPrimitive) e.nextElement();
        LabeledPrimitive p2 =  (LabeledPrimitive) e.nextElement();
        if ((p1 instanceof PrimPoint) && (p2 instanceof PrimSegment))
            return true;
        else
            return false;
    }
    
}
