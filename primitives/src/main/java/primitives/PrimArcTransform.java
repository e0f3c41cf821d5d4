/*
 * Models an arc that is the image of another arc under a transform primitive. update() maps the
 * parent's center and its start and end points and stores the result in the inherited centerR,
 * centerTheta (degrees), radius and angle fields. In elliptic mode it also keeps sphere vectors.
 * Unlike the arc-interior variant, the center is stored in polar form and rebuilt on each
 * getCenter() call. Arc points such as getFirst() and getThird() are recomputed from the cached
 * values every time they are asked for. transform() marks this object and forwards to the parent
 * arc, attached points and group.
 */
package primitives;

import display.GeomPanel;
import display.PrefAgent;

import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.ComplexTriple;
import transform.HyperComplex;
import transform.Transform;

public class PrimArcTransform extends PrimArc {

public static PrimArcTransform classObject = new PrimArcTransform();
public static String name = "arc";
private PrimArc arc;
private PrimTransform transform;

/**
 * Allocated in every geometry, but written only by the elliptic branch of update().
 */
private Vector3D vcenter;
private Vector3D vradPt;

public PrimArcTransform () {} // classObject

public PrimArcTransform (GeomPanel gp, PrimArc a, PrimTransform t) {
	super (gp);
	arc = a;
	transform = t;
	setParents();
	setDrawAttributesFromPrim(a);
	
	vcenter = new Vector3D(Vector3D.SOUTH_POLE);
	vradPt = new Vector3D(Vector3D.SOUTH_POLE);
	// Shows the label only when the line-label preference is set at construction time.
	if (PrefAgent.LINE_LABELED) { 
		setLabelVisible (true);
	}
}

public void setParents() {
	setOneParent(arc);
	setOneParent(transform);
}

public void transform(Transform t) {
	if (isTransformed()) return;
	if (!(arc.isTransformed()))
		arc.transform(t);
	// The flag is set before attached primitives and the group are transformed, so any path that
	// reaches this arc again stops at the guard.
	setTransformed(true);
	transformAttached(t); // points
	if (group != null) {
		group.transform(t);
		return;
	}
}

public void startAnimation() {
	super.startAnimation();
	arc.startAnimation();
}

public void endAnimation() {
	super.endAnimation();
	arc.endAnimation();
}

public Vector getAnimParents() {
	Vector v = new Vector<PrimArc>();
	v.add(arc);
	return v;
}

/**
 * Reads only the parent arc and the transform; if the elliptic sampling fails, it returns with
 * every cached field unchanged.
 */
public void update() {
	if (isHyper()) {
		HyperComplex hc = new HyperComplex((HyperComplex)arc.getCenter());
		ComplexTriple pts = HyperMath.getAnglePointsOnPoincareArc(hc, arc.getRadius(),
				arc.getStartAngle(), arc.getEndAngle());
		HyperComplex zHstart = (HyperComplex)pts.z1;
		HyperComplex zHend = (HyperComplex)pts.z3;
		transform.getTransform().apply(hc);
		transform.getTransform().apply(zHstart);
		transform.getTransform().apply(zHend);
		// The center's angle is stored in degrees, for example θ = π/2 from getTheta() becomes 90,
		// and getCenter() converts it back.
		centerR = hc.getS();
		centerTheta = 180.0 * hc.getTheta()/Math.PI; // hyperbolic
		radius = HyperMath.hyperDistance(hc, zHstart); // take center, radius point
		startAngle = HyperMath.getHyperAngle(zHstart, hc);
		endAngle = HyperMath.getHyperAngle(zHend, hc);
	} else if (isEllip()) {
		Vector3D spc = new Vector3D(arc.getSphereCenter());
		Vector3D spr = new Vector3D(arc.getSphereRadiusPoint());
		double sa = arc.getStartAngle();
		double ea = arc.getEndAngle();
		double delta = SphericalMath.getDeltaAngle(sa, ea);
		Vector3D[] vpts = SphericalMath.getThreePointsOnArc(spc, spr, sa, sa+delta);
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
		
		// The elliptic branch also fills centerR and centerTheta from the projected center, so the
		// polar fields stay current in every geometry.
		Complex zc = spc.toComplex();
		centerR = Complex.abs(zc);
		centerTheta = GeomMath.getAngleOfComplex(zc);
	} else {
		Complex zc = new Complex(arc.getCenter());
		ComplexTriple pts = GeomMath.getAnglePointsOnEuclArc(zc, arc.getRadius(),
				arc.getStartAngle(), arc.getEndAngle());
		Complex zstart = pts.z1;
		Complex zend = pts.z3;
		transform.getTransform().apply(zc);
		transform.getTransform().apply(zstart);
		transform.getTransform().apply(zend);
		centerR = Complex.abs(zc);
		centerTheta = GeomMath.getAngleOfComplex(zc) ;
		radius = GeomMath.euclDistance(zc, zstart);
		startAngle = GeomMath.getAngle(zstart, zc);
		endAngle =  GeomMath.getAngle(zend, zc);
	} 
}

public LabeledPrimitive transformClone(PrimTransform transf) {
	return new PrimArcTransform(gp, this, transf);
}

public LabeledPrimitive copyClone() {
	PrimArcTransform a = null;
	PrimArc newarc = (PrimArc)getClonePrimFor(arc);
	a = new PrimArcTransform(gp, newarc, transform);
	a.setNonLabelAttributesFrom(this);
	return a;
}

public String userFriendlyString() {
	String str = getLocaleStr("PrimArcXfrm1") + " " + arc.getLabelString() + getLocaleStr("PrimArcXfrm2") + " " + transform.getLabelString() + "\n";
	return str;
}

public String animString()  {
	return userFriendlyString();
}

public String toBaseString() {
	String str = name + "(" + primtype() + "(" + arc.getPrimID() 
		+ ") , " + primtype() + "(" + transform.getPrimID() + "))";
	return str;
}

public String name()  {
	return name;
}

public double getRadius() {
	return radius;
}

public double getEuclRadius() {
	if (isHyper()) { // need to convert from hyperbolic to Euclidean
		return HyperMath.getEuclRadiusOfPoincareCircle((HyperComplex)getCenter(), radius);
	} else if (isEllip()) { // need to convert from length of angle to Euclidean distance
		return GeomMath.euclDistance(vcenter.toComplex(), vradPt.toComplex());
	} else {  
	    return radius; }
}


/**
 * Builds a new object on each call, for example centerR = 2 and centerTheta = 90 give θ = π/2 and
 * the point (≈0, 2) in the Euclidean case.
 */
public Complex getCenter(){
	double theta = Math.PI*centerTheta/180.0;
	if (isHyper()) {
		return new HyperComplex(centerR, theta, true);
	} else if (isEllip()) {
		return vcenter.toComplex();
	} else
		return new Complex(centerR*Math.cos(theta), centerR*Math.sin(theta));
}

/**
 * theta is used only in the Euclidean branch; the other branches derive the Euclidean center from
 * three sampled points, falling back to the origin if the sphere sampling fails.
 */
public Complex getEuclCenter(){
	double theta = Math.PI*centerTheta/180.0;
	if (isHyper()) {
		ComplexTriple pts = HyperMath.getThreePointsOnPoincareCircle((HyperComplex)getCenter(), getRadius());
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
		return new Complex(centerR*Math.cos(theta), centerR*Math.sin(theta));
}

/**
 * Returns the start point of the arc, the same point as getFirst(), recomputed from the cached
 * center, radius and angles.
 */
public Complex getRadiusPoint() {
	final ComplexTriple arcPts = GeomMath.getAnglePointsOnArc(gp, getCenter(), getRadius(),
			getStartAngle(), getEndAngle());
	return arcPts.z1;
}

public Complex getFirst(){
	final ComplexTriple arcPts = GeomMath.getAnglePointsOnArc(gp, getCenter(), getRadius(),
			getStartAngle(), getEndAngle());
	return arcPts.z1;
}

public Complex getThird(){
	final ComplexTriple arcPts = GeomMath.getAnglePointsOnArc(gp, getCenter(), getRadius(),
			getStartAngle(), getEndAngle());
	return arcPts.z3;
}

/**
 * Returns a new vector, so a caller's changes leave vcenter as it is.
 */
public Vector3D getSphereCenter() { 
	if (isEllip()) { 
		return new Vector3D(vcenter); 
	} else {
		return Vector3D.toSphere(getCenter());
	}
}

public Vector3D getSphereRadiusPoint() { 
	if (isEllip()) { 
		return new Vector3D(vradPt); 
	} else {
		// Outside elliptic mode the start point is projected onto the sphere.
		return Vector3D.toSphere(getRadiusPoint());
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

public static String getClassName() { return classObject.getClass().getName(); }

public Stack getClassExprNames() { 
	Stack names = super.getClassExprNames();
    names.push(name);
    return names;
}

/**
 * Returns false for every input.
 */
public static boolean validBasis(GeomPanel gp, Vector prims) {
	return false;
}

}
