/*
 * Models an arc, segment or single point fixed by three point parents, re-deriving its shape from
 * where those points are now. update() sorts the triple into one of three cases (coincident,
 * collinear, or a true arc) and fills the inherited center, radius and angle fields to match.
 * drawSelf, addArcCurve, getParams and pointIsOnMe branch on the same isLine and hasGap tests. A
 * collinear triple is a segment from pt1 to pt3, or a gapped line when pt2 lies outside that
 * segment. Transforms, animation and cloning are passed on to the three points.
 */
package primitives;

import display.GeomPanel;
import display.PrefAgent;

import java.awt.Shape;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.ComplexTriple;
import transform.Rotate;
import transform.Transform;
import transform.Translate;

public class PrimArc3Points extends PrimArc
{
  /**
   * Shared instance whose runtime class getClassName reports.
   */
  static public PrimArc3Points classObject = new PrimArc3Points();
  static public String name = "arc";
  /**
   * Written only by update() in the generic-arc case; while the points form a line or a point it
   * keeps whatever value it last had.
   */
  public boolean reverseAngleOrder = false;

  public PrimPoint p1, p2, p3;

  public PrimArc3Points()
  {
    super();
  }

  public PrimArc3Points(GeomPanel gp)
  {
    super(gp);
  }

  public PrimArc3Points(GeomPanel gp, PrimPoint p1, PrimPoint p2, PrimPoint p3)
  {
    super(gp);
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    // The three points must be registered as parents before the primitive is used, so it is
    // recomputed when they move.
    setParents();
    if (PrefAgent.LINE_LABELED)
      setLabelVisible(true);
  }

  public void setParents()
  {
    setOneParent(p1);
    setOneParent(p2);
    setOneParent(p3);
  }

  /**
   * The transformed flag stops repeated work when this arc is reached through several paths; each
   * point is moved only if not already moved, so a point shared with other primitives is
   * transformed once.
   */
  public void transform(Transform t)
  {
    if (isTransformed())
      return;

    if (!p1.isTransformed())
      p1.transform(t);
    if (!p2.isTransformed())
      p2.transform(t);
    if (!p3.isTransformed())
      p3.transform(t);
    setTransformed(true);
    transformAttached(t);
    if (group != null)
    {
      group.transform(t);
      return;
    }
  }

  public void startAnimation()
  {
    super.startAnimation();
    p1.startAnimation();
    p2.startAnimation();
    p3.startAnimation();
  }

  public void endAnimation()
  {
    super.endAnimation();
    p1.endAnimation();
    p2.endAnimation();
    p3.endAnimation();
  }

  /**
   * A fresh vector holding the three defining points, in order pt1, pt2, pt3.
   */
  public Vector getAnimParents()
  {
    Vector v = new Vector();
    v.add(p1);
    v.add(p2);
    v.add(p3);
    return v;
  }

  /**
   * Tests the three defining points, not the drawn curve, so an arc bulging outside the box still
   * counts as inside.
   */
  public boolean isInRect(int x, int y, int w, int h)
  {
    return GeomMath.isInBox(gp, getPt1(), x, y, w, h)
      && GeomMath.isInBox(gp, getPt2(), x, y, w, h)
      && GeomMath.isInBox(gp, getPt3(), x, y, w, h);
  }

  // update all values that depend on parents.

  public void update()
  {
    VirtPoint vp1 = new VirtPoint(getPt1());
    VirtPoint vp2 = new VirtPoint(getPt2());
    VirtPoint vp3 = new VirtPoint(getPt3());
    // Coincident points collapse to pt1, stored in polar form (centerR, centerTheta) with zero
    // radius.
    if (isPoint())
    {
      centerR = vp1.norm();
      centerTheta = GeomMath.getAngle(vp1);
      radius = 0;
      startAngle = 0;
      endAngle = 0;  // Arcless arcs still get all attributes defined
    }
    else if (isLine())
    {
      centerR = Double.POSITIVE_INFINITY; // a line has no finite center
      centerTheta = 0;
      radius = Double.POSITIVE_INFINITY;
      startAngle = 0;
      endAngle = 0;
    }
    else // generic arc
    {
      VirtPoint vc = GeomMath.getArcCenterfrom3Points(vp1, vp2, vp3); // circ cntr
      centerR = vc.norm();
      centerTheta = GeomMath.getAngle(vc);
      radius = GeomMath.euclDistance(vc, vp1);
      // Each point's angle is measured around the Euclidean center, not around the stored center.
      double a1 = GeomMath.getAngle(vp1, new VirtPoint(getEuclCenter()));
      double a2 = GeomMath.getAngle(vp2, new VirtPoint(getEuclCenter()));
      double a3 = GeomMath.getAngle(vp3, new VirtPoint(getEuclCenter()));
      // reverse the order when pt1 is angularly closer to pt3 than pt2 is
      if (GeomMath.getDeltaAngle(a1, a3) >= GeomMath.getDeltaAngle(a2, a3))
        reverseAngleOrder = false;
      else
        reverseAngleOrder = true;

      // The sign of this cross product says which way the triple turns and so which end starts the
      // sweep; e.g. p1=(1,0), p2=(0,1), p3=(-1,0) gives p1-p2=(1,-1), p1-p3=(2,0), cross = 2*(-1)
      // - 0*1 = -2, so startAngle is pt1's angle and endAngle is pt3's.
      VirtPoint p1p2vec = VirtPoint.subtract(vp1, vp2);
      VirtPoint p1p3vec = VirtPoint.subtract(vp1, vp3);
      double crossProd = p1p3vec.x * p1p2vec.y - p1p3vec.y * p1p2vec.x;
      if (crossProd < 0)
      {
        startAngle = a1;
        endAngle = a3;
      }
      else
      {
        startAngle = a3;
        endAngle = a1;
      }
    }
  }

  /**
   * update() runs first so the line, gap and visibility decisions use current point positions; a
   * selected gapped line is highlighted only from pt1 to pt2.
   */
  public void drawSelf()
  {
    update();
    if (!isVisibleOnCanvas())
      return;
    if (isLine())
    {
      if (isLabelVisible())
        drawLabel();
      if (isSelected())
      {
        if (hasGap())
          EuclGraphics.auxDrawLinearFromParams(getPt1(), getPt2(), gp,
            BasicGraphics.SELECTED, BasicGraphics.LINE);
        else
          EuclGraphics.auxDrawLinearFromParams(getPt1(), getPt3(), gp,
            BasicGraphics.SELECTED, BasicGraphics.LINE);
      }
      else
      {
        if (hasGap())
          EuclGraphics.auxDrawGappedLine(getPt1(), getPt2(), getPt3(), gp);
        else
          EuclGraphics.auxDrawLinearFromParams(getPt1(), getPt3(), gp,
            BasicGraphics.SEGMENT);
      }
    }
    else
      super.drawSelf();
  }

  /**
   * Coordinates come from the stored params, which getParams fills with pt1, pt2, pt3 for lines,
   * while the line and gap tests read the live points.
   */
  public void drawFromStoredParamSet(ParamSet params)
  {
    if (isLine())
    {
      if (hasGap())
        EuclGraphics.auxDrawGappedLine((Complex)params.p1, (Complex)params.p2, (Complex)params.p3, gp);
      else
        EuclGraphics.auxDrawLinearFromParams((Complex)params.p1, (Complex)params.p3, gp,
          BasicGraphics.SEGMENT);
    }
    else
      super.drawFromStoredParamSet(params);
  }

  public LabeledPrimitive transformClone(PrimTransform transf)
  {
    return new PrimArcTransform(gp, this, transf);
  }

  public LabeledPrimitive transformCloneVer10(PrimTransform transf)
  {
    PrimPoint newp1 = (PrimPoint)getCloneTransformPrimFor(p1, transf);
    PrimPoint newp2 = (PrimPoint)getCloneTransformPrimFor(p2, transf);
    PrimPoint newp3 = (PrimPoint)getCloneTransformPrimFor(p3, transf);
    PrimArcTransformVer10 pa = new PrimArcTransformVer10(gp, this, transf);

    pa.type = 2;
    pa.p1 = newp1;
    pa.p2 = newp2;
    pa.p3 = newp3;
    return pa;
  }

  /**
   * Each point is cloned through getClonePrimFor before the new arc is built; label visibility
   * comes from the constructor, and the other attributes are copied afterwards.
   */
  public LabeledPrimitive copyClone()
  {
    PrimArc a = null;

    PrimPoint newp1 = (PrimPoint)getClonePrimFor(p1);
    PrimPoint newp2 = (PrimPoint)getClonePrimFor(p2);
    PrimPoint newp3 = (PrimPoint)getClonePrimFor(p3);
    a = new PrimArc3Points(gp, newp1, newp2, newp3);

    a.setNonLabelAttributesFrom(this);
    return a;
  }


  public String userFriendlyString()
  {
    String str = this.getLocaleStr("PrimArc3PtsUser") + " " +
      p1.getLabelString() + ", " +
      p2.getLabelString() + ", " +
      p3.getLabelString() + "\n";
    return str;
  }

  /**
   * Builds name(T(id1) , T(id2) , T(id3)), where T is this arc's own primtype() repeated for each
   * point ID.
   */
  public String toBaseString()
  {
    String str = name + "(" +
      primtype() + "(" + p1.getPrimID() + ") , " +
      primtype() + "(" + p2.getPrimID() + ") , " +
      primtype() + "(" + p3.getPrimID() + "))";
    return str;
  }

  public String name()
  { return name; }

  /**
   * Uses the same case split as drawSelf, so a curve built from this arc matches what is drawn.
   */
  public void addArcCurve(CurviLinear curve, boolean reverse)
  {
    if (isLine())  // segment or gapped line, as in drawSelf()
    {
      if (hasGap())
      {
        Shape a3Shape = EuclGraphics.getGappedLineFrom3Points(getPt1(), getPt2(), getPt3(), gp);
        curve.addSegmentsFromShape(a3Shape, reverse);
      }
      else
        curve.addSegment(getPt1(), getPt3(), reverse);
    }
    else
      curve.addArc(
        getCenter(), getEuclCenter(), getRadius(), getEuclRadius(), getStartAngle(), getEndAngle(),
        reverse);
  }

  /**
   * For a true arc this is the start-angle end, which may be pt1 or pt3 depending on the
   * cross-product sign in update().
   */
  public Complex getFirst()
  {
  	if (isLine())
  		return p1.complex();
    ComplexTriple arcPts = GeomMath.getAnglePointsOnArc(gp, getCenter(),
      getRadius(), getStartAngle(), getEndAngle());
    return arcPts.z1;
  }

  /**
   * For a line, the far end is pt2 whenever pt1 and pt2 differ, even when there is no gap.
   */
  public Complex getThird()
  {
    if (isLine())
    {
      VirtPoint vp1 = p1.virtVal();
      VirtPoint vp2 = p2.virtVal();
      if (GeomMath.euclDistance(vp1, vp2) < 1e-07)  // in this case return p3, no gap
      	return p3.complex();
  		return p2.complex();  // for gap case and to avoid a gapped line of zero length
  	}
    ComplexTriple arcPts = GeomMath.getAnglePointsOnArc(gp, getCenter(),
      getRadius(), getStartAngle(), getEndAngle());
    return arcPts.z3;
  }

  public Complex getRadiusPoint()
  {
    return p1.complex();
  }

  public Complex getPt1()
  { return p1.complex(); }

  public Complex getPt2()
  { return p2.complex(); }

  public Complex getPt3()
  { return p3.complex(); }

  /**
   * A line steps by (third - first)/numSamples, e.g. first (0,0), third (10,0), numSamples 5 gives
   * a step of (2,0); an arc rotates about its Euclidean center by the angular sweep split into
   * numSamples equal steps.
   */
  public Transform getLocusTransform(int numSamples)
  {
    if (isLine())
    {
    	VirtPoint first = new VirtPoint(getFirst());
    	VirtPoint third = new VirtPoint(getThird());
      return new Translate((third.x - first.x)/numSamples,
        (third.y - first.y)/numSamples);
    }
    else
      return new Rotate(getEuclCenter(), (getEndAngle() - getStartAngle()) *
        0.017453292519943295 / numSamples);
  }

  // is this a line with a gap?  By definition of this PrimArc, Pt2 will be
  // on the side of the gap

  public boolean hasGap()
  {
    if (!isLine())
      return false;
  	VirtPoint vp1 = new VirtPoint(getPt1());
    VirtPoint vp2 = new VirtPoint(getPt2());
    VirtPoint vp3 = new VirtPoint(getPt3());
    // Example: p1=(0,0), p3=(2,0), p2=(3,0) gives p1p2vec=(3,0), p3p2vec=(1,0), dot 3 > 0, so a
    // gap; p2=(1,0) gives (1,0)·(-1,0) = -1, so no gap.
    VirtPoint p1p2vec = new VirtPoint(vp2.getX() - vp1.getX(), vp2.getY() - vp1.getY());
    VirtPoint p3p2vec = new VirtPoint(vp2.getX() - vp3.getX(), vp2.getY() - vp3.getY());
    VirtPoint p1p3vec = new VirtPoint(vp3.getX() - vp1.getX(), vp3.getY() - vp1.getY());
    VirtPoint p3p1vec = new VirtPoint(vp1.getX() - vp3.getX(), vp1.getY() - vp3.getY());
    // if p2 is not on segment P1P3, then it is on the side of the gap
    // so common test to check if p2 is not between P1 and P3: dot(P1P2vec, P3P2vec) > 0
    // for P3-P1 = zero length test, norm(P1P3) == 0
    if (GeomMath.dot(p1p2vec, p3p2vec) > 0 || GeomMath.norm(p1p3vec) < 1e-07)
      return true;
    return false;
  }

  public boolean isLine()
  {
    return GeomMath.arcByThreePointsIsLine(new VirtPoint(getPt1()),
      new VirtPoint(getPt2()),
      new VirtPoint(getPt3()));
  }

  /**
   * True only when both pt2 and pt3 lie within 1e-07 of pt1.
   */
  public boolean isPoint()
  {
    return (GeomMath.euclDistance(getPt1(), getPt2()) < 1e-07) &&
      (GeomMath.euclDistance(getPt1(), getPt3()) < 1e-07);
  }

  /**
   * Lines store the three raw points, since arc parameters cannot describe them; lp is set in both
   * cases so the set refers back to this primitive.
   */
  public ParamSet getParams()
  {
    ParamSet pset;
    if (isLine())
      pset = new ParamSet(getPt1(), getPt2(), getPt3());
    else
      pset = super.getParams();
    pset.lp = this;
    return pset;
  }

  public boolean pointIsOnMe(PrimPoint pt)
  {
    return pointIsOnMe(pt.virtVal());
  }

  /**
   * For a line the point must first lie on the infinite line through pt1 and pt3; the segment test
   * is then inverted when gapped, so a gapped line covers the two rays outside pt1..pt3.
   */
  public boolean pointIsOnMe(VirtPoint pt)
  {
      VirtPoint vp1 = new VirtPoint(getPt1());
      VirtPoint vp2 = new VirtPoint(getPt2());
      VirtPoint vp3 = new VirtPoint(getPt3());
      if (isPoint())
        return (GeomMath.euclDistance(vp1, pt) < 1e-07);
      else if (isLine())
      {
        if (!GeomMath.pointIsOnEuclLine(pt, vp1, vp3))
          return false;
        boolean onSeg = GeomMath.pointIsOnEuclSegment(pt, vp1, vp3);
        if (hasGap())
          return !onSeg;
        else
          return onSeg;
      }
      else
        return GeomMath.pointIsOnArc(pt, new VirtPoint(getEuclCenter()), getEuclRadius(),
          getStartAngle(), getEndAngle());
  }

  public boolean defineByThreePoints()
  { return true; }

  /**
   * Direction is pt1 - pt2, normalized; returns null when the two points are within 1e-07, so
   * callers must handle null.
   */
  public VirtPoint getUnitDirVector()
  {
    VirtPoint pt1 = new VirtPoint(getPt1());
    VirtPoint pt2 = new VirtPoint(getPt2());
    VirtPoint dirVec = VirtPoint.subtract(pt1, pt2);
    double normDirVec = GeomMath.norm(dirVec);
    if (normDirVec < 1e-07) // can't get unit direction
      return null;
    else
      return VirtPoint.mult(1/normDirVec, dirVec);
  }

  public static String getClassName()
  {
    return classObject.getClass().getName();
  }

  public Stack getClassExprNames()
  {
    Stack names = super.getClassExprNames();
    names.push(name);
    return names;
  }

  /**
   * Needs exactly three primitives, all PrimPoint; the Euclidean check is made only on the first.
   */
  public static boolean validBasis(GeomPanel gp, Vector prims)
  {
    if (prims.size() != 3)
      return false;
    Enumeration e = prims.elements();
    LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
    LabeledPrimitive p2 = (LabeledPrimitive)e.nextElement();
    LabeledPrimitive p3 = (LabeledPrimitive)e.nextElement();
    if (!p1.isEucl())
      return false;
    if (!(p1 instanceof PrimPoint &&
          p2 instanceof PrimPoint &&
          p3 instanceof PrimPoint))
       return false;
    return true;
  }
}
