/*
 * The image of a circle interior under a PrimTransform. The source interior and the transform are
 * its two parents. update caches a center and a radius: it maps the source center through the
 * transform and measures the radius as the distance between the images of the origin and of the
 * point at the source radius on the real axis, using the current geometry's metric. getRadius and
 * getCenter return these cached values, which drawSelf refreshes by calling update. Euclidean
 * center and radius are then derived from the cache.
 */
package primitives;

import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.ComplexTriple;
import transform.EllipTranslate;
import transform.HyperComplex;
import transform.Transform;

public class PrimCircleInteriorTransform extends PrimCircleInterior {
	public static PrimCircleInteriorTransform classObject =
		new PrimCircleInteriorTransform();
	public static String name = "circleinterior";

	/**
	 * Source interior whose center and radius feed update.
	 */
	private PrimCircleInterior ci;
	private PrimTransform transform;
	/**
	 * Cached center, starting at the origin and overwritten by update.
	 */
	private Complex center;
	private double radius;
	
	public PrimCircleInteriorTransform() {
	}
	
	public PrimCircleInteriorTransform(GeomPanel gp, PrimCircleInterior ci,
									   PrimTransform t) {
		super(gp);
		this.ci = ci;
		transform = t;
		// In hyperbolic geometry this must be a HyperComplex, because update casts it to call
		// polarSet.
		if(isHyper())
			center = new HyperComplex(0,0,true);
		else
			center = new Complex(0,0);
		setParents();
		// Copies the drawing style of the source.
		setDrawAttributesFromPrim(ci);
	}
	public void setParents() {
		setOneParent(ci);
		setOneParent(transform);
	}
	
	/**
	 * Passes the transform on to the source interior instead of a circle.
	 */
	public void transform(Transform t) {
		if(isTransformed()) return;
		if(!ci.isTransformed()) {
			ci.transform(t);
		}
		setTransformed(true);
		if(group != null) {
			group.transform(t);
			return;
		}
	}
	
	public void startAnimation() {
		super.startAnimation();
		ci.startAnimation();
	}
	public void endAnimation() {
		super.endAnimation();
		ci.endAnimation();
	}
	public Vector getAnimParents() {
		Vector v = new Vector();
		v.add(ci);
		return v;
	}
	
	/**
	 * The hyperbolic branch starts from the source's own radius, while the elliptic and Euclidean
	 * branches start from its Euclidean radius. For example, in the Euclidean branch a transform
	 * that maps 0 to 1 and 2 to 3 gives a radius of 2.
	 */
	public void update() {
		if(isHyper()) {
			HyperComplex hc = new HyperComplex((HyperComplex)ci.getCenter());
			transform.getTransform().apply(hc);
			((HyperComplex)center).polarSet(hc.getS(), hc.getTheta());
			HyperComplex ho = new HyperComplex(0,0);
			HyperComplex hr = new HyperComplex(ci.getRadius(),0,true);
			transform.getTransform().apply(ho);
			transform.getTransform().apply(hr);
			radius = GeomMath.hyperDistance(ho, hr);
		}else
		if(isEllip()){
			Complex zc = new Complex(ci.getCenter());
			transform.getTransform().apply(zc);
			center.set(zc);
			Complex zo = new Complex(0,0);
			Complex zr = new Complex(ci.getEuclRadius(),0);
			transform.getTransform().apply(zo);
			transform.getTransform().apply(zr);
			radius = GeomMath.ellipDistance(zo, zr);
		}else{
			Complex zc = new Complex(ci.getCenter());
			transform.getTransform().apply(zc);
			center.set(zc);
			Complex zo = new Complex(0,0);
			Complex zr = new Complex(ci.getEuclRadius(),0);
			transform.getTransform().apply(zo);
			transform.getTransform().apply(zr);
			radius = GeomMath.euclDistance(zo, zr);
		}
	}
	
	public LabeledPrimitive transformClone(PrimTransform transf) {
		return new PrimCircleInteriorTransform(gp, this, transf);
	}
	/**
	 * The source is replaced by its clone, but the same transform object is shared.
	 */
	public LabeledPrimitive copyClone() {
		PrimCircleInteriorTransform cit = null;
		PrimCircleInterior newci = (PrimCircleInterior)getClonePrimFor(ci);
		cit = new PrimCircleInteriorTransform(gp, newci, transform);
		cit.setNonLabelAttributesFrom(this);
		return cit;
	}
	

	public String userFriendlyString() {
		String str = getLocaleStr("PrimCircleInteriorXfrm1")
			+ " "
			+ ci.getLabelString()
			+ " "
			+ getLocaleStr("PrimCircleInteriorXfrm2")
			+ " "
			+ transform.getLabelString() + "\n";
		return str;
	}
	public String animString() {
		return userFriendlyString();
	}
	public String toBaseString() {
			// Produces the form circleinterior(primtype(sourceID) , primtype(transformID)).
			return name + "(" + primtype() + "(" + ci.getPrimID() + ") , "
					+ primtype() + "(" + transform.getPrimID() + "))";
	}
	public String name() {
		return name;
	}
	public double getRadius() {
		return radius;
	}
	/**
	 * Converts the cached geometric radius into a radius in the plane picture. In Euclidean
	 * geometry the cached radius is returned unchanged.
	 */
	public double getEuclRadius() {
		if(isHyper()) {
			return HyperMath.getEuclRadiusOfPoincareCircle(
				(HyperComplex)getCenter(),radius);
		}else if(isEllip()) {
			return GeomMath.getEuclRadiusOfEllipCircle(getCenter(),radius);
		}else {
			return radius;
		}
	}
	public Complex getCenter() {
		if(isHyper())
			return (HyperComplex)center;
		else
			return center;
	}
	/**
	 * In the non-Euclidean cases the picture's center is the center of the arc through three
	 * points taken on the circle, which can differ from the geometric center.
	 */
	public Complex getEuclCenter() {
		if(isHyper()) {
			ComplexTriple pts =
				HyperMath.getThreePointsOnPoincareCircle(
					(HyperComplex)center, radius);
			return GeomMath.getArcCenterfrom3Points(pts);
		}else if(isEllip()) {
			ComplexTriple pts =
				GeomMath.getThreePointsOnEllipCircle(
					center, radius);
			return GeomMath.getArcCenterfrom3Points(pts);
		}else {
			return center;
		}
	}

	public Vector3D getSphereCenter() {
		// assumes Eucl points
		Complex zc = getCenter();
		return Vector3D.toSphere(zc);
	}
	/**
	 * Recomputed from the source rather than the cache: the point at the source radius on the real
	 * axis is moved onto the sphere, translated to the source center, then mapped by the
	 * transform.
	 */
	public Vector3D getSphereFirstPoint() {
		// assume euclidean y = 0
		Complex zc = ci.getCenter();
		Vector3D spc = Vector3D.toSphere(zc);
		EllipTranslate tospc = new EllipTranslate(spc);
		Complex zr = new Complex(ci.getEuclRadius(),0);
		Vector3D spr = Vector3D.toSphere(zr);
		tospc.apply(spr);
		transform.getTransform().apply(spr);
		return spr;
	}

	public boolean isPoint() {
		return ci.isPoint();
	}
	public boolean isLine() {
		return ci.isLine();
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
