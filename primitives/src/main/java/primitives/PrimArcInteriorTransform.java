/*
 * Models an arc interior that is the image of another arc interior under a transform primitive,
 * caching the mapped center, radius and start and end angles. update() samples the parent's center
 * and its start and end points, maps them through the transform and recomputes radius and angles
 * from the images. It works separately for hyperbolic (Poincaré), elliptic (sphere vectors) and
 * Euclidean geometry. The getters only read these cached fields, so they reflect the parents as of
 * the last update() call. The constructor allocates center or vcenter/vradPt according to the
 * geometry, and the getters rely on that choice.
 */
package primitives;

import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.ComplexTriple;
import transform.HyperComplex;
import transform.Transform;

public class PrimArcInteriorTransform extends PrimArcInterior {

public static PrimArcInteriorTransform classObject = new PrimArcInteriorTransform();
public static String name = "arcinterior";
/**
 * Parent arc interior whose geometry is mapped; it is also the only animation parent.
 */
private PrimArcInterior ai;
private PrimTransform transform;

/**
 * Allocated only in hyperbolic and Euclidean mode and updated in place there; it stays null in
 * elliptic mode.
 */
private Complex center; // point
private Complex radPt;

/**
 * Allocated only in elliptic mode, so they are null in the other geometries.
 */
private Vector3D vcenter; // point
private Vector3D vradPt;

/**
 * Hyperbolic distance, spherical distance or Euclidean distance, depending on the geometry active
 * at update().
 */
private double radius;
private double startAngle;
private double endAngle;

/**
 * Used only for classObject; every field stays null.
 */
public PrimArcInteriorTransform () {} // classObject

public PrimArcInteriorTransform (GeomPanel gp, PrimArcInterior ai, PrimTransform t) {
	super (gp);
	this.ai = ai;
	transform = t;
	isSectorArea = ai.isSectorArea;
	// Picks the storage for the current geometry; update() and the getters branch the same way and
	// would dereference a null field if the geometry differed.
	if (isHyper()) {
		center = new HyperComplex(0.0, 0.0);
	} else if (isEllip()) {
		vcenter = new Vector3D(Vector3D.SOUTH_POLE);
		vradPt  = new Vector3D(Vector3D.SOUTH_POLE);
	} else {
		center = new Complex(0.0, 0.0);
	}
	setDrawAttributesFromPrim(ai);
	setParents();
}

public void setParents() {
	setOneParent(ai);
	setOneParent(transform);
}

/**
 * Does not map this object's own fields, since update() derives them from the parent; the guard
 * stops repeated work when the same primitive is reached more than once.
 */
public void transform(Transform t) {
	if (isTransformed()) return;
	if (!(ai.isTransformed()))
		ai.transform(t);
	setTransformed(true);
	if (group != null) {
		group.transform(t);
		return;
	}
}

public void startAnimation() {
	super.startAnimation();
	ai.startAnimation();
}

public void endAnimation() {
	super.endAnimation();
	ai.endAnimation();
}

public Vector getAnimParents() {
	Vector v = new Vector<PrimArcInterior>();
	v.add(ai);
	return v;
}

/**
 * Runs the same steps in every geometry: copy the parent's center, find the start and end points,
 * map all of them, then rederive radius and angles from the images.
 */
public void update() {
	if (isHyper()) {
		// Works on a copy because apply() below changes its argument in place, and the parent's
		// center must stay as it is.
		HyperComplex hc = new HyperComplex((HyperComplex)ai.getCenter());
		// z1 and z3 are the points at the start and end angles; the middle point z2 is not needed.
		ComplexTriple pts = HyperMath.getAnglePointsOnPoincareArc(hc, ai.getRadius(),
				ai.getStartAngle(), ai.getEndAngle());
		HyperComplex zHstart = (HyperComplex)pts.z1;
		HyperComplex zHend = (HyperComplex)pts.z3;
		transform.getTransform().apply(hc);
		transform.getTransform().apply(zHstart);
		transform.getTransform().apply(zHend);
		((HyperComplex)center).polarSet(hc.getS(), hc.getTheta());
		// The radius is measured again after mapping instead of copied from the parent.
		radius = HyperMath.hyperDistance(hc, zHstart); // take center, radius point
		startAngle = HyperMath.getHyperAngle(zHstart, hc);
		endAngle = HyperMath.getHyperAngle(zHend, hc);
		radPt = zHstart;
	} else if (isEllip()) {
		Vector3D spc = new Vector3D(ai.getSphereCenter());
		Vector3D spr = new Vector3D(ai.getSphereRadiusPoint());
		double sa = ai.getStartAngle();
		double ea = ai.getEndAngle();
		// The end point is requested at sa+delta rather than ea, so that the sampled arc runs from
		// the start angle by the delta that SphericalMath.getDeltaAngle gives.
		double delta = SphericalMath.getDeltaAngle(sa, ea);
		Vector3D[] vpts = SphericalMath.getThreePointsOnArc(spc, spr, sa, sa+delta);
		// On failure the method returns before any field is written, keeping the values of the
		// previous update.
		if (vpts == null || vpts.length != 3) return;
		Vector3D v1 = vpts[0];
		Vector3D v3 = vpts[2];
		transform.getTransform().apply(spc);
		transform.getTransform().apply(spr);
		transform.getTransform().apply(v1);
		transform.getTransform().apply(v3);
		
		vcenter.set(spc);
		vradPt.set(spr);

		radius = SphericalMath.distance(spc, spr);
		startAngle = GeomMath.getEllipAngle(spr, spc, v1);
		endAngle =  GeomMath.getEllipAngle(spr, spc, v3);
		// Unlike the other branches, the radius point here is the mapped sphere radius point, not
		// the mapped start point.
		radPt = vradPt.toComplex();
	} else {
		Complex zc = new Complex(ai.getCenter());
		ComplexTriple pts = GeomMath.getAnglePointsOnEuclArc(zc, ai.getRadius(),
				ai.getStartAngle(), ai.getEndAngle());
		Complex zstart = pts.z1;
		Complex zend = pts.z3;
		transform.getTransform().apply(zc);
		transform.getTransform().apply(zstart);
		transform.getTransform().apply(zend);
		center.set(zc);
		radius = GeomMath.euclDistance(zc, zstart);
		startAngle = GeomMath.getAngle(zstart, zc);
		endAngle =  GeomMath.getAngle(zend, zc);
		radPt = zstart;
	} 
}

/**
 * Wraps this object as the parent, so a transform of a transform forms a chain that is updated
 * link by link.
 */
public LabeledPrimitive transformClone(PrimTransform transf) {
	return new PrimArcInteriorTransform(gp, this, transf);
}

/**
 * The parent is swapped for its counterpart in the copy, while the same transform primitive is
 * shared.
 */
public LabeledPrimitive copyClone() {
	PrimArcInteriorTransform ait = null;
	PrimArcInterior newai = (PrimArcInterior)getClonePrimFor(ai);
	ait = new PrimArcInteriorTransform(gp, newai, transform);
	ait.setNonLabelAttributesFrom(this);
	return ait;
}
public String userFriendlyString() {
	String str = getLocaleStr("PrimArcInteriorXfrm1") + " " + ai.getLabelString() 
		+ getLocaleStr("PrimArcInteriorXfrm2") + " " + transform.getLabelString() + "\n";
	return str;
}

public String animString()  {
	return userFriendlyString();
}

/**
 * Builds "arcinterior(T(3) , T(7))" when primtype() returns T and the parent IDs are 3 and 7; both
 * parts use this object's primtype().
 */
public String toBaseString() {
	return name + "(" + primtype() + "(" + ai.getPrimID() 
			+ ") , " + primtype() +"(" + transform.getPrimID() + "))";
}

public String name()  {
	return name;
}

public double getRadius() {
	return radius;
}

/**
 * In hyperbolic mode the stored radius is a hyperbolic length, so the Euclidean size of the
 * Poincaré circle is derived from the center and radius.
 */
public double getEuclRadius() {
	if (isHyper()) { // need to convert from hyperbolic to Euclidean
		return HyperMath.getEuclRadiusOfPoincareCircle((HyperComplex)getCenter(), radius);
	} else if (isEllip()) { // need to convert from length of angle to Euclidean distance
		return GeomMath.euclDistance(vcenter.toComplex(), vradPt.toComplex());
	} else {  
	    return radius; }
}

public Complex getCenter(){
	if (isHyper()) {
		return (HyperComplex)center;
	} else if (isEllip()) {
		return vcenter.toComplex();
	} else
		return center;
}

/**
 * In hyperbolic and elliptic mode the Euclidean center is found as the center of the circle
 * through three sampled points; if the sphere sampling fails, the origin is returned.
 */
public Complex getEuclCenter(){
	if (isHyper()) {
		ComplexTriple pts = HyperMath.getThreePointsOnPoincareCircle((HyperComplex)center, radius);
		return GeomMath.getArcCenterfrom3Points(pts);  // Euclidean center
	} else if (isEllip()) {
		double sa = getStartAngle();
		double ea = getEndAngle();
		double delta = SphericalMath.getDeltaAngle(sa, ea);
		Vector3D[] vpts = SphericalMath.getThreePointsOnArc(getSphereCenter(), getSphereRadiusPoint(), 
				sa, sa+delta);
		if (vpts != null && vpts.length == 3) {
			Vector3D v1 = vpts[0];
			Vector3D v2 = vpts[1];
			Vector3D v3 = vpts[2];
			ComplexTriple pts = new ComplexTriple(v1.toComplex(), v2.toComplex(), v3.toComplex());
			return GeomMath.getArcCenterfrom3Points(pts);  // Euclidean center
		} else
			return new Complex(0.0, 0.0);
	} else 
		return center; 
}

public Complex getRadiusPoint() {
	if (isHyper())
		return (HyperComplex)radPt;
	else
		return radPt;
}

/**
 * In elliptic mode the field itself is returned, so a caller that changes it changes this object's
 * state.
 */
public Vector3D getSphereCenter() { 
	if (isEllip()) { 
		return vcenter; 
	} else {
		return Vector3D.toSphere(center); 
	}
}

/**
 * Returns null outside elliptic mode.
 */
public Vector3D getSphereRadiusPoint() { 
	if (isEllip()) { 
		return vradPt; 
	} else {
		return null; 
	}
}

public double getStartAngle(){
	return startAngle;
}

public double getEndAngle(){
	return endAngle;
}

public double getDeltaAngle(){
	return GeomMath.getDeltaAngle(startAngle, endAngle);
}

/**
 * Refers to the parent's own arc, so the test is made on the untransformed shape.
 */
public boolean arcIsPoint(){
	return ai.arc.isPoint();
}

public boolean arcIsLine(){
	return ai.arc.isLine();
}

public static String getClassName() { return classObject.getClass().getName(); }

/**
 * Adds this class's name on top of the names collected by the superclass.
 */
public Stack getClassExprNames() { 
	Stack names = super.getClassExprNames();
    names.push(name);
    return names;
}


}
