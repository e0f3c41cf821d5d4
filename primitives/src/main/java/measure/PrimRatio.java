/*
 * Measures a ratio of two distances in one of three shapes: four points (p1 to p2 over q1 to q2),
 * three points sharing a middle point (first to common over common to last), or two segments. Each
 * constructor fills only one group of fields, and setParents, measureString, dataString,
 * userFriendlyString and toBaseString pick the shape by testing p1, then first, then num, in that
 * order. On an elliptical panel, per-point flags negate a point's sphere vector before measuring;
 * toBaseString writes the flags out and evaluate reads them back. construct turns a selection into
 * an expression sequence, and evaluate chooses the constructor, reuses a matching existing ratio
 * or records a new one for undo.
 */
package measure;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.EvalException;
import parser.SimpleNode;

import primitives.EllipGraphics;
import primitives.GeomMath;
import primitives.LabeledPrimitive;
import primitives.PrimHelper;
import primitives.PrimPoint;
import primitives.PrimSegment;
import primitives.SphericalMath;
import primitives.Vector3D;

import transform.HyperComplex;

/**
   A measurement of the ratio of a distance between two
   points with the distance between two other points.
   <br>NOTE: On an elliptical GP, switch ellip points face-to-face is considered as an input condition so that
   the result does not change.
*/
public class PrimRatio extends PrimMeasure {
  /**
   * Instance used only by getClassName to report the runtime class name, which evaluate passes to
   * primCheckFor when looking for an existing ratio.
   */
  static public PrimRatio classObject = new PrimRatio();
  /**
   * Expression name written at the start of toBaseString output and pushed by getClassExprNames.
   */
  static public String name = "ratio";

  /**
   * Four-point form; a non-null p1 selects this form in every method, ahead of the other two
   * groups.
   */
  public PrimPoint p1,p2,q1,q2;  // measure ratio of p1p2 and q1q2 

  /**
   * Three-point form, consulted only when p1 is null; common is the endpoint shared by numerator
   * and denominator.
   */
  public PrimPoint first,common,last;  // measure ratio of (first common) and (common last)

  /**
   * Segment form, consulted only when both point groups are null; it never uses the ellip flags.
   */
  public PrimSegment num, denom; // measure ratio of segments
  
  /**
   * Four-point form maps flags 1 to 4 to p1, p2, q1, q2; three-point form maps flags 1 to 3 to
   * first, common, last and leaves flag 4 false.
   */
  public boolean switchEllipCheck1 = false;
  public boolean switchEllipCheck2 = false;
  public boolean switchEllipCheck3 = false;
  public boolean switchEllipCheck4 = false;

  /**
   * No-argument constructor, used to build classObject.
   */
  public PrimRatio() { 
    super();
  }

  /**
   * Flags are computed here only on an elliptical panel and only when not reading from a file; a
   * ratio read from a file gets its flags from the constructor taking booleans instead.
   */
  public PrimRatio(GeomPanel gp,PrimPoint pt1, PrimPoint pt2, PrimPoint q1, PrimPoint q2) {
    super(gp);
    this.p1 = pt1;
    this.p2 = pt2;
    this.q1 = q1;
    this.q2 = q2;
    this.nameString = getLocaleStr("RatioMeasName");
    setParents();
    // Example: if only q2 satisfies pointOutsideWorld at creation, only switchEllipCheck4 becomes
    // true, so getEllipSwitchRatioByFour later negates only q2's sphere vector.
    if(gp.isEllip() && !ConstructManager.readingGeomInfoFromFile()){
        if (EllipGraphics.pointOutsideWorld(p1)) {
            switchEllipCheck1 = true; 
        }
        if (EllipGraphics.pointOutsideWorld(p2)) {
            switchEllipCheck2 = true; 
        }
        if (EllipGraphics.pointOutsideWorld(q1)) {
            switchEllipCheck3 = true; 
        }
        if (EllipGraphics.pointOutsideWorld(q2)) {
            switchEllipCheck4 = true; 
        }
    }
  }

    /**
        Special Constructor when need to read switchEllipCheck directly from file.
    */

  public PrimRatio(GeomPanel gp, PrimPoint pt1, PrimPoint pt2, PrimPoint q1, PrimPoint q2, boolean check1, boolean check2, boolean check3, boolean check4){
    super(gp);
    this.p1 = pt1;
    this.p2 = pt2;
    this.q1 = q1;
    this.q2 = q2;
    this.nameString = getLocaleStr("RatioMeasName");
    setParents();
    // Flags are taken as given, with no pointOutsideWorld test, so a reloaded ratio keeps the
    // values it was saved with.
    this.switchEllipCheck1 = check1;
    this.switchEllipCheck2 = check2;
    this.switchEllipCheck3 = check3;
    this.switchEllipCheck4 = check4;
  }

  /**
   * Three-point constructor; the outside-world test below covers first, common and last and never
   * touches switchEllipCheck4.
   */
  public PrimRatio(GeomPanel gp,PrimPoint pt1, PrimPoint pt2, PrimPoint pt3) {
    super(gp);
    this.first = pt1;
    this.common = pt2;
    this.last = pt3;
    this.nameString = getLocaleStr("RatioMeasName");
    setParents();
     if(gp.isEllip() && !ConstructManager.readingGeomInfoFromFile()){
        if (EllipGraphics.pointOutsideWorld(first)) {
            switchEllipCheck1 = true; 
        }
        if (EllipGraphics.pointOutsideWorld(common)) {
            switchEllipCheck2 = true; 
        }
        if (EllipGraphics.pointOutsideWorld(last)) {
            switchEllipCheck3 = true; 
        }
    }
  }


    /**
        Special Constructor when need to read switchEllipCheck directly from file.
    */
  public PrimRatio(GeomPanel gp, PrimPoint pt1, PrimPoint pt2, PrimPoint pt3, boolean check1, boolean check2, boolean check3){
    super(gp);
    this.first = pt1;
    this.common = pt2;
    this.last = pt3;
    this.nameString = getLocaleStr("RatioMeasName");
    setParents();
    // Only three flags exist for this form; switchEllipCheck4 stays false.
    this.switchEllipCheck1 = check1;
    this.switchEllipCheck2 = check2;
    this.switchEllipCheck3 = check3;
    
  }

  /**
   * Segment constructor; no flags are set because the segment branch of measureString measures
   * segment ends directly.
   */
  public PrimRatio(GeomPanel gp, PrimSegment num, PrimSegment denom) {
    super(gp); 
    this.num = num; 
    this.denom = denom; 
    this.nameString = getLocaleStr("RatioMeasName");
    setParents();
  }
  
  /**
   * Registers only the first non-null group, so a ratio has four, three or two parents depending
   * on its form.
   */
  public void setParents() {
    if (p1 != null){
      setOneParent(p1);   setOneParent(p2);
      setOneParent(q1);   setOneParent(q2); 
    }
    else if (first != null){
      setOneParent(first);  setOneParent(common);
      setOneParent(last);
    }
    else if (num != null){
      setOneParent(num); setOneParent(denom);
    }
  }

  /**
   * Computes the ratio, caches it in value.val and formats it with the user's precision, adding
   * the name and dataString prefix only when the name is visible. Example: distances 6 and 3 give
   * 2.0. A zero denominator distance follows double arithmetic, giving Infinity, or NaN when both
   * distances are zero, with no exception thrown.
   */
  public String measureString() {
    String str = getNameString();
    
    if (p1 != null){
      double ratio; 
      // On an elliptical panel the flag-adjusted sphere vectors are measured instead of calling
      // GeomMath.distance on the points.
      if(isEllip()){
          ratio = getEllipSwitchRatioByFour(); 
      }
      else ratio =  GeomMath.distance(p1,p2)/GeomMath.distance(q1,q2);
      value.val = new Double(ratio);
      if (isNameVisible())
	  return str + dataString() + userPrecisionForm(ratio);
      else return userPrecisionForm(ratio);
    }
    else if (first != null){
      double ratio; 
      if(isEllip()){
          ratio = getEllipSwitchRatioByThree(); 
      }else ratio =  GeomMath.distance(first,common)/GeomMath.distance(common,last);
      value.val = new Double(ratio);
      if (isNameVisible())
	  return str + dataString() + userPrecisionForm(ratio);
      else return userPrecisionForm(ratio);
    }
    else if (num != null) {
      // Starts at 0.0 and keeps it if the panel is none of Euclidean, hyperbolic or elliptical;
      // the hyperbolic branch casts segment ends to HyperComplex.
      double ratio = 0.0;
      if (isEucl())
        ratio = GeomMath.euclDistance(num.getEnd1(),num.getEnd2())/
                      GeomMath.euclDistance(denom.getEnd1(),denom.getEnd2());
      else if (isHyper())
        ratio = GeomMath.hyperDistance((HyperComplex)num.getEnd1(),(HyperComplex)num.getEnd2())/
                      GeomMath.hyperDistance((HyperComplex)denom.getEnd1(),(HyperComplex)denom.getEnd2());
      else if (isEllip())
        ratio = SphericalMath.distance(num.getSphereEnd1(), num.getSphereEnd2()) /
        SphericalMath.distance(denom.getSphereEnd1(), denom.getSphereEnd2());
      value.val = new Double(ratio); 
      if (isNameVisible())
	  return str + dataString() + userPrecisionForm(ratio);
      else return userPrecisionForm(ratio);
    }
    // With no form set the result is empty and value.val is left untouched.
    return "";
  }
  
  /**
   * Three-point form lists the common point twice, e.g. points A, B, C give "((A, B), (B,C)) = ".
   */
  public String dataString() {
    if (p1 != null)
      return "(("+p1.getLabelString()+", "+p2.getLabelString()+"), ("+q1.getLabelString()+","+
           q2.getLabelString()+")) " + "= ";
    else if (first != null)
      return "(("+first.getLabelString()+", "+common.getLabelString()+"), ("+common.getLabelString()+","+
           last.getLabelString()+")) " + "= ";
    else if (num != null)
      return "("+num.getLabelString()+","+denom.getLabelString()+") = ";
    return "";
  }
  public String getPopupMenuString() { 
      return getLocaleStr("PrimRatioSimple"); 
  }
  /**
   * Localized sentence; the three-point form also repeats the common point, and each result ends
   * with a newline.
   */
  public String userFriendlyString() {
    if (p1 != null)
      return getLocaleStr("PrimRatio4pts1")+" "+p1.getLabelString()+
        " "+getLocaleStr("PrimRatioTo")+" "+p2.getLabelString()+
        " "+getLocaleStr("PrimRatio4pts2")+" "+q1.getLabelString()+
        " "+getLocaleStr("PrimRatioTo")+" "+q2.getLabelString()+"\n";
    else if (first != null)
      return getLocaleStr("PrimRatio3pts1")+" "+first.getLabelString()+
        " "+getLocaleStr("PrimRatioTo")+" "+common.getLabelString()+
        " "+getLocaleStr("PrimRatio3pts2")+" "+common.getLabelString()+
        " "+getLocaleStr("PrimRatioTo")+" "+last.getLabelString()+"\n";
    else if (num != null)
      return getLocaleStr("PrimRatioSeg1")+" "+num.getLabelString()+
        " "+getLocaleStr("PrimRatioAnd")+" "+denom.getLabelString()+"\n";
    return "";
  }
  /**
   * Builds the saved expression, e.g. four points give name followed by four primtype()(id)
   * entries and, on an elliptical panel, a trailing boolean list that evaluate reads back.
   */
  public String toBaseString() {
      String str = "";
      Vector<Boolean> vals = new Vector<Boolean>();
      // All four flags are gathered even for the three-point form, so its saved list has four
      // booleans; the three-point branch of evaluate reads only the first three.
      if(isEllip()){
        vals.addElement(new Boolean(switchEllipCheck1));
        vals.addElement(new Boolean(switchEllipCheck2));
        vals.addElement(new Boolean(switchEllipCheck3));
        vals.addElement(new Boolean(switchEllipCheck4));
    }
      if (p1 != null){        
          str = str + name + "("+primtype()+"("+p1.getPrimID()+") ," + "" +
              primtype()+"("+p2.getPrimID()+") ," + "" + primtype()+"("+q1.getPrimID()+
              ") ," + "" + primtype()+"("+q2.getPrimID()+")";
          if(isEllip()){
            str = str + "," + PrimHelper.stringValueOfBoolVector(vals);
          }
      }
    else if (first != null){ 
      str = str + name + "("+primtype()+"("+first.getPrimID()+") ," + "" +
        primtype()+"("+common.getPrimID()+") ," + "" + primtype()+"("+last.getPrimID()+
        ")";
      if(isEllip())
      {
        str = str + "," + PrimHelper.stringValueOfBoolVector(vals);
      }
    }
    else if (num != null){
      str = str +name+"("+primtype()+"("+num.getPrimID()+") ," + "" +
        primtype()+"("+denom.getPrimID()+")";
    }
    return str + ")";
  }

  public String name() { return name; }

  /**
   * negative() swaps a point for its antipode, which stands for the same elliptic point, so a
   * flagged point is measured from the matching face; example: with only switchEllipCheck2 set,
   * common is negated in both distances.
   */
  public double getEllipSwitchRatioByThree(){
      Vector3D vfirst = first.spherePoint();
      Vector3D vcommon = common.spherePoint();
      Vector3D vlast = last.spherePoint();

      if(switchEllipCheck1)
        vfirst = vfirst.negative();
      if(switchEllipCheck2)
        vcommon = vcommon.negative();
      if(switchEllipCheck3)
        vlast = vlast.negative();
    return (SphericalMath.distance(vfirst,vcommon)/SphericalMath.distance(vcommon, vlast)); 
  }
  
  /**
   * Same as the three-point version, with flags 1 to 4 applied to p1, p2, q1, q2 before taking
   * distance p1 to p2 over distance q1 to q2.
   */
  public double getEllipSwitchRatioByFour(){
      Vector3D vp1 = p1.spherePoint();
      Vector3D vp2 = p2.spherePoint();
      Vector3D vq1 = q1.spherePoint();
      Vector3D vq2 = q2.spherePoint();

      if(switchEllipCheck1)
        vp1 = vp1.negative();
      if(switchEllipCheck2)
        vp2 = vp2.negative();
      if(switchEllipCheck3)
        vq1 = vq1.negative();
      if(switchEllipCheck4)
        vq2 = vq2.negative();
    return (SphericalMath.distance(vp1,vp2)/SphericalMath.distance(vq1, vq2));    
  }

  public static String getClassName() { return classObject.getClass().getName(); }

  /**
   * Adds this class's expression name on top of the names from the superclass.
   */
  public Stack getClassExprNames() {
    Stack names = super.getClassExprNames();
    names.push(name);
    return names;
  }

  /**
   * Accepts exactly two segments, three points or four points, checked by count and then by type.
   * The vector needs at least one element, since nextElement on an empty vector throws
   * NoSuchElementException.
   */
  public static boolean validBasis(GeomPanel gp,Vector prims) {
    boolean ok = false;
    Enumeration elems = prims.elements();
    LabeledPrimitive p1 = (LabeledPrimitive)elems.nextElement();
    // A single element can never form a ratio.
    if (!elems.hasMoreElements()) return false;
    LabeledPrimitive p2 = (LabeledPrimitive)elems.nextElement();    
    if (prims.size() == 2) {
      if (!(p1 instanceof PrimSegment) || !(p2 instanceof PrimSegment)) return false;
      ok = true;
    }
    else if (prims.size() == 3) {
      LabeledPrimitive p3 = (LabeledPrimitive)elems.nextElement();    
      if (!(p1 instanceof PrimPoint) || !(p2 instanceof PrimPoint) || !(p3 instanceof PrimPoint))
          return false;
      ok = true;
    }
    else if (prims.size() == 4) {
      LabeledPrimitive p3 = (LabeledPrimitive)elems.nextElement();    
      LabeledPrimitive p4 = (LabeledPrimitive)elems.nextElement();    
      if (!(p1 instanceof PrimPoint) || !(p2 instanceof PrimPoint) || 
            !(p3 instanceof PrimPoint) || !(p4 instanceof PrimPoint))
        return false;
      ok = true;
    }
    else return false;
    return ok;
  }
  /**
   * Expects a selection that passes validBasis; copies its two to four primitives in order into an
   * expression sequence, evaluates it and adds any result to the panel's selection.
   */
  public static void construct(GeomPanel gp, Vector selected) {
    Vector parents = new Vector();
    Enumeration elems = selected.elements();
    LabeledPrimitive p1 = (LabeledPrimitive)elems.nextElement();    
    LabeledPrimitive p2 = (LabeledPrimitive)elems.nextElement();
    parents.addElement(p1); parents.addElement(p2);
    if (selected.size() == 3) {
      LabeledPrimitive p3 = (LabeledPrimitive)elems.nextElement();    
      parents.addElement(p3); 
    }
    if(selected.size() == 4){
      LabeledPrimitive p3 = (LabeledPrimitive)elems.nextElement();    
      parents.addElement(p3);
      LabeledPrimitive p4 = (LabeledPrimitive)elems.nextElement();    
      parents.addElement(p4);
    }
    ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
    // Stores the panel in the node so evaluate can recover it through getGPfromNodeData.
    varSeq.setNodeVisitData(gp);
    try {
      LabeledPrimitive result = (PrimRatio)evaluate(varSeq);
      if (result != null) {
        gp.addToSelectedPrimitives(result);
      }
    }
    catch (EvalException exc) {
      // Evaluation errors are reported through the panel rather than thrown to the caller.
      LabeledPrimitive.handleError(gp, exc);
    }
  }

  /**
   * Evaluates the argument sequence and picks a form by child count: 2 segments, 3 points, 4
   * points, 3 points plus a boolean list, or 4 points plus a boolean list. Arguments of the wrong
   * type return null; a non-sequence or any other count throws EvalException.
   */
  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    GeomPanel evalGP = getGPfromNodeData(varSeq);
    varSeq.stringRep();
    SimpleNode varValue = varSeq.eval();
    Vector parents = new Vector(); 
    SimpleNode p1=null, p2=null, p3 = null, p4=null;
    SimpleNode num=null, denom=null;
    PrimRatio result = null;
    if (!(varValue instanceof ASTExprSeqNode))
      throw new EvalException(getLocaleErrorStr("NumArgs")+" ratio");
    else if ((varValue.jjtGetNumChildren() == 2) || 
                          (varValue.jjtGetNumChildren() == 3) || 
                          (varValue.jjtGetNumChildren() == 4) ||
                          (varValue.jjtGetNumChildren() == 5)){
      if (varValue.jjtGetNumChildren() == 2){
        num = ((SimpleNode) varValue.jjtGetChild(0)).eval();
        denom = ((SimpleNode) varValue.jjtGetChild(1)).eval();
        if (!(num instanceof PrimSegment) || !(denom instanceof PrimSegment))
          return null;
        parents.addElement((PrimSegment)num);
        parents.addElement((PrimSegment)denom);
        // An existing ratio of this class with the same parents is returned instead of building a
        // duplicate.
        LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents,
          getClassName(),true);
        if (existing != null)
          return (PrimRatio)existing;
        result = new PrimRatio(evalGP, (PrimSegment)num, (PrimSegment)denom);
      }
      else if (varValue.jjtGetNumChildren() == 3){
        p1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
        p2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
        p3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
        if (!(p1 instanceof PrimPoint) || !(p2 instanceof PrimPoint) || !(p3 instanceof PrimPoint))
          return null;
        parents.addElement((PrimPoint)p1);
        parents.addElement((PrimPoint)p2);
        parents.addElement((PrimPoint)p3);
        LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents,
          getClassName(),true);
        if (existing != null)
          return (PrimRatio)existing;
        result = new PrimRatio(evalGP, (PrimPoint)p1, (PrimPoint)p2, (PrimPoint)p3);
      }
      else if(varValue.jjtGetNumChildren() == 4){
        p1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
        p2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
        p3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
        p4 = ((SimpleNode) varValue.jjtGetChild(3)).eval();
        
        if (p1 instanceof PrimPoint && p2 instanceof PrimPoint && p3 instanceof PrimPoint && p4 instanceof PrimPoint) {
            parents.addElement((PrimPoint)p1);
            parents.addElement((PrimPoint)p2);
            parents.addElement((PrimPoint)p3);
            parents.addElement((PrimPoint)p4);
            LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents,
                getClassName(),true);
            if (existing != null)
                return (PrimRatio)existing;
            result = new PrimRatio(evalGP, (PrimPoint)p1, (PrimPoint)p2, (PrimPoint)p3, (PrimPoint)p4);
        }
        else if(p1 instanceof PrimPoint && p2 instanceof PrimPoint && p3 instanceof PrimPoint && p4 instanceof ASTListNode){
            // The list may hold more than three entries, as toBaseString writes four for this
            // form; only the first three are read.
            if (p4.jjtGetNumChildren() < 3) return null;
            SimpleNode op1 = ((SimpleNode) p4.jjtGetChild(0)).eval();
            SimpleNode op2 = ((SimpleNode) p4.jjtGetChild(1)).eval();
            SimpleNode op3 = ((SimpleNode) p4.jjtGetChild(2)).eval();
            
            if (!(op1 instanceof ASTBoolConstNode) || !(op2 instanceof ASTBoolConstNode) || !(op3 instanceof ASTBoolConstNode)) return null;
            boolean sw1 = ((ASTBoolConstNode) op1).val;
            boolean sw2 = ((ASTBoolConstNode) op2).val;
            boolean sw3 = ((ASTBoolConstNode) op3).val;
            
            parents.addElement((PrimPoint)p1);
            parents.addElement((PrimPoint)p2);
            parents.addElement((PrimPoint)p3);
            LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName(), true);
            // An existing ratio is reused only when all three flags match; otherwise a new one is
            // built with the saved flags.
            if(existing != null && ((PrimRatio) existing).switchEllipCheck1 == sw1 && ((PrimRatio) existing).switchEllipCheck2 == sw2 &&
               ((PrimRatio) existing).switchEllipCheck3 == sw3){
                return (PrimRatio) existing;
            }
            result = new PrimRatio(evalGP, (PrimPoint) p1, (PrimPoint) p2, (PrimPoint) p3, sw1, sw2, sw3);  
        }
        else return null;
      }
      else if(varValue.jjtGetNumChildren() == 5){
        p1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
        p2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
        p3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
        p4 = ((SimpleNode) varValue.jjtGetChild(3)).eval();

        SimpleNode p5 = ((SimpleNode) varValue.jjtGetChild(4)).eval();

        // Five arguments are read only as four points plus a list of at least four boolean
        // constants; anything else yields null.
        if(!(p1 instanceof PrimPoint) || !(p2 instanceof PrimPoint) || !(p3 instanceof PrimPoint) || !(p4 instanceof PrimPoint) || !(p5 instanceof ASTListNode)) return null;
        if(p5.jjtGetNumChildren() < 4) return null;
        SimpleNode op1 = ((SimpleNode) p5.jjtGetChild(0)).eval();
        SimpleNode op2 = ((SimpleNode) p5.jjtGetChild(1)).eval();
        SimpleNode op3 = ((SimpleNode) p5.jjtGetChild(2)).eval();
        SimpleNode op4 = ((SimpleNode) p5.jjtGetChild(3)).eval();

        if(!(op1 instanceof ASTBoolConstNode) || !(op2 instanceof ASTBoolConstNode) || !(op3 instanceof ASTBoolConstNode) || !(op4 instanceof ASTBoolConstNode)) return null;
        boolean sw1 = ((ASTBoolConstNode) op1).val;
        boolean sw2 = ((ASTBoolConstNode) op2).val;
        boolean sw3 = ((ASTBoolConstNode) op3).val;
        boolean sw4 = ((ASTBoolConstNode) op4).val;
        
        parents.addElement((PrimPoint)p1);
        parents.addElement((PrimPoint)p2);
        parents.addElement((PrimPoint)p3);
        parents.addElement((PrimPoint)p4);

        LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName(), true);
        // Reuse needs matching parents and all four matching flags.
        if(existing != null && ((PrimRatio) existing).switchEllipCheck1 == sw1 && ((PrimRatio) existing).switchEllipCheck2 == sw2 &&
           ((PrimRatio) existing).switchEllipCheck3 == sw3 && ((PrimRatio) existing).switchEllipCheck4 == sw4){
            return (PrimRatio) existing;
        }
        result = new PrimRatio(evalGP, (PrimPoint) p1, (PrimPoint) p2, (PrimPoint) p3, (PrimPoint) p4, sw1, sw2, sw3, sw4);
        
      }else{
        return null;
      }
    }
    else
      throw new EvalException(getLocaleErrorStr("NumArgs")+" ratio");
    // Only newly built ratios are recorded for undo; reused ones have already returned above.
    if (result != null)
      ConstructManager.addUndoPrimitive(result,evalGP);
    return result;
  }
}
