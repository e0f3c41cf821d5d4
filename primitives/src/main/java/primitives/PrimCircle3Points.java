/*
 * Builds a circle through three points and recomputes its center and radius from them. When the
 * points fall on one line, the circle becomes that line, and when all three coincide, it becomes a
 * point. isLine and isPoint decide this on every call, based on the current point positions.
 * update, drawing, hit testing, the boundary curve, the stored parameters and the locus transform
 * each branch on them. In the line case, p1 and p3 are taken as the two points that define the
 * drawn line. Clones and transforms rebuild the circle from cloned or transformed copies of the
 * three parent points.
 */
package primitives;

import display.GeomPanel;
import display.PrefAgent;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.Rotate;
import transform.Transform;
import transform.Translate;

public class PrimCircle3Points extends PrimCircle {
    static public PrimCircle3Points classObject = new PrimCircle3Points();
    static public String name = "circle";
    // push our type onto the type stack
    static public int addName = addNameToTypeStack(name);
    /**
     * First of the three defining points; the line drawn in the collinear case runs through p1 and
     * p3.
     */
    public PrimPoint p1;
    public PrimPoint p2;
    public PrimPoint p3;

    public PrimCircle3Points() {
    }

    /**
     * Leaves all three points null; the animation methods check for null before calling each
     * point.
     */
    public PrimCircle3Points(GeomPanel p) {
        super(p);
    }

    public PrimCircle3Points(GeomPanel p, PrimPoint _p1, PrimPoint _p2, PrimPoint _p3) {
        super(p);
        p1 = _p1;
        p2 = _p2;
        p3 = _p3;
        setParents();
        if (PrefAgent.LINE_LABELED) setLabelVisible(true);
    }

    public void setParents() {
        setOneParent(p1);
        setOneParent(p2);
        setOneParent(p3);
    }

    public void transform(Transform t) {

        if (isTransformed()) return;
        if (!p1.isTransformed()) p1.transform(t);
        if (!p2.isTransformed()) p2.transform(t);
        if (!p3.isTransformed()) p3.transform(t);
        setTransformed(true);
        transformAttached(t);
        if (group != null) {
            group.transform(t);
        }
    }

    public void startAnimation() {
        super.startAnimation();
        if (p1 != null) p1.startAnimation();
        if (p2 != null) p2.startAnimation();
        if (p3 != null) p3.startAnimation();
    }

    public void endAnimation() {
        super.endAnimation();
        if (p1 != null) p1.endAnimation();
        if (p2 != null) p2.endAnimation();
        if (p3 != null) p3.endAnimation();
    }

    /**
     * The parent points taking part in an animation of this circle.
     */
    public Vector getAnimParents() {
        Vector v = new Vector();
        v.add(p1);
        v.add(p2);
        v.add(p3);
        return v;
    }

    public boolean isInRect(int x, int y, int w, int h) {
        // A line or point counts as inside only when all three defining points lie in the box. Any
        // other shape is tested against its bounding square in panel pixels.
        if ((isLine() || isPoint()) &&
                GeomMath.isInBox(gp, getPt1(), x, y, w, h) &&
                GeomMath.isInBox(gp, getPt2(), x, y, w, h) &&
                GeomMath.isInBox(gp, getPt3(), x, y, w, h)) return true;
        // The world radius is scaled to pixels. For example, radius 1, panel_size 400 and
        // xmax-xmin 4 give 100 pixels. With the center at (200,200) and x=50, w=300, the tests 100
        // ≥ 50 and 300 ≤ 350 pass horizontally.
        int circRadius = (int) (getRadius() * gp.panel_size / (gp.xmax - gp.xmin));
        VirtPoint vc = new VirtPoint(getEuclCenter());
        Point c = vc.convertToPanelCoords(gp);
        if ((c.x - circRadius < x) || (c.x + circRadius > x + w)) return false;
        if ((c.y - circRadius < y) || (c.y + circRadius > y + h)) return false;
        return true;
    }

    /**
     * recalculate centerR,etc from the parents
     */
    public void update() {
        VirtPoint vp1 = new VirtPoint(getPt1());
        VirtPoint vp2 = new VirtPoint(getPt2());
        VirtPoint vp3 = new VirtPoint(getPt3());
        // All points coincide, so the center sits on p1 and the radius is 0.
        if (isPoint()) {
            centerR = vp1.norm();
            centerTheta = GeomMath.getAngle(vp1);
            radius = 0;
        } else if (isLine()) {
            centerR = Double.POSITIVE_INFINITY;
            centerTheta = 0;
            radius = Double.POSITIVE_INFINITY;
        } else {
            // General case: the center is the point equidistant from all three, and the radius is
            // measured to p1.
            VirtPoint vc = GeomMath.getArcCenterfrom3Points(vp1, vp2, vp3);
            centerR = vc.norm();
            centerTheta = GeomMath.getAngle(vc);
            radius = GeomMath.euclDistance(vc, vp1);
        }
    }

    public void drawSelf() {
        // update runs first so that the line check and cached values match the current point
        // positions before drawing.
        update();
        if (!isVisibleOnCanvas()) return;
        if (isLine()) {
            if (isLabelVisible()) drawLabel();
            if (isSelected())
                EuclGraphics.auxDrawLinearFromParams(getPt1(), getPt3(), gp, BasicGraphics.SELECTED, BasicGraphics.LINE);
            else
                EuclGraphics.auxDrawLinearFromParams(getPt1(), getPt3(), gp, BasicGraphics.LINE);
        } else {
            super.drawSelf();
        }
    }

    public void drawFromStoredParamSet(ParamSet params) {
        if (isLine()) {
            // Uses p1 and p3 of the stored set, matching getParams, which stores the three points
            // directly in the line case.
            EuclGraphics.auxDrawLinearFromParams((Complex) params.p1, (Complex) params.p3, gp, BasicGraphics.LINE);
        } else {
            super.drawFromStoredParamSet(params);
        }
    }

    public LabeledPrimitive transformClone(PrimTransform transf) {
        return new PrimCircleTransform(gp, this, transf);
    }

    public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
        PrimPoint newp1 = (PrimPoint) getCloneTransformPrimFor(p1, transf);
        PrimPoint newp2 = (PrimPoint) getCloneTransformPrimFor(p2, transf);
        PrimPoint newp3 = (PrimPoint) getCloneTransformPrimFor(p3, transf);
        PrimCircleTransformVer10 pc = new PrimCircleTransformVer10(gp, this, transf);
        // Type 1 marks the three-point form in the transformed record, just as type 0 marks the
        // two-point form.
        pc.type = 1;
        pc.p1 = newp1;
        pc.p2 = newp2;
        pc.p3 = newp3;
        return pc;
    }

    public LabeledPrimitive copyClone() {
        PrimCircle c = null;
        PrimPoint newp1 = (PrimPoint) getClonePrimFor(p1);
        PrimPoint newp2 = (PrimPoint) getClonePrimFor(p2);
        PrimPoint newp3 = (PrimPoint) getClonePrimFor(p3);
        c = new PrimCircle3Points(gp, newp1, newp2, newp3);
        c.setNonLabelAttributesFrom(this);
        return c;
    }

    public String userFriendlyString() {
        String str = getLocaleStr("PrimCircle3PtsUser") + " " + p1.getLabelString() + ", " + p2.getLabelString() + ", " +
                p3.getLabelString() + "\n";
        return str;
    }

    public String toBaseString() {
        String str = name + "(" + primtype() + "(" + p1.getPrimID() + ") , " +
                primtype() + "(" + p2.getPrimID() + ") , " +
                primtype() + "(" + p3.getPrimID() + "))";
        return str;
    }

    public String name() {
        return name;
    }

    public CurviLinear getBdyCurve() {
        CurviLinear bdyCurve = null;
        if (isLine()) {
            // In the line case the boundary is the single segment from p1 to p3.
            bdyCurve = new CurviLinear(0);
            Complex z1 = getPt1();
            Complex z2 = getPt3();
            bdyCurve.addLine(z1, z2);
            return bdyCurve;
        } else return super.getBdyCurve();
    }


    public Complex getFirst() {
        return p1.complex();
    }

    public Complex getThird() {
        return p3.complex();
    }


    public Complex getPt1() {
        return p1.complex();
    }

    public Complex getPt2() {
        return p2.complex();
    }

    public Complex getPt3() {
        return p3.complex();
    }


    public Transform getLocusTransform(int numSamples) {
        if (isLine()) {
            VirtPoint first = new VirtPoint(getFirst());
            VirtPoint third = new VirtPoint(getThird());
            // Straight case: each step moves one numSamples-th of the way from p1 to p3. For
            // example, (0,0) to (10,0) with 5 samples gives steps of (2,0). A round circle instead
            // rotates by 2π/numSamples about its Euclidean center.
            return new Translate((third.x - first.x) / numSamples, (third.y - first.y) / numSamples);
        } else return new Rotate(getEuclCenter(), Math.PI * 2 / numSamples);
    } // end getLocus

    public boolean isLine() {
        return GeomMath.arcByThreePointsIsLine(new VirtPoint(getPt1()), new VirtPoint(getPt2()), new VirtPoint(getPt3()));
    }

    /**
     * true when the 3 points coincide;
     */
    public boolean isPoint() {
        // Coincidence uses a 1e-07 Euclidean tolerance, and both other points are measured against
        // p1.
        return ((GeomMath.euclDistance(getPt1(), getPt2()) < 1e-07) &&
                (GeomMath.euclDistance(getPt1(), getPt3()) < 1e-07));

    }


    public ParamSet getParams() {
        ParamSet pset;
        // In the line case the three points themselves are stored as parameters. Either way, the
        // set records this circle as its owner.
        if (isLine()) pset = new ParamSet(getPt1(), getPt2(), getPt3());
        else pset = super.getParams();
        pset.lp = this;
        return pset;
    }

    public boolean pointIsOnMe(PrimPoint pt) {
        return pointIsOnMe(pt.virtVal());
    }

    /**
     * covers both collinear and coincident cases
     */
    public boolean pointIsOnMe(VirtPoint pt) {
        VirtPoint vp1 = new VirtPoint(getPt1());
        new VirtPoint(getPt2());
        VirtPoint vp3 = new VirtPoint(getPt3());
        // Each case uses the same 1e-07 tolerance. In the point case it is the distance to p1, in
        // the line case the test is against the line through p1 and p3, and otherwise it is the
        // gap between the radius and the distance from the center.
        if (isPoint()) return GeomMath.euclDistance(vp1, pt) < 1e-07;
        else if (isLine()) return GeomMath.pointIsOnEuclLine(pt, vp1, vp3);
        else {
            double newDist = GeomMath.euclDistance(new VirtPoint(getEuclCenter()), pt);
            double diff = Math.abs(getRadius() - newDist);
            return (diff < 1e-07);
        }
    }

    public boolean defineByThreePoints() {
        return true;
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
        if (prims.size() != 3) return false;
        Enumeration e = prims.elements();
        LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
        LabeledPrimitive p2 = (LabeledPrimitive) e.nextElement();
        LabeledPrimitive p3 = (LabeledPrimitive) e.nextElement();
        // Only the first primitive is checked for Euclidean geometry before all three are required
        // to be points.
        if (!p1.isEucl()) return false;
        if ((p1 instanceof PrimPoint) && (p2 instanceof PrimPoint) &&
                (p3 instanceof PrimPoint)) return true;
        return false;
    }

}
