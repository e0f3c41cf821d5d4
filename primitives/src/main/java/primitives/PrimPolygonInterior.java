package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.propertyPanels.PropertyData;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import transform.Complex;
import transform.CompoundTransform;
import transform.HyperComplex;
import transform.Transform;

/**
 * The set of points inside a polygon.
 * The parents of this object are the vertices of the polygon.
 */
public class PrimPolygonInterior extends LabeledPrimitive implements MathParserTreeConstants {  

  public static PrimPolygonInterior classObject = new PrimPolygonInterior(); 
  public static String name = "polyinterior";

  /**
   * the points making up this polygon interior.
   */
  public Vector vertices;

  /**
   * Specifies whether the corresponding vertex
   * represents a point or its antipodal point, for
   * ellipse only.
   */
  public Vector ptSwitchVector;

  
  /**
   * The curve that is the boundary of this object.
   */
  public CurviLinear bdyCurve; 

  // Polygon types for constructPoly
  public static final int OPEN = 0;
  public static final int CLOSED = 1;

  /**
   * This is a dummy constructor used for evaluation.
   */
  public PrimPolygonInterior() {}
  

  /**
   * Creates a polygon _without vertices_.
   */
  public PrimPolygonInterior(GeomPanel gp) {
    super(gp); 
    vertices = new Vector();
    initBdyCurve();
  }
  
  public PrimPolygonInterior(GeomPanel gp, Vector vertices) {
    super(gp);
    // Vector.clone is shallow: the vertex objects are shared, but later changes to the caller's
    // list do not change this one.
    this.vertices = (Vector)vertices.clone(); // memcheck - ignore
    setParents();
    // Switch values exist only in elliptic geometry. Elsewhere ptSwitchVector stays null.
    if (gp.isEllip()) {
      makeSwitchArray(vertices);
    }
    initBdyCurve();
  }
  
  public PrimPolygonInterior(GeomPanel gp, Vector vertices, Vector ptSwitchVector) {
    super(gp);
    this.vertices = (Vector)vertices.clone(); // memcheck - ignore
    this.ptSwitchVector = (Vector)ptSwitchVector.clone(); // memcheck - ignore
    initBdyCurve();
    setParents();
  }

  /**
   * Initializes this.bdyCurve to the correspond geometry-specific
   * curve type, which depends on this.gp.
   */
  public void initBdyCurve() {
    if (this.gp.isEucl()) {
      this.bdyCurve = new CurviLinear(0);
    } else if (this.gp.isHyper()) {
      this.bdyCurve = new CurviLinear(1);
    } else if (this.gp.isEllip()) {
      this.bdyCurve = new CurviLinear(2);
    } else {
      // Any other geometry gets the same curve as Euclidean.
      this.bdyCurve = new CurviLinear(0);
    }
  }

  public void setParents() {
    for (int i=0; i<vertices.size(); i++) {
      setOneParent((LabeledPrimitive)(vertices.elementAt(i)));
    }
  }

  /**
   * Transforms the vertices of this object, and
   * its group, if any.
   */
  public void transform(Transform t) {
    // Vertices shared with other objects may already be transformed, so each is moved only once.
    // The flag is set before the group is transformed, so a call back into this method from the
    // group returns at once.
    if (isTransformed()) {
      return;
    }
    for (Enumeration e = vertices.elements() ; e.hasMoreElements() ;) {
      LabeledPrimitive p = (LabeledPrimitive)e.nextElement();
      if (p != null && !p.isTransformed()) {
	p.transform(t);
      }
    }
    setTransformed(true);
    if (group != null) {
      group.transform(t);
    }
  }

  /**
   * Starts the animation of this object and of its vertices.
   */
  public void startAnimation() {
    super.startAnimation();
    for (int i=0; i<vertices.size(); i++) {
      LabeledPrimitive lp = (LabeledPrimitive)vertices.elementAt(i);
      lp.startAnimation();
    }
  }

  /**
   * Ends the animation of this object and of its vertices.
   * @see #startAnimation
   */
  public void endAnimation() {
    super.endAnimation();
    for (int i=0; i<vertices.size(); i++) {
      LabeledPrimitive lp = (LabeledPrimitive)vertices.elementAt(i);
      lp.endAnimation();
    }
  }
  
  /**
   * For animation, the parents of these objects
   * are the vertices;
   */
  public Vector getAnimParents() {
    Vector v = new Vector();
    for (int i=0; i<vertices.size(); i++) {
      LabeledPrimitive lp = (LabeledPrimitive)vertices.elementAt(i);
      v.add(lp);
    }
    return v;
  }

  /**
   * The distance of the point (x,y), expressed as an
   * integer in the canvas display coordinate system, from
   * this polygonal interior, in number of pixels.
   */
  public int distanceFrom(int x, int y) {
    VirtPoint vp = VirtPoint.makeFromPanel(gp, x, y);
    double dist;
    if (isEucl()) {
      dist = EuclGraphics.distanceToPolyInterior(vp,this);
    } else if (isHyper()) {
      dist = HyperGraphics.distanceToPolyInterior(vp,this);
    } else if (isEllip()) {
      dist = EllipGraphics.distanceToPolyInterior(vp,this);
    } else {
      dist = Double.MAX_VALUE;
    }
    // World distance is scaled to pixels by panel_size / (xmax - xmin). With a panel of 400 and a
    // width of 4, that is 100 pixels per unit, so 0.05 becomes 5. Double.MAX_VALUE narrows to
    // Integer.MAX_VALUE.
    return (int)(dist * gp.panel_size / (gp.xmax - gp.xmin)); 
  }
  
  /**
   * Returns true if this object is contained in the interior of rect,
   * false otherwise.
   */
  public boolean isInRect(int x, int y, int w, int h) {
    // The rectangle is built in world coordinates from its bottom-left corner. Width is the x span
    // to the top-right corner, height the y span to the top-left corner.
    VirtPoint v = VirtPoint.makeFromPanel(gp,x,y+h); // bottom left; y increases downward in panel
    VirtPoint vw = VirtPoint.makeFromPanel(gp,x+w,y); // top right -- for width
    VirtPoint vh = VirtPoint.makeFromPanel(gp,x,y); // top left -- for height
    Rectangle2D.Double rect = new Rectangle2D.Double(v.x,v.y,vw.x - v.x,vh.y - v.y);
    if (isEucl()) {
      return EuclGraphics.polyInteriorIsInRect(rect,this);
    } else if (isHyper()) {
      return HyperGraphics.polyInteriorIsInRect(rect,this);
    } else if (isEllip()) {
      return EllipGraphics.polyInteriorIsInRect(rect,this);
    } else {
      return false;
    }
  }

  /**
   * Draws this object.
   */
  public void drawSelf() {
    update();
    // check the visibility of the object
    if (!isVisibleOnCanvas()) {
      return;
    }
    if (isHyper()) {
      if (isSelected()) {
	HyperGraphics.drawSelectedPolyInterior(this);
      } else {
	HyperGraphics.drawPolyInterior(this);
      }
    } else if (isEllip()) {
      if (isSelected()) {
	EllipGraphics.drawSelectedPolyInterior(this);
      } else {
	EllipGraphics.drawPolyInterior(this);
      }
    } else {
      if (isSelected()) {
	EuclGraphics.drawSelectedPolyInterior(this);
      } else {
	EuclGraphics.drawPolyInterior(this);
      }
    }
  } 

  /**
   * Creates a copy of this polygon interior with
   * some transformation. 
   */
  public LabeledPrimitive transformClone(PrimTransform transf) {
    return new PrimPolygonInteriorTransform(gp,this,transf);
  }

  /**
   * Creates a copy of this polygon interior by
   * creating a copy of the polygon vertices and
   * creating a polygon on them.
   * The copy must have the nonlabel attributes of this.
   */
  public LabeledPrimitive copyClone() {
    PrimPolygonInterior poly = null;
    Vector newVertices = new Vector();
    for (Enumeration e = vertices.elements() ; e.hasMoreElements() ;) {
      LabeledPrimitive lp = (LabeledPrimitive)e.nextElement();
      newVertices.addElement(getClonePrimFor(lp));
    }
    poly = new PrimPolygonInterior(gp,newVertices);
    poly.setNonLabelAttributesFrom(this);
    return poly;
  }

  /**
   * Returns the user-oriented string description of this object.
   * Format is the localized description followed by the label
   * of each vertex separated by a comma and a space,
   * all enclosed with curly braces.
   */
  public String userFriendlyString() {
    String str = "";
    str = getLocaleStr("PrimPolyInteriorUser") + " { ";
    // At least one vertex is required.
    LabeledPrimitive lp = (LabeledPrimitive)vertices.elementAt(0);
    str = str + lp.getLabelString();
    for (int i=1; i<vertices.size(); i++) {
      lp = (LabeledPrimitive)vertices.elementAt(i);
      str = str + ", " + lp.getLabelString();
    }
    return str + " }\n";
  }

  /**
   * Returns the string that defines this object uniquely, in canvas description format.
   * This is the primitive name, followed by a left parentheses,
   * the vertices, in elliptic geometry also the switch values,
   * and finally a right parentheses.
   */
  public String toBaseString() {
    String str = name + "(" + PrimHelper.stringValueOfPrimVector(vertices,this);
    if (isEllip()) {
      // In elliptic geometry the switch list is written after the vertices, matching the two-list
      // form that evaluate reads.
      str += ", " + PrimHelper.stringValueOfBoolVector(ptSwitchVector);
    }
    str += ")";
    return str;
  }

  /**
   * Returns the string used to describe this object
   * in animations.
   */
  public String animString() {
    return "Area " + getLabelString() + "\n";
  }
  
  public String getLabelString() {
    if (label != null) {
      return label.getString();
    } else {
      // Without an explicit label, the area label for labelIndex is used.
      return gp.labelMaster.area_label(labelIndex);
    }
  }

  public void setLabelIndex() {
    labelIndex = gp.labelMaster.area_index();
  }

  public String name() {
    return name;
  }

  /**
   * Returns the smallest rectangle, which is horizontal in the current
   * geometry's coordinate system (e.g., stereographic projection), 
   * containing this object.
   */
  public Rectangle2D getBoundingBox() {
    if (isEucl()) {
      return EuclGraphics.getBoundingBox(this);
    } else if (isHyper()) {
      return HyperGraphics.getBoundingBox(this);
    } else if (isEllip()) {
      return EllipGraphics.getBoundingBox(this);
    }
    return null;
  }  

  /**
   * Updates this point to be on the bdy of this object that
   * is closest to this point.
   */
  synchronized public void updatePtOnSelf(PrimPtOnObject pt) {
    // A point that is animating is moved by its animation, not snapped here.
    if (pt.isAnimating()) {
      return; // don't update an animating pt.
    }
    updateBdyCurve();
    // If no nearest position is found, the point keeps its position, index and parameter.
    Object nearest = bdyCurve.getNearestPositionToCurveFromPt(pt);
    if (nearest == null) {
      return;
    }
    if (isEucl()) {
      VirtPoint vnear = (VirtPoint)nearest;
      pt.setFromParams(vnear.x,vnear.y);
    } else if (isEllip()) {
      Vector3D spnear = (Vector3D)nearest;
      pt.setFromVector3D(spnear);
    } else if (isHyper()) {
      HyperComplex hznear = (HyperComplex)nearest;
      pt.setFromComplex(hznear);
    }
    // Index and parameter are computed after the move, from the point's new position.
    pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt)); 
    pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
  }

  /**
   * Ensures that the param of the given point is the 
   * correct one for its position on this boundary.
   */
  public void updatePtParameterOnBdy(PrimPtOnObject pt) {
    pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
  }

  /**
   * Snaps a point to its correct position on the updated boundary,
   * which can be animating. Resets both its position and its parameter.
   * Should only be called while animating.
   * @see #updateBdyCurve
   */
  public void updatePtToAnimatingBdy(PrimPtOnObject pt) {
    pt.updateToBdy(bdyCurve);
  }

  /**
   * Updates bdyCurve to the geometry-specific curve
   * that corresponds to the current boundary, which can be animating.
   * Must be the same shape as getCyclicPolyPoints.
   */
  public void updateBdyCurve() {
    // Old pieces are cleared first so rebuilding does not add to them.
    bdyCurve.clearPieces();
    bdyCurve.setSegmentsFromVector(getCyclicPolyPoints());
  }

  public CurviLinear getBdyCurve() {
    updateBdyCurve();
    return bdyCurve;
  }

  /**
   * Returns true if (x,y) is a screen point
   * close enough to the boundary to "select" it.
   */
  public boolean positionIsCloseToBdy(int x, int y) {
    updateBdyCurve();
    int panelDist = bdyCurve.panelDistToCurveFromPanelPt(gp,x,y);
    // Selection needs a distance strictly under 5 pixels.
    return panelDist < 5;
  }

  /**
   * Returns a transformation that moves the given point
   * along the boundary of this object, by a distance
   * determined by the speed and direction in data.
   * @see #getLinearLengthDelta()
   */
  synchronized public Transform getAnimationTransform(AnimPrimData data, LabeledPrimitive obj) {
    // The pieces are rebuilt from the current vertex positions before any length is measured, so
    // lengths and indices match the boundary as it is now.
    updateBdyCurve();
    int direction = data.getDirection();
    double speed = data.getSpeed();
    double movDist = speed * getLinearLengthDelta();
    double perimDist = perimeter();
    Vector transforms = new Vector();
    PrimPtOnObject pt = (PrimPtOnObject)obj;
    // The loop visits at most numPieces pieces. Each pass either uses up the rest of the current
    // piece and moves to the next, or places the remaining distance inside it and stops. For
    // example, with movDist 7, lengthToBdy 3 and a next piece of length 5, the result is a move of
    // 3 on the first piece, then a move of 4 on the second. If distance is still left after
    // numPieces passes, the transforms gathered so far are returned.
    movDist = normalizeModulo(movDist,perimDist);
    int cpindex = pt.getObjPathIndex();
    double lengthToBdy = bdyCurve.lengthFromPtToBdy(pt,direction,cpindex);
    for (int i=0; i<bdyCurve.numPieces(); i++) { 
      if (isUnique()) {
        System.out.println("** on piece " + cpindex + ", movDist = " + movDist + ", lengthToBdy = " + lengthToBdy);
      }
      if (movDist > lengthToBdy) {
        Transform xfrm = bdyCurve.getPieceTransform(pt,cpindex,lengthToBdy,direction);
        transforms.addElement(xfrm);
        movDist -= lengthToBdy;
        cpindex = bdyCurve.incPieceIndexInDirection(cpindex,direction);
        // The point's path index is changed in place as it crosses pieces, so the caller's point
        // already carries the final piece index when the compound transform is returned.
        pt.setObjPathIndex(cpindex);
        lengthToBdy = bdyCurve.lengthOfPiece(cpindex,gp);
      } else {
        Transform xfrm = bdyCurve.getPieceTransform(pt,cpindex,movDist,direction);
        transforms.addElement(xfrm);
        break;
      }
    }
    return new CompoundTransform(transforms);
  }
  
  /**
   * Sets the switch array for an ellipse polygon according
   * to whether each point is outside the world.
   */
  public void makeSwitchArray(Vector vertices) {
    ptSwitchVector = new Vector();
    for (Enumeration e = vertices.elements() ; e.hasMoreElements() ;) {
      PrimPoint pt = (PrimPoint)e.nextElement();
      // A point outside the world is switched to its antipode, but while reading from a file every
      // entry is false.
      if (EllipGraphics.pointOutsideWorld(pt) && !ConstructManager.readingGeomInfoFromFile()) { 
	// if it is outside world, switch, unless reading from file
	ptSwitchVector.addElement(new Boolean(true));
      } else {
	ptSwitchVector.addElement(new Boolean(false));
      }
    }
  }
  
  /**
   * Checks that the switch values in the given vector are the
   * same as those in this object's switchVector.
   */
  public boolean switchCheck(Vector checkVals) {
    // Two missing vectors match. One missing, a size difference or any differing entry does not.
    if (checkVals == null && ptSwitchVector == null) {
      return true; // neither exists
    }
    if (checkVals == null || ptSwitchVector == null) {
      return false; // one exists and the other does not
    }
    if (checkVals.size() != ptSwitchVector.size()) {
      return false;
    }
    Enumeration echeck = checkVals.elements();
    Boolean shouldSwitch;
    Boolean checkVal;
    boolean checks = true;
    for (Enumeration e = ptSwitchVector.elements() ; e.hasMoreElements() ;) {
      shouldSwitch = (Boolean)e.nextElement();
      checkVal = (Boolean)echeck.nextElement();
      if (shouldSwitch.booleanValue() != checkVal.booleanValue()) {
	checks = false;
      }
    }
    return checks;
  }
  
  
  /**
   * Converts the Vector of PrimPoints (this.vertices) that
   * is the ``basis'' for this quantity to a Vector of the corresponding
   * Complex (if Euclidean), HyperComplex (if hyperbolic), or Vector3D
   * (if elliptic) points; that is, the form the algorithms
   * in the drawing algorithms of geomgraphics expect. 
   */
  synchronized public Vector getPolyPoints() {
    Vector points = new Vector();
    Boolean shouldSwitch;
    Enumeration eswitch=null;
    if (isEllip()) {
      // Elliptic points cannot be built without switch values, so null is returned. Callers such
      // as area receive that null.
      if (ptSwitchVector == null) {
	return null;
      } else {
	eswitch = ptSwitchVector.elements();
      }
    }
    for (Enumeration e = vertices.elements() ; e.hasMoreElements() ;) {
      PrimPoint pt = (PrimPoint)e.nextElement();
      if (isHyper()) {
	points.addElement(pt.hyperComplex());
      } else if (isEllip()) {
	shouldSwitch = (Boolean)eswitch.nextElement();
	// A null switch entry counts as false.
	if (shouldSwitch != null && shouldSwitch.booleanValue()) {
	  points.addElement(pt.spherePoint().negative());
	} else {
	  points.addElement(pt.spherePoint());
	}
      } else { // Euclidean case
	points.addElement(pt.complex());
      }
    }
    return points;
  }

  /**
   * Converts the polygon points to cyclic form, i.e.,
   * with the first point repeated at the end.
   * if a polygon has n points, a list of these points would have n+1 points.
   */   
  synchronized public Vector getCyclicPolyPoints() {
    // With n vertices this returns n+1 entries: A,B,C gives A,B,C,A. With no vertices, the closing
    // step at elementAt(0) throws ArrayIndexOutOfBoundsException. In elliptic geometry without
    // switch values it returns null.
    Vector points = new Vector();
    Boolean shouldSwitch = false;
    Enumeration eswitch=null;
    if (isEllip()) {
      if (ptSwitchVector == null) {
	return null;
      } else {
        eswitch = ptSwitchVector.elements();
      }
    }
    for (Enumeration e = vertices.elements() ; e.hasMoreElements() ;) {
      PrimPoint pt = (PrimPoint)e.nextElement();
      if (isHyper()) {
	points.addElement(pt.hyperComplex());
      } else if (isEllip()) {
	shouldSwitch = (Boolean)eswitch.nextElement();
        if (shouldSwitch != null && shouldSwitch.booleanValue()) {
          points.addElement(pt.spherePoint().negative());
        } else {
          points.addElement(pt.spherePoint());
        }
      } else { // Euclidean case
	points.addElement(pt.complex());
      }
    }
    // adds the first point again, to close the polygon.
    points.addElement(points.elementAt(0));
    return points;
  }
  
  /**
   * Returns the perimeter of this polygon.
   */ 
  public double perimeter() {
    Vector pts = getCyclicPolyPoints();
    // Because n counts the repeated first point, the loop from 1 to n-1 sums all n sides,
    // including the closing one. For the triangle A,B,C the points are A,B,C,A, n is 4, and the
    // sides are AB, BC and CA.
    int n = pts.size(); // the last point of the array is a duplicate of the first point
    double p = 0;
    double d = 0;
    if (isEllip()) {
      Vector3D vp1 = (Vector3D)pts.elementAt(0);  
      Vector3D vp2;
      for (int i=1; i<n; i++) {
	vp2 = (Vector3D)pts.elementAt(i);
	d = GeomMath.ellipDistance(vp1,vp2);
	p += d;
	vp1 = vp2;
      }
    } else {
      // Hyperbolic points are read as Complex and cast back to HyperComplex for the hyperbolic
      // distance. The list must hold the types getCyclicPolyPoints produced for the current
      // geometry.
      Complex zp1 = (Complex)pts.elementAt(0);
      Complex zp2;
      for (int i=1; i<n; i++) {
	zp2 = (Complex)pts.elementAt(i);
	if (isHyper()) {
	  d = GeomMath.hyperDistance((HyperComplex)zp1,(HyperComplex)zp2);
	} else {
	  d = GeomMath.euclDistance(zp1,zp2);
	}
	p += d;
	zp1 = zp2;
      }
    }
    return p;
  }
  
  /**
   * Returns the area of this polygon.
   */
  public double area() {
    if (isHyper()) {
      return HyperMath.areaOfHyperPolygon(getPolyPoints());
    } else if (isEllip()) {
      return GeomMath.areaOfEllipPolygon(getPolyPoints());
    } else {
      return GeomMath.areaOfEuclPolygon(getPolyPoints());
    }
  }

  /**
   * Determines whether the vertices in the polygon are the same as
   * those in the given vector.
   */
  public boolean verticesMatch(Vector v) {
    for (int i=0; i<vertices.size(); i++) {
      // Vertices are compared by identity and in order. A v shorter than vertices throws, and
      // extra entries in v are ignored.
      if (vertices.elementAt(i) != v.elementAt(i)) {
	return false;
      }
    }
    return true;
  }

  /**
   * Returns a string of the labels of the vertices,
   * comma separated, no spaces.
   */
  public String pointsString() {
    String ptStr = "";
    for (Enumeration e = vertices.elements() ; e.hasMoreElements() ;) {
      PrimPoint pt = (PrimPoint)e.nextElement();
      ptStr += (pt.getLabelString()+",");
    }
    // With no vertices, substring(0,-1) throws StringIndexOutOfBoundsException.
    return ptStr.substring(0,ptStr.length()-1);
  }
  
  /**
   * Returns the data that will be used to display this
   * object in the properties panel.
   */
  public PropertyData getPropertyData() {
    return new PropertyData(this);
  }
  
  /** 
   * Return the name of the class of this.
   */
  public static String getClassName() {
    // The class name is the key primCheckFor uses to find an existing interior.
    return classObject.getClass().getName();
  }
  
  /**
   * Returns the expression names of this primitive's class;
   * can be overriden to add more names
   */
  public Stack getClassExprNames() {
    Stack names = super.getClassExprNames();
    names.push(name);
    return names;
  }

  /**
   * Evaluates the parse tree of the polygon interior expression
   * and returns the polygon interior represented by the expression as a 
   * SimpleNode.
   * If an existing polygon interior has the same vertices (and switch values),
   * it is returned, otherwise a new object is created and returned.
   */
  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    GeomPanel evalGP = getGPfromNodeData(varSeq);
    SimpleNode varValue = varSeq.eval();
    Vector parents = new Vector();
    LabeledPrimitive a;
    PrimPolygonInterior result = null;
    boolean isHyper = false, isEllip = false;  
    // Accepted forms are a plain list of points, or two arguments: an interior with a
    // transformation, or a point list with a list of boolean switch values. A wrong count of
    // arguments throws. Any other wrong argument returns null.
    if (varValue instanceof ASTListNode) {
      // evaluate variables and place in vector
      SimpleNode op;
      for (int i = 0; i < varValue.jjtGetNumChildren(); i++) {
	op = ((SimpleNode)varValue.jjtGetChild(i)).eval();
	if (op instanceof PrimPoint) {
	  parents.addElement((LabeledPrimitive)op);
	} else { // can't parse arguments
	  return null;
	}
      }
      // In the plain list form an existing interior on the same vertices is reused without
      // comparing switch values.
      a = evalGP.canvas.primCheckFor(parents,getClassName());
      if (a != null) {
	return a;
      }
      // create polygon interior from vector of its vertices
      result = new PrimPolygonInterior(evalGP,convertToVector((ASTListNode)varValue));
    } else { // polygoninterior(- , -)
      // evaluate variables and place in vector
      if (varValue.jjtGetNumChildren() != 2) {
	throw new EvalException(getLocaleErrorStr("NumArgs") + " polygoninterior");
      }
      SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval();
      SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval();
      if (op1 instanceof PrimPolygonInterior && op2 instanceof PrimTransform) {
	// polygoninterior applied to a transformation
	PrimPolygonInterior pi = (PrimPolygonInterior)op1;
	PrimTransform transf = (PrimTransform)op2;
	result = new PrimPolygonInteriorTransform(evalGP,pi,transf);
      } else if (op1 instanceof ASTListNode && op2 instanceof ASTListNode) {
	// evaluate variables and place in vector
        ASTListNode prims = (ASTListNode)op1; // the first list
	SimpleNode op;
	for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
	  op = ((SimpleNode)prims.jjtGetChild(i)).eval();
	  if (op instanceof PrimPoint) {
	    parents.addElement((LabeledPrimitive)op);
	  } else { // can't parse arguments
	    return null;
	  }
	}
	ASTListNode bools = (ASTListNode)op2; // the second list
	// The switch list must have one entry per point, or nothing is created.
	if (bools.jjtGetNumChildren() != prims.jjtGetNumChildren()) {
	  return null;
	}
	Vector switchVals = new Vector();
	for (int i = 0; i < bools.jjtGetNumChildren(); i++) {
	  op = ((SimpleNode)bools.jjtGetChild(i)).eval();
	  if (op instanceof ASTBoolConstNode) {
	    switchVals.addElement(new Boolean(((ASTBoolConstNode)op).val));
	  } else { // can't parse arguments
	    return null;
	  }
	}
	a = evalGP.canvas.primCheckFor(parents,getClassName());
	// In the two-list form an existing interior is reused only when its switch values match too.
	if (a != null && ((PrimPolygonInterior)a).switchCheck(switchVals)) {
	  return a;
	}
	result = new PrimPolygonInterior(evalGP,convertToVector(prims),switchVals);
      }  else {
	return null;
      }
    }
    if (result != null) {
      // Only newly created objects are registered for undo. Reused ones have already returned.
      ConstructManager.addUndoPrimitive(result,evalGP);
    } 
    return result;
  }  
  
  /**
   * A Vector of the children of listNode
   */
  static public Vector convertToVector(ASTListNode listNode) {
    Vector returnVector = new Vector();
    for (int i = 0; i < listNode.jjtGetNumChildren(); i++) {
      returnVector.addElement((LabeledPrimitive)listNode.jjtGetChild(i));
    }
    return returnVector;
  }

  /**
   * Check whether the Vector prims can define a polygon.
   * Return false unless at least three elements are present
   * and all of them are points.
   */
  static public boolean validBasis(GeomPanel gp, Vector prims) {
    // All elements must be points, and fewer than three always fails.
    boolean ok = false;
    if (prims.size() < 3) {
      return false;
    }
    Enumeration e = prims.elements();
    LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
    if (!(p1 instanceof PrimPoint)) {
      return false;
    }
    LabeledPrimitive p2 = (LabeledPrimitive)e.nextElement();
    if (!(p2 instanceof PrimPoint)) {
      return false;
    }
    while (e.hasMoreElements()) {
      p1 = p2;
      p2 = (LabeledPrimitive)e.nextElement();
      if (!(p2 instanceof PrimPoint)) {
	return false;
      }
      ok = true;
    }
    return ok;
  }
  
  /**
   * Creates the polygon defined by the Vector selected.
   * Shows the segments that are the sides of the polygon.
   */
  static public void constructPoly(GeomPanel gp, Vector selected, int type) {
    // At least two elements are required. Sides join consecutive points, and CLOSED adds last to
    // first: A,B,C closed gives AB, BC, CA, while open gives AB, BC.
    Enumeration e = selected.elements();
    LabeledPrimitive p1, p2, first;
    Vector parents = new Vector();
    PrimSegment result;
    gp.clearSelectedPrimitives();
    p1 = (LabeledPrimitive)e.nextElement();
    p2 = (LabeledPrimitive)e.nextElement();
    first = p1;
    // ---- FIRST ----
    parents.addElement(p1);
    parents.addElement(p2);
    ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
    varSeq.setNodeVisitData(gp);
    try {
      result = (PrimSegment)PrimSegment.evaluate(varSeq);
      if (result != null) {
	gp.addToSelectedPrimitives(result);
      }
    } catch(EvalException exc) {
      // An error on one side is reported and the remaining sides are still built.
      LabeledPrimitive.handleError(gp,exc);
    }
    while (e.hasMoreElements()) {
      // parents is reused, so it is emptied before each pair is added.
      parents.removeAllElements();
      p1 = p2;
      p2 = (LabeledPrimitive)e.nextElement();
      parents.addElement(p1);
      parents.addElement(p2);
      varSeq = ASTExprSeqNode.makeFromVector(parents);
      varSeq.setNodeVisitData(gp);
      try {
	result = (PrimSegment)PrimSegment.evaluate(varSeq);
	if (result != null) {
	  gp.addToSelectedPrimitives(result);
	}
      } catch(EvalException exc) {
	LabeledPrimitive.handleError(gp,exc);
      }
    }
    if (type == CLOSED) {
      // ---- Last and first PtPairs ----
      parents.removeAllElements();
      parents.addElement(p2);
      parents.addElement(first);
      varSeq = ASTExprSeqNode.makeFromVector(parents);
      varSeq.setNodeVisitData(gp);
      try {
	result = (PrimSegment)PrimSegment.evaluate(varSeq);
	if (result != null) {
	  gp.addToSelectedPrimitives(result);
	}
      }  catch(EvalException exc) {
	LabeledPrimitive.handleError(gp,exc);
      }
    }
  }

  /**
   * Creates the polygon interior defined by the Vector selected.
   */
  static public void construct(GeomPanel gp, Vector selected) {
    gp.clearSelectedPrimitives();
    ASTListNode varList = new ASTListNode(40);
    for (int i=0; i<selected.size(); i++) {
      varList.jjtAddChild((LabeledPrimitive)selected.elementAt(i));
    }
    try {
      varList.setNodeVisitData(gp);
      PrimPolygonInterior result = (PrimPolygonInterior)evaluate(varList);
      if (result != null) {
        gp.addToSelectedPrimitives(result);
      }
    } catch (EvalException exc) {
      LabeledPrimitive.handleError(gp,exc);
    }
  }

  /**
   * Highlights the boundary of the given polygon interior,
   * drawn through its vertices.
   */
  static public void drawSimpleSelectedBdy(PrimPolygonInterior pi) {
    if (pi.gp.isEucl()) {
      EuclGraphics.auxDrawPolygon(pi.getCyclicPolyPoints(),pi.gp,BasicGraphics.SELECTED);
    } else if (pi.gp.isHyper()) {
      HyperGraphics.auxDrawPolygon(pi.getCyclicPolyPoints(),pi.gp,BasicGraphics.SELECTED);
    } else if (pi.gp.isEllip()) {
      EllipGraphics.auxDrawPolygon(pi.getCyclicPolyPoints(),pi.gp,BasicGraphics.SELECTED);
    }
  }

}
