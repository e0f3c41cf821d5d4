/*
 * Extends the transformed arc with a construction type and the points that define the arc for that
 * type. transformCloneVer10 builds a transformed clone whose parent is this arc, copies the type,
 * and then clones through the same transform only the points the type uses. Point fields for other
 * types stay null in the clone.
 */
package primitives;

import display.GeomPanel;

import java.util.Stack;

/**
 * Arc transform that also keeps the points defining the arc, by construction type.
 */
public class PrimArcTransformVer10 extends PrimArcTransform {

public static PrimArcTransformVer10 classObject = new PrimArcTransformVer10();
public static String name = "arc";

/**
 * Codes for the type field, which starts as TWO_OBJECT_POINTS.
 */
public final static int TWO_OBJECT_POINTS = 0;
public final static int TWO_POINTS_ANGLES = 1;
public final static int THREE_POINTS  = 2;
public int type = TWO_OBJECT_POINTS;

/**
 * Which of these fields hold points depends on type.
 */
public PrimPoint centerPoint, radiusPoint;
public PrimPoint p1, p2, p3;
public PrimPoint end1Pt, end2Pt;

public PrimArcTransformVer10 () {} // classObject

public PrimArcTransformVer10 (GeomPanel gp, PrimArc a, PrimTransform t) {
	super (gp, a, t);
}

public LabeledPrimitive transformCloneVer10(PrimTransform transf) {

	// Chains the clone onto this arc, as transformClone() in the superclass does.
	PrimArcTransformVer10 pa = new PrimArcTransformVer10(gp, this, transf);
	pa.type = type;
	switch(type) {
	case TWO_OBJECT_POINTS:
		final PrimPoint newend1 = (PrimPoint)getCloneTransformPrimFor(end1Pt, transf);
		final PrimPoint newend2 = (PrimPoint)getCloneTransformPrimFor(end2Pt, transf);
		pa.end1Pt = newend1;
		pa.end2Pt = newend2;
		break;
	case TWO_POINTS_ANGLES:
		final PrimPoint newcenter = (PrimPoint)getCloneTransformPrimFor(centerPoint, transf);
		final PrimPoint newradius = (PrimPoint)getCloneTransformPrimFor(radiusPoint, transf);
		pa.centerPoint = newcenter;
		pa.radiusPoint = newradius;
		break;
	case THREE_POINTS:
		final PrimPoint newp1 = (PrimPoint)getCloneTransformPrimFor(p1, transf);
		final PrimPoint newp2 = (PrimPoint)getCloneTransformPrimFor(p2, transf);
		final PrimPoint newp3 = (PrimPoint)getCloneTransformPrimFor(p3, transf);
		pa.p1 = newp1;
		pa.p2 = newp2;
		pa.p3 = newp3;
		break;
	// An unknown type copies no points, leaving all of them null in the clone.
	default:
	}
	return pa;
}

public String name()  {
	return name;
}

public static String getClassName() { return classObject.getClass().getName(); }

public Stack getClassExprNames() { 
	Stack names = super.getClassExprNames();
    names.push(name);
    return names;
}

}
