/*
 * Builds a translation transform from five points, an angle A-B-C and a segment D to E, and picks
 * the hyperbolic, elliptic or plain Translate implementation from the panel's geometry. The
 * constructor passes the built transform to the superclass, stores the points, makes them parents
 * and registers itself in the panel's transform table. Other methods give a readable description,
 * a serialized expression, and identity-based matching against other transforms.
 */
package primitives;

import display.GeomPanel;

import java.util.Stack;

import transform.EllipTranslate;
import transform.HyperTranslate;
import transform.Transform;
import transform.Translate;

////////////////////////////////////////////////////////////////////////////
//  This class represents a translation, where 
//  the angle AB is revolved around B to C; then
//  the segment rD is translated along to rE
//  This results in a Translate, HyperTranslate or EllipTranslate object,
//  depending on the geometry of the panel
////////////////////////////////////////////////////////////////////////////
public class PrimAnglePolarTranslate extends PrimTranslate {
  /**
   * Shared instance that lets the static getClassName report the class name without needing a
   * panel.
   */
  public static PrimAnglePolarTranslate classObject = new PrimAnglePolarTranslate();
  public PrimPoint angleA, angleB, angleC, rD, rE;
  public static String name = "translate";
  public PrimAnglePolarTranslate() {
    super();
  }
  public PrimAnglePolarTranslate(GeomPanel gp, PrimPoint rD, PrimPoint rE, PrimPoint angleA, PrimPoint angleB, PrimPoint angleC) {
    // The Transform has to exist for the super call, before any field is set, so the static
    // factory takes the points as arguments.
    super(gp, makePolarTranslateFromAngle(gp, rD, rE, angleA, angleB, angleC));
    this.angleA = angleA;
    this.angleB = angleB;
    this.angleC = angleC;
    this.rD = rD;
    this.rE = rE;
    type = 1;
    // setParents reads the fields, so it must run after they are assigned, or it would pass nulls.
    setParents();
    gp.transformMaster.addToTable(this);
  }
  public void setParents() {
    setOneParent(angleA);
    setOneParent(angleB);
    setOneParent(angleC);
    setOneParent(rD);
    setOneParent(rE);
  }
  public String userFriendlyString() {
    String str = getLocaleStr("PrimAnglePolarTransUser1") + " " + angleB.getLabelString() + ", " +
      getLocaleStr("PrimAnglePolarTransUser2") +
      " " + angleA.getLabelString() + " " + getLocaleStr("PrimAnglePolarTransUserTo") + " " +
      angleC.getLabelString() + ", " + getLocaleStr("PrimAnglePolarTransUser4") + " " +
      rD.getLabelString() + " " + getLocaleStr("PrimAnglePolarTransUserTo") + " " + rE.getLabelString();
    return str + "\n";
  }
  public String toBaseString() {
    // Serializes the points in the order A, B, C, D, E, although the constructor takes D and E
    // first.
    return name + "(" + primtype() + "(" + angleA.getPrimID() + ") ," + primtype() + "(" +
      angleB.getPrimID() + ") ," + primtype() + "(" + angleC.getPrimID() + ") ," + primtype() + "(" + rD.getPrimID() + ") ," +
      primtype() + "(" + rE.getPrimID() + "))";
  }
  public String name() {
    return name;
  }

  public boolean matches(PrimTransform transf) {
    if (!(transf instanceof PrimAnglePolarTranslate))
      return false;
    PrimAnglePolarTranslate t = (PrimAnglePolarTranslate) transf;
    // Compares by reference, so transforms built on distinct but coincident points do not match.
    return(angleA == t.angleA &&
           angleB == t.angleB &&
           angleC == t.angleC &&
           rD == t.rD &&
           rE == t.rE);
  }
  public static String getClassName() {
    return classObject.getClass().getName();
  }
  public Stack getClassExprNames() {
    Stack names = super.getClassExprNames();
    // Adds this class's name on top of the names collected by the superclass.
    names.push(name);
    return names;
  }
  public static Transform makePolarTranslateFromAngle(GeomPanel gp, PrimPoint rD, PrimPoint rE, PrimPoint angleA, PrimPoint
    angleB, PrimPoint angleC) {
    // Hyperbolic is tested before elliptic, and Translate is the fallback when neither holds.
    if (gp.isHyper())
      return new HyperTranslate(rD, rE, angleA, angleB, angleC);
    if (gp.isEllip())
      return new EllipTranslate(rD, rE, angleA, angleB, angleC);
    return new Translate(rD, rE, angleA, angleB, angleC);
  }
}
