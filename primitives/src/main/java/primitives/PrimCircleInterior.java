/*
 * A filled region bounded by one PrimCircle. Radius, center and sphere queries are handed to that
 * circle. Hit-testing, rectangle tests, drawing and bounding boxes go to the Euclidean, hyperbolic
 * or elliptic graphics helper that matches the current geometry. getBdyCurve rebuilds the edge as
 * a CurviLinear on every call, and the point-on-object methods use it to snap a point to the edge
 * and record where on the edge it sits. The static evaluate turns a parsed node into either the
 * interior of a circle or, for an interior plus a transform, a PrimCircleInteriorTransform;
 * construct runs evaluate on each selected primitive.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.propertyPanels.PropertyData;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

public class PrimCircleInterior extends LabeledPrimitive {
	/**
	 * Shared instance whose runtime class getClassName reports.
	 */
	public static PrimCircleInterior classObject = new PrimCircleInterior();
	/**
	 * Expression keyword written by toBaseString and pushed by getClassExprNames; the transform
	 * subclass uses the same keyword.
	 */
	public static String name = "circleinterior";
	/**
	 * The boundary circle that every geometric query reads; the no-arg and gp-only constructors
	 * leave it null.
	 */
	public PrimCircle circle;
	
	public PrimCircleInterior() {
	}
	
	public PrimCircleInterior(GeomPanel gp) {
		super(gp);
	}
	public PrimCircleInterior(GeomPanel gp, PrimCircle circle) {
		super(gp);
		this.circle = circle;
		setParents();
	}
	/**
	 * Needs circle already set, which is why only the two-argument constructor calls it.
	 */
	public void setParents() {
		setOneParent(circle);
	}
	
	/**
	 * The early return stops a second application within one pass. The circle is moved before this
	 * object is marked, and a group, if present, is transformed last.
	 */
	public void transform(Transform t) {
		if(isTransformed()) return;
		if(!circle.isTransformed()) {
			circle.transform(t);
		}
		setTransformed(true);
		// only a group element if not clone
		if(group != null) {
			group.transform(t);
			return;
		}
	}
	
	/**
	 * The null checks cover instances made by the constructors that never set circle.
	 */
	public void startAnimation() {
		super.startAnimation();
		if(circle != null)
			circle.startAnimation();
	}
	public void endAnimation() {
		super.endAnimation();
		if(circle != null)
			circle.endAnimation();
	}
	public Vector getAnimParents() {
		Vector v = new Vector();
		v.add(circle);
		return v;
	}
	
	/**
	 * Works in model units, then rescales to pixels by panel_size/(xmax-xmin); for example, a
	 * distance of 0.5 on a 400-pixel panel spanning 4 units gives 50. For an unknown geometry
	 * Double.MAX_VALUE is scaled, and Java's cast then clamps the result to Integer.MAX_VALUE.
	 */
	public int distanceFrom(int x, int y) {
		VirtPoint vp = VirtPoint.makeFromPanel(gp, x,y);
		double dist;
		if(isEucl())
			dist = EuclGraphics.distanceToCircleInterior(vp, this);
		else if(isHyper())
			dist = HyperGraphics.distanceToCircleInterior(vp, this);
		else if(isEllip())
			dist = EllipGraphics.distanceToCircleInterior(vp, this);
		else
			dist = Double.MAX_VALUE;
		return (int)(dist*gp.panel_size/(gp.xmax- gp.xmin));
	}
	
	public boolean isInRect(int x, int y, int w, int h) {
		// The screen corner (x, y+h) becomes the rectangle origin, the width runs to x+w and the
		// height runs up to the top edge y.
		VirtPoint v = VirtPoint.makeFromPanel(gp, x,y+h);
		VirtPoint vw = VirtPoint.makeFromPanel(gp, x+w,y);
		VirtPoint vh = VirtPoint.makeFromPanel(gp, x,y);

		Rectangle2D.Double rect = 
			new Rectangle2D.Double(v.x, v.y, vw.x - v.x, vh.y - v.y);
		if(isEucl()) {
			return EuclGraphics.circleInteriorIsInRect(rect, this);
		}else if(isHyper()) {
			return HyperGraphics.circleInteriorIsInRect(rect, this);
		}else if(isEllip()) {
			return EllipGraphics.circleInteriorIsInRect(rect, this);
		}
		// An unknown geometry never counts as inside.
		return false;
	}

	/**
	 * update runs before the visibility check so subclasses that override it refresh their cached
	 * shape. Unlike distanceFrom, any geometry that is neither hyperbolic nor elliptic is drawn
	 * with the Euclidean helper.
	 */
	public void drawSelf() {
		update();
		if(!isVisibleOnCanvas()) return;
		if(isHyper()){
			if(isSelected()) {
				HyperGraphics.drawSelectedCircleInterior(this);
			}else {
				HyperGraphics.drawCircleInterior(this);
			}
		}else if(isEllip()){
			if(isSelected()) {
				EllipGraphics.drawSelectedCircleInterior(this);
			}else {
				EllipGraphics.drawCircleInterior(this);
			}
		}else {
			if(isSelected()) {
				EuclGraphics.drawSelectedCircleInterior(this);
			}else {
				EuclGraphics.drawCircleInterior(this);
			}
		}
	}
	
	public LabeledPrimitive transformClone(PrimTransform transf) {
		return new PrimCircleInteriorTransform(gp, this, transf);
	}
	/**
	 * The circle is swapped for its transformed clone after construction, while the new object
	 * still keeps this interior as its source.
	 */
	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
		PrimCircleInteriorTransform ci = null;
		PrimCircle newc = (PrimCircle)
			getCloneTransformPrimFor(circle, transf);
		ci = new PrimCircleInteriorTransform(gp, this, transf);
		ci.circle = newc;
		ci.setNonLabelAttributesFrom(this);
		return ci;
	}
	/**
	 * The circle is replaced by its clone counterpart. Only non-label attributes are copied, so
	 * the copy gets its own label.
	 */
	public LabeledPrimitive copyClone() {
		PrimCircleInterior ci = null;
		PrimCircle c = (PrimCircle)getClonePrimFor(circle);
		ci = new PrimCircleInterior(gp, c);
		ci.setNonLabelAttributesFrom(this);
		return ci;
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimCircleInterior") + " "
			+ circle.getLabelString() + "\n";
	}
	public String toBaseString() {
		// Produces the form circleinterior(primtype(circleID)).
		return name + "(" + primtype() + "(" + circle.getPrimID() + "))";
	}
	public String animString() {
		return "Area " + getLabelString() + "\n";
	}
	/**
	 * An explicit label wins; otherwise the label comes from labelIndex through the area labelling
	 * that setLabelIndex draws from.
	 */
	public String getLabelString() {
		if(label != null)
			return label.getString();
		return gp.labelMaster.area_label(labelIndex);
	}
	public void setLabelIndex() {
		labelIndex = gp.labelMaster.area_index();
	}
	
	public String name() {
		return name;
	}
	
	public Rectangle2D getBoundingBox() {
		if(isEucl())
			return EuclGraphics.getBoundingBox(this);
		else if(isHyper())
			return HyperGraphics.getBoundingBox(this);
		else if(isEllip())
			return EllipGraphics.getBoundingBox(this);
		// Null when no geometry matches.
		return null;
	}

	/**
	 * Points that are animating are left alone. The nearest position comes back as a VirtPoint in
	 * Euclidean geometry, a Vector3D in elliptic geometry and a HyperComplex in hyperbolic
	 * geometry. A null result leaves the point where it was.
	 */
	public synchronized void updatePtOnSelf(PrimPtOnObject pt) {
		if(pt.isAnimating())
			return;
		CurviLinear bdyCurve = getBdyCurve();
		Object nearest = bdyCurve.getNearestPositionToCurveFromPt(pt);
		if(nearest == null)
			return;
		
		if(isEucl()) {
			VirtPoint vnear = (VirtPoint)nearest;
			pt.setFromParams(vnear.x, vnear.y);
		}else if(isEllip()) {
			Vector3D spnear = (Vector3D)nearest;
			pt.setFromVector3D(spnear);
		}else if(isHyper()) {
			HyperComplex hznear = (HyperComplex)nearest;
			pt.setFromComplex(hznear);
		}
		
		// The piece index and parameter are computed after the point has moved, so they describe
		// the snapped position.
		pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt));
		pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
	}
	public void updatePtParameterOnBdy(PrimPtOnObject pt) {
		CurviLinear bdyCurve = getBdyCurve();
		pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
	}
	public void updatePtToAnimatingBdy(PrimPtOnObject pt) {
		CurviLinear bdyCurve = getBdyCurve();
		pt.updateToBdy(bdyCurve);
	}
	/**
	 * Picks the curve type from the panel's geometry rather than from this object. Elliptic
	 * geometry builds the circle from sphere points; every other case uses the plane center
	 * together with its Euclidean center and radius.
	 */
	public CurviLinear getBdyCurve() {
		CurviLinear bdyCurve = null;
		// curve type: 0 euclidean, 1 hyperbolic, 2 elliptic
		if(gp.isEucl()) {
			bdyCurve = new CurviLinear(0);
			bdyCurve.addCircle(getCenter(), getEuclCenter(),getRadius(), getEuclRadius());
		}else if(gp.isHyper()) {
			bdyCurve = new CurviLinear(1);
			bdyCurve.addCircle(getCenter(), getEuclCenter(),getRadius(), getEuclRadius());
		}else if(gp.isEllip()) {
			bdyCurve = new CurviLinear(2);
			bdyCurve.addCircle(getSphereCenter(), getSphereFirstPoint(),getRadius());
		}else {
			bdyCurve = new CurviLinear(0);
			bdyCurve.addCircle(getCenter(), getEuclCenter(),getRadius(), getEuclRadius());
		}
		return bdyCurve;
	}
	
	public synchronized Transform getAnimationTransform(AnimPrimData data, LabeledPrimitive obj) {
		return circle.getAnimationTransform(data, obj);
	}
	/**
	 * Treats the point as on the edge when the circle's own distanceFrom is under 5.
	 */
	public boolean positionIsCloseToBdy(int x, int y) {
		return circle.distanceFrom(x,y) < 5;
	}

	/**
	 * These accessors read straight through to the circle; the transform subclass overrides them
	 * with its own cached values.
	 */
	public double getRadius() {
		return circle.getRadius();
	}
	public double getMeasureRadius() {
		return circle.getMeasureRadius();
	}
	public double getEuclRadius() {
		return circle.getEuclRadius();
	}
	public Complex getCenter() {
		return circle.getCenter();
	}
	public Complex getEuclCenter() {
		return circle.getEuclCenter();
	}
	public Complex getFirst() {
		return circle.getFirst();
	}
	public Vector3D getSphereCenter() {
		return circle.getSphereCenter();
	}
	public Vector3D getSphereFirstPoint() {
		return circle.getSphereFirstPoint();
	}
	public boolean isPoint() {
		return circle.isPoint();
	}
	public boolean isLine() {
		return circle.isLine();
	}
	
	public PropertyData getPropertyData() {
		return new PropertyData(this);
	}

	public static String getClassName() {
		return classObject.getClass().getName();
	}
	public Stack getClassExprNames() {
		// The parent's names come first, and this keyword is pushed on top.
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}

	//
	// Evaluate a node naming either a circle, or a circle interior
	// together with a transform
	//
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		// need to get gp from VarNode, here varSeq.
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		
		PrimCircleInterior result;
		
		// see if this duplicates an existing object
		//   if so return it
		//   otherwise build it
		
		varSeq.stringRep();
		// Evaluates to either a circle or a node whose children are an interior and a transform.
		SimpleNode varValue = varSeq.eval();
		
		// If the canvas already holds an interior with this circle as its only parent, that object
		// is returned and no duplicate is made.
		if(varValue instanceof PrimCircle) {
		
			PrimCircle c = (PrimCircle)varValue;
			Vector parents = new Vector();
			parents.addElement(c);
			LabeledPrimitive a = c.gp.canvas.primCheckFor(parents, getClassName());
			if(a != null) {
				return a;
			}
			
			result = new PrimCircleInterior(evalGP, c);		

		}else {

			// Anything other than exactly two children raises a localized error. Two children of
			// the wrong types return null without an error.
			if(varValue.jjtGetNumChildren() != 2)
				throw new EvalException(getLocaleErrorStr("NumArgs")
							+ " circleinterior");
			SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval();
			SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval();		
			PrimCircleInterior ci;
			PrimTransform transf;
			
			if(op1 instanceof PrimCircleInterior && op2 instanceof PrimTransform) {
				ci = (PrimCircleInterior)op1;
				transf = (PrimTransform)op2;
			}else {
				return null;
			}

			result = new PrimCircleInteriorTransform(evalGP, ci, transf);
		}
		
		// Only newly built objects are registered for undo; an existing match was returned
		// earlier.
		if(result != null) {
			ConstructManager.addUndoPrimitive(result,evalGP);
		}
		
		return result;
	}
	
	// every selected object must be a circle or an arc
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		boolean ok = false;
		// An empty list fails, and the first element that is neither a circle nor an arc fails the
		// whole list; for example, [circle, arc] is valid and [circle, point] is not.
		if(prims.size() < 1) return false;
		Enumeration e = prims.elements();
		while(e.hasMoreElements()) {
			LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
			if(p1 instanceof PrimCircle || p1 instanceof PrimArc) {
				ok = true;
			}else {
				return false;
			}
		}
		return ok;
	}
	public static void construct(GeomPanel gp, Vector selected) {
		Enumeration e = selected.elements();
		Vector semas = new Vector();
		// The selection is cleared first so that afterwards it holds only the new interiors.
		gp.clearSelectedPrimitives();
		while(e.hasMoreElements()) {
			LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
			// Stores the panel on the node, since evaluate reads its panel back from the node
			// data.
			p1.setNodeVisitData(gp);
			try {
				LabeledPrimitive result = (PrimCircleInterior)evaluate(p1);
				if(result != null) {
					gp.addToSelectedPrimitives(result);
				}
			}catch (EvalException exc) {
				// The error is reported and the loop carries on with the remaining selections.
				LabeledPrimitive.handleError(gp, exc);
			}
		}
	}

	/**
	 * Highlights only the boundary circle, and draws nothing when no geometry matches.
	 */
	public static void drawSimpleSelectedBdy(PrimCircleInterior ci) {
		if(ci.gp.isEucl()) {
			EuclGraphics.drawSelectedCircle(ci.circle);
		}else if(ci.gp.isHyper()) {
			HyperGraphics.drawSelectedCircle(ci.circle);
		}else if(ci.gp.isEllip()) {
			EllipGraphics.drawSelectedCircle(ci.circle);
		}
	}
}
