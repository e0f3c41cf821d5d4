package primitives;

import transform.Complex;
import transform.ComplexPair;
import transform.ComplexTriple;
import transform.HyperComplex;
import transform.HyperTranslateToOrigin;

/**
 * Helper class with methods for finding intersections between
 * PrimLines and various circles and arcs.
 */
public class IntersectionMath
{
    // primitives are intersected everywhere
    public static Complex PRIMS_SAME_FLAG = new Complex(0.0, 0.0);
    /**
     * Both slots hold the same flag object, so callers can test either slot by identity.
     */
    public static ComplexPair PAIR_SAME_FLAG = new ComplexPair(PRIMS_SAME_FLAG, PRIMS_SAME_FLAG);

    // alert - this would be a valid intersection point.  Hoping that this
    // does not cause problems.
    public static Complex PT_AT_INFINITY = new Complex(0.0, 0.0);

    // "public" ========================================================

    /**
     * Find intersection between two line (standing alone or in Primitive wrapper).  In Poincare coords.
     * If the lines are the same, then return PRIMS_SAME_FLAG.
     * If the intersection point exists, return it.
     * If the lines don't intersect, return null.
     * @param l1 line
     * @param l2 line
     * @return point intersection point where these lines intersect.
     */
    public static  Complex lineLineIntersection(PrimGenericLinear l1, PrimGenericLinear l2)
    {
        Complex int1 = null;

        if(l1.isEucl()) {
            int1 = GeomMath.euclLineLineIntersection(l1.getEnd1(), l1.getEnd2(),
                    l2.getEnd1(), l2.getEnd2());
        }
        else if (l1.isHyper()) {    // convert to klein, then find Euclidean pt, then
                                    // convert back to Poincare.
            Complex l1z1 = HyperMath.convertToKleinCoords(l1.getEnd1());
            Complex l1z2 = HyperMath.convertToKleinCoords(l1.getEnd2());
            Complex l2z1 = HyperMath.convertToKleinCoords(l2.getEnd1());
            Complex l2z2 = HyperMath.convertToKleinCoords(l2.getEnd2());
            // Geodesics are straight chords in the Klein model, so a Euclidean line intersection
            // is exact there. Converting back passes GeomMath's markers through unchanged, so the
            // checks below still see them.
            int1 = GeomMath.euclLineLineIntersection(l1z1, l1z2, l2z1, l2z2);
            int1 = HyperMath.convertKleinToPoincareCoords(int1);
        }
        else if (l1.isEllip()) {

            Vector3DPair vints = SphericalMath.lineLineIntersection(l1.getSphereEnd1(), l1.getSphereEnd2(),
                    l2.getSphereEnd1(), l2.getSphereEnd2());
            if(vints == null) return null;

            // intAntiVec is the point on the opposite surface of the sphere, which projects the
            // same to the plane.  Typically when we compute the intersection of two
            // geodesics on the sphere, we obtain two intersections, however only one 
            // plane point is the actual intersection, the other is its antipode.
            Vector3D intVec = vints.v1;
            // Either intVec or its antipode may be the plane intersection; whichever lies on both
            // lines is returned, and null if neither does.
            Vector3D intAntiVec = intVec.negative();

            int1 = intVec.toComplex();
            Complex anti1 = intAntiVec.toComplex();

            // These returns skip the final pointIsOnMe check below, since they have already made
            // it.
            if(l1.pointIsOnMe(intVec)) {       // then see if intersection belongs to l2
                if(l2.pointIsOnMe(intVec)) return int1;
                else if(l2.pointIsOnMe(intAntiVec)) return anti1;
                else return null;
            }
            else if(l2.pointIsOnMe(intVec)) {       // then see if intersection belongs to l1
                if(l1.pointIsOnMe(intVec)) return int1;
                else if(l1.pointIsOnMe(intAntiVec)) return anti1;
                else return null;

            }
            else if(l1.pointIsOnMe(intAntiVec)) {       // now antipode
                if(l2.pointIsOnMe(intVec)) return int1;
                else if(l2.pointIsOnMe(intAntiVec)) return anti1;
                else return null;
            }
            else if(l2.pointIsOnMe(intAntiVec)) {       // now antipode
                if(l1.pointIsOnMe(intVec)) return int1;
                else if(l1.pointIsOnMe(intAntiVec)) return anti1;
                else return null;
            }
            else return null;
        }
        else { // unknown. Something will go wrong
            int1 = null;
        }
        // The markers are compared by identity: an undefined intersection gives null, and
        // coinciding lines give PRIMS_SAME_FLAG.
        if(int1 == GeomMath.UNDEFINED_INTERSECTION) return null;
        if(int1 == GeomMath.PRIMS_SAME) return PRIMS_SAME_FLAG;

        // This is the intersection of the full lines, so rays and segments are checked for
        // containing it.
        if(l1.pointIsOnMe(int1) && l2.pointIsOnMe(int1)) {
            if (int1 == GeomMath.PRIMS_SAME) return PRIMS_SAME_FLAG;
            else  return int1;
        }
        else return null;
    }

    public boolean isEllipLine(PrimGenericLinear l)
    {
        return ((l instanceof PrimLine) || (l instanceof PrimRay));
    }

    //=================================================================
    /**
     * Find intersection between a linear prim (line or ray) and an arc (which potentially lies
     * on a line). 
     * If the intersection point exists, return it.
     * If the lines don't intersect, or the intersection point is not on one of the primitives,
     * return null.
     * @param l1  guaranteed to be a linear (line or ray) or a circle represented as a line.
     * @param prim A circle or arc (which could potentially be a line)
     * @return point intersection point where these lines intersect.
     */
    public static ComplexPair lineCircleIntersection(PrimGenericLinear l1, LabeledPrimitive prim)
    {
        if( !(prim instanceof PrimArc) && !(prim instanceof PrimCircle) )
            return null;

        ComplexPair ints = null;

        // A three-point arc or circle with collinear points is straight, so it is treated as the
        // line through its first and third points; the pair's second slot is null.
        if(l1.isEucl()&& arcOrCircleIsLine(prim)) {
            Complex l1z1 = l1.getEnd1();
            Complex l1z2 = l1.getEnd2();
            Complex l2z1 = getFirstOfArcOrCircle(prim);
            Complex l2z2 = getThirdOfArcOrCircle(prim);
            ints = new ComplexPair( GeomMath.euclLineLineIntersection(l1z1, l1z2, l2z1, l2z2),
                                    null);
        }
        else if(l1.isEucl()) {
            Complex l1z1 = l1.getEnd1();
            Complex l1z2 = l1.getEnd2();
            ints = GeomMath.euclLineCircleIntersection( l1z1, l1z2, 
                                        getCenterOfArcOrCircle(prim), getRadiusOfArcOrCircle(prim) );
        }
        else if(l1.isHyper()) {
            
            // A hyperbolic line's ends must be HyperComplex, or these casts throw
            // ClassCastException.
            HyperComplex zp1 = (HyperComplex)l1.getEnd1();
            HyperComplex zp2 = (HyperComplex)l1.getEnd2();
            
            // translate to origin to find the intersection; then map
            HyperTranslateToOrigin zp1ToOrigin = new HyperTranslateToOrigin(zp1);
            // Once zp1 is at the origin the hyperbolic line is a diameter, a Euclidean line, so a
            // Euclidean line-circle intersection applies in this frame.
            zp1ToOrigin.apply(zp2);         // now zero and zp2 are the linear ends
            
            HyperComplex zPoincareCenter = (HyperComplex)getCenterOfArcOrCircle(prim);
            zp1ToOrigin.apply(zPoincareCenter);     // now all the stuff is shifted over

            Complex l1z1 =  new Complex (0.0, 0.0);
            Complex l1z2 =  new Complex (zp2);
            
            // now comes tricky part.  Since we've moved the zp1-zp2 line to the
            // origin, then the circle is no longer Euclidean.  Find three points
            // on the circle and compute its Euclid center; then compute radius
            // drawn to these three points.  This radius is euclRadius.
            // place it at the center
            
            ComplexTriple circlePts = 
                HyperMath.getThreePointsOnPoincareCircle(zPoincareCenter, getRadiusOfArcOrCircle(prim));
            // The hyperbolic center is not the Euclidean one, which is why the circle is rebuilt
            // from three of its points.
            Complex zcenter = GeomMath.getArcCenterfrom3Points(circlePts); 
            double radius = GeomMath.euclDistance(zcenter, circlePts.z1);
            
            ComplexPair poincareInts = GeomMath.euclLineCircleIntersection( l1z1, l1z2, zcenter, radius );                                        
            if(poincareInts == null) 
                ints = null;
            else {                      // move intersection back to original position
                Complex int1 = poincareInts.z1;
                Complex int2 = poincareInts.z2;
                
                HyperTranslateToOrigin inverse = (HyperTranslateToOrigin)zp1ToOrigin.invertSelf();
                inverse.apply(int1);
                inverse.apply(int2);
                ints = new ComplexPair(int1, int2);
            }
        }
        else if (l1.isEllip()) {    // use the actual center and first pt for the sphere circle.
                                    // We may find an intersection at the antipode of the real one.

            Vector3D vc = getCenterOfEllipArcOrCircle(prim);
            Vector3D vf = getFirstOfEllipArcOrCircle(prim);

            // vintsanti are the points on the opposite surface of the sphere, which project the
            // same to the plane.  Typically when we compute the intersection of the line with
            // a geodesic on the sphere, we obtain two intersections, however only one 
            // plane point is the actual intersection, the other is its antipode.
            Vector3D antivc = vc.negative();    // these are for the antipodal circle
            Vector3D antivf = vf.negative();
            Vector3DPair vints = SphericalMath.lineCircleIntersection(l1.getSphereEnd1(), l1.getSphereEnd2(),
                                                        vc, vf);
            Vector3DPair vintsanti = SphericalMath.lineCircleIntersection(l1.getSphereEnd1(), 
                                    l1.getSphereEnd2(), antivc, antivf);

            if(vints == null && vintsanti == null) {
                ints = null;
            }
            else 
            if((vints != null) && (ptIsOnEllipLinear(vints.v1, l1) || ptIsOnEllipLinear(vints.v2, l1))) {
                ints = new ComplexPair(vints.v1.toComplex(), vints.v2.toComplex());
            }
            else if((vintsanti != null) && (ptIsOnEllipLinear(vintsanti.v1, l1) || 
                                            ptIsOnEllipLinear(vintsanti.v2, l1))) {
                ints = new ComplexPair(vintsanti.v1.toComplex(), vintsanti.v2.toComplex());
            }
            else {
                ints = null;
            }
        }

        // need to see which of these points (if any) are actually on the
        // arc.

        return getTwoPointsWhichAreOnPrims(ints, l1, prim);
    }

    //=================================================================
    /**
     * Find intersection between circle/arc and circle/arc (these could potentially lie
     * on a line). 
     *
     * This could get extraordinarily ugly when two lines lie one on top of the
     * other.
     *
     * We are factoring out right now into linear and non-linear arc and circles.
     * If the arcs or circle are the same, then return PAIR_SAME_FLAG
     * If the intersection point exists, return it.
     * If the lines don't intersect, or the intersection point is not on one of the primitives,
     * return null.
     * @param lp1  guaranteed to be a arc, line or circle
     * @param lp2  A circle or arc (which could potentially be a line)
     * @return point intersection point where these lines intersect.
     */

    public static ComplexPair circleCircleIntersection(LabeledPrimitive lp1, LabeledPrimitive lp2)
    {
        if( !(lp1 instanceof PrimArc) && !(lp1 instanceof PrimCircle) )
            return null;
        if( !(lp2 instanceof PrimArc) && !(lp2 instanceof PrimCircle) )
            return null;


        ComplexPair ints = null;

        // Only lp1 is checked for Euclidean geometry; here both prims are straight, so this
        // reduces to a line intersection.
        if(lp1.isEucl() && arcOrCircleIsLine(lp1) && arcOrCircleIsLine(lp2)) {
            Complex l1z1 = getFirstOfArcOrCircle(lp1);
            Complex l1z2 = getThirdOfArcOrCircle(lp1);

            Complex l2z1 = getFirstOfArcOrCircle(lp2);
            Complex l2z2 = getThirdOfArcOrCircle(lp2);

            ints = new ComplexPair( GeomMath.euclLineLineIntersection( l1z1, l1z2, l2z1, l2z2 ), 
                    null);

            // weirdness possible here - returns an arbitrary point if points are the
            // same.  See Geom math for definition of PRIMS_SAME flag.
            if ((ints == null) || (ints.z1 == GeomMath.UNDEFINED_INTERSECTION)) return null;
            if(ints.z1 == GeomMath.PRIMS_SAME) return PAIR_SAME_FLAG;
        }
        else if(lp1.isEucl() && arcOrCircleIsLine(lp1)) {
            Complex l1z1 = getFirstOfArcOrCircle(lp1);
            Complex l1z2 = getThirdOfArcOrCircle(lp1);

            ints = GeomMath.euclLineCircleIntersection( l1z1, l1z2, 
                                        getCenterOfArcOrCircle(lp2), getRadiusOfArcOrCircle(lp2) );
        }
        else if(lp2.isEucl() && arcOrCircleIsLine(lp2)) {
            Complex l1z1 = getFirstOfArcOrCircle(lp2);
            Complex l1z2 = getThirdOfArcOrCircle(lp2);

            ints = GeomMath.euclLineCircleIntersection( l1z1, l1z2, 
                                        getCenterOfArcOrCircle(lp1), getRadiusOfArcOrCircle(lp1) );
        }
        else if(lp1.isEucl()) {
            ints = GeomMath.euclCircleCircleIntersection( getCenterOfArcOrCircle(lp1),
                                                          getRadiusOfArcOrCircle(lp1),
                                                          getCenterOfArcOrCircle(lp2),
                                                                      getRadiusOfArcOrCircle(lp2) );
        }
        else if(lp2.isHyper()) {
            // map using Euclidean coords and count on error to catch badness
            ints = GeomMath.euclCircleCircleIntersection( getEuclCenterOfArcOrCircle(lp1),
                                                          getEuclRadiusOfArcOrCircle(lp1),
                                                          getEuclCenterOfArcOrCircle(lp2),
                                                          getEuclRadiusOfArcOrCircle(lp2) );

        }
        else if (lp2.isEllip()) {    // use the actual center and first pt for the
                                     // sphere circle.
                                     // We may find an intersection at the antipode.

            // actual sphere circle
            Vector3D vc1 = getCenterOfEllipArcOrCircle(lp1);
            Vector3D vf1 = getFirstOfEllipArcOrCircle(lp1);

            // vintsanti are the points on the opposite surface of the sphere, 
            // which project the same to the plane.      Typically when we compute 
            // the intersection of this circle with
            // a geodesic on the sphere, we obtain two intersections, however only one 
            // plane point is the actual intersection, the other is its antipode.
            Vector3D antivc1 = vc1.negative();    // these are for the antipodal circle
            Vector3D antivf1 = vf1.negative();
            
            //These are the center and first point of a geodesic intersecting the first circle
            Vector3D vc2 = getCenterOfEllipArcOrCircle(lp2);
            Vector3D vf2 = getFirstOfEllipArcOrCircle(lp2);
            
            // find the two intersections of this line with our circle
            Vector3DPair vints1 = SphericalMath.circleCircleIntersection(vc1, vf1, vc2, vf2);
            // now find two intersections of opposite circle with this line
            Vector3DPair vintsanti = 
                SphericalMath.circleCircleIntersection(antivc1, antivf1, vc2, vf2);

            if(vints1 == null && vintsanti == null) {
                ints = null;
            }
            else 
            if(vints1 != null)  {
                ints = new ComplexPair(vints1.v1.toComplex(), vints1.v2.toComplex());
            }
            else {  // antipode is an intersecction.  Don't worry - point is bogus unless 2 conditions below
                ints = new ComplexPair(vintsanti.v1.toComplex(), vintsanti.v2.toComplex());
            }
        }
        else { // unknown. 
            ints = null;
        }
        if(ints == null) return null;

        if(ints.z1 == GeomMath.PRIMS_SAME) return PAIR_SAME_FLAG;

        // false alarm filter:
        // check if the int points are really on the actual lines themselves
        // and not on the projections - they could not be.

        return getTwoPointsWhichAreOnPrims(ints, lp1, lp2);
    }

    //============================================================
    // Internal Methods
    //============================================================
    /* 
     * @param pts 
     * @param prim1
     * @param prim2
     * @return pair of Points which are on prims
     */
    public static ComplexPair getTwoPointsWhichAreOnPrims(ComplexPair pts,
                                        LabeledPrimitive prim1, LabeledPrimitive prim2)
    {
        // A null pair gives null. Otherwise a pair is always returned, with each slot kept only
        // when it lies on both prims and null when it does not.
        if(pts == null) return null;

    Complex int1;
    if(prim1.pointIsOnMe(pts.z1) && prim2.pointIsOnMe(pts.z1)) int1 = pts.z1;
    else int1 = null;
    Complex int2;
    if(prim1.pointIsOnMe(pts.z2) && prim2.pointIsOnMe(pts.z2)) int2 = pts.z2;
    else int2 = null;

    return new ComplexPair(int1, int2);
    }
    /*
     * @param vint
     * @param l1
     * @return true if the point vint is on the line l1
     */
    public static boolean ptIsOnEllipLinear(Vector3D vint, PrimGenericLinear l1)
    {
        // A missing point counts as off the line.
        if(vint == null) return false;
        else return l1.pointIsOnMe(vint);
    }
    

    public static Complex getFirstOfArcOrCircle(LabeledPrimitive lp)
    {
        // Tests run in order, so any three-point type that is also a PrimArc or PrimCircle takes
        // its own branch.
        if(lp instanceof PrimArc3Points) return ((PrimArc3Points)lp).p1.complex();
        else if (lp instanceof PrimCircle3Points) return ((PrimCircle3Points)lp).p1.complex();
        else if (lp instanceof PrimCircle) return ((PrimCircle)lp).getFirst();
        else if (lp instanceof PrimArc) return ((PrimArc)lp).getFirst();
        else return null;
    }
    
    public static Vector3D getFirstOfEllipArcOrCircle(LabeledPrimitive lp)
    {
        if(lp instanceof PrimArc2ObjectPoints) 
            return ((PrimArc2ObjectPoints)lp).getSphereRadiusPoint();
        else if (lp instanceof PrimArc2PointsAngles) 
            return ((PrimArc2PointsAngles)lp).getSphereRadiusPoint();   
        else if (lp instanceof PrimArc) 
            return ((PrimArc)lp).getSphereRadiusPoint();
        else if (lp instanceof PrimCircle2Points) 
            return ((PrimCircle2Points)lp).getSphereFirstPoint();
        else if (lp instanceof PrimCircleRadius) 
            return ((PrimCircleRadius)lp).getSphereFirstPoint();
        else if (lp instanceof PrimCircleSegment) 
            return ((PrimCircleSegment)lp).getSphereFirstPoint();
        else if (lp instanceof PrimCircle) 
            return ((PrimCircle)lp).getSphereFirstPoint();
        else return null;
    }

    public static Complex getThirdOfArcOrCircle(LabeledPrimitive lp)
    {
        // Only the three-point types have a third point. arcOrCircleIsLine is true only for those
        // types, so the straight branches never get null here.
        if(lp instanceof PrimArc3Points) return ((PrimArc3Points)lp).p3.complex();
        else
        if (lp instanceof PrimCircle3Points) return ((PrimCircle3Points)lp).p3.complex();
        else return null;
    }

    public static Complex getCenterOfArcOrCircle(LabeledPrimitive lp)
    {
        if (lp instanceof PrimArc) return ((PrimArc)lp).getCenter();
        else if (lp instanceof PrimCircle) return ((PrimCircle)lp).getCenter();
        else return null;
    }

    
    public static Complex getEuclCenterOfArcOrCircle(LabeledPrimitive lp)
    {
        if (lp instanceof PrimArc) return ((PrimArc)lp).getEuclCenter();
        else if (lp instanceof PrimCircle) return ((PrimCircle)lp).getEuclCenter();
        else return null;
    }

    public static Vector3D getCenterOfEllipArcOrCircle(LabeledPrimitive lp)
    {
        if(lp instanceof PrimArc2ObjectPoints) 
            return ((PrimArc2ObjectPoints)lp).getSphereCenter();
        else if (lp instanceof PrimArc2PointsAngles) 
            return ((PrimArc2PointsAngles)lp).getSphereCenter();    
        else if (lp instanceof PrimArc) 
            return ((PrimArc)lp).getSphereCenter();
        else if (lp instanceof PrimCircle2Points) 
            return ((PrimCircle2Points)lp).getSphereCenter();
        else if (lp instanceof PrimCircleRadius) 
            return ((PrimCircleRadius)lp).getSphereCenter();
        else if (lp instanceof PrimCircleSegment) 
            return ((PrimCircleSegment)lp).getSphereCenter();
        else if (lp instanceof PrimCircle) 
            return ((PrimCircle)lp).getSphereCenter();
        else return null;
    }

    public static double getRadiusOfArcOrCircle(LabeledPrimitive lp)
    {
        // Other types give radius 0.
        if (lp instanceof PrimArc) return ((PrimArc)lp).getRadius();
        else if (lp instanceof PrimCircle) return ((PrimCircle)lp).getRadius();
        else return 0.0;
    }
    
    public static double getEuclRadiusOfArcOrCircle(LabeledPrimitive lp)
    {
        if (lp instanceof PrimArc) return ((PrimArc)lp).getEuclRadius();
        else if (lp instanceof PrimCircle) return ((PrimCircle)lp).getEuclRadius();
        else return 0.0;
    }
    
    public static boolean arcOrCircleIsLine(LabeledPrimitive lp)
    {
        // Only the three-point arc and circle can be straight; every other kind is treated as
        // curved.
        if(lp instanceof PrimArc3Points) return ((PrimArc3Points)lp).isLine();
        else if (lp instanceof PrimCircle3Points) return ((PrimCircle3Points)lp).isLine();
        else return false;
    }

}
