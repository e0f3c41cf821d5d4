package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Transform;

/**
 * a point or points formed by the intersection of two prims
 */
public class PrimIntersection extends LabeledPrimitive {
	  static public PrimIntersection classObject = new PrimIntersection();
	  static public String name = "geomintersect";

	  public LabeledPrimitive obj1, obj2;
	  /**
	   * The intersection points; i2 may be null when only one point is created.
	   */
	  public PrimPoint i1, i2;

	  public PrimIntersection() {
	    i1 = null; i2 = null;
	  }

	  public PrimIntersection(GeomPanel gp, LabeledPrimitive prim1,
	      LabeledPrimitive prim2) {
	    super(gp);
	    this.i1 = null;
	    this.i2 = null;
	    this.obj1 = prim1;
	    this.obj2 = prim2;
	    setParents();
	  }

	  /**
	   * Set the parents of the intersection point
	   */
	  public void setParents() {
	    setOneParent(obj1);
	    setOneParent(obj2);
	  }

	  /**
	   * Transform my position. If my parent hasn't been tranformed tranform it.
	   */
	  public void transform(Transform t) {
	    // Returns at once if already transformed, so reaching this object through several paths
	    // transforms it only once.
	    if (isTransformed()) {
	      return;
	    }

	    if (!obj1.isTransformed()) {
	      obj1.transform(t);
	    }

	    if (!obj2.isTransformed()) {
	      obj2.transform(t);
	    }

	    // Parents are transformed first so the intersection is computed from their new positions.
	    calculateIntersection();
	    setTransformed(true);
	    if (group != null) {
	      group.transform(t);
	      return;
	    }
	  }

	  /**
	   * Recalculate the intersection from my parents
	   */
	  public void update() {
	    calculateIntersection();
	  }

	  @Override
	public int distanceFrom(int x, int y) {
	    // A fixed distance regardless of the mouse position.
	    return 100;
	  }

	  @Override
	public boolean isInRect(int x, int y, int w, int h) {
	    return false;
	  }

	  /**
	   * Draw myself.
	   */
	  @Override
	public void drawSelf() {
	    // Drawing only recomputes the intersection; nothing is painted here.
	    update();
	  }

	  /**
	   * Remove myself, also remove my two intersection points
	   */
	  @Override
	public void removeSelf() {
	    // The intersection points are removed along with this object.
	    super.removeSelf();
	    if (i1 != null) {
	      gp.canvas.removePrim(i1);
	    }

	    if (i2 != null) {
	      gp.canvas.removePrim(i2);
	    }
	  }

	  /**
	   * Like toRecordString but doesnt actually generate the string.
	   */
	  @Override
	public String toRecordStringHidden(Vector outputPrims) {
	    String str = super.toRecordStringHidden();
	    // Points not in outputPrims are written as hidden, so they are restored invisible.
	    setInRecordMode(true);
	    if ((i1 != null) && (!outputPrims.contains(i1))) {
	      str += ("setvisible(" + primtype() + "(" + i1.getPrimID() + "),false);\n");
	    }
	    if ((i2 != null) && (!outputPrims.contains(i2))) {
	      str += ("setvisible(" + primtype() + "(" + i2.getPrimID() + "),false);\n");
	    }
	    setInRecordMode(false);
	    return str;
	  }

	  /**
	   * The name of this primitive, for displaying a message about a selection.
	   */
	  @Override
	public String name() {
	    return name;
	  }

	  public void calculateIntersection() {
	  }

	  public void doSamePrimStuff() {
	  }

	  /**
	   * Make an intersection point no longer intersection visible
	   */
	  public void hideIntersection(PrimPoint ipt) {
	    ipt.setIntersectVisible(false);
	  }

	  /**
	   * Make an intersection point intersection visible
	   */
	  public void showIntersection(PrimPoint ipt) {
	    ipt.setIntersectVisible(true);
	  }

	  /**
	   * Return the intersection point nearest to the mouse
	   */
	  public PrimPoint getNearsetPointTo(int x, int y) {
	    // With two points the nearer is returned, ties going to i2; otherwise i1, which may be
	    // null.
	    if ((i1 != null) && (i2 != null)) {
	      if (i1.distanceFrom(x, y) < i2.distanceFrom(x, y)) {
	        return i1;
	      }
	      return i2;
	    }
	    return i1;

	  }

	  /**
	   * Set the label string of the first intersection point.
	   * 
	   * @param lblStr
	   */
	  public void setLabelForIntPt1(String lblStr) {
	    if (i1 != null) {
	      (i1).setLabelString(lblStr);
	    }
	  }// end of setLabelForIntPt1

	  /**
	   * Set the label string of the second intersection point.
	   * 
	   * @param lblStr
	   */
	  public void setLabelForIntPt2(String lblStr) {
	    if (i2 != null) {
	      (i2).setLabelString(lblStr);
	    }
	  }// end of setLabelForIntPt2

	  /**
	   * Check if we can intersect the two givin prims
	   */
	  static public boolean validPrims(LabeledPrimitive p1, LabeledPrimitive p2) {
	    // Accepts the same types as isIntersectPrim.
	    boolean p1ok = false;
	    boolean p2ok = false;
	    if ((p1 instanceof PrimGenericLinear) || (p1 instanceof PrimCircle)
	        || (p1 instanceof PrimArc)) {
	      p1ok = true;
	    }

	    if ((p2 instanceof PrimGenericLinear) || (p2 instanceof PrimCircle)
	        || (p2 instanceof PrimArc)) {
	      p2ok = true;
	    }
	    return p1ok && p2ok;
	  }

	  /**
	   * Return the name of the class that represents this prim type.
	   */
	  static public String getClassName() {
	    return classObject.getClass().getName();
	  }

	  /**
	   * return the names that this class is known as in the expression parser. This
	   * function should not be called statically.
	   */
	  @Override
	public Stack getClassExprNames() {
	    Stack names = super.getClassExprNames();
	    names.push(name);
	    return names;
	  }

	  static public boolean isIntersectPrim(SimpleNode lp) {
	    return (lp instanceof PrimGenericLinear) || (lp instanceof PrimArc)
	        || (lp instanceof PrimCircle);
	  }

	  static public boolean isCirclePrim(LabeledPrimitive lp) {
	    return (lp instanceof PrimArc) || (lp instanceof PrimCircle);
	  }

	  /**
	   * Evaluat an geomintersect constructor expression;
	   **/
	  static public SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
	    GeomPanel evalGP = getGPfromNodeData(varSeq);
	    varSeq.stringRep();
	    SimpleNode varValue = varSeq.eval();
	    PrimIntersection result = null;

	    if (varValue instanceof ASTExprSeqNode) {
	      if (varValue.jjtGetNumChildren() == 2) { // 2- args
	        SimpleNode p1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	        SimpleNode p2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();

	        if (!(isIntersectPrim(p1))
	            || !(isIntersectPrim(p2))) {
	          return null;
	        }
	        Vector parents = new Vector();
	        parents.addElement((LabeledPrimitive) p1);
	        parents.addElement((LabeledPrimitive) p2);
	        // Each branch first looks for an intersection of the same kind on the same parents and
	        // returns it, so no duplicate is created.
	        if ((p1 instanceof PrimGenericLinear) && (p2 instanceof PrimGenericLinear)) {
	          // an intersection between two line type objects.
	          LabeledPrimitive existing = ((LabeledPrimitive) p1).gp.canvas
	              .primCheckFor(parents, PrimLineLineIntersection.getClassName());
	          if (existing != null) {
	            return existing;
	          }
	          result = new PrimLineLineIntersection(evalGP, (PrimGenericLinear) p1,
	              (PrimGenericLinear) p2);
	        } else if ((p1 instanceof PrimGenericLinear)
	            && (isCirclePrim((LabeledPrimitive) p2))) {
	          // line -cicle c
	          LabeledPrimitive existing = ((LabeledPrimitive) p1).gp.canvas
	              .primCheckFor(parents, PrimLineCircleIntersection.getClassName());
	          if (existing != null) {
	            return existing;
	          }
	          result = new PrimLineCircleIntersection(evalGP, (PrimGenericLinear) p1,
	              (LabeledPrimitive) p2);
	        } else if ((isCirclePrim((LabeledPrimitive) p1))
	            && (p2 instanceof PrimGenericLinear)) {
	          LabeledPrimitive existing = ((LabeledPrimitive) p1).gp.canvas
	              .primCheckFor(parents, PrimLineCircleIntersection.getClassName());
	          if (existing != null) {
	            return existing;
	          }
	          // The line is always passed first, whichever order the arguments came in.
	          result = new PrimLineCircleIntersection(evalGP, (PrimGenericLinear) p2,
	              (LabeledPrimitive) p1);
	        } else { // circle circle
	          LabeledPrimitive existing = ((LabeledPrimitive) p1).gp.canvas
	              .primCheckFor(parents, PrimCircleCircleIntersection.getClassName());
	          if (existing != null) {
	            return existing;
	          }
	          result = new PrimCircleCircleIntersection(evalGP, (LabeledPrimitive) p1,
	              (LabeledPrimitive) p2);
	        }

	        // handle undo
	        if (result != null) {
	          // The intersection and its points form one undo group so they are undone together;
	          // i2 is added only when it exists.
	          Vector primGroup = new Vector();
	          PrimIntersection inter = (PrimIntersection) result;
	          primGroup.addElement(inter);
	          primGroup.addElement(inter.i1);
	          if (inter.i2 != null) {
	            primGroup.addElement(inter.i2);
	          }
	          ConstructManager.addUndoPrimitiveGroup(primGroup, evalGP);
	        }

	      } else { // wrong number of arguments
	        throw new EvalException(getLocaleErrorStr("NumArgs") + " geomintersect");
	      }

	    } else {
	      throw new EvalException(getLocaleErrorStr("NumArgs") + " geomintersect");
	    }
	    return result;
	  }

	  /**
	   * Check that after the givin intuitive selection, we can indeed construct a
	   * intersection.
	   */
	  static public boolean validBasis(GeomPanel gp, Vector prims) {
	    boolean ok = false;
	    if (prims.size() != 2) {
	      return false;
	    }
	    Enumeration e = prims.elements();
	    LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
	    LabeledPrimitive p2 = (LabeledPrimitive) e.nextElement();
	    if ((isIntersectPrim(p1)) && (isIntersectPrim(p2))) {
	      // In the hyperbolic model an ultraparallel pair has no intersection, so it is rejected.
	      if (gp.isHyper() && HyperParralel.isUltraParallelPair(p1, p2)) {
	        return false;
	      } else {
	        return validPrims(p1, p2);
	      }
	    }
	    return false;
	  }

	  static public PrimIntersection construct(GeomPanel gp, Vector selected,
	      boolean shouldAddAsSelected) {
	    Enumeration e = selected.elements();
	    ASTExprSeqNode varSeq;
	    Vector parents = new Vector();
	    LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
	    LabeledPrimitive p2 = (LabeledPrimitive) e.nextElement();
	    parents.addElement(p1);
	    parents.addElement(p2);
	    varSeq = ASTExprSeqNode.makeFromVector(parents);
	    varSeq.setNodeVisitData(gp);
	    try {
	      // evaluate may return an existing intersection instead of a new one, or null for
	      // unsuitable parents.
	      LabeledPrimitive result = (PrimIntersection) evaluate(varSeq);
	      if ((result != null) && shouldAddAsSelected) {
	        gp.addToSelectedPrimitives(result);
	      }
	      return (PrimIntersection) result;
	    } catch (EvalException exc) {
	      handleError(gp, exc);
	    }
	    // Reached only after an evaluation error has been reported.
	    return null;
	  }
	}
