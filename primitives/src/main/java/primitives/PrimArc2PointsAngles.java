package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.PrefAgent;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import measure.PrimMeasure;

import transform.Complex;
import transform.ComplexTriple;
import transform.HyperComplex;
import transform.Transform;

/**
 * An arc determined by a center point, a point at the arc's radius,
 * and a start and end angle.
 */
public class PrimArc2PointsAngles extends PrimArc {
    static public PrimArc2PointsAngles classObject = new PrimArc2PointsAngles();

    static public String name = "arc";
  // default constructor is used only for an instance of this class that
  // specifies the class name
    public PrimArc2PointsAngles() {}

  /** The center point of the arc and a point at the arc's radius.
   */
    public PrimPoint centerPoint;
    public PrimPoint radiusPoint;

  /** The angles the arc was constructed with. */
    public double origStartAngle;
    public double origEndAngle;

    /** (For elliptic geometry)  Set when one of the anchor points lies outside
     *  the world and the other does not; the center point is then
     *  replaced by its inverse.
     */
    public boolean switchEllipCenter = false;
          // The center is the inverse of the original

        /** Construct an arc from a center point, a radius point, and
        *  start and end angles.
        */
    public PrimArc2PointsAngles(GeomPanel gp,
    				PrimPoint centerPoint, PrimPoint radiusPoint,
    				double startAngle, double endAngle) {
      super(gp);
      this.centerPoint = centerPoint;
      this.radiusPoint = radiusPoint;
      this.origStartAngle = startAngle;
      this.origEndAngle = endAngle;
      setParents();  // must set parents or cannot transform arc
      if (PrefAgent.LINE_LABELED)
        setLabelVisible(true);
      // Same rule as the two-endpoint arc: the center is switched only when exactly one of the two
      // anchor points lies outside the world, and never while loading.
      if (gp.isEllip() &&
          !ConstructManager.readingGeomInfoFromFile() &&
          (EllipGraphics.pointOutsideWorld(this.centerPoint) &&
          !EllipGraphics.pointOutsideWorld(this.radiusPoint) ||
          !EllipGraphics.pointOutsideWorld(this.centerPoint) &&
          EllipGraphics.pointOutsideWorld(this.radiusPoint)))
        switchEllipCenter = true;
    }

    public PrimArc2PointsAngles(GeomPanel gp,
             PrimPoint centerPoint, PrimPoint radiusPoint,
             double startAngle, double endAngle,
             boolean switchEllipCenter) {
      super(gp);
      this.centerPoint = centerPoint;
      this.radiusPoint = radiusPoint;
      this.origStartAngle = startAngle;
      this.origEndAngle = endAngle;
      setParents();
      if (PrefAgent.LINE_LABELED)
        setLabelVisible(true);
      this.switchEllipCenter = switchEllipCenter;
    }

    public void setParents() {
        setOneParent(centerPoint);
        setOneParent(radiusPoint);
    }

    public void transform(Transform t) {
      if (isTransformed())
        return; // prevent duplicate transformations
      if (!centerPoint.isTransformed())
        centerPoint.transform(t);
      if (!radiusPoint.isTransformed())
        radiusPoint.transform(t);
      setTransformed(true);
      transformAttached(t);

      if(group != null) {
          group.transform(t);
      }
    }

    public void startAnimation() {
        super.startAnimation();
        centerPoint.startAnimation();
        radiusPoint.startAnimation();
    }

    public void endAnimation() {
        super.endAnimation();
        centerPoint.endAnimation();
        radiusPoint.endAnimation();
    }

    // Both anchor points are animation parents
    public Vector getAnimParents() {
        Vector v = new Vector();
        v.add(centerPoint);
        v.add(radiusPoint);
        return v;
    }

    /** Recompute arc coord information parameters; in hyperbolic geometry only,
     *  the start angle is a derived one; in elliptic geometry, the
     *  center is a derived one.
     */
     public void update() {
        // Only the hyperbolic branch derives the angles from the current points; the other two
        // keep the constructed angles.
        if (isHyper()) {
            centerR = centerPoint.getS();
            // The hyperbolic center is stored in polar form, as the distance s and the angle
            // theta.
            centerTheta = centerPoint.getTheta();
            radius = GeomMath.distance(centerPoint,radiusPoint);
            HyperComplex hc = centerPoint.hyperComplex();
            startAngle = HyperMath.getHyperAngle(radiusPoint.hyperComplex(),hc);
            // keep the original angular span from the new start angle
            endAngle = startAngle + (origEndAngle - origStartAngle);
        } else if (isEllip()) {
          Vector3D spc = getSphereCenter();
          Vector3D spr = getSphereRadiusPoint();
          Complex zc = spc.toComplex();
          if (zc.isInfinite()) {
            centerR = Double.POSITIVE_INFINITY;
            centerTheta = 0;
            }
           else {
            VirtPoint vc = new VirtPoint(zc);
              centerR = vc.norm();
              centerTheta = GeomMath.getAngle(vc);
          }
            // The radius is the spherical distance between the center pole (switched if needed)
            // and the radius point.
            radius = SphericalMath.distance(spc,spr);
            startAngle = origStartAngle;
            endAngle = origEndAngle;
        } else {
            VirtPoint vc = centerPoint.virtVal();
            radiusPoint.virtVal();
            centerR = vc.norm();
            centerTheta = GeomMath.getAngle(vc);
            radius = GeomMath.distance(centerPoint,radiusPoint);
            startAngle = origStartAngle;
            endAngle = origEndAngle;
        }
      }

    public void drawSelf() {
        super.drawSelf();
    }

    /** Construct an arc as a transform of this arc
     */
    public LabeledPrimitive transformClone(PrimTransform transf) {
        return new PrimArcTransform(gp, this, transf);
    }

    /** Construct an arc as a transform of this arc
     */
    public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
        PrimPoint newcenter =
           (PrimPoint)getCloneTransformPrimFor(centerPoint,transf);
        PrimPoint newradius =
           (PrimPoint)getCloneTransformPrimFor(radiusPoint,transf);

        PrimArcTransformVer10 pa = new PrimArcTransformVer10(gp, this, transf);

        // Type 1 marks a center, radius point and angles arc; the two-endpoint arc uses 0.
        pa.type = 1;
        pa.centerPoint =  newcenter;
        pa.radiusPoint =  newradius;

        return pa;
    }

    /** Construct a similar arc
     */
    public LabeledPrimitive copyClone() {
      PrimArc a = null;
       PrimPoint newcenter = (PrimPoint)getClonePrimFor(centerPoint);
       PrimPoint newradius = (PrimPoint)getClonePrimFor(radiusPoint);
	// Passes the current angles, which in hyperbolic geometry are the derived ones, so they become
	// the copy's original angles. switchEllipCenter is computed again, not copied.
	a = new PrimArc2PointsAngles(gp,newcenter,newradius,startAngle,endAngle);
      a.setNonLabelAttributesFrom(this);
      return a;
    }

    public String userFriendlyString() {
        String str = getLocaleStr("PrimArc2PtsAnglesUser1") + " " +
               centerPoint.getLabelString() + " " +
               getLocaleStr("PrimArc2PtsAnglesUser2") + " " +
               radiusPoint.getLabelString() + " " +
               getLocaleStr("PrimArc2PtsAnglesUser3") + " " +
               PrimMeasure.precisionFormOf(startAngle) + " " +
               getLocaleStr("PrimArc2PtsAnglesUser4") + " " +
               PrimMeasure.precisionFormOf(endAngle) + " " +
               getLocaleStr("PrimArc2PtsAnglesUser5") + " \n";
        return str;
    }

    public String toBaseString() {
  String str =
        name+"("+primtype()+"("+centerPoint.getPrimID()+") , "+
                    primtype()+"("+radiusPoint.getPrimID()+")," +
                    PrimHelper.stringForNum(startAngle) + ", " +
                    PrimHelper.stringForNum(endAngle);
        if (isEllip() && switchEllipCenter)
            str += "," + switchEllipCenter;
        return str+")";
    }
    public String name() { return name; }

   public static String getClassName()  {
      return classObject.getClass().getName();
    }

    public Stack getClassExprNames() {
        Stack names = super.getClassExprNames();
        names.push(name);
        return names;
    }

    /** Return the center point as a complex number; in elliptic geometry,
     *  the (possibly inverted) sphere point is converted to a complex number.
     */
    public Complex getCenter() {
         Complex zc;

         if (isHyper())
            zc = centerPoint.hyperComplex();
         else if (isEllip()) {
           Vector3D vc = centerPoint.spherePoint();
          // The switched center is the antipodal sphere point; it is converted to a complex number
          // only after switching.
          if (switchEllipCenter)
            vc = vc.negative();
            zc = vc.toComplex();
          }
         else
            zc = centerPoint.complex();
         return zc;
    }

    /** Return the anchor point from which the radius is measured.
     */
    public Complex getRadiusPoint() {
            Complex zc;
         if (isHyper())
            zc = radiusPoint.hyperComplex();
         else if (isEllip()) {
            Vector3D vf = radiusPoint.spherePoint();
            zc = vf.toComplex();
          }
         else
            zc = radiusPoint.complex();
         return zc;
    }

    /** Return the endpoint at the start angle; not available in elliptic geometry */
    public Complex getFirst() {
        Complex zc = getCenter();
        double r = getRadius();
        double sa = getStartAngle();
        double ea = getEndAngle();
        // Angles are stored in degrees and converted to radians for cos and sin. For example,
        // center 0, radius 2 and a start of 90 give about (0, 2).
        if (isEucl()) {
          return new Complex(zc.real() +
                 r * Math.cos(sa * Math.PI/180), zc.imag() +
                 r * Math.sin(sa * Math.PI/180));
          }
        else if (isHyper()) {
            ComplexTriple arcPts = HyperMath.getAnglePointsOnPoincareArc(
                                           (HyperComplex)zc, r, sa, ea);
            return new HyperComplex(arcPts.z1);
        } else if (isEllip()) {
          return null; // need spherical arc
          }
          else
          return null; // unknown dimension case
    }

     /** Return the endpoint at the end angle; not available in elliptic
     * geometry */
    public Complex getThird() {
        Complex zc = getCenter();
        double r = getRadius();
        double sa = getStartAngle();
        double ea = getEndAngle();
        if (isEucl()) {
          return new Complex(zc.real() +
                 r * Math.cos(ea * Math.PI/180), zc.imag() +
                 r * Math.sin(ea * Math.PI/180));
          }
        else if (isHyper()) {
            ComplexTriple arcPts = HyperMath.getAnglePointsOnPoincareArc(
                                           (HyperComplex)zc, r, sa, ea);
            return new HyperComplex(arcPts.z3);
        } else if (isEllip()) {
          return null; // need spherical arc
          }
         else
          return null; // unknown dimension case
    }

    /** (For elliptic geometry)   In elliptic geometry, a PrimArc center is
     *  a spherical pole,  this point as a position vector.
     */
     public Vector3D getSphereCenter() {
        // Outside elliptic geometry the plane point is projected to the sphere, and
        // switchEllipCenter is ignored.
        if (!isEllip())
            return Vector3D.toSphere(centerPoint.complex());
        Vector3D v1 = centerPoint.spherePoint();
        if (switchEllipCenter)
            return v1.negative();  // isEllip() is always true
        else
            return v1;
     }

    /** (For elliptic geometry)  The radius anchor point of the arc.
     */
     public Vector3D getSphereRadiusPoint() {
        if (!isEllip())
            return Vector3D.toSphere(radiusPoint.complex());
        return radiusPoint.spherePoint();
     }

     /** (For elliptic geometry)  Return the endpoint at the start angle */
    public Vector3D getSphereFirst() {
        double sa = getStartAngle();
        double ea = getEndAngle();
        // The end is passed as start plus the delta from getDeltaAngle, not as the raw end angle.
        // Both angles are negated before the call.
        double delta = SphericalMath.getDeltaAngle(sa,ea);
        Vector3D[] pts =
            SphericalMath.getThreePointsOnArc(getSphereCenter(),getSphereRadiusPoint(),
                                   -sa, -(sa+delta));
        // Index 0 is the point at the start angle and index 2 the point at the end angle;
        // getSphereThird makes the same call and takes index 2.
        return pts[0];
    }

    /** (For elliptic geometry)  Return the endpoint at the end angle */
    public Vector3D getSphereThird() {
        double sa = getStartAngle();
        double ea = getEndAngle();
        double delta = SphericalMath.getDeltaAngle(sa,ea);
        Vector3D[] pts =
            SphericalMath.getThreePointsOnArc(getSphereCenter(),getSphereRadiusPoint(),
                                   -sa, -(sa+delta));
        return pts[2];
    }


/**
 * Any two points are accepted and they are not checked to be distinct. The first becomes the
 * center and the second the radius point.
 */
static public boolean validBasis(GeomPanel gp, Vector prims) {
  // The primitives in the list must have only two elements, the center
  // and the starting point
        if (prims.size() != 2)
            return false;
        Enumeration e = prims.elements();
        LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
        LabeledPrimitive p2 = (LabeledPrimitive)e.nextElement();

  // Both primitives must be a generic point (or subclass thereof)
  if (p1 instanceof PrimPoint && p2 instanceof PrimPoint)
    return true;
  else
    return false;
}
}
