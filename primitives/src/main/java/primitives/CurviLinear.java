/*
 * Keeps an ordered list of curve pieces (segments, rays, lines, arcs, circles) that all belong to
 * one geometry, fixed when the object is built. Each add method turns its input points into the
 * form that geometry's piece needs: plane Complex values, HyperComplex values for hyperbolic, or
 * Vector3D sphere points for elliptic. It then appends the matching piece class. Length, distance,
 * nearest-point, parameter and transform queries either loop over every piece or hand off to the
 * piece at a given index. That index can be stepped cyclically so a moving point can pass from one
 * piece to the next.
 */
package primitives;

import display.GeomPanel;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.util.Vector;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

/**
 * A CurviLinear is a curve made up of line segments, rays, lines, and arcs.
 * It can be based on Euclidean, Hyperbolic, or Elliptic geometry, and this
 * will alter the curves that make it up.
 */

public class CurviLinear {

  /**
   * Geometry codes stored in geomType; the constructor clamps any other int into the range 0..2.
   */
  public static final int EUCL = 0;  // type of geometry
  public static final int HYPER = 1;
  public static final int ELLIP = 2;

  /**
   * Holds CLPiece objects in path order; indexes into this list are the piece indexes used by the
   * query and transform methods below.
   */
  public Vector pieces;  // CLPieces
  public int geomType;

// =======================================================
  public CurviLinear(int ty)  {
    // Out-of-range codes are clamped rather than rejected, so -3 gives EUCL and 5 gives ELLIP.
    if (ty < 0)
      geomType = EUCL;
    else if (ty > 2)
      geomType = ELLIP;
    else
      geomType = ty;
    pieces = new Vector();
  }

// =======================================================
  public CurviLinear clone()  {
    // Vector.clone is a shallow copy, so the clone gets its own list but shares the same CLPiece
    // objects.
    CurviLinear cv = new CurviLinear(geomType);
    cv.setPiecesFrom(this);
    return cv;
  }

// =======================================================
  public void clearPieces()  {
    pieces.removeAllElements();
  }

// =======================================================
  public Vector getPieces()  {
    // Returns the live list, so callers that add or remove elements change this curve directly.
    return pieces;
  }

// =======================================================
  public int numPieces()  {
    return pieces.size();
  }

// =======================================================
  public void setPiecesFrom(CurviLinear cv)  {
    Vector cvpieces = cv.getPieces();
    // Replaces this curve's list with a shallow copy of cv's list; the geometry type is not
    // copied.
    pieces = (Vector) cvpieces.clone();
  }

// =======================================================
  public void setSegmentsFromVector(Vector verts)  {
    pieces.removeAllElements();
    // A single vertex also yields no pieces, since segments come from consecutive pairs: 3
    // vertices give 2 segments.
    if (verts == null || verts.isEmpty())
      return;

    Object v1 = verts.elementAt(0);
    for (int i= 1; i < verts.size(); i++)  {
      Object v2 = verts.elementAt(i);
      // The type of the earlier vertex picks the overload, so every vertex must have the same
      // type; elements that are neither Complex nor Vector3D add nothing.
      if (v1 instanceof Complex)
        addSegment((Complex) v1, (Complex) v2);
      else if (v1 instanceof Vector3D)
        addSegment((Vector3D) v1, (Vector3D) v2);
      v1 = v2;
    }
  }

// =======================================================
  public void addSegmentsFromShape(Shape s)  {
    addSegmentsFromShape(s, false);
  }

// =======================================================
  public void addSegmentsFromShape(Shape s, boolean reverse)  {
    // Only Line2D.Double and GeneralPath are read; any other Shape adds nothing.
    if (s instanceof Line2D.Double)  {
      Line2D.Double line = (Line2D.Double) s;
      Complex z1 = new Complex(line.getX1(), line.getY1());
      Complex z2 = new Complex(line.getX2(), line.getY2());
      addSegment(z1, z2, reverse);
    }
    else if (s instanceof GeneralPath)  {
      PathIterator pi = s.getPathIterator(null);
      // PathIterator can write up to six coordinates per segment, so the array must hold six.
      double[] coords = new double[6];
      Complex z1 = null;
      while (!pi.isDone())   {
        int type = pi.currentSegment(coords);
        // Curve segments (quadratic and cubic) and SEG_CLOSE are skipped, so a closed path gets no
        // closing segment and curves contribute nothing.
        if (type == PathIterator.SEG_MOVETO)  {
          z1 = new Complex(coords[0], coords[1]);
        }
        else if (type == PathIterator.SEG_LINETO)  {
          Complex z2 = new Complex(coords[0], coords[1]);
          addSegment(z1, z2, reverse);
          // Each LINETO end becomes the start of the next segment, which chains the path into
          // connected pieces.
          z1 = z2;
        }
        pi.next();
      }
    }
  }

// =======================================================
  public void addSegmentsFromPolyPiece(PolyPiece polyPiece)  {
    int numPts = polyPiece.getNumPtsInPiece();
    double x0 = polyPiece.getXOnSubPiece(0);
    double y0 = polyPiece.getYOnSubPiece(0);
    // numPts points give numPts - 1 segments, so a piece with 0 or 1 points adds none; point 0 is
    // still read first.
    for (int i=1; i<numPts;  i++)  {
      double x1 = polyPiece.getXOnSubPiece(i);
      double y1 = polyPiece.getYOnSubPiece(i);
      addSegment(new Complex(x0, y0), new Complex(x1, y1));
      x0 = x1;
      y0 = y1;
    }
  }

// =======================================================
  public void addSegment(Complex z1, Complex z2)  {
    addSegment(z1, z2, false);
  }

// =======================================================
  public void addReverseSegment(Complex z1, Complex z2)  {
    addSegment(z1, z2, true);
  }

// =======================================================
  public void addSegment(Complex z1, Complex z2, boolean reverse)  {
    // Plane points are used as they are for Euclidean, wrapped as HyperComplex for hyperbolic, and
    // projected onto the sphere for elliptic.
    if (isEucl())
      pieces.addElement(new EuclLinearPiece(z1, z2, reverse, EuclLinearPiece.SEG));
    else if (isHyper())
      pieces.addElement(
          new HyperLinearPiece(toHyper(z1), toHyper(z2), reverse,
          HyperLinearPiece.SEG));
    else if (isEllip())  {
      Vector3D sp1 = Vector3D.toSphere(z1);
      Vector3D sp2 = Vector3D.toSphere(z2);
      pieces.addElement(
          new EllipLinearPiece(sp1, sp2, reverse, EllipLinearPiece.SEG));
    }
  }

// =======================================================
  private HyperComplex toHyper(Complex z)  {
    // Keeps null as null and reuses values that are already HyperComplex, so only plain Complex
    // values are wrapped.
    if (z == null || z instanceof HyperComplex)
      return (HyperComplex) z;
    return new HyperComplex(z);
  }

// =======================================================
  public void addSegment(Vector3D sp1, Vector3D sp2)  {
    addSegment(sp1, sp2, false);
  }

// =======================================================
  public void addReverseSegment(Vector3D sp1, Vector3D sp2)  {
    addSegment(sp1, sp2, true);
  }

// =======================================================
  public void addSegment(Vector3D sp1, Vector3D sp2, boolean reverse)  {
    // Sphere points are flattened back to the plane for Euclidean and hyperbolic pieces and are
    // stored as they are for elliptic.
    if (isEucl())  {
      Complex z1 = sp1.toComplex();
      Complex z2 = sp2.toComplex();
      pieces.addElement(new EuclLinearPiece(z1, z2, reverse, EuclLinearPiece.SEG));
    }
    else if (isHyper())  {
      HyperComplex hz1 = new HyperComplex(sp1.toComplex());
      HyperComplex hz2 = new HyperComplex(sp2.toComplex());
      pieces.addElement(new HyperLinearPiece(hz1, hz2, reverse, HyperLinearPiece.SEG));
    }
    else if (isEllip())
      pieces.addElement(
          new EllipLinearPiece(sp1, sp2, reverse, EllipLinearPiece.SEG));
  }

// =======================================================
  public void addRay(Complex z1, Complex z2)  {
    // Unlike addSegment, the hyperbolic branch casts instead of converting, so z1 and z2 must
    // already be HyperComplex here.
    if (isEucl())
      pieces.addElement(new EuclLinearPiece(z1, z2, false, EuclLinearPiece.RAY));
    else if (isHyper())
      pieces.addElement(new HyperLinearPiece(
          (HyperComplex) z1, (HyperComplex) z2, false, HyperLinearPiece.RAY));
    else if (isEllip())  {
      Vector3D sp1 = Vector3D.toSphere(z1);
      Vector3D sp2 = Vector3D.toSphere(z2);
      pieces.addElement(new EllipLinearPiece(sp1, sp2, false, EllipLinearPiece.RAY));
    }
  }

// =======================================================
  public void addRay(Vector3D sp1, Vector3D sp2)  {
    if (isEucl())  {
      Complex z1 = sp1.toComplex();
      Complex z2 = sp2.toComplex();
      pieces.addElement(new EuclLinearPiece(z1, z2, false, EuclLinearPiece.RAY));
    }
    else if (isHyper())  {
      HyperComplex hz1 = new HyperComplex(sp1.toComplex());
      HyperComplex hz2 = new HyperComplex(sp2.toComplex());
      pieces.addElement(new HyperLinearPiece(hz1, hz2, false, HyperLinearPiece.RAY));
    }
    else if (isEllip())
      pieces.addElement(new EllipLinearPiece(sp1, sp2, false, EllipLinearPiece.RAY));
  }

// =======================================================
  public void addLine(Complex z1, Complex z2)  {
    // As with addRay, the hyperbolic branch needs HyperComplex arguments and casts them directly.
    if (isEucl())
      pieces.addElement(new EuclLinearPiece(z1, z2, false, EuclLinearPiece.LINE));
    else if (isHyper())
      pieces.addElement(
          new HyperLinearPiece((HyperComplex) z1, (HyperComplex) z2, false,
          HyperLinearPiece.LINE));
    else if (isEllip())    {
      Vector3D sp1 = Vector3D.toSphere(z1);
      Vector3D sp2 = Vector3D.toSphere(z2);
      pieces.addElement(new EllipLinearPiece(sp1, sp2, false, EllipLinearPiece.LINE));
    }
  }

// =======================================================
  public void addLine(Vector3D sp1, Vector3D sp2)  {
    if (isEucl())  {
      Complex z1 = sp1.toComplex();
      Complex z2 = sp2.toComplex();
      pieces.addElement(new EuclLinearPiece(z1, z2, false, EuclLinearPiece.LINE));
    }
    else if (isHyper())  {
      HyperComplex hz1 = new HyperComplex(sp1.toComplex());
      HyperComplex hz2 = new HyperComplex(sp2.toComplex());
      pieces.addElement(new HyperLinearPiece(hz1, hz2, false, HyperLinearPiece.LINE));
    }
    else if (isEllip())
      pieces.addElement(new EllipLinearPiece(sp1, sp2, false, EllipLinearPiece.LINE));
  }

// =======================================================
  public void addArc(
      Complex center,   // center in Hyp plane
      Complex euclCenter,  // calc center in Eucl plane for HyperArc
      double r,
      double euclR,
      double sa,
      double ea)  {
    addArc(center, euclCenter, r, euclR, sa, ea, false);
  }

// =======================================================
  public void addReverseArc(
      Complex center,
      Complex euclCenter,
      double r,
      double euclR,
      double sa,
      double ea)  {
    addArc(center, euclCenter, r, euclR, sa, ea, true);
  }

// =======================================================
  public void addArc(
      Complex center,   // center in Hyp plane
      Complex euclCenter,  // calc center in Eucl plane for HyperArc
      double r,
      double euclR,
      double sa,      // start angle
      double ea,      // end angle
      boolean reverse)  {
    // Only Euclidean and hyperbolic arcs come from this overload: Euclidean uses center and r, and
    // hyperbolic also needs the Euclidean center and radius. In elliptic geometry nothing is
    // added; elliptic arcs come from the Vector3D overload.
    if (isEucl())
      pieces.addElement(new EuclArcPiece(center, r, sa, ea, reverse));
    else if (isHyper())
      pieces.addElement(new HyperArcPiece((HyperComplex) center,
          euclCenter, r, euclR, sa, ea, reverse));
  }

// =======================================================
  public void addArcLine(Complex z1, Complex z2, Complex z3)  {

  }

// =======================================================
  public void addArcGappedLine(Complex z1, Complex z2, Complex z3)  {

  }

// =======================================================
  public void addArc(
      Vector3D spc,   // center in Elliptic plane center
      Vector3D spr,
      double sa,      // start angle
      double ea)  {   // end angle
    addArc(spc, spr, sa, ea, false);
  }

// =======================================================
  public void addReverseArc(
      Vector3D spc,   // center in Elliptic plane center
      Vector3D spr,
      double sa,      // start angle
      double ea)  {   // end angle
    addArc(spc, spr, sa, ea, true);
  }

// =======================================================
  public void addArc(
      Vector3D spc,   // center in Elliptic plane center
      Vector3D spr,
      double sa,      // start angle
      double ea,      // end angle
      boolean reverse)  {
    // Adds a piece only in elliptic geometry; other geometries leave the list unchanged.
    if (isEllip())
      pieces.addElement(new EllipArcPiece(spc, spr, sa, ea, reverse));
  }

// =======================================================
  public void addCircle(
      Complex center,
      Complex euclCenter,  // center in Euclidean pane
      double r,
      double euclR)  {
    addCircle(center, euclCenter, r, euclR, false);
  }

// =======================================================
  public void addCircle(
      Complex center,
      Complex euclCenter,  // center in Euclidean pane
      double r,
      double euclR,
      boolean reverse)  {
    // Euclidean uses only center and r, while hyperbolic also needs the Euclidean-plane center and
    // radius and a HyperComplex center; elliptic adds nothing here.
    if (isEucl())
      pieces.addElement(new EuclCirclePiece(center, r, reverse));
    else if (isHyper())
      pieces.addElement(
          new HyperCirclePiece((HyperComplex) center, euclCenter, r, euclR, reverse));

  }
// =======================================================
  public void addCircle(
      Vector3D spc,
      Vector3D spr,
      double r)  {
    addCircle(spc, spr, r, false);
  }

// =======================================================
  public void addCircle(
      Vector3D spc,
      Vector3D spr,
      double r,
      boolean reverse)  {
    // Elliptic-only counterpart of the plane addCircle; in other geometries nothing is added.
    if (isEllip())
      pieces.addElement(new EllipCirclePiece(spc, spr, r, reverse));
  }

// =======================================================
  // adds a reversed path to current path
  public void addReverseOfCurrentPath()  {
    // The count is taken before appending, so the new reversed pieces are not visited again by the
    // loop.
    int numPieces = pieces.size();
    if (numPieces == 0)
      return;
    // Walks from last to first, so pieces A,B,C become A,B,C,C',B',A', a path that runs out and
    // back to its start.
    for (int i = 0; i < numPieces; i++)  {
      CLPiece piece = (CLPiece) pieces.elementAt(numPieces - 1 - i);
      pieces.addElement(piece.reverseClone());
    }
  }

// =======================================================
  public double lengthOfPiece(int index, GeomPanel gp)  {
    // Returns -1.0 as a marker for an index past the end; a negative index is not checked here and
    // makes Vector.elementAt throw.
    if (index >= pieces.size())
      return -1.0;
    CLPiece piece = (CLPiece) pieces.elementAt(index);
    return piece.length(gp);
  }

// =======================================================
  public double lengthFromPtToBdy(PrimPtOnObject pt, int direction,
  int cpindex)  {
    // Same -1.0 marker as lengthOfPiece for an index past the end.
    if (cpindex >= pieces.size())
      return -1.0;
    CLPiece piece = (CLPiece) pieces.elementAt(cpindex);
    return piece.lengthFromPtToBdy(pt, direction);
  }

// =======================================================
  public double length(GeomPanel gp)  {
    // Total length is the sum of the piece lengths; an empty curve gives 0.
    double length = 0;
    for (int i = 0; i < pieces.size(); i++)  {
      CLPiece piece = (CLPiece) pieces.elementAt(i);
      length += piece.length(gp);
    }
    return length;
  }

// =======================================================
  public int panelDistToCurveFromPanelPt(GeomPanel gp, int x, int y)  {
    // Starting value is returned unchanged when there are no pieces, so 100000 acts as a far-away
    // result.
    int oldDist = 100000;  // more than enough to know its right
    int curDist = oldDist;

    for (int i = 0; i < pieces.size(); i++)  {
      CLPiece piece = (CLPiece) pieces.elementAt(i);
      curDist = piece.panelDistToPanelPt(gp, x, y);
      // The minimum over all pieces is kept, so the result is the pixel distance to the closest
      // piece.
      if (curDist < oldDist)
        oldDist = curDist;
    }
    return oldDist;
  }

// =======================================================
  public Object getNearestPositionToCurveFromPt(PrimPtOnObject pt)  {
    CLPiece nearestPiece = null;
    int nearestIndex = 0;
    // Strict < below means the first piece wins a tie, and a piece that reports infinite distance
    // is never chosen.
    double oldDist = Double.POSITIVE_INFINITY;
    for (int i = 0; i < pieces.size(); i++)  {
      CLPiece piece = (CLPiece) pieces.elementAt(i);
      double distToPiece = piece.distToPosition(pt.gp, pt);
      if (distToPiece < oldDist)  {
        oldDist = distToPiece;
        nearestPiece = piece;
        nearestIndex = i;
      }
    }
    // Null when the curve is empty or every piece reports infinite distance.
    if (nearestPiece == null)
      return null;
    return nearestPiece.nearestPtOnPieceTo(pt);
  }

// =======================================================
  public int getNearestPieceIndexToPt(PrimPtOnObject pt)  {
    // Returns 0 when the list is empty or no piece reports a finite distance, so callers get a
    // valid-looking index even then.
    int nearestIndex = 0;
    double oldDist = Double.POSITIVE_INFINITY;
    for (int i = 0; i < pieces.size(); i++)  {
      CLPiece piece = (CLPiece) pieces.elementAt(i);
      double distToPiece = piece.distToPosition(pt.gp, pt);
      if (distToPiece < oldDist)  {
        oldDist = distToPiece;
        nearestIndex = i;
      }
    }
    return nearestIndex;
  }

// ========================================================
  public Object getNearestPiecePositionToPt(int pieceIndex, PrimPtOnObject pt)  {
    CLPiece piece = (CLPiece) pieces.elementAt(pieceIndex);
    return piece.nearestPtOnPieceTo(pt);
  }

// =======================================================
  public double getPieceParamForPt(PrimPtOnObject pt)  {
    // Uses the piece index stored on the point itself, not a search, so that index must already
    // point at a piece in this list.
    CLPiece piece = (CLPiece) pieces.elementAt(pt.getObjPathIndex());
    return piece.getParamForPt(pt);
  }

// ========================================================
  public Object getPosOnPieceForParam(int pieceIndex, double param)  {
    // Null for an index past the end; the piece maps param to a position on itself.
    if (pieceIndex >= pieces.size())
      return null;
    CLPiece piece = (CLPiece) pieces.elementAt(pieceIndex);
    return piece.getPosForParam(param);
  }

// =======================================================
  public Transform getPieceTransform(PrimPtOnObject pt, int pieceIndex,
      double movDist,
      int direction)  {
    // The piece builds the transform from the travel distance and direction; pieceIndex is not
    // range-checked.
    CLPiece piece = (CLPiece) pieces.elementAt(pieceIndex);
    Transform trans = piece.getTransform(pt, movDist, direction);
    return trans;
  }

// ========================================================
  public int incPieceIndexInDirection(int index, int direction)  {
    // Direction 0 steps forward and any other value steps back, wrapping at both ends: with 3
    // pieces, 2 forward gives 3 - 3 = 0 and 0 backward gives 2.
    if (direction == 0)  {
      index ++;
      if (index > numPieces() - 1)
        index -= numPieces();
    }
    else  {
      index --;
      if (index < 0)
        index = numPieces() - 1;
    }
    return index;
  }

// ========================================================
  public boolean isEucl()  {
    return (geomType == EUCL);
  }

  public boolean isHyper()  {
    return (geomType == HYPER);
  }

  public boolean isEllip()  {
    return (geomType == ELLIP);
  }
}
