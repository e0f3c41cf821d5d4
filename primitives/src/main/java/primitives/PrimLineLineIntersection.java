package primitives;

import display.GeomPanel;

import java.util.Stack;

import transform.Complex;

/**
 * The intersection point of two linear primitives (segments, rays, lines).
 * The point i1 is a child of this object; it is hidden while the two
 * primitives do not meet (or coincide).
 */
public class PrimLineLineIntersection extends PrimIntersection {
	static public PrimLineLineIntersection classObject = new PrimLineLineIntersection();
	/**
	 * This expression name is shared with the line-circle intersection.
	 */
	static public String name = "geomintersect";

	public PrimLineLineIntersection() {
	}

	public PrimLineLineIntersection(GeomPanel gp, PrimGenericLinear l1, PrimGenericLinear l2) {
		super(gp, l1, l2);
		i1 = makeChildPoint();
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimLineLineInt1") + " " + obj1.name() + " " + obj1.getLabelString() + " "
				+ getLocaleStr("PrimLineLineInt2") + " " + obj2.name() + " " + obj2.getLabelString() + "\n";
	}

	public String toBaseString() {
		return name + "(" + primtype() + "(" + obj1.getPrimID() + ") ," + primtype() + "(" + obj2.getPrimID() + "))";
	}

	public String childKeysString() {
		// Only one child point, i1, is written.
		return " setchildrenprimkeys(" + primtype() + "(" + getPrimID() + "), [" + i1.getPrimID() + "]);\n";
	}

	public String childPrimIDString() {
		return " setchildrenprimIDs(" + primtype() + "(" + getPrimID() + "), [" + i1.getPrimID() + "]);\n";
	}

	public String name() {
		return name;
	}

	/** Sets i1 from obj1 and obj2; hides it when they do not meet in one point. */
	public void calculateIntersection() {
		// Both obj1 and obj2 must be linear primitives, or the casts throw.
		Complex z = IntersectionMath.lineLineIntersection((PrimGenericLinear) obj1, (PrimGenericLinear) obj2);
		// The same-primitive flag is compared by identity. Like a missing intersection, it hides
		// i1.
		if (z == null || z == IntersectionMath.PRIMS_SAME_FLAG) {
			hideIntersection(i1);
			return;
		}
		i1.setFromComplex(z);
		showIntersection(i1);
	}

	static public String getClassName() {
		return classObject.getClass().getName();
	}

	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}
}
