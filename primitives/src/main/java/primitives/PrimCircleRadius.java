/*
 * A circle defined by a center point and a fixed numeric radius. update stores the center in polar
 * form, read from the point in hyperbolic geometry, from its sphere projection in elliptic
 * geometry, and from its plane value otherwise. The radius is never recomputed after construction.
 * Clones either copy the center and radius, or wrap this circle in a transform object.
 */
package primitives;

import display.GeomPanel;
import display.PrefAgent;

import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.Transform;

public class PrimCircleRadius extends PrimCircle {
	public static PrimCircleRadius classObject = new PrimCircleRadius();
	public static String name = "circle";
	/**
	 * Registers the keyword when the class initializes; the field only keeps the result of that
	 * call.
	 */
	public static int addName = addNameToTypeStack(name);

	private PrimPoint centerPoint;
	
	public PrimCircleRadius () {
	}
	
	public PrimCircleRadius (GeomPanel gp,
						PrimPoint centerPoint, double radius) {
		super(gp);
		this.centerPoint = centerPoint;
		// Stored as given, with no conversion between geometries.
		this.radius = radius;
		setParents();
		if(PrefAgent.LINE_LABELED)
			setLabelVisible(true);
	}
	
	public void setParents() {
		setOneParent(centerPoint);
	}
	
	/**
	 * The center moves first, then attached objects, then the group if there is one.
	 */
	public void transform(Transform t) {
		if(isTransformed()) return;
		if(!centerPoint.isTransformed()) {
			centerPoint.transform(t);
		}
		setTransformed(true);
		transformAttached(t);
		
		// only a group element if not clone
		if(group != null) {
			group.transform(t);
			return;
		}
	}
	
	public void startAnimation() {
		super.startAnimation();
		centerPoint.startAnimation();
	}
	public void endAnimation() {
		super.endAnimation();
		centerPoint.endAnimation();
	}
	public Vector getAnimParents() {
		Vector v = new Vector();
		v.add(centerPoint);
		return v;
	}
	public void update() {
		if(isHyper()){
			centerR = centerPoint.getS();
			centerTheta = centerPoint.getTheta();
		}else if(isEllip()){
			Vector3D spc = getSphereCenter();
			Complex zc = spc.toComplex();
			// A center that projects to infinity gets radius-coordinate +∞ and angle 0, so no
			// angle is taken of an infinite point.
			if(zc.isInfinite()) {
				centerR = Double.POSITIVE_INFINITY;
				centerTheta = 0;
			}else {
				VirtPoint vc = new VirtPoint(zc);
				centerR = vc.norm();
				centerTheta = GeomMath.getAngle(vc);
			}
		}else{
			VirtPoint vc = centerPoint.virtVal();
			centerR = vc.norm();
			centerTheta = GeomMath.getAngle(vc);
		}
	}
	
	public LabeledPrimitive transformClone(PrimTransform transf) {
		return new PrimCircleTransform(gp, this, transf);
	}

	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
		PrimPoint newcenter = (PrimPoint)
			getCloneTransformPrimFor(centerPoint, transf);
		
		PrimCircleTransformVer10 pc =
			new PrimCircleTransformVer10(gp, this, transf);
		// Marks the result with type 2 and swaps in the transformed clone of the center.
		pc.type = 2;
		pc.centerPoint = newcenter;
		
		return pc;
	}
	public LabeledPrimitive copyClone() {
		PrimCircle c = null;
		PrimPoint newcenter = (PrimPoint)getClonePrimFor(centerPoint);
		// The copy keeps the same radius around the cloned center.
		c = new PrimCircleRadius(gp, newcenter, radius);
		c.setNonLabelAttributesFrom(this);
		return c;
	}

	public String userFriendlyString() {
		String str = getLocaleStr("PrimCircleRadius1")
			+ " "
			+ centerPoint.getLabelString()
			+ " "
			+ getLocaleStr("PrimCircleRadius2")
			+ " "
			+ radius + "\n";
		return str;
	}
	public String toBaseString() {
		// Produces the form circle(primtype(centerID), radius).
		String str = name + "(" + primtype()
			+ "(" + centerPoint.getPrimID() + "), "
			+ radius + ")";
		return str;
	}
	public String name() {
		return name;
	}
	public Complex getCenter() {
		if(isHyper()) {
			return centerPoint.hyperComplex();
		}else if(isEllip()) {
			Vector3D vc = centerPoint.spherePoint();
			return vc.toComplex();
		}else {
			return centerPoint.complex();
		}
	}
	/**
	 * Only elliptic geometry computes its own first point, by projecting the sphere first point to
	 * the plane.
	 */
	public Complex getFirst() {
		if(!isEllip()) {
			return super.getFirst();
		}
		Vector3D vf = getSphereFirstPoint();
		return vf.toComplex();
	}
	public Vector3D getSphereCenter() {
		// Outside elliptic geometry the plane center is lifted onto the sphere.
		if(!isEllip())
			return Vector3D.toSphere(centerPoint.complex());
		else
			return centerPoint.spherePoint();
	}
	public Vector3D getSphereFirstPoint() {
		if(!isEllip())
			return super.getSphereFirstPoint();
		else {
			return SphericalMath.getFirstPointOnCircle(
				getSphereCenter(), radius);
		}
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
	 * Always returns false, so no selection qualifies as a basis for this class.
	 */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		// this way never used
		return false;
	}
}
