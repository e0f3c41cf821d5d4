package primitives;

import display.GeomPanel;

import java.awt.Shape;

import transform.EllipRotate;
import transform.Transform;

/**
 *   An elliptic arc piece of a curvilinear object
 */

class EllipArcPiece extends CLPiece  {

  Vector3D spc;  // spherical center
  Vector3D spr;  // radius point
  double sa;    // spherical start angle
  double ea;      // spherical end angle

// ======================================================
  public EllipArcPiece(Vector3D spc, Vector3D spr, double sa, double ea)  {
    super(CurviLinear.ELLIP);
    this.spc = spc;
    this.spr = spr;
    this.sa = sa;
    this.ea = ea;
  }

// ======================================================
  public EllipArcPiece(
      Vector3D spc,
      Vector3D spr,
      double sa,
      double ea,
      boolean reverse)  {
    super(CurviLinear.ELLIP, reverse);
    this.spc = spc;
    this.spr = spr;
    this.sa = sa;
    this.ea = ea;
  }

// ======================================================
  public CLPiece reverseClone()  {
    // The clone shares the same vectors and angles. Only the reversed flag is flipped.
    return new EllipArcPiece(spc, spr, sa, ea, !isReversed);
  }

// ========================================================
  public int panelDistToPanelPt(GeomPanel gp, int x, int y) {
    VirtPoint vp = VirtPoint.makeFromPanel(gp, x, y);
    double d = distToPosition(gp, vp);
    // Converts virtual distance to pixels by panel_size / (xmax - xmin). For example, 400 / 4
    // turns d = 0.5 into 50. The int cast truncates.
    return((int)(d * gp.panel_size / (gp.xmax - gp.xmin)));
  }

// ========================================================
  public double distToPosition(GeomPanel gp, Object pos) {
    VirtPoint vp = getVirtPointFor(pos);
    // A position with no VirtPoint gets infinite distance, so it never wins a minimum comparison.
    if (vp==null)
      return(Double.POSITIVE_INFINITY);
    // The arc is drawn as an arc shape plus an anti-arc shape, and the distance is the smaller of
    // the two.
    Shape arcShape = EllipGraphics.getArcShape(spc, spr, sa, ea, BasicGraphics.NO_FILL, gp);
    Shape antiArcShape = EllipGraphics.getAntiArcShape(spc, spr, sa, ea,
       BasicGraphics.NO_FILL, gp);
    return(Math.min(BasicGraphics.distanceToShape(vp, arcShape),
                    BasicGraphics.distanceToShape(vp, antiArcShape)));
  }

// ========================================================
  public Object nearestPtOnPieceTo(PrimPtOnObject pt) {
    double delta = SphericalMath.getDeltaAngle(sa, ea);
    Vector3D spt = pt.spherePoint();
    Vector3D nearTry = SphericalMath.nearestPtOnCircle(spt, spc, spr);
    // The antipodal circle uses the negated center and negated radius point.
    Vector3D nearAntiTry = SphericalMath.nearestPtOnCircle(spt, spc.negative(),
                                                         spr.negative());
    // If the circle gives no nearest point, the result is null.
    if (nearTry == null)  {
      return null;
    }
    double d1 = SphericalMath.distance(nearTry,spt);
    double d2 = SphericalMath.distance(nearAntiTry,spt);
    Vector3D nearSpt;
    if (d1 < d2)
      nearSpt = nearTry;
    else  {
      // This branch rewrites the piece's own spc, spr, sa and ea to the antipodal description, so
      // later calls see the new values. ea is taken from the updated sa.
      nearSpt = nearAntiTry;
      spc = spc.negative();
      spr = spr.negative();
      sa = -(sa + delta);
      ea = -sa;
    }
    // Recomputed because sa and ea may have just changed.
    delta = SphericalMath.getDeltaAngle(sa, ea);
    boolean ptIsOnArc = SphericalMath.ptIsOnEllipArcHighPrec(nearSpt, spc, spr,
                                                        -(sa + delta), -sa);
    if  (ptIsOnArc)
      return nearSpt;
    else  {
      Vector3D[] arcPts = SphericalMath.getThreePointsOnArc(spc, spr, -(sa+delta), -sa);
      Vector3D vstart = arcPts[0];
      Vector3D vend = arcPts[2];
      if (SphericalMath.distance(spt, vstart) < SphericalMath.distance(spt, vend))
        return vstart;
      else
        return vend;
    }

  }

// ========================================================
  // returns length of arc
  public double length(GeomPanel gp) {

    // The angle is in degrees. For example, 90 gives a quarter of the circumference.
    double deltaAngle = GeomMath.getDeltaAngle(sa, ea);

    double r = SphericalMath.distance(spc, spr);
    double trueR = r;
  // above is greater than Pi/2, then it is outside circle region in spherical
  // geometry and we need to take the complimentary path
    if (r > Math.PI/2)
      trueR = Math.PI - r;

     return (deltaAngle / 360) * GeomMath.getEllipCircleCircumf(trueR);
  }

// ======================================================
  // returns length of arc from point to the start or end of arc, depending
  // on the direction
  public double lengthFromPtToBdy(PrimPtOnObject pt, int direction)  {
    // After a reversed piece flips the direction, direction 0 measures from arcPts[0] to the
    // point, and any other value measures from the point to arcPts[2].
    if (isReversed)
      direction = switchDirection(direction);

    double delta = GeomMath.getDeltaAngle(sa, ea);

    Vector3D spt = (Vector3D) (nearestPtOnPieceTo(pt));

    double angle;
    Vector3D[] arcPts = SphericalMath.getThreePointsOnArc(spc, spr, -(sa+delta), -sa);
    Vector3D vend = arcPts[0];
    Vector3D vstart = arcPts[2];

    if (direction == 0)  {
      Vector3D sbdy = vend;
      angle = GeomMath.getEllipAngle(sbdy, spc, spt);
    }
    else  {
      Vector3D sbdy = vstart;
      angle = GeomMath.getEllipAngle(spt, spc, sbdy);
    }

    double r = SphericalMath.distance(spc, spr);
    double trueR = r;
  // above is greater than Pi/2, then it is outside circle region in spherical
  // geometry and we need to take the complimentary path
    if (r > Math.PI/2)
      trueR = Math.PI - r;

    // The normalized angle in degrees is taken as a fraction of the full circumference.
    return (GeomMath.normalizeAngle(angle)/360.0) *
           GeomMath.getEllipCircleCircumf(trueR);
  }

// ======================================================
  // returns a Transform that will move object down this piece of the curve
  // based on movDist
  public Transform getTransform(PrimPtOnObject pt, double movDist,
                                  int direction)  {
    if (isReversed)
      direction = switchDirection(direction);
    GeomPanel gp = pt.gp;
    double switchVal;

    // Direction 0 rotates by a positive angle and any other direction by a negative one.
    if (direction == 0)  switchVal = 1.0;
    else  switchVal = -1.0;
    double r = SphericalMath.distance(spc, spr);
    double trueR = r;
  // above is greater than Pi/2, then it is outside circle region in spherical
  // geometry and we need to take the complimentary path
    if (r > Math.PI/2)
      trueR = Math.PI - r;

    // Degrees are converted to radians for EllipRotate. For example, a 90° arc with movDist at
    // half its length rotates by π/4 about spc.
    double delArcAngle = Math.PI/180 * GeomMath.getDeltaAngle(sa, ea);
    double fracOfArc = movDist / length(pt.gp);
    double delMovAngle = switchVal*delArcAngle*fracOfArc;

    return(new EllipRotate(spc, delMovAngle));
  }

// ======================================================
  // returns param on arc corr to pt in range [0,1]; if pt "before" start of
  // arc, returns 0.0; if "after" end, returns 1.0; for general use, should
  // first project pt onto piece, but we'll not worry about this for now

  public double getParamForPt(PrimPtOnObject pt)  {
    double delta = GeomMath.getDeltaAngle(sa, ea);

    Vector3D[] arcPts = SphericalMath.getThreePointsOnArc(spc, spr, -(sa+delta), -sa);
    Vector3D vend = arcPts[0];
    Vector3D vstart = arcPts[2];
    double d = GeomMath.getFractionAlongEllipArc(
        pt.spherePoint(), spc, vstart, vend);
    // Clamped so that points beyond either end map to 0 or 1.
    if (d < 0)
      d = 0.0;
    else if (d > 1.0)
      d = 1.0;
    return d;
  }

// ======================================================
  // returns position on arc for param in range [0,1]; if pt "before" start of
  // arc, this is not a valid position

  public Object getPosForParam(double param)  {
    double delta = GeomMath.getDeltaAngle(sa, ea);
    Vector3D[] arcPts = SphericalMath.getThreePointsOnArc(spc, spr, -(sa+delta), -sa);
    Vector3D vend = arcPts[0];
    Vector3D vstart = arcPts[2];
    // param runs from arcPts[2] toward arcPts[0].
    return GeomMath.getPointAlongEllipArc(param, spc, vstart, vend);
  }

}
