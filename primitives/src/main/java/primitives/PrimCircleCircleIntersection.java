/*
 * Computes up to two intersection points of two circles and shows or hides them. The two points
 * are children created once in the constructor. calculateIntersection takes its result from
 * IntersectionMath.circleCircleIntersection and handles three cases: no intersection, the
 * same-curve flag, and an ordinary pair. The string methods write the expression and the IDs of
 * both child points.
 */
package primitives;

import display.GeomPanel;

import java.util.Stack;

import transform.ComplexPair;

/**
 * Intersection of 2 circles.
 */

public class PrimCircleCircleIntersection extends PrimIntersection {
    static public PrimCircleCircleIntersection classObject = new PrimCircleCircleIntersection();
    static public String name = "geomintersect";


    public PrimCircleCircleIntersection() {
    }

    public PrimCircleCircleIntersection(GeomPanel gp, LabeledPrimitive c1, LabeledPrimitive c2) {
        super(gp, c1, c2);
        // Child points start at the origin, are parented to this intersection, and are marked not
        // recordable. calculateIntersection later moves them into place.
        i1 = new PrimPoint(gp, 0.0, 0.0);
        i1.setOneParent(this);
        i1.setAttributesOnly(true);
        i1.setRecordable(false);
        i2 = new PrimPoint(gp, 0.0, 0.0);
        i2.setOneParent(this);
        i2.setAttributesOnly(true);
        i2.setRecordable(false);
    }

    public String userFriendlyString() {
        return getLocaleStr("PrimCircleCircleInt1") + " " + obj1.name() + " " + obj1.getLabelString() + " " +
                getLocaleStr("PrimCircleCircleInt2") + " " + obj2.name() + " " + obj2.getLabelString() + "\n";
    }

    public String toBaseString() {
        return name + "(" + primtype() + "(" + obj1.getPrimID() + ") ," +
                "" + primtype() + "(" + obj2.getPrimID() + "))";
    }

    public String childKeysString() {
        String str = " setchildrenprimkeys(" + primtype() + "(" + getPrimID() + ")";
        // For example, with primtype P, this ID 5 and child IDs 6 and 7, the text becomes "
        // setchildrenprimkeys(P(5), [6, 7]);" followed by a newline.
        str += ", [" + i1.getPrimID() + ", " + i2.getPrimID() + "]);\n";
        return str;
    }

    public String childPrimIDString() {
        String str = " setchildrenprimIDs(" + primtype() + "(" + getPrimID() + ")";
        str += ", [" + i1.getPrimID() + ", " + i2.getPrimID() + "]);\n";
        return str;
    }

    public String name() {
        return name;
    }


    /**
     * set values for i1 and i2, from obj1 and obj2;
     */
    public void calculateIntersection() {
        ComplexPair ints = IntersectionMath.circleCircleIntersection(obj1, obj2);
        if (ints == null) {
            hideIntersection(i1);
            hideIntersection(i2);
            return;
        }
        // The flag is compared by identity with the shared sentinel. In that case a point is shown
        // only if it lies on both circles, and neither point is moved before doSamePrimStuff runs.
        if (ints == IntersectionMath.PAIR_SAME_FLAG) {
            if (obj1.pointIsOnMe(ints.z1) && obj2.pointIsOnMe(ints.z1))
                showIntersection(i1);
            // NB: the second point may or may not exist;
            if (obj1.pointIsOnMe(ints.z2) && obj2.pointIsOnMe(ints.z2))
                showIntersection(i2);
            doSamePrimStuff();
            return;
        }
        // Only the members that are present are moved and shown. A null member leaves that child
        // point as it was.
        if (ints.z1 != null) {
            i1.setFromComplex(ints.z1);
            showIntersection(i1);
        }
        if (ints.z2 != null) {
            i2.setFromComplex(ints.z2);
            showIntersection(i2);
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


}
