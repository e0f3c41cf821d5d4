/*
 * Wraps a compound transform, which is a named list of component transforms, as a script primitive
 * that can be evaluated, written back out and applied to the selected primitives of a geometry
 * panel. evaluate parses the call compoundtransform(name, [transforms], flag-or-probabilities),
 * builds the CompoundTransform, registers the new primitive in the panel's transform table and
 * records an undo step. construct applies the transform once, either as an IFS replacement or
 * through the panel's link mode. constructFlat instead iterates it to fill a point set. It does
 * this through the recursive helpers iterateIFSOnPoint and iterateOnPoints.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.CompoundTransform;
import transform.Transform;

public class PrimCompoundTransform extends PrimTransform {

  /**
   * Shared instance that exists only so the static getClassName can report the runtime class name.
   */
  public static PrimCompoundTransform classObject = new PrimCompoundTransform();
  public static String name = "compoundtransform"; 

  public PrimCompoundTransform() {
    super();
  }

  public PrimCompoundTransform(GeomPanel gp, CompoundTransform ct) {
    super(gp, ct);
    // Registering in the panel's transform table lets later lookups such as getMatchFor find this
    // transform instead of building a duplicate.
    gp.transformMaster.addToTable(this);
  }

  public void update() {
    ((CompoundTransform) transform).updateSelf();
  }

  public String userFriendlyString() {
    return (((CompoundTransform) transform).nameStr + " " + getLocaleStr("PrimCmpdXfrmUser") + "\n");
  }

  /**
   * Writes the same three-argument form that evaluate parses, so the output can be read back in.
   * The third argument is the IFS flag when there are no probabilities, and the probability list
   * otherwise.
   */
  public String toBaseString() {
    CompoundTransform ct = (CompoundTransform) transform;
    if(ct.transformProbs == null)
      return(name + "(" + "\"" + ct.nameStr + "\", " 
	     + PrimHelper.stringValueOfPrimVector(ct.primTransforms,this) + ", " + ct.isIFSreplacementTransform + ")");
    else return(name + "(" + "\"" + ct.nameStr + "\", " 
		+ PrimHelper.stringValueOfPrimVector(ct.primTransforms,this) + ", " + ct.probString() + ")");
  }

  public String getTransformNameString() {
    CompoundTransform ct = (CompoundTransform) transform;
    return ct.nameStr;
  }

  public String name() { return name; }

  /**
   * Equality is decided by the wrapped CompoundTransform, and only against another compound
   * transform.
   */
  public boolean matches(PrimTransform transf) {
    if(!(transf instanceof PrimCompoundTransform)) return false;
    
    PrimCompoundTransform ct = (PrimCompoundTransform) transf;
    return ((CompoundTransform) transform).matches((CompoundTransform)ct.transform);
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
   * Malformed argument counts throw, while arguments of the wrong type return null. A successful
   * result is registered with the panel by the constructor and gets an undo entry.
   */
  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    GeomPanel evalGP = getGPfromNodeData(varSeq);
    SimpleNode varValue = varSeq.eval(), nameStr, parentTransfs, 
               ifsOrProbs, op = null;
    PrimCompoundTransform result = null;
    Vector parentPrims, transfProbs;

    // Notebooks in the older format are handled by the legacy evaluator, with selector 0 for
    // compound transforms.
    if(evalGP.notebook.isVersion10()) 
      return PrimTransformVer10.evaluate(0, varSeq);

    if(!(varValue instanceof ASTExprSeqNode))
      throw(new EvalException(getLocaleErrorStr("NumArgs") + " compoundtransform"));
    if(varValue.jjtGetNumChildren() != 3)
      throw(new EvalException(getLocaleErrorStr("NumArgs") + " compoundtransform"));

    // make sure args are valid
    nameStr = ((SimpleNode) varValue.jjtGetChild(0)).eval();
    parentTransfs = ((SimpleNode) varValue.jjtGetChild(1)).eval();
    ifsOrProbs = ((SimpleNode) varValue.jjtGetChild(2)).eval();

    // An empty transform list is rejected unless the second argument is itself a labeled
    // primitive.
    if(!(nameStr instanceof ASTStringNode)) return null;
    if(parentTransfs.jjtGetNumChildren() == 0 && !(parentTransfs instanceof LabeledPrimitive)) 
      return null;

    parentPrims = new Vector(); // make sure component transforms are valid
    for(int i = 0; i < parentTransfs.jjtGetNumChildren(); i++) {
      op = ((SimpleNode) parentTransfs.jjtGetChild(i)).eval();
      // Any component that does not evaluate to a transform primitive makes the whole call yield
      // null.
      if(!(op instanceof PrimTransform)) return null;
      parentPrims.addElement((PrimTransform) op);
    }
    // A boolean third argument marks whether applying the transform replaces the selection
    // IFS-style.
    if(ifsOrProbs instanceof ASTBoolConstNode) {
      boolean ifs = ((ASTBoolConstNode) ifsOrProbs).val;
      CompoundTransform ct = new CompoundTransform(((ASTStringNode) nameStr).unquotedVal(), parentPrims);
      ct.setIFSparam(ifs);
      result = new PrimCompoundTransform(evalGP, ct);
    }
    else if(ifsOrProbs instanceof ASTListNode) {
      // A list third argument gives one weight per entry. Any non-numeric entry yields null, and
      // any other argument type leaves result null.
      transfProbs = new Vector();
      for(int i = 0; i < ifsOrProbs.jjtGetNumChildren(); i++) {
	op = ((SimpleNode) ifsOrProbs.jjtGetChild(i)).eval();
	if(!SimpleMath.isNumber(op)) return null;
	transfProbs.addElement(new Double(SimpleMath.realVal(op)));
      }
      CompoundTransform ct = new CompoundTransform(((ASTStringNode) nameStr).unquotedVal(), parentPrims,
						   transfProbs);
      result = new PrimCompoundTransform(evalGP, ct);
    }
    if(result != null) ConstructManager.addUndoForCompundTransform(result, evalGP);
    return result;
  }

  /**
   * In IFS mode, every component is applied to the same snapshot of the selection, which is then
   * hidden. The new copies become the selection, so a repeated call iterates one level deeper.
   */
  public static void construct(GeomPanel gp, PrimCompoundTransform pct) {
    PrimTransform pt = null;
    CompoundTransform ct = (CompoundTransform) pct.transform;
    Vector allNewPrims = new Vector(), xfrmPrims, gpSelPrims;
    LabeledPrimitive lp;

    if(ct.isIFSreplacementTransform) {
      gpSelPrims = gp.getSelectedPrims();
      for(int i = 0; i < ct.primTransforms.size(); i++) {
	pt = (PrimTransform) ct.primTransforms.elementAt(i);
	xfrmPrims = PrimTransform.constructTransformedPrims(gp,gpSelPrims,pt);
	for(int j = 0; j < xfrmPrims.size(); j++) 
	  allNewPrims.addElement(xfrmPrims.elementAt(j));
      }
      // The originals are hidden only after all components have been applied, because every
      // component reads the same gpSelPrims vector.
      gp.hideSelectedPrimitives(gpSelPrims);
      gp.clearSelectedPrimsInVector(gpSelPrims);
      for(int i = 0; i < allNewPrims.size(); i++) {
	if(allNewPrims.elementAt(i) instanceof LabeledPrimitive) {
	  lp = (LabeledPrimitive) allNewPrims.elementAt(i);
	  // The isSelected check keeps a copy from being added to the selection twice.
	  if(!lp.isSelected())
	    gp.addToSelectedPrimitives(lp);
	}
      }
      gp.checkConstructState();		   
      gp.updateCanvasAndRecorder();
    }
    else {
      // update type 1 with probabilities: pick a random component on each use
      if(ct.transformProbs != null && ct.updateType == 1) {
	pt = ct.getRandomTransform();
	// A null pick means no component was chosen, so the call does nothing.
	if(pt == null) return;
      }
      else pt = pct;
      // mode 41 builds transformed copies, mode 40 transforms the selection itself
      if(gp.xformApplyLink_mode == 41)
	PrimTransform.constructTransformedPrims(gp,pt);
      else if(gp.xformApplyLink_mode == 40)
	ConstructManager.transformSelectedPrimitives(gp,pt.transform);
    }
  }

  /**
   * Flattens iterNum rounds of the transform into a single point set, using only the PrimPoint
   * members of the selection.
   */
  public static void constructFlat(GeomPanel gp, PrimCompoundTransform pct, int iterNum) {  
    PrimTransform pt = null;
    CompoundTransform ct = (CompoundTransform)pct.transform;
    int numpoints = 0, numXfms = ct.transforms.size();
    PrimPointSet pset = null;
    LabeledPrimitive lp;
    VirtPoint vp;
    Vector selected = gp.selection_vector, points, primsForUndo;

    if(ct.isIFSreplacementTransform) {
      pset = new PrimPointSet(gp);
      primsForUndo = new Vector();
      if(numXfms == 1)
	numpoints = selected.size()*iterNum;
      else { 
	// Capacity is 1+n+…+n^iterNum per selected primitive. For example, 2 components and 3
	// iterations give 1→3→7→15.
	numpoints = 1; 
	for(int j = 0; j < iterNum; j++)
	  numpoints = 1 + numpoints*numXfms;
	numpoints = selected.size()*numpoints;
      }
      pset.setNumPoints(numpoints);
      for(int i=0; i < selected.size(); i++) {
        lp = (LabeledPrimitive)selected.elementAt(i);
        if(lp instanceof PrimPoint) {
          vp = ((PrimPoint)lp).virtVal();
          iterateIFSOnPoint(gp, vp.x, vp.y, iterNum, 0, pct, pset);
        }
      }
      // The whole point set is undone as one group.
      primsForUndo.addElement(pset);
      ConstructManager.addUndoPrimitiveBasicGroup(primsForUndo, gp);
    }
    else {
      if(gp.xformApplyLink_mode == 41) {
	pset = new PrimPointSet(gp);
	// For example, 2 selected points, 3 components and 4 iterations reserve 24 points.
	numpoints = selected.size()*numXfms*iterNum;
	pset.setNumPoints(numpoints);
	points = new Vector();
	for(int i=0; i < selected.size(); i++) {
	  lp = (LabeledPrimitive)selected.elementAt(i);
	  if(lp instanceof PrimPoint) {
	    vp = ((PrimPoint)lp).virtVal();
	    points.addElement(vp);
	  }
	}
	iterateOnPoints(gp, points, iterNum, pct, pset);
      }
      else if(gp.xformApplyLink_mode == 40) {
	// With weighted update type 1, each round draws a fresh random component.
	for(int j=0;j < iterNum; j++) {
	  if(ct.transformProbs != null && ct.updateType == 1) {
	    pt = ct.getRandomTransform();
	    if(pt == null) return;
	  }
	  else pt = pct;

	  ConstructManager.transformSelectedPrimitives(gp,pt.transform);
	  gp.updateCanvasAndRecorder();
	}
      }
    }
  }

  /**
   * Walks the IFS tree depth-first. Each component is applied to (x,y), the image is stored, and
   * recursion continues from it with one level fewer, so a seed yields n+n²+…+n^iterLevel points.
   */
  public static void iterateIFSOnPoint(GeomPanel gp, double x, double y, int iterLevel, int numSoFar, 
                                       PrimCompoundTransform pct, PrimPointSet pset) {
    int nextNumSoFar;  
    CompoundTransform ct = (CompoundTransform) pct.transform;
    VirtPoint vp;
    Transform t;

    for(int i=0; i < ct.transforms.size(); i++) {
      // The counter grows by one per recursion level. Once it passes 500, the canvas is repainted
      // and the count restarts.
      if(numSoFar > 500) { 
        nextNumSoFar = 0;
        gp.updateCanvasAndRecorder();
      }
      else {
        nextNumSoFar = numSoFar + 1;
      }
      // The level check sits inside the loop, so at level 0 no component is applied.
      if(iterLevel <= 0) return;
      t = (Transform) ct.transforms.elementAt(i);
      t.apply(vp = new VirtPoint(x,y));
      pset.add(vp);
      iterateIFSOnPoint(gp,vp.x,vp.y,iterLevel - 1, nextNumSoFar, pct, pset);
    }
  }

  /**
   * Applies one transform per level to every point, repainting after each level, until iterLevel
   * reaches zero.
   */
  public static void iterateOnPoints(GeomPanel gp, Vector points, int iterLevel, 
                                     PrimCompoundTransform pct, PrimPointSet pset) {
    CompoundTransform ct = (CompoundTransform) pct.transform;
    int i;
    PrimTransform curXfm;
    VirtPoint vp;

    if(iterLevel <= 0) return;
    // A weighted compound with update type 1 picks one random component per level, which all
    // points share.
    if(ct.transformProbs != null && ct.updateType == 1) {
	  curXfm = ct.getRandomTransform();
	  if(curXfm == null) return;
    }
    else curXfm = pct;

    for(i=0;i < points.size(); i++) 
      {
        vp = (VirtPoint) points.elementAt(i);
        // apply changes vp itself, so the next level starts from this level's results.
        curXfm.transform.apply(vp);  
        pset.add(vp);
      }
    gp.updateCanvasAndRecorder();
    iterateOnPoints(gp, points, iterLevel - 1, pct, pset);
  }
}
