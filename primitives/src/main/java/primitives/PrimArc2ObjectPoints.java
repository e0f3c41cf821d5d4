package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.PrefAgent;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

/**
 * An arc of a circle object, determined by two on-object points of
 * that circle.
 */
public class PrimArc2ObjectPoints extends PrimArc {
    static public PrimArc2ObjectPoints classObject = new PrimArc2ObjectPoints();
    static public String name = "arc";
  // default constructor is used only for an instance of this class that
  // specifies the class name
    public PrimArc2ObjectPoints() {}

    private PrimPtOnObject end1Pt;
    private PrimPtOnObject end2Pt;

    /** (For elliptic geometry)  Set when one of the endpoints lies outside
     *  the world and the other does not; the first endpoint is then
     *  replaced by its inverse.
     */
    public boolean switchEllipEnd1 = false;
          // The first endpoint is this inverse of the original

    /** Construct an arc passing through two on-object points
     */
    public PrimArc2ObjectPoints(GeomPanel gp,
				PrimPtOnObject end1Pt, PrimPtOnObject end2Pt) {
      super(gp);
      this.end1Pt = end1Pt;
      this.end2Pt = end2Pt;
      setParents();
      if (PrefAgent.LINE_LABELED)
        setLabelVisible(true);
      // The flag is set only when exactly one endpoint lies outside the world, and never while
      // loading from a file; a loaded arc gets the saved flag through the four-argument
      // constructor instead.
      if (gp.isEllip() &&
          !ConstructManager.readingGeomInfoFromFile() &&
          (EllipGraphics.pointOutsideWorld(this.end1Pt) &&
          !EllipGraphics.pointOutsideWorld(this.end2Pt) ||
          !EllipGraphics.pointOutsideWorld(this.end1Pt) &&
          EllipGraphics.pointOutsideWorld(this.end2Pt)))
        switchEllipEnd1 = true;
    }

    /**
     * Used when the elliptic flag is already known, as when loading a saved arc, so the
     * outside-world test is not repeated.
     */
    public PrimArc2ObjectPoints(GeomPanel gp,
             PrimPtOnObject end1Pt, PrimPtOnObject end2Pt,
             boolean switchEllipEnd1) {
      super(gp);
      this.end1Pt = end1Pt;
      this.end2Pt = end2Pt;
      setParents();
      if (PrefAgent.LINE_LABELED)
        setLabelVisible(true);
      this.switchEllipEnd1 = switchEllipEnd1;
    }

    public void setParents() {
        setOneParent(end1Pt); // should be a point on a PrimCircle object
        setOneParent(end2Pt); // should be a point on the same PrimCircle object
    }

    /** Transform the two parent points, then the attached primitives
     *  and the group, if any.
     */
    public void transform(Transform t) {
      // An arc can be reached from several parents during one transform pass; this guard makes the
      // second visit a no-op.
      if (isTransformed())
        return; // prevent duplicate transformations
      if (!end1Pt.isTransformed())
        end1Pt.transform(t);
      if (!end2Pt.isTransformed())
        end2Pt.transform(t);
      // Marked as transformed before the attached primitives are visited, so any path that leads
      // back here returns at the guard.
      setTransformed(true);
      transformAttached(t);

      if(group != null) {
          group.transform(t);
      }
    }

    public void startAnimation() {
        super.startAnimation();
        end1Pt.startAnimation();
        end2Pt.startAnimation();
    }

    public void endAnimation() {
        super.endAnimation();
        end1Pt.endAnimation();
        end2Pt.endAnimation();
    }

    // Both endpoints are animation parents
    public Vector getAnimParents() {
        Vector v = new Vector();
        v.add(end1Pt);
        v.add(end2Pt);
        return v;
    }

    /** Recompute the arc's center, radius and angles from the circle
     *  and the two endpoints.
     */
     public void update() {
       // Relies on validBasis having checked that the first endpoint sits on a PrimCircle; any
       // other object throws ClassCastException here.
       PrimCircle circle = (PrimCircle) (end1Pt.obj);
       radius = circle.getRadius();;
       if (isHyper()) {
           HyperComplex hc = (HyperComplex)circle.getCenter();
           centerR = hc.getS();
           // The theta of the hyperbolic center is in radians and is converted to degrees; all arc
           // angles here are in degrees.
           centerTheta = hc.getTheta() * 180 / Math.PI;
           startAngle = HyperMath.getHyperAngle(end1Pt.hyperComplex(),hc);
           endAngle = HyperMath.getHyperAngle(end2Pt.hyperComplex(),hc);
       } else if (isEllip()) {
         Vector3D spc = circle.getSphereCenter();
         Complex zc = spc.toComplex();
         if (zc.isInfinite()) {
           centerR = Double.POSITIVE_INFINITY;
           centerTheta = 0;
           }
          else {
             centerR = Complex.abs(zc);
             centerTheta = GeomMath.getAngleOfComplex(zc);
          }
          // In elliptic geometry the arc is measured from its first endpoint: the start is 0 and
          // the end is the negated spherical angle from end1 to end2 about the sphere center.
          startAngle = 0;
          endAngle = -SphericalMath.getDegreeAngle(getSphereEnd1Point(),
                                                   spc,
                                                   getSphereEnd2Point());
       } else {
           Complex zc = circle.getCenter();
           centerR = Complex.abs(zc);
           centerTheta = GeomMath.getAngleOfComplex(zc);
           startAngle = GeomMath.getAngle(end1Pt.complex(),zc);
           endAngle = GeomMath.getAngle(end2Pt.complex(),zc);
       }
     }

    /** Construct an arc as a transform of this arc
     */
    public LabeledPrimitive transformClone(PrimTransform transf) {
        return new PrimArcTransform(gp, this, transf);
    }

    /** Construct an arc as a transform of this arc
     */
    public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
        PrimPoint newend1  =  (PrimPoint)getCloneTransformPrimFor(end1Pt,transf);
        PrimPoint newend2  =  (PrimPoint)getCloneTransformPrimFor(end2Pt,transf);

        PrimArcTransformVer10 pa = new PrimArcTransformVer10(gp, this, transf);

        // Type 0 marks an arc from two on-object points; PrimArc2PointsAngles uses 1.
        pa.type = 0;
        pa.end1Pt = newend1;
        pa.end2Pt = newend2;

        return pa;
    }

    /** Construct a similar arc
     */
    public LabeledPrimitive copyClone() {
      PrimArc a = null;
      PrimPtOnObject newend1 = (PrimPtOnObject)getClonePrimFor(end1Pt);
      PrimPtOnObject newend2 = (PrimPtOnObject)getClonePrimFor(end2Pt);
      // Built with the three-argument constructor, so switchEllipEnd1 is computed again for the
      // copied endpoints rather than taken from this arc.
      a = new PrimArc2ObjectPoints(gp,newend1,newend2);
      a.setNonLabelAttributesFrom(this);
      return a;
    }

    public String userFriendlyString() {
        String str = getLocaleStr("PrimArc2PtsUser") + " {" +
               end1Pt.getLabelString() + ", " +
               end2Pt.getLabelString() + "}\n";
        return str;
    }

    public String toBaseString() {
        String str =
        name+"("+primtype()+"("+end1Pt.getPrimID()+") , "+
                    primtype()+"("+end2Pt.getPrimID()+")";
        // The flag is written only when it is true in elliptic geometry, so other saved arcs keep
        // the two-argument form.
        if (isEllip() && switchEllipEnd1)
            str += "," + switchEllipEnd1;
        return str+")";
    }
    public String name() { return name; }

    /** Return the center of the circle the arc lies on.
     */
    public Complex getCenter() {
      PrimCircle circle = (PrimCircle) (end1Pt.obj);
      return circle.getCenter();
    }

    /** Return the first defining point of the circle the arc lies on.
     */
    public Complex getRadiusPoint() {
      PrimCircle circle = (PrimCircle) (end1Pt.obj);
      return circle.getFirst();
    }

     /** Return one of the endpoints */
    public Complex getFirst() {
        return end1Pt.complex();
    }

    /** Return the second endpoint */
    public Complex getThird() {
        return end2Pt.complex();
    }

    /** (For elliptic geometry) */
    public Vector3D getSphereCenter() {
      PrimCircle circle = (PrimCircle) (end1Pt.obj);
      return circle.getSphereCenter();
    }

    /** (For elliptic geometry) */
    public Vector3D getSphereRadiusPoint() {
      // The arc has no separate radius point; the first endpoint, with any switch applied, serves
      // as one.
      return getSphereEnd1Point();
    }

     /** (For elliptic geometry)  Return one of the endpoints */
    public Vector3D getSphereFirst() {
        return getSphereEnd1Point();
    }

     /** (For elliptic geometry)  Return the last endpoint */
    public Vector3D getSphereThird() {
        return getSphereEnd2Point();
    }

    /** (For elliptic geometry)
     *  Return the position vector of the first of the two endpoints */
    public Vector3D getSphereEnd1Point() {
      // The negated position vector is the antipodal sphere point, so the switched first endpoint
      // is the inverse of the stored one.
      if (switchEllipEnd1)
        return end1Pt.spherePoint().negative();   // position vector
      else
          return end1Pt.spherePoint();   // position vector
    }

    /** (For elliptic geometry)
     * Return the position vector of the second of the two endpoints */
    public Vector3D getSphereEnd2Point() {
       return end2Pt.spherePoint();   // position vector
    }

    public static String getClassName()  {
      return classObject.getClass().getName();
    }

    public Stack getClassExprNames() {
        Stack names = super.getClassExprNames();
        names.push(name);
        return names;
    }

    /** Return true for two on-object points of the same circle object */
static public boolean validBasis(GeomPanel gp, Vector prims) {
  // The primitives in the list must have only two elements
        if (prims.size() != 2)
            return false;
        // List order matters: the first element becomes end1Pt, and in elliptic geometry only that
        // endpoint can be switched.
        Enumeration e = prims.elements();
  // The original primitives are accessed in the order in which they
  // were saved on the list
        LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
        LabeledPrimitive p2 = (LabeledPrimitive)e.nextElement();

  // Both primitives must be on-object points of the same circle
  if (p1 instanceof PrimPtOnObject && p2 instanceof PrimPtOnObject) {
    // Reference equality: both points must lie on the same circle object, not merely on equal
    // circles.
    if (((PrimPtOnObject)p1).obj == ((PrimPtOnObject)p2).obj &&
        ((PrimPtOnObject)p1).obj instanceof PrimCircle)
    return true;
  }
  return false;
}
}
