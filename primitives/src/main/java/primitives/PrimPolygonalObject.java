/*
 * Represents an object made of polyline pieces (PolyPiece), together with a CurviLinear boundary
 * curve rebuilt from those pieces whenever it is needed. updateBdyCurve clears the curve and adds
 * one segment per pair of consecutive vertices in each piece. getBdyCurve, positionIsCloseToBdy,
 * updatePtOnSelf and getAnimationTransform rebuild it first, so the curve always matches the
 * current pieces. pieces is never set by these constructors; it must be assigned, through
 * resetTransformStateFromPrim or a subclass, before any method that walks it is called.
 */
package primitives;

import display.GeomPanel;
import display.propertyPanels.PropertyCurveData;
import display.propertyPanels.PropertyData;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.CompoundTransform;
import transform.Transform;

public class PrimPolygonalObject extends LabeledPrimitive {
  public static PrimPolygonalObject classObject = new PrimPolygonalObject();
  public static String name = "polyobject";

  /**
   * Null until assigned; transform, distanceFrom, updateBdyCurve and clonePolyPieces iterate it
   * without a null check.
   */
  public Vector pieces;
  public CurviLinear bdyCurve;


  public PrimPolygonalObject() {
  }

  /**
   * The CurviLinear geometry code follows the panel: 0 for Euclidean, 1 for hyperbolic, 2 for
   * elliptic, and 0 when none of these applies.
   */
  public PrimPolygonalObject(GeomPanel gp) {
    super(gp);

    // boundary curve geometry: 0 = Euclidean, 1 = hyperbolic, 2 = elliptic
    if (gp.isEucl()){
      bdyCurve = new CurviLinear(0);
    }
    else if (gp.isHyper()){
      bdyCurve = new CurviLinear(1);
    }
    else if (gp.isEllip()){
      bdyCurve = new CurviLinear(2);
    }
    else bdyCurve = new CurviLinear(0);
  }

  public void transform(Transform t) {
    if (isTransformed()) {
      return;
    }
    Enumeration e = pieces.elements();
    while (e.hasMoreElements()) {
      PolyPiece piece = (PolyPiece) e.nextElement();
      piece.transform(t);
    }
    setTransformed(true);
    if (group != null) {
      group.transform(t);
      return;
    }
  }

  /**
   * Returns the smallest distance over all pieces, starting from 10000. Pieces at distances 12 and
   * 7 give 7; with no pieces the result is 10000.
   */
  public int distanceFrom(int x, int y) {
    int oldDist = 10000;
    Enumeration e = pieces.elements();
    while (e.hasMoreElements()) {
      PolyPiece piece = (PolyPiece) e.nextElement();
      int curDist;
      if ((curDist = piece.distanceFrom(x, y)) < oldDist) {
        oldDist = curDist;
      }
    }
    return oldDist;
  }

  public boolean isInRect(int x, int y, int w, int h) {
    return false;
  }


  /**
   * Does nothing here; drawSelf still calls it so that subclasses which override it are refreshed
   * before drawing.
   */
  public void update() {}

  public void drawSelf() {
    update();
    if (!isVisibleOnCanvas()) {
      return;
    }
    if (isSelected()) {
      EuclGraphics.drawSelectedPolygonalObject(this);
    }
    else {
      EuclGraphics.drawPolygonalObject(this);
    }
  }

  public LabeledPrimitive transformClone(PrimTransform transf) {
    return new PrimPolygonalObjectTransform(gp, this, transf);
  }

  /**
   * Same as transformClone, but also copies the non-label attributes from this object to the new
   * one.
   */
  public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
    PrimPolygonalObjectTransform po = null;
    po = new PrimPolygonalObjectTransform(gp, this, transf);
    po.setNonLabelAttributesFrom(this);
    return po;
  }

  public LabeledPrimitive copyClone() {
    return null;
  }

  public String userFriendlyString() {
    String str = "";
    str += getLocaleStr("PrimPolyObjUser");
    return str + " \n";
  }


  public String toBaseString() {
    return name + "()";
  }

  public String name() {
    return name;
  }

  public Rectangle2D getBoundingBox() {
    if (isEucl()){
      return EuclGraphics.getBoundingBox(this);
    }
    else if (isHyper()){
      return HyperGraphics.getBoundingBox(this);
    }
    else if (isEllip()){
      return EllipGraphics.getBoundingBox(this);
    }
    else return null;
  }

  /**
   * Skipped while the point is animating, so the animation keeps control of the point's position.
   * Otherwise the point is snapped to the nearest position on the piece chosen by
   * getNearestPolyPieceToPt.
   */
  public synchronized void updatePtOnSelf(PrimPtOnObject pt) {
    if (pt.isAnimating()) {
      return;
    }
    updateBdyCurve();
    VirtPoint vp = new VirtPoint(pt.getX(), pt.getY());
    int nearSegIndex =
        PolyPiece.getNearestPolyPieceToPt(vp, pieces);
    PolyPiece piece = (PolyPiece) pieces.elementAt(nearSegIndex);
    VirtPoint nearest = piece.nearestPtFrom(vp);
    pt.setFromParams(nearest.getX(), nearest.getY());
    // Set after setFromParams so that the piece index and the parameter describe the snapped
    // position, not the original one.
    pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt));
    pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
  }

  public void updatePtParameterOnBdy(PrimPtOnObject pt) {
    CurviLinear bdyCurve = getBdyCurve();
    pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
  }

  public void updatePtToAnimatingBdy(PrimPtOnObject pt) {
    CurviLinear bdyCurve = getBdyCurve();
    pt.updateToBdy(bdyCurve);
  }

  public void updateBdyCurve() {
    bdyCurve.clearPieces();
    if (pieces.size() == 0) {
      return;
    }
    Enumeration e = pieces.elements();
    while (e.hasMoreElements()) {
      PolyPiece piece = (PolyPiece) e.nextElement();
      addPathForPiece(piece);
    }
  }

  public CurviLinear getBdyCurve() {
    updateBdyCurve();
    return bdyCurve;
  }

  /**
   * A piece with n points adds n-1 segments: 4 points give 3 segments, and fewer than 2 points add
   * none. Separate pieces are not joined, so no segment bridges the end of one piece to the start
   * of the next.
   */
  public void addPathForPiece(PolyPiece piece) {
    if (piece.numPtsInPiece < 2) {
      return;
    }
    double x0 = piece.xVals[0];
    double y0 = piece.yVals[0];
    for (int i = 1; i < piece.numPtsInPiece; i++) {
      double x1 = piece.xVals[i];
      double y1 = piece.yVals[i];
      bdyCurve.addSegment(new Complex(x0, y0),
                          new Complex(x1, y1));
      x0 = x1;
      y0 = y1;
    }
  }

  /**
   * Tells whether a panel position lies within a few pixels of the boundary.
   *
   * @return boolean
   */
  public boolean positionIsCloseToBdy(int x, int y) {
    updateBdyCurve();
    int panelDist = bdyCurve.panelDistToCurveFromPanelPt(gp, x, y);
    // Close means strictly fewer than 5 panel units from the curve.
    return panelDist < 5;
  }

  /**
   * Builds a CompoundTransform that moves the point speed times getLinearLengthDelta along the
   * boundary, folded against the perimeter by normalizeModulo. While the remaining distance
   * exceeds the length left on the current piece, it emits a transform for that remainder, steps
   * to the next piece in the given direction and stores that index on the point. Example: 7 to
   * move, 3 left on the current piece and a next piece of length 10 gives transforms of 3 and then
   * 4. The loop runs at most numPieces times.
   */
  public synchronized Transform getAnimationTransform(
      AnimPrimData data,
      LabeledPrimitive obj) {
    updateBdyCurve();
    int direction = data.getDirection();
    double speed = data.getSpeed();
    double movDist = speed * getLinearLengthDelta();
    double perimDist =
        bdyCurve.length(gp);
    Vector transforms = new Vector();
    PrimPtOnObject pt = (PrimPtOnObject) obj;
    movDist = normalizeModulo(movDist, perimDist);
    int cpindex = pt.getObjPathIndex();
    double lengthToBdy = bdyCurve.lengthFromPtToBdy(pt, direction,
        cpindex);
    for (int i = 0; i < bdyCurve.numPieces(); i++) {
      if (movDist > lengthToBdy) {
        Transform xfrm =
            bdyCurve.getPieceTransform(pt, cpindex,
                                       lengthToBdy, direction);
        transforms.addElement(xfrm);
        movDist -= lengthToBdy;
        cpindex = bdyCurve.incPieceIndexInDirection(cpindex,
            direction);
        pt.setObjPathIndex(cpindex);
        lengthToBdy = bdyCurve.lengthOfPiece(cpindex, gp);
      }
      else {
        Transform xfrm =
            bdyCurve.getPieceTransform(pt, cpindex, movDist,
                                       direction);
        transforms.addElement(xfrm);
        break;
      }
    }
    return new CompoundTransform(transforms);
  }

  /**
   * Pieces from a graph function are used as returned, while those from a polygonal object are
   * cloned first.
   */
  public void resetTransformStateFromPrim(LabeledPrimitive lp) {
    if (lp instanceof PrimGraphFunction) {
      pieces = ( (PrimGraphFunction) lp).getPolyPieces();
    }
    else {
      pieces = ( (PrimPolygonalObject) lp).clonePolyPieces();
    }
  }

  /**
   * Builds one new PolyPiece per piece, in the same order, from each piece's xVals, yVals and
   * point count; subclasses pair pieces by index on this order.
   */
  public synchronized Vector clonePolyPieces() {
    Vector newPieces = new Vector();
    for (Enumeration e = pieces.elements(); e.hasMoreElements(); ) {
      PolyPiece piece = (PolyPiece) e.nextElement();
      newPieces.addElement(new PolyPiece(gp, piece.xVals, piece.yVals,
                                         piece.numPtsInPiece));
    }
    return newPieces;
  }

  public PropertyData getPropertyData() {
    return new PropertyCurveData(this);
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
   * The variable sequence is evaluated, but the returned object only gets the panel and has no
   * pieces set.
   */
  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    GeomPanel evalGP = getGPfromNodeData(varSeq);
    varSeq.eval();
    Vector exprs = new Vector();
    PrimPolygonalObject result = new PrimPolygonalObject(evalGP);
    return result;
  }

  /**
   * Draws only on a Euclidean panel; on any other geometry it returns without drawing.
   */
  public static void drawSimpleSelectedPolyObject(PrimPolygonalObject po) {
    if (!po.gp.isEucl()) {
      return;
    }
    EuclGraphics.auxDrawPolygonalObject(po, BasicGraphics.SELECTED);
  }


}
