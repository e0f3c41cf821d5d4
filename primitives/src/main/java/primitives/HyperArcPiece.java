package primitives;

import display.GeomPanel;

import java.util.Vector;

import transform.Complex;
import transform.ComplexTriple;
import transform.CompoundTransform;
import transform.HyperComplex;
import transform.HyperRotate;
import transform.HyperTranslateToOrigin;
import transform.Transform;

/**
 * Arc of a hyperbolic circle, kept both as its hyperbolic center and radius and as the Euclidean
 * circle that draws it. sa and ea are angles in degrees.
 */
class HyperArcPiece extends CLPiece {

    HyperComplex hzc;    //hyper complex center
    Complex ec;          //corresponding euclidean center
    double hr;           //hyper radius
    double er;           //euclidean radius
    double sa,ea;

    public HyperArcPiece(HyperComplex hzc, Complex ec, double hr,
                       double er, double sa, double ea) {
        super(1);
        this.hzc = hzc;
        this.ec = ec;
        this.hr = hr;
        this.er = er;
        this.sa = sa;
        this.ea = ea;
    }

    public HyperArcPiece(HyperComplex hzc, Complex ec, double hr,
                       double er, double sa, double ea,
                       boolean reverse) {
        super(1,reverse);
        this.hzc = hzc;
        this.ec = ec;
        this.hr = hr;
        this.er = er;
        this.sa = sa;
        this.ea = ea;
    }

    public CLPiece reverseClone() {
        // The center and radius objects are shared; only the direction flag flips.
        return new HyperArcPiece(hzc,ec,hr,er,sa,ea,!isReversed);
    }

    // distance between a panel pt (x,y) and this arc piece
    // returns a distance in pixels
    public int panelDistToPanelPt(GeomPanel gp, int x, int y) {
        double d;
        VirtPoint vp = VirtPoint.makeFromPanel(gp,x,y);
        d = distToPosition(gp, vp);
        // Scales model distance to pixels. With panel_size 400 and x from -2 to 2, a distance of
        // 0.05 becomes 5 px. An infinite distance casts to Integer.MAX_VALUE.
        return (int)(d*gp.panel_size/(gp.xmax-gp.xmin));
    }

    // return the distance from this piece to a given point (in Positionable form)
    public double distToPosition(GeomPanel gp, Object pos) {
        VirtPoint vp = getVirtPointFor(pos);
        if (vp==null)
            return Double.POSITIVE_INFINITY;

        return HyperGraphics.distanceToArcBdy(vp,hzc,hr,sa,ea, gp, BasicGraphics.NO_FILL);
    }

    // given a point along (or off) the arc, compute a point that is
    // on this arc, closest to 'pt' if pt lies off the arc, or else pt if
    // pt lies on the arc
    public Object nearestPtOnPieceTo(PrimPtOnObject pt) {
        VirtPoint nearest = GeomMath.nearestPtOnCircle(new VirtPoint(pt.complex()),
                                                       new VirtPoint(ec), er);
        double d = HyperGraphics.distanceToPoincareArcBdy
                                (nearest,hzc,hr,sa,ea, pt.gp, BasicGraphics.NO_FILL);
        boolean ptOnArc = (d < 0.0000001);
        // The nearest point is taken on the whole Euclidean circle, so it is accepted only if it
        // also lies within the arc's angle range (tolerance 1e-7).
        if (nearest != null && ptOnArc)
            return new HyperComplex(nearest);

        ComplexTriple arcPts = HyperMath.getAnglePointsOnPoincareArc(hzc,hr,sa,ea);

        // Off the arc, the point snaps to whichever endpoint is Euclidean-closer.
        if (GeomMath.euclDistance(pt.complex(), arcPts.z1) <
            GeomMath.euclDistance(pt.complex(), arcPts.z3))
            return new HyperComplex(arcPts.z1);
        else
            return new HyperComplex(arcPts.z3);
    }

	public double length(GeomPanel gp) {
		double deltaAngle = GeomMath.getDeltaAngle(sa, ea);
		// Arc length is a fraction of the full hyperbolic circumference; a 90 degree arc gives a
		// quarter of it.
		return (deltaAngle/360)*HyperMath.getHyperCircleCircumf(hr);
	}
	
	// Distance of pt from direction bdry, follow this piece in given direction
	public double lengthFromPtToBdy(PrimPtOnObject pt, int direction) {
		 // reverse the direction, if the arc piece is flipped
        if (isReversed) direction = switchDirection(direction);
        HyperComplex hzpt = (HyperComplex) nearestPtOnPieceTo(pt);
        ComplexTriple arcPts = HyperMath.getAnglePointsOnPoincareArc(hzc,hr,sa,ea);
	    HyperComplex hzstart = new HyperComplex(arcPts.z1);
	    HyperComplex hzend = new HyperComplex(arcPts.z3);
		double angle;
		// Forward measures toward the end point, backward toward the start; the angle argument
		// order swaps so both give a positive sweep after normalizing.
		if (direction == 0) {   // forward direction
			HyperComplex hzbdy = hzend;
			angle = HyperMath.getHyperAngle(hzpt,hzc,hzbdy);
		}
		else {
			HyperComplex hzbdy = hzstart;
			angle = HyperMath.getHyperAngle(hzbdy,hzc,hzpt);
		}
		return (GeomMath.normalizeAngle(angle)/360)*HyperMath.getHyperCircleCircumf(hr);
	}

	
	// Transform that moves pt a given distance along this piece in given direction
	public Transform getTransform(PrimPtOnObject pt, double movDist, int direction) {
       // reverse the direction, if the arc piece is flipped
       if (isReversed) direction = switchDirection(direction);
       
       GeomPanel gp = pt.gp;
       double switchVal;
       // set movement direction for different cases
       if (direction == 0) switchVal = 1.0;   // forward direction
       else switchVal = -1.0;
  	
	   HyperTranslateToOrigin centerToOrigin = 
						new HyperTranslateToOrigin(hzc);
       // degrees to radians
       double delArcAngle 
			= 0.017453292519943295*GeomMath.getDeltaAngle(sa, ea);
	   double fracOfArc = movDist / this.length(pt.gp);
	   // The rotation angle is in proportion to the distance; moving half the length of a 90
	   // degree arc rotates by pi/4.
	   double delMovAngle 
			= switchVal * delArcAngle * fracOfArc;
		
	   HyperRotate crot = new HyperRotate(delMovAngle);
       HyperTranslateToOrigin originToCenter =
           (HyperTranslateToOrigin)centerToOrigin.invertSelf();
       // The order matters: move the center to the origin, rotate there, then move back, which
       // rotates about hzc.
       Vector transforms = new Vector();
       transforms.addElement(centerToOrigin);
       transforms.addElement(crot);
       transforms.addElement(originToCenter);
       return new CompoundTransform(transforms);
	}

     //given a point on the arc compute the parameter value of
     //the actual position assuming pt is the initial position of the point
    public double getParamForPt(PrimPtOnObject pt) {
	    ComplexTriple arcPts = HyperMath.getAnglePointsOnPoincareArc(hzc,hr,sa,ea);
	    HyperComplex hzstart = new HyperComplex(arcPts.z1);
	    HyperComplex hzend = new HyperComplex(arcPts.z3);
	    double d = HyperMath.getFractionAlongHyperArc(pt.hyperComplex(), hzc, hzstart, hzend);
	    // The result is clamped to the 0 to 1 range.
	    if (d<0) return 0;
	    if (d>1) return 1;
	    return d;
    }

  	// Return pt located at a given position (given as fraction 0-1) along the piece
	// NOTE: this is used primarily to create a position pt along the piece
	public Object getPosForParam(double param) {
	    ComplexTriple arcPts = HyperMath.getAnglePointsOnPoincareArc(hzc,hr,sa,ea);
	    HyperComplex hzstart = new HyperComplex(arcPts.z1);
	    HyperComplex hzend = new HyperComplex(arcPts.z3);
	    return HyperMath.getPointAlongHyperArc(param,hzc,hzstart,hzend);
	}

}
