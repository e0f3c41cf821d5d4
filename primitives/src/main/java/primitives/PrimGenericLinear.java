package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.PrefAgent;
import display.propertyPanels.PropertyCurveData;
import display.propertyPanels.PropertyData;

import java.awt.geom.Rectangle2D;
import java.util.Stack;
import java.util.Vector;

import measure.PrimSlope;

import transform.Complex;
import transform.CompoundTransform;
import transform.EllipTranslate;
import transform.HyperComplex;
import transform.HyperTranslate;
import transform.HyperTranslateToOrigin;
import transform.Transform;
import transform.Translate;

/**
 * A linear primitive - a segment or arc of a line, depending on the geometry.
 */
public class PrimGenericLinear extends LabeledPrimitive {

	/**
	 * Shared instance used only to report the class name through getClassName().
	 */
	public static PrimGenericLinear classObject = new PrimGenericLinear();
	public static String name = "genericlinear";
	/**
	 * Direction codes read from AnimPrimData: FIRST moves toward the second end, any other value
	 * toward the first.
	 */
	public static final int FIRST=0, SECOND=1;

	// incremental length for Euclidean line animations
	public static final double EUCL_LENGTH_INC = .025;
	// incremental length for hyp. line animations
	public static final double HYPER_LENGTH_INC = .0125;
	// incremental length for spherical line animations - note that this is an angle
	public static final double ELLIP_LENGTH_INC = .0125;
	
	public PrimPoint p1, p2;

	/**
	 * When set, spherical geometry uses the opposite point of p1 as the first end, in getEnd1
	 * (double-cover point) and getSphereEnd1 (negated vector); the second end is never flipped.
	 */
	public boolean switchEllipEnd1 = false;

	/**
	 * For persistence only
	 */
	public PrimGenericLinear()
	{
		super();
	}



	/**
	 * Makes a new blank line given a geometry context.
	 * @param gp
	 */
	public PrimGenericLinear(display.GeomPanel gp)
	{
		super(gp);
	}
	





	public PrimGenericLinear(display.GeomPanel gp, PrimPoint p1, PrimPoint p2)
	{
		this(gp, p1, p2, true);
	}
	
	/**
	 * With shouldSetParents false the endpoints are not told that this line depends on them, so
	 * the caller has to register the parents itself.
	 */
	public PrimGenericLinear(display.GeomPanel gp, PrimPoint p1, PrimPoint p2, boolean shouldSetParents)
	{
		super(gp);


		// missing endpoints are replaced by points at the origin
		if (p1 != null) this.p1 = p1;
		else this.p1 = new PrimPoint(gp,0.0,0.0);
		if (p2 != null) this.p2 = p2;
		else this.p2 = new PrimPoint(gp,0.0,0.0);

		// need to call this so that endpoints know that
		// this segment depends on them
		if (shouldSetParents) setParents();

		if (display.PrefAgent.LINE_LABELED) setLabelVisible(true);

		// check here for pts being out of the world

		if (gp.isEllip() && 
				!(display.ConstructManager.readingGeomInfoFromFile())
				&& 
				((EllipGraphics.pointOutsideWorld(this.p1) && !EllipGraphics.pointOutsideWorld(this.p2))) 
				||
				(EllipGraphics.pointOutsideWorld(this.p1) || EllipGraphics.pointOutsideWorld(this.p2)))
		{
			// CODE HERE: requires position of pts to be repositioned
			// and refactoring
		}
	}

	/**
	 * Override if child class needs distinct parent roles.
	 */
	@Override
	public void setParents()
	{
		setOneParent(p1);
		setOneParent(p2);
	}




	/**
	 * Transform the endpoints of this segment appropriately.
	 * Then use this to transform any dependent objects.
	 */
	@Override
	public void transform(Transform t)
	{

		// skipping already transformed objects prevents infinite loops -
		// this allows for self-loops such as a segment 
		// depending on two of its endpoints
		if (isTransformed()) return;

		// only transform endpoints if needed.
		if (!p1.isTransformed()) 
		{
			p1.transform(t);
		}

		if (!p2.isTransformed()) 
		{
			p2.transform(t);
		}

		// Marking this line before transforming attached objects makes any path that leads back
		// here return at the first check instead of recursing.
		this.setTransformed(true);
		transformAttached(t);

		if (group != null) group.transform(t);
	}




	/**
	 * Check to see if this segment is at least partially within a rectangle (strictly inside
	 * the rectangle or intersecting a side).  Important for a "marquee selection".
	 * 
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return boolean
	 */
	@Override
	public boolean isInRect(int x, int y, int w, int h)
	{
		// Left bottom and right top specified (we assume w and h positive).
		VirtPoint v = VirtPoint.makeFromPanel(gp, x,y+h);
		VirtPoint vw = VirtPoint.makeFromPanel(gp, x+w,y);
		VirtPoint vh = VirtPoint.makeFromPanel(gp, x,y);


		// Built in virtual coordinates from the bottom-left corner v, so the width and height are
		// the virtual differences to the right and top corners.
		Rectangle2D.Double rect = 
			new Rectangle2D.Double(v.x,v.y,vw.x - v.x,
					vh.y - v.y);

		if (isEucl())	return EuclGraphics.segmentIsInRect(rect, this);
		else if (isHyper()) return HyperGraphics.segmentIsInRect(rect, this);
		else if (isEllip()) return EllipGraphics.segmentIsInRect(rect, this);

		else return false;
	}




	

	@Override
	public void startAnimation()
	{
		super.startAnimation();
		if (p1 != null) p1.startAnimation();
		if (p2 != null) p2.startAnimation();
	}


	/**
	 * Note that we do not end the animation of children here,
	 * only that of the endpoints.
	 *
	 */
	@Override
	public void endAnimation()
	{
		super.endAnimation();
		if (p1 != null) p1.endAnimation();
		if (p2 != null) p2.endAnimation();
	}


	/**
	 * Returns the two endpoints as the parents during animation.
	 * 
	 * @return Vector
	 */
	@Override
	public Vector getAnimParents()
	{
		Vector v = new Vector();
		v.add(p1);
		v.add(p2);
		return v;
	}


	@Override
	public String getLabelString()
	{
		if (label != null) return label.getString();
		else
		{
			return gp.labelMaster.line_label(labelIndex);
		}
	}


	@Override
	public void setLabelIndex()
	{
		labelIndex = gp.labelMaster.line_index();
	}





	@Override
	public String name()
	{
		return name;
	}


	/**
	 * Moves the point to the nearest position on this segment and
	 * updates its path index and parameter.
	 */
	@Override
	public synchronized void updatePtOnSelf(PrimPtOnObject pt)
	{
		// Points that are animating are left alone, so the snap back to the curve does not undo an
		// animation step.
		if (pt.isAnimating()) return;

		CurviLinear bdyCurve = getBdyCurve();
		// The type of the nearest position depends on the geometry (VirtPoint, Vector3D or
		// HyperComplex), and the casts below rely on that.
		Object nearest = bdyCurve.getNearestPositionToCurveFromPt(pt);
		// no nearest position found
		if (nearest == null) return;
		
		if (isEucl()) 
		{
			VirtPoint vnear = (VirtPoint) nearest;
			pt.setFromParams(vnear.x,vnear.y);
		}
		else if (isEllip())
		{
			Vector3D spnear = (Vector3D) nearest;
			pt.setFromVector3D(spnear);
		}
		else if (isHyper())
		{
			HyperComplex hznear = (HyperComplex) nearest;
			pt.setFromComplex(hznear);
		}

		// The piece index and parameter are taken from the point after it has been moved, so these
		// calls must stay after the position update.
		pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt));

		pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
	}







	@Override
	public void updatePtParameterOnBdy(PrimPtOnObject pt)
	{	
		pt.setObjPathParam(getBdyCurve().getPieceParamForPt(pt));
	}



	public void updatePtToAnimatingBdy(PrimPtOnObject pt)
	{
		CurviLinear bdyCurve = getBdyCurve();
		pt.updateToBdy(bdyCurve);
	}

	/**
	 * Returns the animation transform for the given point,
	 * depending on the geometry.
	 */
	@Override
	public synchronized Transform getAnimationTransform(AnimPrimData data,
			LabeledPrimitive obj)
	{
		// obj must be a PrimPoint, or the cast throws ClassCastException.
		if (isEucl()) return getEuclAnimTranslation(data,(PrimPoint) obj);
		else if (isHyper()) return getHyperAnimTranslation(data,(PrimPoint) obj);
		else // has to be ellip
		{
			return getEllipAnimTranslation(data,(PrimPoint) obj);
		}
	}

	/**
	 * Moves pt along this segment by speed times the length increment, bouncing between the ends
	 * of the parameter range.
	 */
	public Transform getEuclAnimTranslation(AnimPrimData data, PrimPoint pt)
	{
		int direction = data.getDirection();
		double speed = data.getSpeed();
		double t1, t2;
		t1 = 0;
		t2 = 1;

		// here we assume t1 < t2
		double[] paramRange = data.getParamRange();
		// Only the first two entries are read, so a range of length 1 throws
		// ArrayIndexOutOfBoundsException; the default 0 to 1 spans the whole segment.
		if (paramRange != null && paramRange.length > 0)
		{
			t1 = paramRange[0];
			t2 = paramRange[1];
		}

		Complex zbdy1 = GeomMath.getPtOnLineForParameter(t1, getEnd1(),getEnd2());
		Complex zbdy2 = GeomMath.getPtOnLineForParameter(t2, getEnd1(), getEnd2());
		double movDist = speed*getLinearLengthDelta();
		double movRange = Complex.abs(Complex.subtract(zbdy1,zbdy2));
		// One full trip out and back covers 2*movRange, and the three pieces built in
		// makeTotalEuclTranslate handle at most that much movement.
		movDist = normalizeModulo(movDist,2*movRange);

		// movement in this case is towards second endpoint
		if (direction == FIRST)
		{
			// This is the distance left before the point reaches the range end it is heading for.
			double distToBdy = GeomMath.euclDistance(pt.complex(),zbdy2);
			return makeTotalEuclTranslate(data, movDist,distToBdy,movRange);
		}
		
		// movement in this case is towards first endpoint
		double distToBdy = GeomMath.euclDistance(pt.complex(),zbdy1);
		return makeTotalEuclTranslate(data, movDist,distToBdy,movRange);

	}



	/**
	 * Composes 1 to 3 line translations.
	 * 
	 * @param data
	 * @param movDist
	 * @param distToBdy
	 * @return Transform
	 */
	public Transform makeTotalEuclTranslate(AnimPrimData data, double movDist,
			double distToBdy, double totalDist)
	{
		// Splits a move at the range ends. Example: totalDist 1, distToBdy 0.3, movDist 1.5 gives
		// 0.3 forward, then 1.0 back, then 0.2 forward. The direction stored in data is flipped at
		// each bounce and stays flipped for the next frame.
		Transform xfrm1 = null, xfrm2 = null, xfrm3 = null;

		// A point already at the end it is heading for turns around first, and then the whole
		// range lies ahead of it.
		if (Math.abs(distToBdy) < .0000001) { data.switchDirection(); distToBdy = totalDist; }

		if (movDist > distToBdy)
		{
			xfrm1 = makeEuclTranslate(data, distToBdy,getEnd1(),getEnd2());
			// makeEuclTranslate reads the direction from data, so the switch has to come before
			// the next piece is built.
			data.switchDirection();
			movDist = movDist - distToBdy;
			if (movDist > totalDist)
			{
				xfrm2 = makeEuclTranslate(data,totalDist,getEnd1(),getEnd2());
				data.switchDirection();
				movDist = movDist - totalDist;
				xfrm3 = makeEuclTranslate(data,movDist,getEnd1(),getEnd2());
			}
			else xfrm2 = makeEuclTranslate(data,movDist,getEnd1(),getEnd2());
		}
		else
		{
			xfrm1 = makeEuclTranslate(data, movDist,getEnd1(),getEnd2());
		}
		Vector transforms = new Vector();

		transforms.addElement(xfrm1);
		if (xfrm2 != null) transforms.addElement(xfrm2);
		if (xfrm3 != null) transforms.addElement(xfrm3);

		return new CompoundTransform(transforms);
	}




	/**
	 * Translation of length movDist along the unit vector from z1 to z2, reversed unless direction
	 * is FIRST. Example: z1 (0,0), z2 (3,4), movDist 1 gives (0.6, 0.8).
	 */
	public static Transform makeEuclTranslate(AnimPrimData data, 
			double movDist, Complex z1, Complex z2)
	{
		int direction = data.getDirection();
		GeomPanel gp = data.lp.gp;
		double switchVal;
		if (direction == FIRST) switchVal = 1;
		else switchVal = -1;
		double delx = z2.real() - z1.real();
		double dely = z2.imag() - z1.imag();
		double norm = Math.sqrt(delx*delx + dely*dely);

		// When the ends coincide the direction is undefined, so no movement is returned instead of
		// dividing by zero.
		if (norm < .0000001) return new Translate(0,0);
		return new Translate(switchVal*movDist*delx/norm, 
				switchVal*movDist*dely/norm);
	}





	public Transform getHyperAnimTranslation(AnimPrimData data, PrimPoint pt)
	{
		int direction = data.getDirection();
		double speed = data.getSpeed();
		double t1, t2;
		t1 = 0;
		t2 = 1;

		// here we assume t1 < t2
		double[] paramRange = data.getParamRange();
		if (paramRange != null && paramRange.length > 0)
		{
			t1 = paramRange[0];
			t2 = paramRange[1];
		}

		HyperComplex zbdy1 = HyperMath.getPtOnHyperLineForParameter(t1, 
				(HyperComplex) getEnd1(),(HyperComplex) getEnd2());
		HyperComplex zbdy2 = HyperMath.getPtOnHyperLineForParameter(t2, 
				(HyperComplex) getEnd1(), (HyperComplex) getEnd2());

		double movDist = speed*getLinearLengthDelta();
		double movRange = HyperMath.hyperDistance(zbdy1,zbdy2);
		// Hyperbolic distances are used here, so movDist and the range are measured in the same
		// hyperbolic units.
		movDist = normalizeModulo(movDist,2*movRange);

		// movement in this case is towards second endpoint
		if (direction == FIRST)
		{
			double distToBdy = GeomMath.hyperDistance(pt.hyperComplex(),zbdy2);
			return makeTotalHyperTranslate(data, movDist,distToBdy,movRange);
		}
		// movement in this case is towards first endpoint
		double distToBdy = GeomMath.hyperDistance(pt.hyperComplex(),zbdy1);
		return makeTotalHyperTranslate(data, movDist,distToBdy,movRange);

	}



	/**
	 * Composes 1 to 3 line translations.
	 * 
	 * @param data
	 * @param movDist
	 * @param distToBdy
	 * @return Transform
	 */
	public Transform makeTotalHyperTranslate(AnimPrimData data, 
			double movDist, double distToBdy, double totalDist)
	{
		Transform xfrm1 = null, xfrm2 = null, xfrm3 = null;
		HyperComplex z1 = (HyperComplex) getEnd1();
		HyperComplex z2 = (HyperComplex) getEnd2();

		if (Math.abs(distToBdy) < .0000001) { data.switchDirection(); distToBdy = totalDist; }

		if (movDist > distToBdy)
		{
			xfrm1 = makeHyperTranslate(data.getDirection(), distToBdy,z1,z2);
			data.switchDirection();
			movDist = movDist - distToBdy;
			if (movDist > totalDist)
			{
				xfrm2 = makeHyperTranslate(data.getDirection(),totalDist,z1,z2);
				data.switchDirection();
				movDist = movDist - totalDist;
				xfrm3 = makeHyperTranslate(data.getDirection(),movDist,z1,z2);
			}
			else xfrm2 = makeHyperTranslate(data.getDirection(),movDist,z1,z2);
		}
		else
		{
			xfrm1 = makeHyperTranslate(data.getDirection(), movDist,z1,z2);
		}

		Vector transforms = new Vector();
		transforms.addElement(xfrm1);
		if (xfrm2 != null) transforms.addElement(xfrm2);
		if (xfrm3 != null) transforms.addElement(xfrm3);
		return new CompoundTransform(transforms);
	}



	/**
	 * Builds the hyperbolic translation that moves the start end a distance movDist toward the
	 * other end: from zp1 for FIRST, otherwise from zp2.
	 */
	public static Transform makeHyperTranslate(int direction,double movDist,
			HyperComplex zp1,HyperComplex zp2)
	{
		double switchVal;
		if (direction == FIRST) switchVal = 1;
		else switchVal = -1;

		// apply and polarSet change their target, so the steps below work on new objects built
		// from the arguments.
		zp1 = new HyperComplex(zp1);
		zp2 = new HyperComplex(zp2);
		HyperTranslateToOrigin zp1ToOrigin = new HyperTranslateToOrigin(zp1);
		HyperTranslateToOrigin zp2ToOrigin = new HyperTranslateToOrigin(zp2);

		if (switchVal > 0)
		{
			// move zp1 to the origin
			zp1ToOrigin.apply(zp2);

			// With zp1 at the origin, zp2 keeps its angle and its polar radius becomes movDist.
			zp2.polarSet(movDist,zp2.getTheta());

			// move the origin back to zp1
			HyperTranslateToOrigin originTozp1 =
				(HyperTranslateToOrigin) zp1ToOrigin.invertSelf();
			originTozp1.apply(zp2);
			return new HyperTranslate(zp1,zp2);
		}
		else
		{
			// Mirror of the branch above, with zp2 as the base point.
			zp2ToOrigin.apply(zp1);
			zp1.polarSet(movDist, zp1.getTheta());
			HyperTranslateToOrigin originTozp2 =
				(HyperTranslateToOrigin) zp2ToOrigin.invertSelf();
			originTozp2.apply(zp1);
			return new HyperTranslate(zp2,zp1);
		}
	}






	/**
	 * Here movDist is an angle on the sphere, and it is not reduced by the range before use.
	 */
	public Transform getEllipAnimTranslation(AnimPrimData data, PrimPoint pt)
	{
		int direction = data.getDirection();
		double speed = data.getSpeed();
		double movDist = speed*getLinearLengthDelta();
		double t1, t2;
		t1 = 0;
		t2 = 1;

		// here we assume t1 < t2
		double[] paramRange = data.getParamRange();
		if (paramRange != null && paramRange.length > 0)
		{
			t1 = paramRange[0];
			t2 = paramRange[1];
		}

		Vector3D sp1 = getSphereEnd1();
		Vector3D sp2 = getSphereEnd2();

		// with a parameter range the movement bounces between the ends
		if (paramRange != null && paramRange.length > 0)
		{
			double movRange = GeomMath.ellipDistance(sp1,sp2);
			if (direction == FIRST)
			{
				double distToBdy = GeomMath.ellipDistance(pt.spherePoint(),sp2);
				return makeTotalEllipTranslate(data, movDist,distToBdy,movRange);
			}

			// movement in this case is towards first endpoint
			double distToBdy = GeomMath.ellipDistance(pt.spherePoint(),sp1);
			return makeTotalEllipTranslate(data, movDist,distToBdy,movRange);
		}
		// Without a parameter range the movement has no bounce: each step is a single rotation
		// along the great circle through the two ends.
		return makeEllipTranslate(direction, movDist, getSphereEnd1(),getSphereEnd2());
	}



	/**
	 * Composes 1 to 3 line translations.
	 * 
	 * @param data
	 * @param movDist
	 * @param distToBdy
	 * @return Transform
	 */
	public Transform makeTotalEllipTranslate(AnimPrimData data,
			double movDist, double distToBdy, double totalDist)
	{
		Transform xfrm1 = null, xfrm2 = null, xfrm3 = null;
		Vector3D sp1 = getSphereEnd1();
		Vector3D sp2 = getSphereEnd2();

		// Same turn-around rule as in makeTotalEuclTranslate; direction is read again from data
		// after each switch.
		if (Math.abs(distToBdy) < .0000001) { data.switchDirection(); distToBdy = totalDist; }
		if (movDist > distToBdy)
		{
			xfrm1 = makeEllipTranslate(data.getDirection(), distToBdy,sp1,sp2);
			data.switchDirection();
			movDist = movDist - distToBdy;
			if (movDist > totalDist)
			{
				xfrm2 = makeEllipTranslate(data.getDirection(),totalDist,sp1,sp2);
				data.switchDirection();
				movDist = movDist - totalDist;
				xfrm3 = makeEllipTranslate(data.getDirection(),movDist,sp1,sp2);
			}
			else xfrm2 = makeEllipTranslate(data.getDirection(),movDist,sp1,sp2);
		}
		else
		{
			xfrm1 = makeEllipTranslate(data.getDirection(), movDist,sp1,sp2);
		}
		Vector transforms = new Vector();

		transforms.addElement(xfrm1);
		if (xfrm2 != null) transforms.addElement(xfrm2);
		if (xfrm3 != null) transforms.addElement(xfrm3);

		return new CompoundTransform(transforms);
	}



	/**
	 * Does not need panel since it does not involve screen size.
	 * @param direction
	 * @param movDist
	 * @param v1
	 * @param v2
	 * @return Transform
	 */
	public static Transform makeEllipTranslate(int direction, double movDist, 
			Vector3D v1, Vector3D v2)
	{
		double switchVal;
		if (direction == FIRST) switchVal = 1;
		else switchVal = -1;

		// The axis v1 x v2 is perpendicular to both ends, so rotating about it keeps a point on
		// the great circle through v1 and v2.
		Vector3D axis = v1.cross(v2);

		if (switchVal > 0)
		{
			Vector3D delV1 =  SphericalMath.
			rotatePointAboutAxisByAngle(v1, axis,movDist);

			return new EllipTranslate(v1,delV1);
		}

		// Backward moves start from v2 and rotate by -movDist, toward v1.
		Vector3D delV2 =  SphericalMath.
		rotatePointAboutAxisByAngle(v2, axis,-movDist);

		return new EllipTranslate(v2,delV2);
	}




	/**
	 * Rounds a step down to the next unit fraction so a whole number of steps fills the range.
	 * Example: 0.3 gives n = 3 and returns 1/3; any value above 0.5 up to 1 returns 1.
	 */
	public double normalizeSpeedDelta(double speedDelta)
	{
		// just move the thing once if the speed delta is too big!
		if (speedDelta > 1) return 1;
		double s = speedDelta;

		// With speedDelta 0 the quotient is Infinity and the cast gives Integer.MAX_VALUE, so the
		// result is a very small step, not an error.
		int n = (int) (((double) 1)/s);
		return ((double) 1)/((double) n);
	}


	/**
	 * Euclidean segments always count as lines; in hyperbolic and spherical
	 * geometry the endpoints are checked.
	 */
	public boolean isLine()
	{
		// Euclidean segments always report true, whatever their endpoints.
		if (gp.isEucl()) return true;
		if (gp.isHyper())
		{
			HyperComplex hz1 = (HyperComplex) getEnd1();
			HyperComplex hz2 = (HyperComplex) getEnd2();
			return HyperMath.isHyperLine(hz1,hz2);
		}
		if (gp.isEllip())
		{
			return GeomMath.isEllipLine(getEnd1(), getEnd2());
		}
		return false;
	}



	/**
	 * 
	 * Returns true if this line is the base for an Hyperbolic parallel.
	 * 
	 * @return boolean
	 */
	public boolean isHyperParallelBaseFor(PrimGenericLinear l)
	{
		LabeledPrimitive lp;

		// True when any HyperParralel child of this line has l as its u1 or its u2.
		for (int i=0;i<getNumChildren();i++)
		{
			lp = (LabeledPrimitive) getChild(i);
			if (lp instanceof HyperParralel)
			{
				if (((HyperParralel) lp).u1 ==
					l || ((HyperParralel) lp).u2 == l) return true;
			}
		}
		return false;
	}




	/**
	 * Returns the first end in the coordinates of the current geometry.
	 *
	 */
	public Complex getEnd1()
	{
		if (isHyper()) return p1.hyperComplex();
		else if (isEllip() && switchEllipEnd1) 
		    return EllipGraphics.getDoubleCoverPt(p1.complex());
		
		else return p1.complex();
	}

	public Complex getEnd2()
	{
		// Only the first end is affected by switchEllipEnd1.
		if (isHyper()) return p2.hyperComplex();
		else return p2.complex();
	}




	/**
	 * Spherical position of the first end - in spherical geometry it is
	 * negated when switchEllipEnd1 is set.
	 * 
	 * @return Vector3D
	 */
	public Vector3D getSphereEnd1()
	{
		// Outside spherical geometry the plane point is mapped onto the sphere, so callers can use
		// sphere ends in any geometry.
		if (!isEllip()) return Vector3D.toSphere(p1.complex());
		else 
		{
			Vector3D v1 = p1.spherePoint();
			if (switchEllipEnd1) return v1.negative();
			return v1;
			
		}
	}

	public Vector3D getSphereEnd2()
	{
		if (!isEllip()) return Vector3D.toSphere(p2.complex());
		else 
		    return p2.spherePoint();
	}


	

	/**
	 * 
	 * This tests to see if the specified point lies on
	 * this line.
	 * 
	 * @param pt
	 * @return boolean
	 */
	@Override
	public boolean pointIsOnMe(PrimPoint pt)
	{
		if (isEucl()) return this.pointIsOnMe(pt.virtVal());
		if (isHyper()) 
			return HyperMath.pointIsOnHyperLine(pt.hyperComplex(), 
					(HyperComplex) getEnd1(), (HyperComplex) getEnd2());
		if (isEllip())
			return SphericalMath.ptIsOnLine(pt.spherePoint(), getSphereEnd1(), getSphereEnd2());

		return false;
	}



	/**
	 * For convenience we allow using Vector3D...
	 */
	public boolean pointIsOnMe(Vector3D vp)
	{
		// Euclidean and hyperbolic tests work in the plane, so vp is flattened and the VirtPoint
		// overload is used.
		if (isEucl()) return this.pointIsOnMe(new VirtPoint(vp.toComplex()));
		if (isHyper()) return this.pointIsOnMe(new VirtPoint(vp.toComplex()));
		if (isEllip()) 
			return SphericalMath.ptIsOnLine(vp, getSphereEnd1(), getSphereEnd2());

		return false;
	}

	/**
	 * This tests to see if pt lies approximately on this particular
	 * segment.
	 */
	@Override
	public boolean pointIsOnMe(VirtPoint pt)
	{
		Complex zpt = new Complex(pt.x,pt.y);
		HyperComplex hzpt = new HyperComplex(pt.x,pt.y);

		if (isEucl()) 
			return GeomMath.pointIsOnEuclLine(zpt,getEnd1(),getEnd2());

		if (isHyper())
			return HyperMath.pointIsOnHyperLine(hzpt, 
					(HyperComplex) getEnd1(), (HyperComplex) getEnd2());

		if (isEllip()) 


			return GeomMath.pointIsOnEllipLine(zpt, getEnd1(), getEnd2());
		// failsafe
		return false;


	}


	public boolean pointIsWithinTParam(PrimPoint pt)
	{
		if (isEucl()) return this.pointIsWithinTParam(pt.virtVal());
		if (isHyper()) return HyperMath.pointIsOnHyperLine(pt.hyperComplex(), (HyperComplex) getEnd1(), (HyperComplex) getEnd2(),GeomMath.CHECK_T_ONLY);
		if (isEllip()) return GeomMath.pointIsOnEllipLine(pt.complex(),getEnd1(),getEnd2());
		
		// failsafe
		return false;
	}



	public boolean pointIsWithinTParam(VirtPoint pt)
	{
		Complex zpt = new Complex(pt.x,pt.y);
		HyperComplex hzpt = new HyperComplex(pt.x,pt.y);

		// Euclidean points pass the parameter check whatever their position.
		if (isEucl()) return true;

		if (isHyper()) return HyperMath.pointIsOnHyperLine(hzpt, (HyperComplex) getEnd1(), 
				(HyperComplex) getEnd2(),GeomMath.CHECK_T_ONLY);

		if (isEllip()) return GeomMath.pointIsOnEllipLine(zpt, getEnd1(), getEnd2());
		// failsafe
		return false;
	}


	@Override
	public void setLabelValue(int type)
	{
		PrimLabelLine label;
		// The label has to be a PrimLabelLine; a label of another type throws ClassCastException.
		label = (PrimLabelLine) getLabel();

		label.setValueType(type);
	}

	@Override
	public int getLabelValueIndex()
	{

		PrimLabelLine label;
		label = (PrimLabelLine) getLabel();
		return label.getValueType();
	}

	@Override
	public boolean hasLabelMeasure()
	{
		PrimLabelLine label;
		label = (PrimLabelLine) getLabel();
		// value type 4 is the slope
		if (label.valueType == 4) return true;
		else return false;	
	}

	@Override
	public double getLabelMeasureVal()
	{
		PrimLabelLine label;
		label = (PrimLabelLine) getLabel();
		if (label.valueType == 4) 
			return PrimSlope.measureVal(this);
		return 0;
	}




	@Override
	public ParamSet getParams()
	{
		// The parameters hold the ends in the current geometry's coordinates, so they include the
		// switchEllipEnd1 flip.
		ParamSet pset = new ParamSet(getEnd1(),getEnd2());
		pset.lp = this;
		return pset;
	}


	@Override
	public Transform getLocusTransform(int numSamples)
	{
		// In the hyperbolic and spherical branches these end objects are modified in place to
		// build the step.
		Complex end1 = getEnd1();
        Complex end2 = getEnd2();		
		
		if (isEucl())
		{
			// One step is 1/numSamples of the segment. Example: ends (0,0) and (2,1) with 4
			// samples give (0.5, 0.25); with 0 samples the double division gives infinite or NaN
			// offsets.
			return new Translate((end2.real() - end1.real())/ numSamples,
			(end2.imag() - end1.imag())/numSamples);
		}
		else if (isHyper())
		{
			HyperComplex zp1 = (HyperComplex) end1;
			HyperComplex zp2 = (HyperComplex) end2;
			
			// Same construction as makeHyperTranslate, with the step length set to the hyperbolic
			// length divided by numSamples.
			double length = GeomMath.hyperDistance(zp1,zp2)/numSamples;

			HyperTranslateToOrigin zp1ToOrigin = new HyperTranslateToOrigin(zp1);
			zp1ToOrigin.apply(zp2);
			zp2.polarSet(length,zp2.getTheta());

			// move the origin back to zp1
			HyperTranslateToOrigin originTozp1 =
				(HyperTranslateToOrigin) zp1ToOrigin.invertSelf();
			originTozp1.apply(zp2);

			return new HyperTranslate(zp1,zp2);
		}
		else if  (isEllip())
		{

			double elength = SphericalMath.distance(getSphereEnd1(),
					getSphereEnd2())/numSamples;
			
			EllipTranslate z1ToO = new EllipTranslate(end1, new Complex(0,0));
			z1ToO.apply(end2);

			// After end1 is moved to the origin, end2 keeps its angle and its distance becomes
			// elength.
			double theta = GeomMath.getRadAngleOfComplex(end2);
			end2.set(elength * Math.cos(theta), elength * Math.sin(theta));

			EllipTranslate Otoz1 = 
				(EllipTranslate) z1ToO.invertSelf();
			// move the origin back to end1
			Otoz1.apply(end2);

			return new EllipTranslate(end1,end2);
		}
		return null;
	}



	@Override
	public PropertyData getPropertyData()
	{
		return new PropertyCurveData(this);
	}

	/**
	 * Returns name of this class as a static class property. 
	 * 
	 * @return String
	 */
	public static String getClassName()
	{
		return classObject.getClass().getName();
	}

	@Override
	public Stack getClassExprNames()
	{
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}
	


}
