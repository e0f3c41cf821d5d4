/*
 * Builds a polygonal object by applying a transform primitive to a source that is either a graph
 * function (gf) or another polygonal object (po). Each constructor sets exactly one source, and
 * setParents, the animation calls, update, and the string methods all branch on whichever source
 * is non-null. update refreshes the pieces from the source and then applies the transform to every
 * piece. evaluate creates the object from a parsed pair of operands and registers it for undo.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

import transform.Transform;

public class PrimPolygonalObjectTransform extends PrimPolygonalObject {
  public static PrimPolygonalObjectTransform classObject = new PrimPolygonalObjectTransform();
  public static String name = "polyobjecttransform";

  public PrimPolygonalObjectTransform() {
  }

  public PrimGraphFunction gf;
  public PrimPolygonalObject po;
  public PrimTransform transform;

  public PrimPolygonalObjectTransform(GeomPanel gp, PrimGraphFunction gf,
                                      PrimTransform transf) {
    super(gp);
    this.gf = gf;
    this.transform = transf;
    // The graph function's pieces are taken as returned, not cloned as in the po constructor;
    // update reloads them each time.
    pieces = gf.getPolyPieces();
    setParents();
    setDrawAttributesFromPrim(gf);
  }

  public PrimPolygonalObjectTransform(GeomPanel gp, PrimPolygonalObject po,
                                      PrimTransform transf) {
    super(gp);
    this.po = po;
    this.transform = transf;
    pieces = po.clonePolyPieces();
    setParents();
    setDrawAttributesFromPrim(po);
  }



  public void setParents() {
    if (gf != null) {
      setOneParent(gf);
    }
    else if (po != null) {
      setOneParent(po);
    }
    setOneParent(transform);
  }

  /**
   * po is tested before gf; each constructor sets only one of them, so the order matters only for
   * an object built with the no-argument constructor.
   */
  public void transform(Transform t) {
    if (isTransformed()) {
      return;
    }
    if (po != null) {
      if (!po.isTransformed()) {
        po.transform(t);
      }
    }
    else if (gf != null) {
      if (!gf.isTransformed()) {
        gf.transform(t);
      }
    }
    setTransformed(true);
    if (group != null) {
      group.transform(t);
      return;
    }
  }

  public void startAnimation() {
    super.startAnimation();
    if (gf != null) {
      gf.startAnimation();
    }
    if (po != null) {
      po.startAnimation();
    }
  }

  public void endAnimation() {
    super.endAnimation();
    if (gf != null) {
      gf.endAnimation();
    }
    if (po != null) {
      po.endAnimation();
    }
  }

  public Vector getAnimParents() {
    Vector v = new Vector();
    if (gf != null) {
      v.add(gf);
    }
    if (po != null) {
      v.add(po);
    }
    return v;
  }

  /**
   * Graph-function case: the pieces are reloaded and each is transformed. Polygonal-object case:
   * the pieces are cloned, each clone is refreshed from the source piece at the same index, and
   * then transformed. That index pairing relies on clonePolyPieces keeping the source's order and
   * count.
   */
  public void update() {
    if (gf != null) {
      pieces = gf.getPolyPieces();
      for (Enumeration e = pieces.elements(); e.hasMoreElements(); ) {
        PolyPiece piece = (PolyPiece) e.nextElement();
        piece.transform(transform.getTransform());
      }
    }
    else if (po != null) {
      pieces = po.clonePolyPieces();
      for (int i = 0; i < pieces.size(); i++) {
        PolyPiece piece = (PolyPiece) pieces.elementAt(i);
        piece.updateFromPiece( (PolyPiece) po.pieces.elementAt(i));
        piece.transform(transform.getTransform());
      }
    }
  }

  public String userFriendlyString() {
    String str = "";
    str += getLocaleStr("PrimPolyObjXfrmUser1") + " ";
    if (gf != null) {
      str += gf.getLabelString();
    }
    else if (po != null) {
      str += po.getLabelString();
    }
    str += " " + getLocaleStr("PrimPolyObjXfrmUser2") + " " +
        transform.getLabelString() + "\n";
    return str;
  }

  public String animString() {
    return userFriendlyString();
  }

  public String toBaseString() {
    if (gf != null) {
    return name + "(" + primtype() +
        "(" + gf.getPrimID() + ") , " +
        primtype() + "(" + transform.getPrimID() + "))";
    }
    else if (po != null) {
      return name + "(" + primtype() +
          "(" + po.getPrimID() + ") , " +
          primtype() + "(" + transform.getPrimID() + "))";
    }
    else return null;
  }

  public String name() {
    return name;
  }

  public static String getClassName() {
    return classObject.getClass().getName();
  }

  public Stack getClassExprNames() {
    Stack names = super.getClassExprNames();
    names.push(name);
    return names;
  }

  /**
   * Requires exactly two child nodes and returns null for any other count. A graph-function or
   * polygonal-object operand must be followed by a transform; any other pair leaves result null,
   * so nothing is registered for undo. PrimGraphFunction is tested before PrimPolygonalObject.
   */
  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    GeomPanel evalGP = getGPfromNodeData(varSeq);
    SimpleNode varValue = varSeq.eval();
    Vector exprs = new Vector();
    PrimPolygonalObjectTransform result = null;
    if (varValue.jjtGetNumChildren() != 2) {
      return null;
    }
    SimpleNode op1 = ( (SimpleNode) varValue.jjtGetChild(0)).eval();
    SimpleNode op2 = ( (SimpleNode) varValue.jjtGetChild(1)).eval();
    if (op1 instanceof PrimGraphFunction) {
      if (op2 instanceof PrimTransform) {
        result = new PrimPolygonalObjectTransform(evalGP,
            (PrimGraphFunction) op1,
            (PrimTransform) op2);
      }
    }
    else if (op1 instanceof PrimPolygonalObject) {
      if (op2 instanceof PrimTransform) {
        result = new PrimPolygonalObjectTransform(evalGP,
            (PrimPolygonalObject) op1,

            (PrimTransform) op2);
      }
    }
    if (result != null){
      ConstructManager.addUndoPrimitive(result, evalGP);
    }
    return result;
  }
}
