/*
 * Geometry on the unit sphere, with points held as 3D vectors. A "line" is the great circle
 * through two points. A circle is a center with an angular radius, or a center plus one point on
 * it, and an arc adds start and end angles in degrees about the center. Intersections are reduced
 * to plane geometry: each curve becomes a plane, planePlaneIntersection gives a line in space, and
 * lineUnitSphereIntersection finds where that line pierces the sphere. Distances are angles in
 * radians from distance, while getDegreeAngle measures turning angles by moving the vertex to the
 * north pole with SphereTranslate.
 */
package primitives;

import java.util.Vector;

import transform.Matrix3D;
import transform.SphereTranslate;


public class SphericalMath {
    /**
     * Compared against with equals to detect degenerate cross products and projections, and used
     * as the origin point of planes through the center.
     */
    public static final Vector3D zeroVec = new Vector3D(0, 0, 0);
    /**
     * Results of getOrientationOfPointToLine.
     */
    public static final int ORIENT_RIGHT = 0;
    public static final int ORIENT_LEFT = 1;
    public static final int ORIENT_UNKNOWN = 2;
    public static final int OUTSIDE_CIRCLE = 0;
    public static final int INSIDE_CIRCLE = 1;
    /**
     * Results of angleRelationToInterval: before the interval, inside it, or after it.
     */
    public static final int ANGLE_PREC_INTERVAL = -1;
    public static final int ANGLE_IN_INTERVAL = 0;
    public static final int ANGLE_FOLLOWS_INTERVAL = 1;
    /**
     * Loose tolerance shared by the on-line, on-circle, on-arc and pole tests. For a unit point,
     * |n·pt| below it with unit normal n means the point is within about 0.02 radian of the great
     * circle.
     */
    final static double HIGH_TOLERANCE = .02;
    /**
     * Angle in radians by which the north pole is rotated to make points just off the pole.
     */
    final static double NORTH_POLE_EPSILON = .025;

    /**
     * Two great circles meet in a pair of antipodal points. Each plane's normal is the cross
     * product of its two points, and the common direction is the cross product of the normals.
     * Returns null when that direction is zero, as when the two great circles coincide or a line's
     * points are equal or antipodal. Otherwise the first point is the normalized direction and the
     * second its negation.
     */
    public static Vector3DPair
    lineLineIntersection(Vector3D l1p1, Vector3D l1p2, Vector3D l2p1, Vector3D l2p2) {
        Vector3D l1Normal = l1p1.cross(l1p2);
        Vector3D l2Normal = l2p1.cross(l2p2);
        Vector3D lineDirVec = planesThruOriginIntersection(l1Normal, l2Normal);
        if (lineDirVec.equals(zeroVec))
            return null;
        else
        return new Vector3DPair(lineDirVec.normalize(), lineDirVec.normalize().negative());
    }

    /**
     * The cross product of two plane normals is the direction of the line the planes share; it is
     * the zero vector when the normals are parallel or either is zero.
     */
    public static Vector3D
    planesThruOriginIntersection(Vector3D n1, Vector3D n2) {
        Vector3D dirVector;
        dirVector = n1.cross(n2);
        return dirVector;
    }

    /**
     * Builds the plane of the circle through three points and hands its normal to the
     * center-normal overload, with circle1 as the point on the circle.
     */
    public static Vector3DPair
    lineCircleIntersection(Vector3D l1p1, Vector3D l1p2, Vector3D circle1,
                           Vector3D circle2, Vector3D circle3) {
        Vector3D circlePlane1 = circle2.subtract(circle1);
        Vector3D circlePlane2 = circle3.subtract(circle1);
        Vector3D circleNormal = circlePlane1.cross(circlePlane2);
        // A zero normal means the three points are collinear in space, which for points on the
        // sphere happens when at least two coincide. The circle is then taken as circle1 alone,
        // returned twice if it lies on the line.
        if (circleNormal.equals(zeroVec))
            if (ptIsOnLine(circle1, l1p1, l1p2))
                return new Vector3DPair(circle1, circle1);
            else
                return null;
        return lineCircleIntersection(l1p1, l1p2, circleNormal, circle1);
    }

    /**
     * centerNormal is the circle's axis and cPt a point on the circle, so the circle lies in the
     * plane through cPt perpendicular to centerNormal. Intersecting that plane with the great
     * circle's plane through the origin gives a line whose sphere crossings are the answer. Null
     * means no crossing, or parallel planes.
     */
    public static Vector3DPair
    lineCircleIntersection(Vector3D l1p1, Vector3D l1p2, Vector3D centerNormal,
                           Vector3D cPt) {
        // An angle under 1e-7 radian between the axis and the circle point is a zero radius, so
        // the circle is treated as that point alone.
        if (distance(centerNormal, cPt) < 1.e-7)
            if (ptIsOnLine(cPt, l1p1, l1p2))
                return new Vector3DPair(cPt, cPt);
            else
                return null;
        Vector3D l1Normal = l1p1.cross(l1p2);
        Vector3DPair linePtAndDirVec =
          planePlaneIntersection(zeroVec, l1Normal, cPt, centerNormal);
        if (linePtAndDirVec == null) return null;
        return lineUnitSphereIntersection(linePtAndDirVec);
    }

    /**
     * Each circle is given by its center vc and a point vr on it; the circle's plane passes
     * through vr with normal vc. The two planes are intersected, and then that line with the
     * sphere. A circle whose point lies within 1e-7 radian of its center is a single point and is
     * tested directly against the other circle.
     */
    public static Vector3DPair
    circleCircleIntersection(Vector3D vc1, Vector3D vr1, Vector3D vc2, Vector3D vr2) {
        if (distance(vc1, vr1) < 1.0e-7)
            if (ptIsOnCircle(vr1, vc2, distance(vc2, vr2)))
                return new Vector3DPair(vr1, vr1);
            else
                return null;
        else if (distance(vc2, vr2) < 1.0e-7)
            if (ptIsOnCircle(vr2, vc1, distance(vc1, vr1)))
                return new Vector3DPair(vr2, vr2);
            else
                return null;
        Vector3DPair linePtAndDirVec = planePlaneIntersection(vr1, vc1, vr2, vc2);
        if (linePtAndDirVec == null) return null;
        return lineUnitSphereIntersection(linePtAndDirVec);
    }

    /**
     * Returns a point on the planes' common line together with the unit line direction, or null
     * when the normals are parallel. Each plane is normal·x + d = 0 with d = -normal·pt. Example:
     * normal (0,0,1) through (0,0,0.5) and normal (1,0,0) through the origin give n = (0,1,0), so
     * y is zeroed, d1 = -0.5, d2 = 0, and the point is (0,0,0.5) with direction (0,1,0).
     */
    public static Vector3DPair
    planePlaneIntersection(Vector3D l1pt, Vector3D l1normal, Vector3D l2pt,
                           Vector3D l2normal) {
        Vector3D n = l1normal.cross(l2normal);
        if (n.equals(zeroVec))
            return null;
        // Pick the coordinate to zero out by the largest component of the line direction
        boolean zeroXCoord = false;
        boolean zeroYCoord = false;
        boolean zeroZCoord = false;
        if (Math.abs(n.getX()) > Math.abs(n.getY())) {
            if (Math.abs(n.getX()) > Math.abs(n.getZ()))
                zeroXCoord = true;
            else
                zeroZCoord = true;
        }
        else {
            if (Math.abs(n.getY()) > Math.abs(n.getZ()))
                zeroYCoord = true;
            else
                zeroZCoord = true;
        }
        double d1 = -l1normal.dot(l1pt);
        double d2 = -l2normal.dot(l2pt);
        Vector3D linePt;
        // With one coordinate set to 0, the two plane equations form a 2x2 system solved by
        // Cramer's rule. Its determinant is exactly the matching component of n, which is why the
        // largest component was picked as the divisor.
        if (zeroXCoord)
            linePt = new Vector3D(0, (d2 * l1normal.getZ() - d1 * l2normal.getZ()) /
                                     n.getX(),
                                  (d1 * l2normal.getY() - d2 * l1normal.getY()) / n.getX());
        else if (zeroYCoord)
            linePt = new Vector3D((d1 * l2normal.getZ() - d2 * l1normal.getZ()) / n.getY(),
                                  0,
                                  (d2 * l1normal.getX() - d1 * l2normal.getX()) / n.getY());
        else
            linePt = new Vector3D((d2 * l1normal.getY() - d1 * l2normal.getY()) / n.getZ(),
                                  (d1 * l2normal.getX() - d2 * l1normal.getX()) / n.getZ(),
                                  0);

        Vector3D l1check = linePt.subtract(l1pt);
        Vector3D l2check = linePt.subtract(l2pt);
        double testResult1 = l1normal.dot(l1check);
        double testResult2 = l2normal.dot(l2check);
        return new Vector3DPair(linePt,
                                n.normalize());

    }

    /**
     * Solves |p + t d|^2 = 1 for the line point p and direction d, with a = d·d, b = 2 p·d and c =
     * p·p - 1. Example: p = (0,0,0.5), d = (0,1,0) gives a = 1, b = 0, c = -0.75, discriminant 3,
     * t = ±0.866 and points (0, ±0.866, 0.5), with the + root first. Returns null when the line
     * misses the sphere.
     */
    public static Vector3DPair
    lineUnitSphereIntersection(Vector3DPair linePtAndDirVec) {
        Vector3D linePt = linePtAndDirVec.v1;
        Vector3D dirVec = linePtAndDirVec.v2;
        Vector3D l2 = linePt.sum(dirVec);
        double a = dirVec.dot(dirVec);
        double b = 2 * linePt.dot(dirVec);
        double c = linePt.dot(linePt) - 1;
        double discriminant = b * b - 4 * a * c;
        if (discriminant < 0)
            return null;
        double t1;
        double t2;
        // A discriminant under 1e-7 is treated as tangency, so both results are the same touching
        // point.
        if (discriminant < 1.0e-07)
            t1 = t2 = -b / (2 * a);
        else {
            t1 = (-b + Math.sqrt(b * b - 4 * a * c)) / (2 * a);
            t2 = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
        }
        Vector3D v1 = linePt.sum(dirVec.scalar_mult(t1));
        Vector3D v2 = linePt.sum(dirVec.scalar_mult(t2));
        return new Vector3DPair(v1, v2);
    }

    /**
     * Projects vp onto the plane of the great circle through v1 and v2, then pushes the result
     * back to the sphere. Returns null when the line's normal is zero, or when vp is a pole of the
     * great circle, whose projection is the origin.
     */
    public static Vector3D projectPtOnLine(Vector3D vp, Vector3D v1, Vector3D v2) {
        Vector3D n = v1.cross(v2);
        if (n.equals(zeroVec)) return null;
        Vector3D proj = projectPtOnPlane(vp, zeroVec, n);
        if (proj.equals(zeroVec)) return null;
        return proj.normalize();
    }

    /**
     * Removes from vp - planePt its component along the normal; dividing by
     * planeNormal·planeNormal means the normal need not be unit length. Example: vp (1,1,1) and a
     * plane through the origin with normal (0,0,2) give s = 2/4 = 0.5, a removed part of (0,0,1),
     * and the result (1,1,0).
     */
    public static Vector3D projectPtOnPlane(Vector3D vp, Vector3D planePt,
                                            Vector3D planeNormal) {
        Vector3D transvp = vp.subtract(planePt);
        double s = transvp.dot(planeNormal) / planeNormal.dot(planeNormal);
        Vector3D projOnN = planeNormal.scalar_mult(s);
        Vector3D transProj = transvp.subtract(projOnN);
        return transProj.sum(planePt);
    }

    /**
     * The nearest point of the circle (center vc, through vr) to vp lies on the great circle
     * through vp and vc, whose normal is vp × vc. That plane is cut with the circle's plane and
     * the sphere, and of the two crossings the one at the smaller angle from vp is returned.
     * Returns null when vc equals vr, when vp is parallel to vc, or when the planes are parallel.
     */
    public static Vector3D
    nearestPtOnCircle(Vector3D vp, Vector3D vc, Vector3D vr) {
        Vector3D diff = vc.subtract(vr);
        if (diff.equals(zeroVec)) return null;
        Vector3D n = vp.cross(vc);
        if (n.equals(zeroVec)) return null;
        Vector3DPair linePtAndDirVec = planePlaneIntersection(vp, n, vr, vc);
        if (linePtAndDirVec == null) return null;
        Vector3DPair ints = lineUnitSphereIntersection(linePtAndDirVec);
        Vector3D int1 = ints.v1;
        Vector3D int2 = ints.v2;
        return ((distance(int1, vp) < distance(int2, vp)) ? int1 : int2);
    }

    /**
     * Sides are set by the normal l1p1 × l1p2, so swapping the line's points swaps LEFT and RIGHT.
     * A point 90 degrees or more from that normal is RIGHT, and any closer point is LEFT. Equal
     * points give ORIENT_UNKNOWN.
     */
    public static int
    getOrientationOfPointToLine(Vector3D vp, Vector3D l1p1, Vector3D l1p2) {
        if (l1p1.equals(l1p2)) return ORIENT_UNKNOWN;
        Vector3D n = l1p1.cross(l1p2);
        double d = distance(n, vp);
        if (d >= Math.PI / 2)
            return ORIENT_RIGHT;
        else
            return ORIENT_LEFT;
    }

    /**
     * Endpoints count directly. Otherwise pt is on the line when its dot product with the unit
     * normal is below HIGH_TOLERANCE; for a unit pt that product is the sine of its angle from the
     * great circle.
     */
    public static boolean
    ptIsOnLine(Vector3D pt, Vector3D l1p1, Vector3D l1p2) {
        if (pt.equals(l1p1)) return true;
        if (pt.equals(l1p2)) return true;
        Vector3D n = l1p1.cross(l1p2).normalize();

        if (n.equals(zeroVec)) return false;

        if (Math.abs(n.dot(pt)) < HIGH_TOLERANCE)
            return true;
        else
            return false;
    }

    /**
     * Same test as ptIsOnLine, except that the endpoint shortcuts use roughequals.
     */
    public static boolean
    ptIsOnLineLowRes(Vector3D pt, Vector3D l1p1, Vector3D l1p2) {
        if (pt.roughequals(l1p1)) return true;
        if (pt.roughequals(l1p2)) return true;
        Vector3D n = l1p1.cross(l1p2).normalize();

        if (n.equals(zeroVec)) return false;

        if (Math.abs(n.dot(pt)) < HIGH_TOLERANCE)
            return true;
        else
            return false;
    }

    /**
     * Restricts ptIsOnLine to the shorter arc from v1 to v2: a point on the great circle is on
     * that arc when it is at least as close to the normalized midpoint as v1 is. Example: v1 =
     * (1,0,0) and v2 = (0,1,0) give midpoint (0.707,0.707,0) with mid·v1 = 0.707. Then pt
     * (0.707,0.707,0) scores 1 and is inside, while pt (-1,0,0) scores -0.707 and is outside.
     * Equal endpoints accept only a pt equal to them.
     */
    public static boolean
    ptIsOnSegment(Vector3D pt, Vector3D v1, Vector3D v2) {
        if (!ptIsOnLine(pt, v1, v2))
            return false;
        else if (pt.equals(v1))
            return true;
        else if (pt.equals(v2))
            return true;
        else if (v1.equals(v2))
            return false;
        Vector3D vmid = mid(v1, v2);
        if (vmid.dot(pt) < vmid.dot(v1))
            return false;
        else
            return true;
    }

    /**
     * Same arc test as ptIsOnSegment, but built on ptIsOnLineLowRes and roughequals endpoint
     * checks.
     */
    public static boolean
    ptIsOnSegmentLowRes(Vector3D pt, Vector3D v1, Vector3D v2) {
        if (!ptIsOnLineLowRes(pt, v1, v2))
            return false;
        else if (pt.roughequals(v1))
            return true;
        else if (pt.roughequals(v2))
            return true;
        else if (v1.equals(v2))
            return false;
        Vector3D vmid = mid(v1, v2);
        if (vmid.dot(pt) < vmid.dot(v1))
            return false;
        else
            return true;
    }

    /**
     * True when either pt or its antipode lies on the circle.
     */
    public static boolean
    ptIsOnEllipCircle(Vector3D pt, Vector3D center, double r) {
        Vector3D antipt = pt.negative();
        return ptIsOnCircle(pt, center, r) || ptIsOnCircle(antipt, center, r);
    }

    /**
     * Compares pt's angular distance from center to r within HIGH_TOLERANCE; the zero vector has
     * no direction and is rejected.
     */
    public static boolean
    ptIsOnCircle(Vector3D pt, Vector3D center, double r) {
        if (pt.equals(zeroVec)) return false;
        double d = distance(pt, center);
        return Math.abs(d - r) < HIGH_TOLERANCE;
    }

    public static boolean
    ptIsOnEllipCircleHighPrec(Vector3D pt, Vector3D center, double r) {
        Vector3D antipt = pt.negative();
        return ptIsOnCircleHighPrec(pt, center, r) ||
               ptIsOnCircleHighPrec(antipt, center, r);
    }

    /**
     * The same test as ptIsOnCircle, with a 1e-7 tolerance.
     */
    public static boolean
    ptIsOnCircleHighPrec(Vector3D pt, Vector3D center, double r) {
        if (pt.equals(zeroVec)) return false;
        double d = distance(pt, center);
        return Math.abs(d - r) < 1.0e-07;
    }

    public static boolean
    ptIsOnEllipArc(Vector3D pt, Vector3D center, Vector3D vr, double sa, double ea) {
        Vector3D antipt = pt.negative();
        return ptIsOnArc(pt, center, vr, sa, ea) || ptIsOnArc(antipt, center, vr, sa, ea);
    }

    /**
     * The arc runs counterclockwise about vc from angle sa to angle ea in degrees, with vr at
     * angle 0 and r the angle from vc to vr. After the circle test, the start and end points are
     * rebuilt with getThreePointsOnArc. Then pt and both ends become angles about vc measured from
     * vr, and angleIsBetween decides. A point within HIGH_TOLERANCE of either end also counts.
     */
    public static boolean
    ptIsOnArc(Vector3D pt, Vector3D vc, Vector3D vr, double sa, double ea) {
        double r = distance(vr, vc);
        boolean onCircle = ptIsOnCircle(pt, vc, r);
        if (!onCircle) return false;
        Vector3D[] arcPts = getThreePointsOnArc(vc, vr, sa, ea);
        Vector3D vstart = arcPts[0];
        Vector3D vend = arcPts[2];
        double angle = getDegreeAngle(vr, vc, pt);
        double startAngle = getDegreeAngle(vr, vc, vstart);
        double endAngle = getDegreeAngle(vr, vc, vend);
        double firstDist = distance(pt, vstart);
        double endDist = distance(pt, vend);
        return (angleIsBetween(angle, startAngle, endAngle) ||
                  distance(pt, vstart) < HIGH_TOLERANCE ||
                  distance(pt, vend) < HIGH_TOLERANCE)
                 ? true
                 :
                 false;
    }

    public static boolean
    ptIsOnEllipArcHighPrec(Vector3D pt, Vector3D center, Vector3D vr, double sa,
                           double ea) {
        Vector3D antipt = pt.negative();
        return ptIsOnArcHighPrec(pt, center, vr, sa, ea) ||
               ptIsOnArcHighPrec(antipt, center, vr, sa, ea);
    }

    /**
     * Same steps as ptIsOnArc, with the 1e-7 circle test and a 1e-7 end tolerance.
     */
    public static boolean
    ptIsOnArcHighPrec(Vector3D pt, Vector3D vc, Vector3D vr, double sa, double ea) {
        double r = distance(vr, vc);
        boolean onCircle = ptIsOnCircleHighPrec(pt, vc, r);
        if (!onCircle) return false;
        Vector3D[] arcPts = getThreePointsOnArc(vc, vr, sa, ea);
        Vector3D vstart = arcPts[0];
        Vector3D vend = arcPts[2];
        double angle = getDegreeAngle(vr, vc, pt);
        double startAngle = getDegreeAngle(vr, vc, vstart);
        double endAngle = getDegreeAngle(vr, vc, vend);
        double firstDist = distance(pt, vstart);
        double endDist = distance(pt, vend);
        return (angleIsBetween(angle, startAngle, endAngle) ||
                  distance(pt, vstart) < 1.0e-07 || distance(pt, vend) < 1.0e-07)
                 ? true
                 :
                 false;

    }

    /**
     * Great circles through both poles have normals in the equator plane, so the z of the normal
     * is near zero. The cross product is not normalized here, so the tolerance applies to its raw
     * z and scales with |v1 × v2|.
     */
    public static boolean
    isLineThruPoles(Vector3D v1, Vector3D v2) {
        Vector3D n1 = v1.cross(v2);
        if (n1.equals(zeroVec))
            return false;
        return (Math.abs(n1.getZ()) < HIGH_TOLERANCE);
    }

    public static boolean
    circlePassesThruNorthPole(Vector3D vc, double r) {
        return ptIsOnCircle(Vector3D.NORTH_POLE, vc, r);
    }

    /**
     * The pole is inside when its angular distance to the center is strictly below r, so a pole on
     * the circle counts as outside.
     */
    public static boolean
    circleContainsNorthPole(Vector3D vc, double r) {
        Vector3D np = Vector3D.NORTH_POLE;
        if (distance(np, vc) < r)
            return true;
        else
            return false;
    }

    public static boolean
    arcPassesThruNorthPole(Vector3D vc, Vector3D vr, double sa, double ea) {
        return ptIsOnArc(Vector3D.NORTH_POLE, vc, vr, sa, ea);
    }

    /**
     * ptIsOnLine applied to the north pole. The endpoint checks come before the zero-normal test,
     * so an endpoint at the pole still counts.
     */
    public static boolean
    linePassesThruNorthPole(Vector3D v1, Vector3D v2) {
        Vector3D n = v1.cross(v2);
        Vector3D np = Vector3D.NORTH_POLE;
        if (v1.equals(np)) return true;
        if (v2.equals(np)) return true;
        if (n.equals(zeroVec))
            return false;
        n = n.normalize();
        if (Math.abs(n.dot(np)) < HIGH_TOLERANCE)
            return true;
        else
            return false;
    }

    public static boolean
    linePassesThruSouthPole(Vector3D v1, Vector3D v2) {
        Vector3D n = v1.cross(v2);
        Vector3D sp = Vector3D.SOUTH_POLE;
        if (v1.equals(sp)) return true;
        if (v2.equals(sp)) return true;
        if (n.equals(zeroVec))
            return false;
        n = n.normalize();
        if (Math.abs(n.dot(sp)) < HIGH_TOLERANCE)
            return true;
        else
            return false;
    }

    /**
     * The segment tested runs from v1 to v3; v2 takes no part in the result.
     */
    public static boolean
    segmentPassesThruNorthPole(Vector3D v1, Vector3D v2, Vector3D v3) {
        return ptIsOnSegment(Vector3D.NORTH_POLE, v1, v3);
    }

    /**
     * pts holds Vector3D elements in order. Each consecutive edge is tested with the
     * low-resolution segment test, then the closing edge from the last point back to the first,
     * unless the list already ends where it starts.
     */
    public static boolean
    polygonPassesThruNorthPole(Vector pts) {
        if ((pts == null) || (pts.size() == 0)) return false;
        Vector3D sp1;
        Vector3D sp2 = null;
        sp1 = (Vector3D) pts.elementAt(0);
        Vector3D first = sp1;
        for (int i = 1; i < pts.size(); i++) {
            sp2 = (Vector3D) pts.elementAt(i);
            if (ptIsOnSegmentLowRes(Vector3D.NORTH_POLE, sp1, sp2)) return true;
            sp1 = sp2;
        }
        if (!first.equals(sp2) && (ptIsOnSegmentLowRes(Vector3D.NORTH_POLE, sp2, first)))
            return true;
        else
            return false;
    }


    /**
     * Angular distance in radians; equal vectors short-circuit to 0 before the angle is computed.
     */
    public static double
    distance(Vector3D v1, Vector3D v2) {
        if (v1.equals(v2))
            return 0;
        else
            return Math.abs(v1.getRadianAngleTo(v2));
    }

    /**
     * Signed position of pt along the great circle taken from v1 toward v2, in radians from v1. It
     * is positive between them, negative before v1, and |v1v2| plus the overshoot past v2.
     * Example: v1 = (1,0,0), v2 = (0,1,0), pt = (0.707,0.707,0) gives n1 = (0,0,-0.707) and n2 =
     * (0,0,0.707), a negative dot, and returns π/4. For pt = (0.707,-0.707,0), n1·n2 > 0, testN =
     * (0,0,-0.707) and testN·n1 < 0, so it returns -π/4. Equal v1 and v2 give NaN.
     */
    public static double
    directedDistanceAlongLine(Vector3D pt, Vector3D v1, Vector3D v2) {
        if (v1.equals(v2))
            return Double.NaN;

        Vector3D n1 = pt.cross(v1);
        Vector3D n2 = pt.cross(v2);

        // Opposite-pointing normals are taken as pt lying between v1 and v2. The distance checks
        // also require pt to be nearer each of them than they are to each other.
        if ((n1.dot(n2) < 0.0)) {
            if (distance(pt, v1) < distance(v1, v2) &&
                  distance(pt, v2) < distance(v1, v2))
                return distance(v1, pt);
        }

        Vector3D midPt = mid(v1, v2);
        // A pt along the midpoint's axis that was not found between the points is taken as lying
        // before v1.
        if (midPt.cross(pt).equals(zeroVec))
            return -distance(v1, pt);

        Vector3D testN = midPt.cross(v1);
        if (testN.dot(n1) < 0.0) return -distance(v1, pt);
        return (distance(v1, v2) + distance(pt, v2));
    }

    /**
     * Rotates v1 about v1 × v2 by s times the angle from v1 to v2. So s = 0 yields v1, s = 1
     * yields v2, and other values run along the same great circle, with negative ones behind v1.
     */
    public static Vector3D
    getDirectedLinePtForParameter(double s, Vector3D v1, Vector3D v2) {
        Vector3D axis = v1.cross(v2);
        axis.normalize();
        double angle = s * distance(v1, v2);
        return rotatePointAboutAxisByAngle(v1, axis, angle);
    }

    /**
     * Every great circle on the unit sphere has circumference 2π, so the points do not affect the
     * result.
     */
    public static double
    lengthOfLine(Vector3D l1p1, Vector3D l1p2) {
        return 2 * Math.PI;
    }

    /**
     * Uses the projection onto the great circle when it falls on the shorter arc. Otherwise the
     * nearest part of the segment is an endpoint, so the smaller endpoint distance is returned.
     */
    public static double
    distanceFromPtToSegment(Vector3D vp, Vector3D v1, Vector3D v2) {
        Vector3D linePt = projectPtOnLine(vp, v1, v2);

        if (!ptIsOnSegment(linePt, v1, v2))
            return Math.min(distance(vp, v1), distance(vp, v2));
        else
            return distance(vp, linePt);
    }

    public static double
    distanceFromPtToLine(Vector3D vp, Vector3D v1, Vector3D v2) {
        Vector3D linePt = projectPtOnLine(vp, v1, v2);
        return distance(vp, linePt);
    }



    /**
     * Minimum angular distance from vp to any edge, including the closing edge from the last point
     * to the first. 1000 is both the empty-list result and the starting minimum, and it is larger
     * than any angular distance, which is at most π.
     */
    public static double
    distanceFromPtToPolygon(Vector3D vp, Vector pts) {
        if ((pts == null) || (pts.size() == 0)) return 1000.0;
        double curdist = 1000;
        double newdist = 0.0;
        Vector3D sp1;
        Vector3D sp2 = null;
        sp1 = (Vector3D) pts.elementAt(0);
        Vector3D first = sp1;
        for (int i = 1; i < pts.size(); i++) {
            sp2 = (Vector3D) pts.elementAt(i);
            newdist = distanceFromPtToSegment(vp, sp1, sp2);
            if (newdist < curdist) curdist = newdist;
            sp1 = sp2;
        }
        // When the list is already closed, newdist still holds the last edge's distance, so the
        // comparison below leaves the minimum unchanged.
        if (!first.equals(sp2)) newdist = distanceFromPtToSegment(vp, sp2, first);
        if (newdist < curdist) curdist = newdist;
        return curdist;
    }

    /**
     * Normalized chord midpoint, which is also the midpoint of the shorter arc between unit
     * vectors.
     */
    public static Vector3D
    mid(Vector3D v1, Vector3D v2) {
        if (v1.equals(v2)) return (v2.normalize());
        Vector3D mid = new Vector3D((v1.x + v2.x) / 2.0, (v1.y + v2.y) / 2.0,
                                    (v1.z + v2.z) / 2.0);
        return mid.normalize();
    }

    /**
     * Interpolates along the chord and then normalizes, so frac is not proportional to the angle.
     * Example: v1 = (1,0,0), v2 = (0,1,0) and frac 0.25 give (0.75,0.25,0), about 18.4 degrees
     * from v1 rather than 22.5.
     */
    public static Vector3D
    interpolate(Vector3D v1, Vector3D v2, double frac) {
        if (v1.equals(v2)) return (v2.normalize());
        Vector3D newv = new Vector3D(v1.x + frac * (v2.x - v1.x),
                                     v1.y + frac * (v2.y - v1.y),
                                     v1.z + frac * (v2.z - v1.z));
        return newv.normalize();
    }

    /**
     * Component-wise mean of the points, not normalized, so for points spread over the sphere it
     * lies inside it. Returns null for a null or empty list.
     */
    public static Vector3D
    getAverage(Vector pts) {
        Vector3D avg = null;

        if ((pts == null) || (pts.size() == 0)) return null;

        Vector3D total = new Vector3D(0.0, 0.0, 0.0);
        for (int i = 0; i < pts.size(); i++) {
            Vector3D v = (Vector3D) pts.elementAt(i);
            total = total.sum(v);
        }
        total = total.scalar_mult(1.0 / pts.size());

        return total;
    }

    /**
     * Returns a new Vector with each point negated, in the same order; null for a null or empty
     * list.
     */
    public static Vector
    makeAntiPodal(Vector pts) {
        if ((pts == null) || (pts.size() == 0)) return null;

        Vector antipts = new Vector();
        for (int i = 0; i < pts.size(); i++)
            antipts.addElement(((Vector3D) pts.elementAt(i)).negative());
        return antipts;
    }


    // Rodrigues' rotation: R = I + sin(a) * W + (1 - cos(a)) * W^2, W the cross-product matrix of the axis
    public static Vector3D
    rotatePointAboutAxisByAngle(Vector3D vp, Vector3D axis, double radAngle) {
        // A zero axis gives no rotation, so a copy of vp comes back.
        if (axis.equals(zeroVec)) return (new Vector3D(vp));
        axis = new Vector3D(axis);
        axis.normalize();
        Matrix3D id = Matrix3D.ID;

        // Taking W as the cross-product matrix of the axis, rotate (1,0,0) about (0,0,1): W v =
        // (0,1,0), W²v = (-1,0,0), and the result is (cos a, sin a, 0). That is a counterclockwise
        // turn seen from the axis tip.
        Matrix3D omega = new Matrix3D(0, -axis.getZ(), axis.getY(), axis.getZ(), 0,
                                      -axis.getX(), -axis.getY(), axis.getX(), 0);
        Matrix3D omegaSqr = omega.multiply(omega);
        Matrix3D rot1 = id.add(omega.scalarMult(Math.sin(radAngle)));
        Matrix3D rot = rot1.add(omegaSqr.scalarMult(1.0 - Math.cos(radAngle)));
        Vector3D result = rot.multiply(vp);
        return result;
    }

    /**
     * A point at r from the north pole is built with the two-argument Vector3D, then carried by
     * the SphereTranslate from the north pole to vc. A center at the south pole is handled without
     * a translation, using π - r in place of r.
     */
    public static Vector3D
    getFirstPointOnCircle(Vector3D vc, double r) {
        Vector3D vf;
        Vector3D np = Vector3D.NORTH_POLE;

        if (vc.equals(Vector3D.SOUTH_POLE))
            vf = new Vector3D(Math.PI - r, 0);
        else {
            vf = new Vector3D(r, 0);
            SphereTranslate st = new SphereTranslate(np, vc);
            st.apply(vf);
        }

        return vf;
    }

    /**
     * Computes the same point as getFirstPointOnCircle, by the same steps.
     */
    public static Vector3D
    getProjectedHorizontalPointOnCircle(Vector3D vc, double r) {
        Vector3D sp = Vector3D.SOUTH_POLE;
        Vector3D np = Vector3D.NORTH_POLE;
        Vector3D vf;

        if (vc.equals(sp))
            vf = new Vector3D(Math.PI - r, 0);
        else {
            vf = new Vector3D(r, 0);
            SphereTranslate st = new SphereTranslate(np, vc);
            st.apply(vf);
        }

        return vf;
    }

    /**
     * Splits the turn at the north pole from vstart to vend into thirds by rotating about the
     * polar axis. Example: a 90 degree turn gives points turned 30 and 60 degrees from vstart.
     */
    public static Vector3DPair
    getTwoPtsOnPolarCircleBetween(Vector3D vstart, Vector3D vend) {
        Vector3D np = Vector3D.NORTH_POLE;
        double degDel = getDegreeAngle(vstart, np, vend);
        double del = Math.PI * degDel / 180.0;

        Vector3D newv1 = rotatePointAboutAxisByAngle(vstart, np, del / 3.0);
        Vector3D newv2 = rotatePointAboutAxisByAngle(newv1, np, del / 3.0);
        return new Vector3DPair(newv1, newv2);
    }

    /**
     * np × v is the normal of the great circle through the pole and v. Rotating the pole about it
     * by ±NORTH_POLE_EPSILON gives two points on that great circle. The first is returned if it is
     * closer to v than the pole is, otherwise the second. Returns null when v is parallel to the
     * pole axis.
     */
    public static Vector3D
    getLinePtNearNorthPole(Vector3D v) {
        Vector3D pt1, pt2;
        Vector3D np = Vector3D.NORTH_POLE;
        Vector3D spc = np.cross(v);
        if (spc.equals(zeroVec)) return null;
        pt1 = rotatePointAboutAxisByAngle(np, spc, -NORTH_POLE_EPSILON);
        pt2 = rotatePointAboutAxisByAngle(np, spc, NORTH_POLE_EPSILON);
        if (distance(pt1, v) < distance(np, v))
            return pt1;
        else
            return pt2;

    }

    /**
     * Rotates the pole by ±NORTH_POLE_EPSILON about the normal of the great circle through v1 and
     * v2, then orders the two results so the first is nearer v1. Returns null when v1 and v2 are
     * equal or antipodal.
     */
    public static Vector3D[]
    getLinePtsNearNorthPole(Vector3D v1, Vector3D v2) {
        Vector3D spc = v1.cross(v2);
        if (spc.equals(zeroVec)) return null;
        Vector3D np = Vector3D.NORTH_POLE;
        Vector3D pt1 = rotatePointAboutAxisByAngle(np, spc, -NORTH_POLE_EPSILON);
        Vector3D pt2 = rotatePointAboutAxisByAngle(np, spc, NORTH_POLE_EPSILON);
        Vector3D[] pts = new Vector3D[2];

        if (distance(pt1, v1) < distance(pt2, v1)) {
            pts[0] = pt1;
            pts[1] = pt2;
        }
        else {
            pts[0] = pt2;
            pts[1] = pt1;
        }
        return pts;

    }

    /**
     * Intersects the great circle's plane with the plane z = 0 through the origin, so the results
     * are the two points where the great circle crosses the equator. The first is the one nearer
     * v1 than v2. Returns null when the normals are parallel, as for the equator itself.
     */
    public static Vector3DPair
    getLinePtsOnUnitCircle(Vector3D v1, Vector3D v2) {
        Vector3D np = Vector3D.NORTH_POLE;
        Vector3D N = v1.cross(v2);
        Vector3DPair linePtAndDirVec =
          planePlaneIntersection(v1, N, new Vector3D(0, 0, 0), np);
        if (linePtAndDirVec == null) return null;
        Vector3DPair ints = lineUnitSphereIntersection(linePtAndDirVec);
        Vector3D int1 = ints.v1;
        Vector3D int2 = ints.v2;
        return (distance(int1, v1) < distance(int1, v2))
               ? new Vector3DPair(int1, int2)
               : new Vector3DPair(int2, int1);
    }


    /**
     * Builds six points around the pole. The two near-pole points from getLinePtsNearNorthPole sit
     * at the ends. Between them, vp1 is turned about the polar axis by one to four quarters of the
     * angle at the pole from vp1 to vp2.
     */
    public static Vector3D[]
    getPtsAlongCurveNearNP(Vector3D v1, Vector3D v2) {

        Vector3D np = Vector3D.NORTH_POLE;
        Vector3D[] npPts = getLinePtsNearNorthPole(v1, v2);
        if (npPts == null) return null;
        Vector3D vp1 = npPts[0];
        Vector3D vertex = np;
        Vector3D vp2 = npPts[1];

        Vector3D[] pts = new Vector3D[6];
        double delAngle = (getRadianAngle(vp1, vertex, vp2)) / 4;
        if (delAngle > Math.PI) delAngle = (-delAngle);

        pts[0] = vp1;
        pts[1] = rotatePointAboutAxisByAngle(vp1, np, (delAngle));
        pts[2] = rotatePointAboutAxisByAngle(vp1, np, (2 * delAngle));
        pts[3] = rotatePointAboutAxisByAngle(vp1, np, (3 * delAngle));
        pts[4] = rotatePointAboutAxisByAngle(vp1, np, (4 * delAngle));
        pts[5] = vp2;
        return pts;

    }


    /**
     * Returns 21 points from v1 toward v2 in 20 equal angular steps about v1 × v2, the first being
     * v1 itself. Returns null when the points are equal.
     */
    public static Vector3D[]
    getPtsAlongSegment(Vector3D v1, Vector3D v2) {
        if (v1.equals(v2)) return null;

        Vector3D spc = v1.cross(v2);
        Vector3D np = Vector3D.NORTH_POLE;
        int numSubDivs = 20;
        Vector3D[] pts = new Vector3D[numSubDivs + 1];
        double delAngle = (v1.getRadianAngleTo(v2));
        delAngle /= numSubDivs;

        for (int i = 0; i <= numSubDivs; i++) {
            double angle = (i * delAngle);
            Vector3D pt = rotatePointAboutAxisByAngle(v1, spc, angle);
            pts[i] = pt;
        }
        return pts;

    }


    /**
     * Same sampling as the two-point version, but the rotation axis is v1 × vmid. So vmid fixes
     * the great circle and the direction of travel, while the step size still comes from the angle
     * between v1 and v2.
     */
    public static Vector3D[]
    getPtsAlongSegment(Vector3D v1, Vector3D vmid, Vector3D v2) {
        if (v1.equals(v2)) return null;

        Vector3D spc = v1.cross(vmid);
        Vector3D np = Vector3D.NORTH_POLE;
        int numSubDivs = 20;
        Vector3D[] pts = new Vector3D[numSubDivs + 1];
        double delAngle = (v1.getRadianAngleTo(v2));
        delAngle /= numSubDivs;

        for (int i = 0; i <= numSubDivs; i++) {
            double angle = (i * delAngle);
            Vector3D pt = rotatePointAboutAxisByAngle(v1, spc, angle);
            pts[i] = pt;
        }
        return pts;

    }

    /**
     * Samples half a great circle: 21 points from v1 in steps of π/20 about v1 × vmid, ending at
     * the antipode of v1.
     */
    public static Vector3D[]
    getPtsAlongLine(Vector3D v1, Vector3D vmid, Vector3D v2) {
        if (v1.equals(v2)) return null;
        Vector3D spc = v1.cross(vmid);
        Vector3D np = Vector3D.NORTH_POLE;
        int numSubDivs = 20;
        Vector3D[] pts = new Vector3D[numSubDivs + 1];
        double delAngle = Math.PI;
        delAngle /= numSubDivs;

        for (int i = 0; i <= numSubDivs; i++) {
            double angle = (i * delAngle);
            Vector3D pt = rotatePointAboutAxisByAngle(v1, spc, angle);
            pts[i] = pt;
        }
        return pts;

    }

    /**
     * The SphereTranslate that moves vc to the north pole is applied to the north pole itself.
     * That image is turned ±NORTH_POLE_EPSILON about the polar axis, and both results are carried
     * back with the inverse; apply changes the vector it is given. Returns null for a south-pole
     * center.
     */
    public static Vector3D[]
    getCirclePtsNearNorthPole(Vector3D vc) {
        if (vc.equals(Vector3D.SOUTH_POLE)) return null;
        Vector3D pt1, pt2;
        Vector3D np = Vector3D.NORTH_POLE;
        Vector3D newnp = new Vector3D(np);
        SphereTranslate st = new SphereTranslate(vc, np);
        st.apply(newnp);
        pt1 = rotatePointAboutAxisByAngle(newnp, np, -NORTH_POLE_EPSILON);
        pt2 = rotatePointAboutAxisByAngle(newnp, np, NORTH_POLE_EPSILON);

        SphereTranslate invert = (SphereTranslate) st.invertSelf();
        invert.apply(pt1);
        invert.apply(pt2);
        Vector3D[] pts = { pt1, pt2 };
        return pts;

    }

    /**
     * Angle in degrees at vertex from v1 to v2, counterclockwise, in [0,360]. The vertex is moved
     * to the north pole, so the angle becomes the difference of the two points' longitudes from
     * their x and y. Equal v1 and v2 give 0.
     */
    public static double
    getDegreeAngle(Vector3D v1, Vector3D vertex, Vector3D v2) {
        if (v1.equals(v2)) return 0.0;
        Vector3D np = Vector3D.NORTH_POLE;
        Vector3D tempv1 = new Vector3D(v1);
        Vector3D tempv2 = new Vector3D(v2);
        // At a south-pole vertex, x and y are used as they are, and the two longitudes are swapped
        // because the turn is seen from below.
        if (vertex.equals(Vector3D.SOUTH_POLE)) {
            return getDeltaAngle(getAngleOfVector(tempv2.getX(), tempv2.getY()),
                                 getAngleOfVector(tempv1.getX(), tempv1.getY()));
        }
        SphereTranslate st = new SphereTranslate(vertex, np);
        st.apply(tempv1);
        st.apply(tempv2);
        return getDeltaAngle(getAngleOfVector(tempv1.getX(), tempv1.getY()),
                             getAngleOfVector(tempv2.getX(), tempv2.getY()));
    }

    public static double
    getRadianAngle(Vector3D v1, Vector3D vertex, Vector3D v2) {
        return ((Math.PI * getDegreeAngle(v1, vertex, v2)) / 180.0);
    }

    /**
     * Counterclockwise sweep in degrees from startAngle to endAngle. Example: 350 to 10 lifts 10
     * to 370 and gives 20; 10 to 350 gives 340; equal angles give 0.
     */
    public static double
    getDeltaAngle(double startAngle, double endAngle) {
        double deltaAngle;
        double adjustEnd = endAngle;

        while (adjustEnd < startAngle)
            adjustEnd += 360.0;

        deltaAngle = adjustEnd - startAngle;
        while (deltaAngle > 360.0)
            deltaAngle -= 360.0;
        return deltaAngle;
    }

    // Returns the angle in degrees, or -360 for a zero-length or degenerate vector
    public static double
    getAngleOfVector(double vx, double vy) {
        double angle;
        double normv = Math.sqrt(vx * vx + vy * vy);
        // Norms below 1e-7 or above 1e7 are rejected.
        if (normv < 1.0e-7 || ((1 / normv < 1.0e-7))) {
            return -360;
        }
        else
        angle = Math.acos(vx / normv);

        double quadrantIndicator = vy;
        // acos gives 0 to 180 degrees, and a clearly negative y mirrors the angle into the lower
        // half. Example: (0,-1) gives acos 90 degrees, then 270.
        if (quadrantIndicator < -1.0e-07) angle = (2 * Math.PI - angle);

        angle = (angle / Math.PI) * 180.0;
        return angle;
    }

    /**
     * All three angles are brought into [0,360]. When start is below end, the closed interval is
     * tested; otherwise the interval wraps through 0 and excludes its own ends. Example: with
     * start 300 and end 30, 350 is inside, while 100 and 300 are not. Equal start and end accept
     * every angle except that one.
     */
    public static boolean
    angleIsBetween(double testAngle, double start, double end) {
        double angle = normalizeAngle(testAngle);
        double startAngle = normalizeAngle(start);
        double endAngle = normalizeAngle(end);
        if (startAngle < endAngle)
            return (startAngle <= angle && angle <= endAngle) ? true : false;
        else
            return (endAngle <= angle && angle <= startAngle) ? false : true;
    }

    /**
     * Shifts everything so the interval starts at 0 and runs to endAngle in [0,360); the angle is
     * inside when it is at most endAngle. Otherwise it goes to whichever end is nearer on the unit
     * circle. Example: start 10, end 40 and test 50 shift to 40 against an end of 30, 10 degrees
     * from the end, so it follows. Test 0 shifts to 350, 10 degrees from the start, so it
     * precedes.
     */
    public static int
    angleRelationToInterval(double testAngle, double start, double end) {
        double angle = normalizeAngle(testAngle);
        double startAngle = normalizeAngle(start);
        double endAngle = normalizeAngle(end);
        angle = angle - startAngle;
        endAngle = endAngle - startAngle;
        if (endAngle < 0)
            endAngle += 360.0;
        if (angle < 0)
            angle += 360;
        startAngle = 0;
        // 57.29577951308232 is degrees per radian, so rads converts degrees to radians.
        double rads = 1 / 57.29577951308232000000;
        VirtPoint vp = new VirtPoint(Math.cos(rads * angle), Math.sin(rads * angle));
        VirtPoint vend = new VirtPoint(Math.cos(rads * endAngle), Math.sin(rads * endAngle));
        VirtPoint vstart = new VirtPoint(1.0, 0.0);
        double distToStart = GeomMath.euclDistance(vp, vstart);
        double distToEnd = GeomMath.euclDistance(vp, vend);

        return (startAngle <= angle && angle <= endAngle) ? ANGLE_IN_INTERVAL
                                                          :
          (distToEnd < distToStart) ? ANGLE_FOLLOWS_INTERVAL : ANGLE_PREC_INTERVAL;
    }

    /**
     * Adds or subtracts whole turns until the angle is in [0,360]; exactly 360 is left as it is.
     */
    public static double
    normalizeAngle(double rawAngle) {
        double angle = rawAngle;
        while (angle < 0)
            angle += 360;
        while ((angle > 360) && (angle > 0))
            angle -= 360;
        return angle;
    }

    /**
     * Three points of the circle 60 degrees apart about vc, starting at getFirstPointOnCircle.
     */
    public static Vector3D[]
    getThreePointsOnCircle(Vector3D vc, double r) {
        Vector3D vr1 = getFirstPointOnCircle(vc, r);
        Vector3D vr2 = rotatePointAboutAxisByAngle(vr1, vc, Math.PI / 3);
        Vector3D vr3 = rotatePointAboutAxisByAngle(vr2, vc, Math.PI / 3);
        Vector3D[] pts = { vr1, vr2, vr3 };
        return pts;
    }

    /**
     * Start, middle and end of the arc, found by rotating vr about vc by sa, by sa plus half the
     * sweep, and by sa plus the sweep, with the sweep taken from getDeltaAngle. Example: sa 350
     * and ea 10 sweep 20 degrees, giving points at 350, 360 and 370 degrees.
     */
    public static Vector3D[]
    getThreePointsOnArc(Vector3D vc, Vector3D vr, double sa, double ea) {
        double delta = (Math.PI * SphericalMath.getDeltaAngle(sa, ea)) / 180.0;
        double start = (Math.PI * sa) / 180.0;
        Vector3D vs = rotatePointAboutAxisByAngle(vr, vc, start);
        Vector3D vm = rotatePointAboutAxisByAngle(vr, vc, (start + delta / 2.0));
        Vector3D ve = rotatePointAboutAxisByAngle(vr, vc, (start + delta));
        Vector3D[] pts = { vs, vm, ve };
        return pts;
    }

}
