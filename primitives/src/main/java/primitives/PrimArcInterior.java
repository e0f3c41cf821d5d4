/*
 * Models the filled region bounded by an arc, either as a sector (center to the arc's ends) or as
 * a chord region (the arc closed by the straight segment joining its ends), in Euclidean,
 * hyperbolic or elliptic panel geometry. Almost every measurement reads through the parent arc,
 * and drawing, hit tests and bounding boxes dispatch to EuclGraphics, HyperGraphics or
 * EllipGraphics by geometry. A boundary curve is rebuilt from the arc on demand and is used to
 * snap points onto the boundary and to build transforms that walk a point around the perimeter
 * piece by piece. The static evaluate builds instances from parsed expressions, and construct
 * turns selected arcs into expression sequences that it feeds to evaluate.
 */
package primitives;

import display.ConstructManager;
import display.DialogManager;
import display.GeomPanel;
import display.propertyPanels.PropertyData;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import transform.Complex;
import transform.ComplexTriple;
import transform.CompoundTransform;
import transform.HyperComplex;
import transform.Transform;

public class PrimArcInterior extends LabeledPrimitive implements MathParserTreeConstants
{
/**
 * getClassName reads this instance's runtime class name, which evaluate and construct pass to
 * primCheckFor to find an interior already built on the same arc.
 */
public static PrimArcInterior classObject = new PrimArcInterior();
/**
 * Expression keyword, written first by toBaseString and pushed by getClassExprNames.
 */
public static String name = "arcinterior";
public PrimArc arc;
/**
 * Also chooses the locale text in userFriendlyString and the fill style in drawSimpleSelectedBdy.
 */
public boolean isSectorArea;  // sector or chord
/**
 * Only the two constructors that take an arc assign this; updateBdyCurve clears and refills its
 * pieces from the arc each time it runs.
 */
public CurviLinear bdyCurve;

public PrimArcInterior() {}

public PrimArcInterior (GeomPanel gp)
{
	super(gp);
}

/**
 * Defaults to the chord region; the CurviLinear kind follows the panel geometry and falls back to
 * the Euclidean kind.
 */
public PrimArcInterior (GeomPanel gp, PrimArc arc)
{
	super(gp);
	this.arc = arc;
	isSectorArea = false;
	// curve type: 0 eucl, 1 hyper, 2 ellip
	if (gp.isEucl()) {
		bdyCurve = new CurviLinear(0);
	}
	else if (gp.isHyper()) {
		bdyCurve = new CurviLinear(1);
	}
	else if (gp.isEllip()) {
		bdyCurve = new CurviLinear(2);
	}
	else {
		bdyCurve = new CurviLinear(0);
	}
	setParents();   // add ancestors to table for transform clones
}

/**
 * Same setup as the two-argument constructor but with the region type given; evaluate uses it for
 * the arc-plus-boolean form.
 */
public PrimArcInterior (GeomPanel gp, PrimArc arc, boolean isSectorArea)
{
	super(gp);
	this.arc = arc;
	this.isSectorArea = isSectorArea;
	// curve type: 0 eucl, 1 hyper, 2 ellip
	if (gp.isEucl()) {
		bdyCurve = new CurviLinear(0);
	}
	else if (gp.isHyper()) {
		bdyCurve = new CurviLinear(1);
	}
	else if (gp.isEllip()) {
		bdyCurve = new CurviLinear(2);
	}
	else {
		bdyCurve = new CurviLinear(0);
	}
	setParents();   // add ancestors to table for transform clones
}

public void setParents()
{
	setOneParent(arc);
}

public void transform (Transform t)
{
	// The flag makes the call idempotent, so an object reached along several paths is transformed
	// once; the arc is transformed first because every measurement here reads from it.
	if (isTransformed()) {
		return;
	}
	if (!arc.isTransformed()) {
		arc.transform(t);
	}
	setTransformed(true);
	if (group != null) {
		group.transform(t);
	}
}

public void startAnimation()
{
	super.startAnimation();
	arc.startAnimation();
}

public void endAnimation()
{
	super.endAnimation();
	arc.endAnimation();
}

/**
 * Animation of this region depends only on its arc.
 */
public Vector getAnimParents()
{
	Vector v = new Vector();
	v.add(arc);
	return v;
}

public int distanceFrom (int x, int y)
{
	// Distance is measured in model units and scaled back to pixels by panel_size/(xmax-xmin);
	// e.g. a 400 px panel spanning 4 units turns 0.5 into 50 px. With no matching geometry, the
	// int cast saturates to Integer.MAX_VALUE.
	VirtPoint vp = VirtPoint.makeFromPanel(gp,x,y);
	double dist;
	if (isEucl()) {
		dist = EuclGraphics.distanceToArcInterior(vp, this);
	}
	else if (isHyper()) {
		dist = HyperGraphics.distanceToArcInterior(vp, this);
	}
	else if (isEllip()) {
		dist = EllipGraphics.distanceToArcInterior(vp, this);
	}
	else {
		dist = Double.MAX_VALUE;
	}
	return (int)(dist * gp.panel_size / (gp.xmax - gp.xmin));
}

public boolean isInRect (int x, int y, int w, int h)
{
	// The panel point (x, y+h) becomes the model rectangle's origin, and the points at x+w and at
	// y supply its width and height.
	VirtPoint v = VirtPoint.makeFromPanel(gp,x,y+h);
	VirtPoint vw = VirtPoint.makeFromPanel(gp,x+w,y);
	VirtPoint vh = VirtPoint.makeFromPanel(gp,x,y);
	Rectangle2D.Double rect = new Rectangle2D.Double(v.x, v.y, vw.x-v.x, vh.y-v.y);
	if (isEucl()) {
		return EuclGraphics.arcInteriorIsInRect(rect, this);
	}
	else if (isHyper()) {
		return HyperGraphics.arcInteriorIsInRect(rect, this);
	}
	else if (isEllip()) {
		return EllipGraphics.arcInteriorIsInRect(rect, this);
	}
	else return false;
}

public void drawSelf()
{
	// Refreshes state from the arc before the visibility test; any geometry other than hyperbolic
	// or elliptic is drawn as Euclidean.
	update();
	if ( !isVisibleOnCanvas() ) return;
	if (isHyper()) {
		if (isSelected()) {
			HyperGraphics.drawSelectedArcInterior(this);
		}
		else {
			HyperGraphics.drawArcInterior(this);
		}
	}
	else if (isEllip()) {
	if ( isSelected() ) {
		EllipGraphics.drawSelectedArcInterior(this);
	}
	else {
		EllipGraphics.drawArcInterior(this);
	}
	}
	else {  // Eucl
	if ( isSelected() ) {
		EuclGraphics.drawSelectedArcInterior(this);
	}
	else {
		EuclGraphics.drawArcInterior(this);
	}
	}
}

public LabeledPrimitive transformClone (PrimTransform transf)
{
	// The transformed object keeps this region as its source rather than copying the arc.
	LabeledPrimitive pi = new PrimArcInteriorTransform (gp, this, transf);
	return pi;
}

// clone whose parent arc is replaced by its transformed clone
public LabeledPrimitive transformCloneVer10 (PrimTransform transf)
{
	PrimArc newarc;
	// Fetches the arc's clone already made for this transform and installs it as the new region's
	// arc after construction.
	newarc = (PrimArc) getCloneTransformPrimFor(arc, transf);
	PrimArcInteriorTransform pi = new PrimArcInteriorTransform (gp, this, transf);
	pi.arc = newarc;
	return pi;
}

// return a copy of this without copying parents
public LabeledPrimitive copyClone()
{
	PrimArcInterior ai = null;
	PrimArc newarc;
	// With no arc, no copy is made and null is returned.
	if (arc != null) {
		newarc = (PrimArc) getClonePrimFor(arc);
		ai = new PrimArcInterior(gp, newarc, isSectorArea);
		ai.setNonLabelAttributesFrom(this);
		ai.isSectorArea = this.isSectorArea;
	}
	return ai;
}

public String userFriendlyString()
{
	String result;
	if (isSectorArea) {
		// Names the region by the arc's label, not by this region's own label.
		result = getLocaleStr("PrimArcInteriorSector") + " " + arc.getLabelString() + "\n";
	}
	else {
		result = getLocaleStr("PrimArcInteriorChord") + " " + arc.getLabelString() + "\n";
	}
	return result;
}

public String toBaseString()
{
	// Produces name(primtype()(arcID), flag), the two-argument form that evaluate accepts back.
	String pstring = name
		+ "(" + primtype() + "(" + arc.getPrimID() + ")"
		+ ", " + isSectorArea + ")";
	return pstring;
}

public String animString()
{
	String result = getLocaleStr("PrimArcInteriorAnim")
		+ " " + getLabelString() + "\n";
	return result;
}

public String getLabelString()
{
	if (label != null) {
		return label.getString();
	}
	// Without an explicit label, the name comes from the area label sequence indexed by
	// setLabelIndex.
	return gp.labelMaster.area_label(labelIndex);
}

public void setLabelIndex()
{
	labelIndex = gp.labelMaster.area_index();
}

public String name() { return name; }

public Rectangle2D getBoundingBox()
{
	// Returns null when the panel is in none of the three geometries.
	if (isEucl()) {
		return EuclGraphics.getBoundingBox(this);
	}
	else if (isHyper()) {
		return HyperGraphics.getBoundingBox(this);
	}
	else if (isEllip()) {
		return EllipGraphics.getBoundingBox(this);
	}
	else return null;
}


// move pt to the nearest position on the boundary of this area
synchronized public void updatePtOnSelf (PrimPtOnObject pt)
{
	if (pt.isAnimating()) {
		return;  // do nothing as animated points on circle are done separately
	}
	// The boundary is rebuilt first because the arc may have moved since the last query.
	updateBdyCurve();
	Object nearest = bdyCurve.getNearestPositionToCurveFromPt(pt);
	// When no nearest position is found, the point is left where it was.
	if (nearest == null) return;
	// The nearest position's type depends on the geometry: VirtPoint, Vector3D on the sphere, or
	// HyperComplex.
	if (isEucl()) {
		VirtPoint vnear = (VirtPoint) nearest;
		pt.setFromParams(vnear.x, vnear.y);
	}
	else if (isEllip()) {
		Vector3D spnear = (Vector3D) nearest;
		pt.setFromVector3D(spnear);
	}
	else if (isHyper()) {
		HyperComplex hznear = (HyperComplex) nearest;
		pt.setFromComplex(hznear);
	}
	// Records the boundary piece and the parameter along it, which getAnimationTransform later
	// uses as its starting position.
	pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt));
	pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
}

// update pt param after animation
public void updatePtParameterOnBdy (PrimPtOnObject pt)
{
	// Uses the current pieces without rebuilding them.
	pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
}

public void updatePtToAnimatingBdy (PrimPtOnObject pt)
{
	pt.updateToBdy(bdyCurve);
}

public CurviLinear getBdyCurve()
{
	// Rebuilds on every call, so callers always get pieces matching the arc's present position.
	updateBdyCurve();
	return bdyCurve;
}

public void updateBdyCurve()
{
	// Clearing is needed because the add calls append; without it pieces from earlier calls would
	// accumulate.
	bdyCurve.clearPieces();
	if (isSectorArea) {
		updateBdySectorCurve();
	}
	else {
		updateBdyChordCurve();
	}
}

public void updateBdySectorCurve()
{
	// The pieces form a closed loop: center to first point, the arc from start angle to end angle,
	// then third point back to center. A Euclidean three-point arc that has become a line has no
	// finite center, so its boundary is the line itself, split into pieces when it has a gap.
	if (isEucl()) {
		if ( (arc instanceof PrimArc3Points) &&
			arc.isLine()
		) {
			PrimArc3Points a3 = (PrimArc3Points) arc;
			if (a3.hasGap()) {
				Shape a3shape = EuclGraphics.getGappedLineFrom3Points(a3.p1.complex(), a3.p2.complex(), a3.p3.complex(), gp);
				bdyCurve.addSegmentsFromShape(a3shape);
			}
			else {
				bdyCurve.addSegment(a3.p1.complex(), a3.p3.complex());
			}
		}
		else {
		bdyCurve.addSegment(getCenter(), arc.getFirst());
		bdyCurve.addArc(getCenter(), getEuclCenter(), getRadius(), getEuclRadius(),
			getStartAngle(), getEndAngle());
		bdyCurve.addSegment(arc.getThird(), getCenter());
		}
	}
	else if (isHyper()) {
		bdyCurve.addSegment(getCenter(), arc.getFirst());
		bdyCurve.addArc(getCenter(), getEuclCenter(), getRadius(), getEuclRadius(),
			getStartAngle(), getEndAngle());
		bdyCurve.addSegment(arc.getThird(), getCenter());
	}
	else if (isEllip()) {
		// Elliptic pieces use points on the sphere instead of complex coordinates.
		bdyCurve.addSegment(getSphereCenter(), arc.getSphereFirst());
		bdyCurve.addArc(getSphereCenter(), getSphereRadiusPoint(),
			getStartAngle(), getEndAngle());
		bdyCurve.addSegment(arc.getSphereThird(), getSphereCenter());
	}
}

public void updateBdyChordCurve()
{
	// The chord loop is the arc followed by the straight segment from the third point back to the
	// first, with the same straight-line case as the sector.
	if (isEucl()) {
		if ( (arc instanceof PrimArc3Points) &&
			arc.isLine()
		) {
			PrimArc3Points a3 = (PrimArc3Points) arc;
			if (a3.hasGap()) {
				Shape a3shape = EuclGraphics.getGappedLineFrom3Points(a3.p1.complex(), a3.p2.complex(), a3.p3.complex(), gp);
				bdyCurve.addSegmentsFromShape(a3shape);
			}
			else {
				bdyCurve.addSegment(a3.p1.complex(), a3.p3.complex());
			}
		}
		else {
		bdyCurve.addArc(getCenter(), getEuclCenter(), getRadius(), getEuclRadius(),
			getStartAngle(), getEndAngle());
		bdyCurve.addSegment(arc.getThird(), arc.getFirst());
		}
	}
	else if (isHyper()) {
		bdyCurve.addArc(getCenter(), getEuclCenter(), getRadius(), getEuclRadius(),
			getStartAngle(), getEndAngle());
		bdyCurve.addSegment(arc.getThird(), arc.getFirst());
	}
	else if (isEllip()) {
		bdyCurve.addArc(getSphereCenter(), getSphereRadiusPoint(),
			getStartAngle(), getEndAngle());
		bdyCurve.addSegment(arc.getSphereThird(), arc.getSphereFirst());
	}
}

// return true if the point at x,y is near the boundary of this area
public boolean positionIsCloseToBdy (int x, int y)
{
	updateBdyCurve();
	int panelDist = bdyCurve.panelDistToCurveFromPanelPt(gp, x, y);
	// Strictly under five panel pixels counts as close.
	return panelDist < 5;
}

/**
 * The step length speed*getArcLengthDelta() is first reduced against the perimeter. Each pass
 * either crosses to the end of the current piece or moves within it and stops, so at most
 * numPieces pieces are visited. For example, with the point 1 from the end of piece 0, the next
 * piece 4 long and a step of 2.5: 2.5 > 1 gives a move of 1 and advances to piece 1 with 1.5 left,
 * and 1.5 <= 4 gives a partial move of 1.5, so two transforms are compounded.
 */
synchronized public Transform getAnimationTransform(AnimPrimData data, LabeledPrimitive obj)
{
	updateBdyCurve();
	int direction = data.getDirection();
	double speed = data.getSpeed();
	double movDist = speed * getArcLengthDelta();
	double perimDist = bdyCurve.length(gp);
	Vector transforms = new Vector();
	PrimPtOnObject pt = (PrimPtOnObject) obj;
	movDist = normalizeModulo (movDist, perimDist);
	// initialize loop data to before first move
	int cpindex = pt.getObjPathIndex();
	double lengthToBdy = bdyCurve.lengthFromPtToBdy(pt, direction, cpindex);
	for (int i=0; i<bdyCurve.numPieces(); i++) {
		if (movDist > lengthToBdy) {   // going to cross bdy
			Transform xfrm = bdyCurve.getPieceTransform(pt, cpindex, lengthToBdy, direction);
			transforms.addElement(xfrm);
			movDist -= lengthToBdy;
			cpindex = bdyCurve.incPieceIndexInDirection(cpindex, direction);
			// The point's piece index is updated as it crosses, so later calls start from the new
			// piece.
			pt.setObjPathIndex(cpindex);
			lengthToBdy = bdyCurve.lengthOfPiece(cpindex, gp);
		}
		else {   // else stay on piece
			Transform xfrm = bdyCurve.getPieceTransform(pt, cpindex, movDist, direction);
			transforms.addElement(xfrm);
			break;
		}
	}
	return new CompoundTransform(transforms);
}

public double getRadius() {  // absolute
	return arc.getRadius();
}
public double getMeasureRadius() {
	return arc.getMeasureRadius();
}
public double getEuclRadius() {  // eucl style
	return arc.getEuclRadius();
}
public Complex getCenter() {
	return arc.getCenter();
}
public Complex getEuclCenter() {
	return arc.getEuclCenter();
}
public Complex getRadiusPoint() {
	return arc.getRadiusPoint();
}
public Vector3D getSphereCenter() {
	return arc.getSphereCenter();
}
public Vector3D getSphereRadiusPoint() {
	return arc.getSphereRadiusPoint();
}

public double getStartAngle() { return arc.getStartAngle(); }
public double getEndAngle() { return arc.getEndAngle(); }
public double getDeltaAngle() {
    // For example, a swept angle of 250 degrees for a PrimArc2ObjectPoints arc is reported as 110.
    double del = GeomMath.getDeltaAngle(getStartAngle(), getEndAngle());
    // Bounded arc 2 pts and an obj pt may go far beyond 180 when arc becomes line
    // go the other way
    if ( (arc instanceof PrimArc2ObjectPoints) && 
    	 (del > 180))
    	return 360 - del;
    else
    	return del;
}
public boolean arcIsPoint() {
	return arc.isPoint();
}
public boolean arcIsLine() {
	return arc.isLine();
}

public double sectorArea()
{
	// The Euclidean case converts degrees to radians: delta 90 and radius 2 give pi/180*90*4/2 =
	// pi. The other geometries scale the full circle's area by delta/360.
	double deltaAngle = getDeltaAngle();
	if (getEuclRadius()==Double.POSITIVE_INFINITY) {
		return Double.POSITIVE_INFINITY;
	}
	else if (isHyper()) {
		return deltaAngle/360 * HyperMath.getHyperCircleArea(getRadius());
	}
	else if (isEllip()) {
		return deltaAngle/360 *
			GeomMath.getEllipCircleArea(arc.getMeasureRadius());
	}
	else {  // Eucl
		return Math.PI / 180 * deltaAngle * getRadius()*getRadius() / 2;
	}
}

public double area()
{
	// A point arc encloses nothing, and a straight-line arc bounds an unbounded region.
	if (arcIsPoint()) return 0;
	if (arcIsLine()) return Double.POSITIVE_INFINITY;
	double sectorarea = sectorArea();
	if (isSectorArea) return sectorarea;
	// A chord region is the sector minus the triangle formed by the center and the arc's two
	// endpoints; e.g. a Euclidean quarter circle of radius 2 gives pi - 2.
	double triangleArea;
	Vector trianglePts = new Vector();
	if (isHyper()) {
		ComplexTriple arcPts = HyperMath.getAnglePointsOnPoincareArc
			((HyperComplex) getCenter(),getRadius(),getStartAngle(),getEndAngle());
		trianglePts.addElement((HyperComplex) getCenter());
		trianglePts.addElement((HyperComplex) arcPts.z1);
		trianglePts.addElement((HyperComplex) arcPts.z3);
		triangleArea = HyperMath.areaOfHyperPolygon(trianglePts);
	}
	else if (isEllip()) {
		Vector3D spc = arc.getSphereCenter();
		double r = getRadius();
		// On the sphere, a circle whose radius exceeds pi/2 is also the circle of radius pi - r
		// about the antipodal point, so that center is used for the triangle.
		if (r > Math.PI / 2) {
			spc = spc.negative();
		}
		Vector3D spr = arc.getSphereRadiusPoint();
		double sa = arc.getStartAngle();
		double ea = arc.getEndAngle();
		double delta = SphericalMath.getDeltaAngle(sa,ea);
		Vector3D [] pts = SphericalMath.getThreePointsOnArc
			(spc, spr, sa, sa+delta);
		// If the three arc points cannot be found, the whole area is reported as 0, not only the
		// triangle.
		if ( (pts==null) || (pts.length != 3) ) {
			return 0;
		}
		Vector3D v1 = pts[0];
		Vector3D v3 = pts[2];
		trianglePts.addElement(spc);
		trianglePts.addElement(v1);
		trianglePts.addElement(v3);
		triangleArea = GeomMath.areaOfEllipPolygon(trianglePts);
	}
	else {  // eucl
		ComplexTriple arcPts =
			GeomMath.getAnglePointsOnEuclArc
			(getCenter(),getRadius(),getStartAngle(),getEndAngle());
		trianglePts.addElement(getCenter());
		trianglePts.addElement(arcPts.z1);
		trianglePts.addElement(arcPts.z3);
		triangleArea = GeomMath.areaOfEuclPolygon(trianglePts);
	}
	return sectorarea - triangleArea;
}

public PropertyData getPropertyData()
{
	return new PropertyData(this);
}

// Expression Evaluator Parsing

public static String getClassName()
{
	return classObject.getClass().getName();
}

public Stack getClassExprNames()
{
	Stack names = super.getClassExprNames();
	names.push(name);
	return names;
}

/**
 * Accepts three argument shapes: a lone arc gives a chord region, an arc with a boolean gives the
 * chosen type, and an arc interior with a transform gives a transformed copy. For the arc forms,
 * an interior already built on that arc is returned instead of a duplicate. Other two-argument
 * combinations return null and any other count throws. Only a newly created result is registered
 * for undo.
 */
public static SimpleNode evaluate (SimpleNode varSeq) throws EvalException
{
	GeomPanel evalGP = getGPfromNodeData(varSeq);
	varSeq.stringRep();
	SimpleNode varValue = varSeq.eval();

	PrimArcInterior result = null;
	SimpleNode op1;
	// new arcinterior being constructed
	if (varValue instanceof PrimArc) {
		PrimArc arc = (PrimArc) varValue;
		Vector parents = new Vector();
		parents.addElement(arc);
		LabeledPrimitive a =
			arc.gp.canvas.primCheckFor(parents, getClassName());
		if (a != null) return a;
		result = new PrimArcInterior(evalGP, arc);
	}
	else if (varValue.jjtGetNumChildren() == 2) {
		SimpleNode op2;
		op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
		if ( (op1 instanceof PrimArc) &&
			 (op2 instanceof ASTBoolConstNode) 
		) {
			PrimArc arc = (PrimArc) op1;
			Vector parents = new Vector();
			parents.addElement(arc);
			LabeledPrimitive a =
				arc.gp.canvas.primCheckFor(parents, getClassName());
			if (a != null) return a;
			result = new PrimArcInterior(evalGP, arc, ((ASTBoolConstNode)op2).val);
		}
		else if ( (op1 instanceof PrimArcInterior) &&
				 (op2 instanceof PrimTransform)
		) {
			PrimArcInterior ai = (PrimArcInterior) op1;
			PrimTransform transf = (PrimTransform) op2;
			result = new PrimArcInteriorTransform(evalGP, ai, transf);
		}
		else return null;
	}
	else {  // wrong number of arguments
		throw new EvalException(getLocaleErrorStr("NumArgs") + " arcinterior");
	}

	if (result != null) {
		ConstructManager.addUndoPrimitive(result, evalGP);
	}
	return result;
}

public static void construct (GeomPanel gp, Vector selected)
{
	// For each selected arc without an interior, the user picks sector or chord, and the arc and a
	// boolean node form an expression sequence passed to evaluate.
	Enumeration e = selected.elements();
	Vector parents = new Vector();
	ASTBoolConstNode trueNode= new ASTBoolConstNode(47);
	ASTBoolConstNode falseNode= new ASTBoolConstNode(47);
	ASTBoolConstNode boolNode = trueNode;
	trueNode.val = true;
	falseNode.val = false;

	// uncheck the selected objects
	// to prevent recursive construct calls from accumulating old created objects
	gp.clearSelectedPrimitives();
	while (e.hasMoreElements()) {
		// The parents vector is reused, so it is emptied for each selected object.
		parents.removeAllElements();
		LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
		parents.addElement(p1);
		if (! (p1 instanceof PrimArc)) {
			continue;
		}
		// Skips arcs that already have an interior, which would otherwise trigger a useless
		// dialog.
		if (gp.canvas.primCheckFor(parents, getClassName()) != null) {
			continue;
		}
		// ask for the arc type (sector or chord)
		DialogManager.runDialog(123, gp, null);
		// Include arctype boolean parameter
		if (ConstructManager.arcTypeIsChord()) {
			boolNode = falseNode;
		}
		else {
			boolNode = trueNode;
		}
		parents.addElement(boolNode);
		LabeledPrimitive result;
		ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
		varSeq.setNodeVisitData(gp);
		try {
			result = (PrimArcInterior) evaluate(varSeq);
			if (result != null) {
				gp.addToSelectedPrimitives(result);
			}
		}
		catch (EvalException exc) {
			handleError(gp, exc);
		}
	}
}

public static void drawSimpleSelectedBdy(PrimArcInterior ai)
{
	if (ai.gp.isEucl()) {
		if (ai.isSectorArea) {
    		EuclGraphics.auxDrawArcBdyFromParams
    			(ai.getCenter(), ai.getRadius(), ai.getStartAngle(), ai.getEndAngle(), ai.gp, BasicGraphics.SELECTED, BasicGraphics.SECTOR_FILL);
    	}
    	else {
    			EuclGraphics.auxDrawArcBdyFromParams
    			(ai.getCenter(), ai.getRadius(), ai.getStartAngle(), ai.getEndAngle(), ai.gp, BasicGraphics.SELECTED, BasicGraphics.CHORD_FILL);
    	}
	}
	else if (ai.gp.isHyper()) {
		// The hyperbolic drawing call needs the center as a HyperComplex.
		HyperComplex hzc = (HyperComplex) ai.getCenter();
		if (ai.isSectorArea) {
    		HyperGraphics.auxDrawArcBdyFromParams
    			(hzc, ai.getRadius(), ai.getStartAngle(), ai.getEndAngle(), ai.gp, BasicGraphics.SELECTED, BasicGraphics.SECTOR_FILL);
    	}
    	else {
    			HyperGraphics.auxDrawArcBdyFromParams
    			(hzc, ai.getRadius(), ai.getStartAngle(), ai.getEndAngle(), ai.gp, BasicGraphics.SELECTED, BasicGraphics.CHORD_FILL);
    	}
	}
	else if (ai.gp.isEllip()) {
		if (ai.isSectorArea) {
    		EllipGraphics.auxDrawArcBdyFromParams
    			(ai.getSphereCenter(), ai.getSphereRadiusPoint(), ai.getStartAngle(),
    			ai.getEndAngle(), ai.gp, BasicGraphics.SELECTED, BasicGraphics.SECTOR_FILL);
    	}
    	else {
    			EllipGraphics.auxDrawArcBdyFromParams
    			(ai.getSphereCenter(), ai.getSphereRadiusPoint(), ai.getStartAngle(),
    			ai.getEndAngle(), ai.gp, BasicGraphics.SELECTED, BasicGraphics.CHORD_FILL);
    	}
	}
}

}
