/*
 * Models an arc by three points whose points are the parent arc's points passed through a
 * PrimTransform. update() takes the parent's three points, applies the transform's current
 * Transform to each, and stores them in z1..z3. The inherited update then classifies and measures
 * those stored points. The getters return copies of the stored values, so they reflect the most
 * recent update call. Its parents are the source arc and the transform, not three points.
 */
package primitives;

import display.GeomPanel;
import display.PrefAgent;

import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.Transform;

/* an arc by three points which has undergone a transform */

public class PrimArc3PointsTransform extends PrimArc3Points
{
  static public PrimArc3PointsTransform classObject = new PrimArc3PointsTransform();
  static public String name = "arc";

  public PrimArc3Points arc;
  private PrimTransform transform;
  /**
   * Start at the origin and hold meaningful values only after the first update().
   */
  public Complex z1, z2, z3;

  public PrimArc3PointsTransform()
  {
    super();
  }

  public PrimArc3PointsTransform(GeomPanel gp, PrimArc3Points a,
    PrimTransform t)
  {
    super(gp);
    arc = a;
    transform = t;
    setParents();
    z1 = new Complex(0.0, 0.0);
    z2 = new Complex(0.0, 0.0);
    z3 = new Complex(0.0, 0.0);
    setDrawAttributesFromPrim(a);
    if (PrefAgent.LINE_LABELED)
      setLabelVisible(true);
  }

  public void setParents()
  {
    setOneParent(arc);
    setOneParent(transform);
  }

  /**
   * Only the source arc is forwarded the transform; the PrimTransform parent is left as it is.
   */
  public void transform(Transform t)
  {
    if (isTransformed())
      return;
    if (!arc.isTransformed())
      arc.transform(t);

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
    arc.startAnimation();
  }

  public void endAnimation()
  {
    super.endAnimation();
    arc.endAnimation();
  }

  public Vector getAnimParents()
  {
    Vector v = new Vector();
    v.add(arc);
    return v;
  }

  // update all values that depend on parents.

  public void update()
  {
    // The mapped points must be stored before super.update(), because the inherited update reads
    // getPt1..getPt3, which here return z1..z3.
    Complex zpt1 = arc.getPt1();
    Complex zpt2 = arc.getPt2();
    Complex zpt3 = arc.getPt3();
    transform.getTransform().apply(zpt1);
    transform.getTransform().apply(zpt2);
    transform.getTransform().apply(zpt3);
    z1 = zpt1;
    z2 = zpt2;
    z3 = zpt3;
    super.update(); // we'll let PrimArc3Points calc auxiliary vals, as needed
  }

  public LabeledPrimitive transformClone(PrimTransform transf)
  {
    return new PrimArc3PointsTransform(gp, this, transf);
  }

  public LabeledPrimitive copyClone()
  {
    PrimArc3PointsTransform a = null;

    PrimArc3Points newarc = (PrimArc3Points)getClonePrimFor(arc);
    // The source arc is cloned, but the clone shares this primitive's PrimTransform.
    a = new PrimArc3PointsTransform(gp, newarc, transform);

    a.setNonLabelAttributesFrom(this);
    return a;
  }

  public String userFriendlyString()
  {
    String str = this.getLocaleStr("PrimArc3PtsXfrmUser1") + " " +
      arc.getLabelString() + " " +
      this.getLocaleStr("PrimArc3PtsXfrmUser2") + " " +
      transform.getLabelString() + "\n";
    return str;
  }

  public String animString()
  { return userFriendlyString(); }

  public String toBaseString()
  {
    String str = name + "(" +
      primtype() + "(" + arc.getPrimID() + ") , " +
      primtype() + "(" + transform.getPrimID() + "))";
    return str;
  }

  public String name()
  { return name; }

  public Complex getFirst()
  { return new Complex(z1); }

  /**
   * Unlike the parent class, there is no line check here: the result is z2 unless z1 and z2 lie
   * within 1e-07, in which case it is z3.
   */
  public Complex getThird()
  {
    VirtPoint vp1 = new VirtPoint(z1);
    VirtPoint vp2 = new VirtPoint(z2);
    if (GeomMath.euclDistance(vp1, vp2) < 1e-07) // in this case return z3, no gap
      return new Complex(z3);
    return new Complex(z2);
  }

  public Complex getRadiusPoint()
  {
    return new Complex(z1);
  }

  public Complex getPt1()
  { return new Complex(z1); }

  public Complex getPt2()
  { return new Complex(z2); }

  public Complex getPt3()
  { return new Complex(z3); }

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
}
