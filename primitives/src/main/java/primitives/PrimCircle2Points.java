/*
 * Builds a circle from a center point and a second point lying on it, and keeps its center
 * (centerR, centerTheta) and radius up to date from those two parent points in hyperbolic,
 * elliptic or Euclidean geometry. The constructors register both points as parents, and update
 * recomputes the cached values whenever they move. In elliptic geometry the switchEllipCenter flag
 * makes the antipode of the center point the real center. getCenter, getSphereCenter and
 * toBaseString all read this flag. The copy and transform clones build new circles from cloned or
 * transformed parent points.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.PrefAgent;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.Transform;

public class PrimCircle2Points extends PrimCircle {
    /**
     * Shared instance made with the empty constructor; getClassName reads the runtime class name
     * from it.
     */
    static public PrimCircle2Points classObject = new PrimCircle2Points();
    /**
     * Expression name written by toBaseString and pushed by getClassExprNames; the class-load
     * registration below passes the same value to addNameToTypeStack.
     */
    static public String name = "circle";
    // push our type onto the type stack
    static public int addName = addNameToTypeStack(name);
    /**
     * Center of the circle; in elliptic geometry the center actually used is this point's antipode
     * when switchEllipCenter is set.
     */
    public PrimPoint centerPoint;
    /**
     * Point on the circle; its distance from the center point gives the radius.
     */
    public PrimPoint radiusPoint;
    // in elliptic geometry, use the antipode of the center point as center
    public boolean switchEllipCenter = false;

    public PrimCircle2Points() {
    }

    public PrimCircle2Points(GeomPanel p, PrimPoint _p1, PrimPoint _p2) {
        super(p);
        centerPoint = _p1;
        radiusPoint = _p2;
        setParents();
        if (PrefAgent.LINE_LABELED) {
            setLabelVisible(true);
        }
        // switch when exactly one of the points is outside the world
        if (gp.isEllip() && !ConstructManager.readingGeomInfoFromFile()
                && ((EllipGraphics.pointOutsideWorld(centerPoint) &&
                !EllipGraphics.pointOutsideWorld(radiusPoint))
                ||
                (!EllipGraphics.pointOutsideWorld(centerPoint) &&
                        EllipGraphics.pointOutsideWorld(radiusPoint)))) {
            // The test runs only in elliptic geometry and only when geometry is not being read
            // from a file. Otherwise the flag keeps its default of false in this constructor.
            switchEllipCenter = true;
        }
    }

    /**
     * Takes the antipode flag from the caller instead of testing which points lie outside the
     * world.
     */
    public PrimCircle2Points(GeomPanel p, PrimPoint _p1, PrimPoint _p2, boolean switchSpherical) {
        super(p);
        centerPoint = _p1;
        radiusPoint = _p2;
        setParents();
        if (PrefAgent.LINE_LABELED) {
            setLabelVisible(true);
        }
        switchEllipCenter = switchSpherical;
    }

    public void setParents() {
        setOneParent(centerPoint);
        setOneParent(radiusPoint);
    }

    public void transform(Transform t) {
        // The transformed flag stops a circle reached along several paths from being moved twice.
        // Each parent point is likewise moved only if it has not been moved yet, and this happens
        // before attached objects and the group follow.
        if (isTransformed()) return;
        if (!centerPoint.isTransformed()) centerPoint.transform(t);
        if (!radiusPoint.isTransformed()) radiusPoint.transform(t);
        setTransformed(true);
        transformAttached(t);
        if (group != null) {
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

    /**
     * The parent points taking part in an animation of this circle.
     */
    public Vector getAnimParents() {
        Vector v = new Vector();
        v.add(centerPoint);
        v.add(radiusPoint);
        return v;
    }

    /**
     * recalculate centerR,etc from the parents
     */
    public void update() {
        if (isHyper()) {
            centerR = centerPoint.getS();
            centerTheta = centerPoint.getTheta();
            radius = GeomMath.distance(centerPoint, radiusPoint);
            HyperMath.oldHyperDistance(centerPoint, radiusPoint);
        } else if (isEllip()) {
            // Both sphere points already include the antipode switch, so the center and radius
            // follow the flag.
            Vector3D spc = getSphereCenter();
            Vector3D spf = getSphereFirstPoint();
            Complex zc = spc.toComplex();
            Complex zf = spf.toComplex();
            // A center that maps to the infinite complex value has no finite polar form, so
            // centerR is set to infinity with angle 0.
            if (zc.isInfinite()) {
                centerR = Double.POSITIVE_INFINITY;
                centerTheta = 0;
            } else {
                VirtPoint vc = new VirtPoint(zc);
                new VirtPoint(zf);
                centerR = vc.norm();
                centerTheta = GeomMath.getAngle(vc);
            }
            radius = SphericalMath.distance(spc, spf);
        } else {
            // Euclidean case: the center's polar coordinates come straight from its virtual value,
            // and the radius comes from GeomMath.distance between the two parents.
            VirtPoint vc = centerPoint.virtVal();
            radiusPoint.virtVal();
            centerR = vc.norm();
            centerTheta = GeomMath.getAngle(vc);
            radius = GeomMath.distance(centerPoint, radiusPoint);
        }
    }

    public void drawSelf() {
        super.drawSelf();
    }

    public LabeledPrimitive transformClone(PrimTransform transf) {
        return new PrimCircleTransform(gp, this, transf);
    }

    public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
        // Builds the type 0 record of the transformed circle, with its two points taken from
        // transformed clones of this circle's parents.
        PrimPoint newcenter = (PrimPoint) getCloneTransformPrimFor(centerPoint, transf);
        PrimPoint newradius = (PrimPoint) getCloneTransformPrimFor(radiusPoint, transf);
        // return a pc that is a child of orig circle, record construct as
        // type 0 function of points set
        PrimCircleTransformVer10 pc = new PrimCircleTransformVer10(gp, this, transf);
        pc.type = 0;
        pc.centerPoint = newcenter;
        pc.radiusPoint = newradius;
        return pc;
    }

    public LabeledPrimitive copyClone() {
        PrimCircle c = null;
        PrimPoint newcenter = (PrimPoint) getClonePrimFor(centerPoint);
        PrimPoint newradius = (PrimPoint) getClonePrimFor(radiusPoint);
        // The constructor sets switchEllipCenter again from the cloned points rather than copying
        // it from this circle.
        c = new PrimCircle2Points(gp, newcenter, newradius);
        c.setNonLabelAttributesFrom(this);
        return c;
    }

    public String userFriendlyString() {
        String str = getLocaleStr("PrimCircle2PtsUser1") + " " + centerPoint.getLabelString() + " " +
                getLocaleStr("PrimCircle2PtsUser2") + " " + radiusPoint.getLabelString() + "\n";
        return str;
    }

    public String toBaseString() {
        String str = name + "(" + primtype() + "(" + centerPoint.getPrimID() + ") , " +
                primtype() + "(" + radiusPoint.getPrimID() + ")";
        // For example, if primtype() gives P and the IDs are 3 and 7, the result is circle(P(3) ,
        // P(7)), or circle(P(3) , P(7),true) when elliptic and switched.
        if (isEllip() && switchEllipCenter) str += "," + switchEllipCenter;
        str += ")";
        return str;
    }

    public String name() {
        return name;
    }

    public Complex getCenter() {
        if (isHyper()) {
            return centerPoint.hyperComplex();
        } else if (isEllip()) {
            Vector3D vc = centerPoint.spherePoint();
            // The antipode is the negated sphere vector.
            if (switchEllipCenter) vc = vc.negative();
            return vc.toComplex();
        } else {
            return centerPoint.complex();
        }
    }

    public Complex getFirst() {
        if (isHyper()) return radiusPoint.hyperComplex();
        else if (isEllip()) {
            Vector3D vf = radiusPoint.spherePoint();
            return vf.toComplex();
        } else {
            return radiusPoint.complex();
        }
    }

    public Vector3D getSphereCenter() {
        // Outside elliptic geometry the plane point is mapped onto the sphere, and the antipode
        // flag is ignored.
        if (!isEllip()) return Vector3D.toSphere(centerPoint.complex());
        Vector3D v1 = centerPoint.spherePoint();
        if (switchEllipCenter) return v1.negative();
        else return v1;
    }

    public Vector3D getSphereFirstPoint() {
        if (!isEllip()) {
            return Vector3D.toSphere(radiusPoint.complex());

        } else {
            Vector3D v1 = radiusPoint.spherePoint();
            return v1;
        }
    }

    static public String getClassName() {
        return classObject.getClass().getName();
    }

    public Stack getClassExprNames() {
        Stack names = super.getClassExprNames();
        names.push(name);
        return names;
    }

    static public boolean validBasis(GeomPanel gp, Vector prims) {
        // Exactly two primitives are needed, and both must be points; the first becomes the center
        // when the caller keeps this order.
        if (prims.size() != 2) return false;
        Enumeration e = prims.elements();
        LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
        LabeledPrimitive p2 = (LabeledPrimitive) e.nextElement();
        if ((p1 instanceof PrimPoint) && (p2 instanceof PrimPoint)) return true;
        return false;
    }
}
