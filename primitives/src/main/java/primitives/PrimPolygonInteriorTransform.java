/*
 * Builds a polygon interior whose vertices are the vertices of a parent interior carried through a
 * transform primitive. update copies the parent's points one by one, as HyperComplex, Vector3D or
 * Complex depending on the geometry, and applies the transform to each copy, so the parent's own
 * point objects are never handed to the transform. The parent and the transform are registered as
 * parents. Calls to transform, startAnimation and endAnimation are also passed on to the parent
 * interior.
 */
package primitives;

import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

public class PrimPolygonInteriorTransform extends PrimPolygonInterior {
  public static  PrimPolygonInteriorTransform classObject = new PrimPolygonInteriorTransform();
  public static String name = "polyinterior";
  private PrimPolygonInterior pi;
  private PrimTransform transform;


  /**
   * Transformed vertices in the parent's order; each update replaces this with a new Vector.
   */
  public Vector polyPts = new Vector();

  public PrimPolygonInteriorTransform() {}

  public PrimPolygonInteriorTransform(GeomPanel gp, PrimPolygonInterior pi,
                                      PrimTransform transform) {
    super(gp);
    this.pi = pi;
    this.transform = transform;
    setParents();
    setDrawAttributesFromPrim(pi);
    // Runs once here so polyPts is filled from the parent before the object is first drawn or
    // queried.
    update();
  }

  public void setParents() {
    setOneParent(pi);
    setOneParent(transform);
  }

  /**
   * The isTransformed flag stops a second application within one pass. The parent is moved first,
   * and only if it has not already been moved, then the group if there is one.
   */
  public void transform(Transform t) {
    if (isTransformed()) {
      return;
    }
    if (!pi.isTransformed()) {
      pi.transform(t);
    }
    setTransformed(true);
    if (group != null) {
      group.transform(t);
      return;
    }
  }

  public void startAnimation() {
    super.startAnimation();
    pi.startAnimation();
  }

  public void endAnimation() {
    super.endAnimation();
    pi.endAnimation();
  }

  public Vector getAnimParents() {
    Vector v = new Vector();
    v.add(pi);
    return v;
  }

  /**
   * Each element is cast according to the current geometry, which must match the point type the
   * parent stores, or the cast throws ClassCastException.
   */
  public void update() {
    polyPts = makeVectorCopyOfPts(pi.getPolyPoints());
    for (Enumeration e = polyPts.elements(); e.hasMoreElements(); ) {
      if (isHyper()) {
        HyperComplex hz = (HyperComplex) e.nextElement();
        transform.getTransform().apply(hz);
      } else if (isEllip()) {
        Vector3D vp = (Vector3D) e.nextElement();
        transform.getTransform().apply(vp);
      }
      else {
        Complex zp = (Complex) e.nextElement();
        transform.getTransform().apply(zp);
      }

    }
  }

  /**
   * Wraps this object rather than pi, so repeated transforms form a chain of derived interiors.
   */
  public LabeledPrimitive transformClone(PrimTransform transf) {
    return new PrimPolygonInteriorTransform(gp, this, transf);
  }

  /**
   * The clone counterpart of the parent is looked up through getClonePrimFor, but the same
   * transform primitive is reused; non-label attributes are then copied from this object.
   */
  public LabeledPrimitive copyClone() {
    PrimPolygonInteriorTransform pit = null;
    PrimPolygonInterior newpi = (PrimPolygonInterior)
        getClonePrimFor(pi);
    pit = new PrimPolygonInteriorTransform(gp,
        newpi, transform);
    pit.setNonLabelAttributesFrom(this);
    return pit;
  }

  public String userFriendlyString() {
    String str = getLocaleStr("PrimPolyIntXfrmUser1") + " " +
                 pi.getLabelString() + " "
                 + getLocaleStr("PrimPolyIntXfrmUser2") + " " +
                 transform.getLabelString() + "\n";
    return str;
  }

  public String animString() {
    return userFriendlyString();
  }

  public String toBaseString() {
    return name + "(" + primtype() +
        "(" + pi.getPrimID() + ") , " +
        primtype() + "(" + transform.getPrimID() + "))";
  }

  public String name() {
    return name;
  }

  public synchronized Vector getPolyPoints() {
    return polyPts;
  }

  /**
   * Closes the polygon by appending the first vertex again: three points A, B, C give A, B, C, A.
   * On an empty polyPts, elementAt(0) throws ArrayIndexOutOfBoundsException.
   */
  public synchronized Vector getCyclicPolyPoints() {
    Vector v = (Vector) polyPts.clone();
    v.addElement(polyPts.elementAt(0));
    return v;
  }

  public String pointsString() {
    return "";
  }


  /**
   * Builds a new point from each element through its copy constructor, so the returned Vector
   * shares no point objects with pts.
   */
  public Vector makeVectorCopyOfPts(Vector pts) {
    Vector v = new Vector();
    for (Enumeration e = pts.elements(); e.hasMoreElements(); ) {
      if (isHyper()) {
        HyperComplex hz = new HyperComplex((HyperComplex) e.nextElement());
        v.addElement(hz);
      } else if (isEllip()) {
        Vector3D vp = new Vector3D((Vector3D) e.nextElement());
        v.addElement(vp);
      }
      else {
        Complex zp = new Complex((Complex) e.nextElement());
        v.addElement(zp);
      }
    }
    return v;
  }

  public static String getClassName() {
    return classObject.getClass().getName();
  }

  public Stack getClassExprNames() {
    Stack names = super.getClassExprNames();
    names.push(name);
    return names;
  }


}
