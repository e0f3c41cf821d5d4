/*
 * Wraps a dilation about a center point as a script primitive. The ratio comes from two segments,
 * a measure, or a fixed number, and the Euclidean, hyperbolic or elliptic variant is chosen to
 * fit. evaluate parses dilate(center, segA, segB) or dilate(center, ratio), constructs and
 * registers the primitive, and adds an undo step. construct turns the panel's current dilation
 * settings into such a call, or applies the dilation directly to the selection. Matching against
 * existing transforms lets construct reuse a registered dilation rather than create a duplicate.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Dilate;
import transform.EllipDilate;
import transform.HyperDilate;
import transform.Transform;

public class PrimDilate extends PrimTransform {

  /**
   * center is always set. Of the three ratio sources, at most one is used: segA/segB,
   * measureRatio, or scale.
   */
  public PrimPoint center;
  public PrimSegment segA = null, segB = null;
  public PrimMeasure measureRatio = null;
  public double scale;

  public static PrimDilate classObject = new PrimDilate();
  public static String name = "dilate"; 

  public PrimDilate() {
    super();
  }

  /**
   * Each constructor builds the transform first, then records the defining primitives as parents
   * and registers in the panel's table.
   */
  public PrimDilate(GeomPanel gp, PrimPoint center, PrimSegment segA, PrimSegment segB) {
    super(gp,makeDilateFromSegs(gp,center,segA,segB));
    this.center = center;
    this.segA = segA;
    this.segB = segB;
    setParents();
    gp.transformMaster.addToTable(this);
  }

  public PrimDilate(GeomPanel gp, PrimPoint center, PrimMeasure measureRatio) {
    super(gp,makeDilateFromMeasure(gp,center,measureRatio));
    this.center = center;
    this.measureRatio = measureRatio;
    setParents();
    gp.transformMaster.addToTable(this);
  }

  public PrimDilate(GeomPanel gp, PrimPoint center, double scale) {
    super(gp,makeDilateFromScalar(gp,center,scale));
    this.center = center;
    this.scale = scale;
    setParents();
    gp.transformMaster.addToTable(this);
  }

  /**
   * A fixed scalar has no parent, so only the center and any segments or measure are linked.
   */
  public void setParents() {
    setOneParent(center);
    if(segA != null) { 
      setOneParent(segA);
      setOneParent(segB);
    }
    if(measureRatio != null) {
      setOneParent(measureRatio);
    }
  }

  public String userFriendlyString() {
    String str = getLocaleStr("PrimDilateUser1") + " " + center.getLabelString() + " ";
    if(segA != null) str = str + getLocaleStr("PrimDilateUser2") + " " + segA.getLabelString() 
                              + " " + getLocaleStr("PrimDilateAnd") + " " + segB.getLabelString();
    else if(measureRatio != null) str = str + getLocaleStr("PrimDilateUser3") + " " + measureRatio.measureExprString();
    else str = str + getLocaleStr("PrimDilateUser4") + " " + PrimMeasure.precisionFormOf(scale);
    return str + "\n";
  }

  /**
   * Emits the argument shape evaluate accepts. Parents are written by primitive ID, and a scalar
   * is written as a number.
   */
  public String toBaseString() {
    if(segA != null) return name + "(" + primtype() + "(" + center.getPrimID() +
        ") ," + primtype() + "(" + segA.getPrimID() + ") ," + primtype() + "(" + segB.getPrimID() + "))";
    else if(measureRatio != null) return name + "(" + primtype() + "(" +center.getPrimID() +
        ")," + primtype() + "(" + measureRatio.getPrimID() + "))";
    else return name + "(" + primtype() + "(" +center.getPrimID() +
        ")," + PrimHelper.stringForNum(scale) + ")";
  }

  public String name() { return name; }

  /**
   * Parents must be the very same objects. Only when both sides use a scalar are the scales
   * compared, within 1e-07, so 2.0 and 2.00000005 match.
   */
  public boolean matches(PrimTransform transf) {
    PrimDilate d;

    if(!(transf instanceof PrimDilate)) return false;
    else d = (PrimDilate) transf;

    if(center != d.center) return false;
    if(segA != null) {
      if(d.segA == null) return false;
      return(segA == d.segA && segB == d.segB);
    }
    else if(measureRatio != null) {
      if(d.measureRatio == null) return false;
      return measureRatio == d.measureRatio;
    }
    return(Math.abs(scale - d.scale) < 1e-07);
  }
  
  /**
   * Compares against raw argument nodes: three children means the segment form, and two means a
   * number or a measure.
   */
  public boolean matches(ASTExprSeqNode varSeq) {
    SimpleNode segBVar, scaleVar, centerVar, segAVar;
    if(varSeq.jjtGetNumChildren() != 3 && varSeq.jjtGetNumChildren() != 2) return false;
    else if(varSeq.jjtGetNumChildren() == 3) {
	  centerVar = (SimpleNode) varSeq.jjtGetChild(0);
	  segAVar = (SimpleNode) varSeq.jjtGetChild(1);
	  segBVar = (SimpleNode) varSeq.jjtGetChild(2);
      return(center == centerVar && segA == segAVar && segB == segBVar);
    }
    else {
      centerVar = (SimpleNode) varSeq.jjtGetChild(0);
      scaleVar = (SimpleNode) varSeq.jjtGetChild(1);
      if(SimpleMath.isNumber(scaleVar))
	return(center == centerVar && (Math.abs(scale - SimpleMath.realVal(scaleVar)) < 1e-07));
      else
	return(center == centerVar && measureRatio == scaleVar);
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
   * For the segment form, the geometry is taken from the first segment rather than from the panel.
   */
  public static Transform makeDilateFromSegs(GeomPanel gp, PrimPoint center, PrimSegment seg1, PrimSegment seg2) {
    if(seg1.isHyper()) return new HyperDilate(center,seg1,seg2);
    else if(seg1.isEllip()) return new EllipDilate(center,seg1,seg2);
    else return new Dilate(center,seg1,seg2);
  }

  /**
   * The measure and scalar forms take their geometry from the panel, with hyperbolic checked
   * before elliptic.
   */
  public static Transform makeDilateFromMeasure(GeomPanel gp, PrimPoint center, PrimMeasure measureRatio) {
    if(gp.isHyper()) return new HyperDilate(center,measureRatio);
    else if(gp.isEllip()) return new EllipDilate(center,measureRatio);
    return new Dilate(center,measureRatio);
  }

  public static Transform makeDilateFromScalar(GeomPanel gp, PrimPoint center, double scale) {
    if(gp.isHyper()) return new HyperDilate(center,scale);
    else if(gp.isEllip()) return new EllipDilate(center,scale);
    return new Dilate(center,scale);
  }
  
  /**
   * Wrong argument counts throw. Wrong argument types return null. A numeric second argument wins
   * over a measure.
   */
  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    GeomPanel evalGP = getGPfromNodeData(varSeq);
    SimpleNode varValue = varSeq.eval(), center, segA, segB, scale;
    PrimDilate result;

    // Older notebooks go to the legacy evaluator, with selector 1 for dilations.
    if(evalGP.notebook.isVersion10()) 
      return PrimTransformVer10.evaluate(1, varSeq);

    if(!(varValue instanceof ASTExprSeqNode))
      throw(new EvalException(getLocaleErrorStr("NumArgs") + " dilate"));
    if(varValue.jjtGetNumChildren() != 3 && varValue.jjtGetNumChildren() != 2)
      throw(new EvalException(getLocaleErrorStr("NumArgs") + " dilate"));

    if(varValue.jjtGetNumChildren() == 3) {
      center = ((SimpleNode) varValue.jjtGetChild(0)).eval();
      segA = ((SimpleNode) varValue.jjtGetChild(1)).eval();
      segB = ((SimpleNode) varValue.jjtGetChild(2)).eval();
      if(!(center instanceof PrimPoint) ||
	 !(segA instanceof PrimSegment) ||
	 !(segB instanceof PrimSegment)) return null;
      result = new PrimDilate(evalGP, (PrimPoint) center, (PrimSegment) segA, (PrimSegment) segB);
    }
    else {
      center = ((SimpleNode) varValue.jjtGetChild(0)).eval();
      scale = ((SimpleNode) varValue.jjtGetChild(1)).eval();
      if(center instanceof PrimPoint && SimpleMath.isNumber(scale)) 
          result = new PrimDilate(evalGP, (PrimPoint) center, SimpleMath.realVal(scale));
      else if(center instanceof PrimPoint && scale instanceof PrimMeasure) 
              result = new PrimDilate(evalGP, (PrimPoint) center, ((PrimMeasure) scale));
      else return null;
    }
    // Undo is recorded only when a primitive was actually built.
    if(result != null) ConstructManager.addUndoTransform(result, evalGP);
    return result;
  }

  /**
   * The ratio source must agree with transformDef: 3 is segments, 2 is a measure and 4 is a
   * scalar, and a center is required in every case.
   */
  public static boolean validBasis(GeomPanel gp, Vector prims) {
    if(gp.transformCenter == null) return false;
    else if(gp.transformRatio != null && 
	    gp.transformDef == 3) return true;
    else if(gp.transformMeasureRatio != null && 
	    gp.transformDef == 2) return true;
    else if(gp.dilateScale != null && 
	    gp.transformDef == 4) return true;
    return false;
  }

  /**
   * The parents vector is built in the argument order evaluate expects. The direct transform t is
   * built only in mode 40.
   */
  public static void construct(GeomPanel gp, Vector selected) {
    Transform t = null;
    Vector parents = new Vector();
    boolean okToBuild = true;

    parents.addElement(gp.transformCenter); 
    if(gp.transformRatio != null && gp.transformDef == 3) {
      parents.addElement(gp.transformRatio[0]);
      parents.addElement(gp.transformRatio[1]);
      if(gp.xformApplyLink_mode == 40)
	t = makeDilateFromSegs(gp,gp.transformCenter,gp.transformRatio[0],gp.transformRatio[1]);
    }
    else if(gp.transformMeasureRatio != null && gp.transformDef == 2) {
      parents.addElement(gp.transformMeasureRatio);
      if(gp.xformApplyLink_mode == 40)
	t = makeDilateFromMeasure(gp,gp.transformCenter,gp.transformMeasureRatio);
    }
    else if(gp.dilateScale != null && gp.transformDef == 4) {
      // The scalar is wrapped as a real-number node so it can sit in the expression sequence.
      parents.addElement(SimpleMath.makeReal(gp.dilateScale));
      if(gp.xformApplyLink_mode == 40)
	t = makeDilateFromScalar(gp,gp.transformCenter,gp.dilateScale);
    }
    else okToBuild = false;

    // mode 41 builds a linked transform primitive, mode 40 transforms the selection directly
    if(gp.xformApplyLink_mode == 41 && okToBuild) {
      ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
      // Attaching the panel lets evaluate recover it through getGPfromNodeData.
      varSeq.setNodeVisitData(gp);
      PrimTransform result = null;
      // An already-registered identical dilation is reused. Otherwise evaluate builds one, which
      // also registers it and adds undo.
      if((result = gp.transformMaster.getMatchFor(varSeq)) == null) {
        try { result = (PrimDilate) PrimDilate.evaluate(varSeq); }
        catch(EvalException exc) { LabeledPrimitive.handleError(gp,exc); }
      }
      PrimTransform.constructTransformedPrims(gp,result);
    }
    else if(gp.xformApplyLink_mode == 40 && t != null)
      ConstructManager.transformSelectedPrimitives(gp,t);
    else if(gp.isHyper() && t != null)
      ConstructManager.transformSelectedPrimitives(gp, new HyperDilate(gp.transformCenter,1.0));
    else if(gp.isEllip() && t != null)
      ConstructManager.transformSelectedPrimitives(gp, new EllipDilate(gp.transformCenter,1.0));
    else ConstructManager.transformSelectedPrimitives(gp, new Dilate(gp.transformCenter,1.0));
  }
}
