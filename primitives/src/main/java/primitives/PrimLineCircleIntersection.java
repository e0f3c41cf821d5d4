package primitives;

import display.GeomPanel;

import java.util.Stack;

import transform.ComplexPair;

/**
 * The intersection points of a linear primitive with a circle or an arc.
 * The points i1 and i2 are children of this object; each is hidden while it
 * does not exist.
 */
public class PrimLineCircleIntersection extends PrimIntersection {
	static public PrimLineCircleIntersection classObject = new PrimLineCircleIntersection();
	static public String name = "geomintersect";

	public PrimLineCircleIntersection() {
	}

	/** obj1 is the linear primitive, obj2 the circle or arc. */
	public PrimLineCircleIntersection(GeomPanel gp, PrimGenericLinear l, LabeledPrimitive c) {
		// The order matters: calculateIntersection casts obj1 to a linear primitive.
		super(gp, l, c);
		// i1 is made before i2, matching the order the child key strings write them.
		i1 = makeChildPoint();
		i2 = makeChildPoint();
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimLineCircleInt1") + " " + obj1.name() + " " + obj1.getLabelString() + " "
				+ getLocaleStr("PrimLineCircleInt2") + " " + obj2.name() + " " + obj2.getLabelString() + "\n";
	}

	public String toBaseString() {
		return name + "(" + primtype() + "(" + obj1.getPrimID() + ") ," + primtype() + "(" + obj2.getPrimID() + "))";
	}

	public String childKeysString() {
		return " setchildrenprimkeys(" + primtype() + "(" + getPrimID() + "), [" + i1.getPrimID() + ", "
				+ i2.getPrimID() + "]);\n";
	}

	public String childPrimIDString() {
		return " setchildrenprimIDs(" + primtype() + "(" + getPrimID() + "), [" + i1.getPrimID() + ", "
				+ i2.getPrimID() + "]);\n";
	}

	public String name() {
		return name;
	}

	/** Sets i1 and i2 from obj1 and obj2, hiding the points that do not exist. */
	public void calculateIntersection() {
		ComplexPair ints = IntersectionMath.lineCircleIntersection((PrimGenericLinear) obj1, obj2);
		// When line and circle do not meet, both points are hidden.
		if (ints == null) {
			hideIntersection(i1);
			hideIntersection(i2);
			return;
		}
		// The flag is compared by identity. For coinciding primitives both points are hidden and
		// the same-primitive handling runs.
		if (ints == IntersectionMath.PAIR_SAME_FLAG) {
			hideIntersection(i1);
			hideIntersection(i2);
			doSamePrimStuff();
			return;
		}
		// Each point is set or hidden on its own, so one can show while the other is hidden.
		if (ints.z1 != null) {
			i1.setFromComplex(ints.z1);
			showIntersection(i1);
		}
		else
			hideIntersection(i1);
		if (ints.z2 != null) {
			i2.setFromComplex(ints.z2);
			showIntersection(i2);
		}
		else
			hideIntersection(i2);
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
