package primitives;

import display.AnimationDialog;
import display.ConstructManager;
import display.DialogManager;
import display.Evaluator;
import display.GeomPanel;
import display.propertyPanels.PropertyAnimateButtonData;
import display.propertyPanels.PropertyData;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import measure.PrimInputMeasure;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

public class AnimateButton extends ControlButton {
  
  /**
   * Shared instance for class-level lookups such as getClassName; built with the no-argument
   * constructor, so it has no panel or prims.
   */
  public static AnimateButton classObject = new AnimateButton();
  public static String name = "animatecontrol";
  
  public boolean first = true;
  public Vector prims;                                          // the primitives being animated

  public Hashtable dataVals = new Hashtable();

  public AnimateButton ( GeomPanel gp, Vector prims) {
     super(gp,0,gp.controlBtnYorigin, getLocaleStr("AnimateBtnTitle"));
     // Each auto-placed button goes 40 below the previous one, wrapping to the top once within 10
     // of the panel bottom.
     gp.controlBtnYorigin += 40;
     if (gp.controlBtnYorigin > gp.panel_size -10)
        gp.controlBtnYorigin=0;
     initialize(prims);
  }
  
  public AnimateButton(GeomPanel gp, int x, int y, Vector prims) {
     super(gp,x,y, getLocaleStr("AnimateBtnTitle"));
     initialize(prims);
  }

  public AnimateButton(GeomPanel gp, double vx, double vy, Vector prims) {
    super(gp,vx,vy, getLocaleStr("AnimateBtnTitle"));
    initialize(prims);
  }
  
  public AnimateButton(){};  //constructor used by classObject
  
  public void initialize(Vector vec){
    // The vector is cloned so later changes to the caller's vector do not alter the animated set;
    // the calls below need prims set first.
    prims = (Vector)vec.clone();
    activatePrims();
    makeDataValTable();
    setParents();
  }
  //set parents for all primitives
  public void setParents(){
     LabeledPrimitive p1;
     for (int i = 0; i < prims.size(); i++){
         p1 = (LabeledPrimitive)prims.elementAt(i);
         setOneParent(p1);
      }
  }
  //describe button in plain English: "Animate point A"
  public String userFriendlyString() {
    String str="";
    str+= getLocaleStr("AnimateBtnUser")+" { ";
    LabeledPrimitive lp;
    // Requires prims to be non-empty; elementAt(0) throws otherwise.
    lp = (LabeledPrimitive) prims.elementAt(0);
    str+= lp.getLabelString();
     for (int i= 1; i < prims.size(); i++) {
          lp = (LabeledPrimitive) prims.elementAt(i);
          str+= ", " + lp.getLabelString();
     }
    return str + " }\n";
  }
  //printable description of this button
  public String toBaseString(){
    String str = name + "(";
    str += getVirtX() + "," + getVirtY() +",";
    str +=  PrimHelper.stringValueOfPrimVector(prims,this) + ")";
    return str;
  }
// Stores the animation speeds for all of the involved animated primitives
  public String attributeString(){
     String str="";
     // Emits a setanimatecontroldata statement carrying each prim's stored speed, ahead of the
     // inherited attributes.
     str += " setanimatecontroldata(" + primtype() + "("+primID+")," + getDataStringForPrims() + ");\n";
     return str + super.attributeString();
  }

  public String name(){return name;}

  //-- Create the string for the animate button to make it
  //--   possible for button to store the data for the animated prims
  public String getDataStringForPrims() {

     String str="[";
     Enumeration e = prims.elements();
     LabeledPrimitive lp;
     // Also needs at least one prim; prims without data are left out. Two prims give
     // [[type(id),speed], [type(id),speed]].
     lp = (LabeledPrimitive) e.nextElement();

     AnimPrimData data = (AnimPrimData) dataVals.get(lp);
     if (data != null)
       str += "[" + lp.primtype() + "(" + lp.primID +"),"+data.getSpeed()+"]";
     while (e.hasMoreElements()) {
       lp = (LabeledPrimitive) e.nextElement();
       data = (AnimPrimData) dataVals.get(lp);
       if (data != null)
         str += ", [" + lp.primtype() + "(" + lp.primID +"),"+data.getSpeed()+"]";
     }
     str += "]";
     return str;
  }

  //-- Replace the data table with one that matches the current prims being animated
  public void makeDataValTable() {
     dataVals.clear();
     for (int i = 0; i<prims.size(); i++) {
       LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
       // Every prim starts at speed 1.0, direction 0 (forward) and active; speeds held earlier are
       // discarded.
       dataVals.put(lp, new AnimPrimData(1.0, 0, true, lp));
     }
  }

// -- Sets the speed of the primitive, creating its data entry if needed
    public void makeDataSpeedValFor(double speed, LabeledPrimitive lp) {
      // Input measures keep their own speed, so it is set on the measure as well as in the table.
      if (lp instanceof PrimInputMeasure)
        ((PrimInputMeasure) lp).setSpeed(speed);

      AnimPrimData data = (AnimPrimData) dataVals.get(lp);
      if (data != null)
        data.setSpeed(speed);
      else {
        data = new AnimPrimData(speed, 0, true, lp);
        dataVals.put(lp, data);
      }
    }

  public void activatePrims() {
    gp.animMaster.setAnimatingPrimsFromVector(prims);
  }

// ---------  Animation prims for this button can be replaced by another vector
  public void setAnimatingPrims(Vector v) {
    // Old prims are detached from the animation master and from this button before initialize
    // adopts the new vector.
    for (int i = 0; i< prims.size(); i++) {
       LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
       gp.animMaster.removePrim(lp);      // stop the animation from happening
       removeOneParent(lp);                 // no longer my child
    }
    initialize(v);   // set the new values
  }
// *****  Returns the vector of animatable prims attached to this button
  public Vector getAnimatingPrims() { return prims; }

//-------- These methods are used by the AnimationDialog to change speeds
  // The speed string may be the localized "Slow", "Medium" or "Fast",
  // which map to fixed values; anything else is evaluated
  public void setSpeedForPrim(LabeledPrimitive lp, String speedStr) {

     //--   Get local strings and convert to doubles
     double s;
     // The localized names map to 0.2, 1.0 and 4.0; any other text is evaluated, and a NaN result
     // is dropped by the overload.
     if (speedStr.equals(DialogManager.getDialogString("AnimSlow")))
        s = .2;
     else if (speedStr.equals(DialogManager.getDialogString("AnimMed")))
        s = 1.0;
     else if (speedStr.equals(DialogManager.getDialogString("AnimFast")))
        s = 4.0;
     else {  // get from the Evaluator
        Evaluator e = gp.getEvaluator();        
        s = SimpleMath.realVal(e.evaluate(speedStr));
     }
     setSpeedForPrim(lp,s);
  }
  
//-- Only primitives with an AnimPrimData entry get their stored speed changed
  public void setSpeedForPrim(LabeledPrimitive lp, double s) {
     // NaN speeds are dropped, leaving the existing speeds unchanged.
     if (lp instanceof PrimInputMeasure && !Double.isNaN(s))
       ((PrimInputMeasure) lp).setSpeed(s);
     AnimPrimData data = (AnimPrimData) dataVals.get(lp);
     if (data == null) return;
    
     if (!Double.isNaN(s)) data.setSpeed(s);
  }
  //-- Sets  the continuous/discrete motion mode for the object  -- for parameterized points
  //--      convert to boolean.
  public void setMotionTypeForPrim(LabeledPrimitive lp, String motionStr) {        
    if (!(lp instanceof PrimInputMeasure)) return;
    PrimInputMeasure param = (PrimInputMeasure) lp;
    // Any string other than the localized continuous label selects discrete motion.
    if (motionStr.equals(DialogManager.getDialogString("AnimCont")))
       param.setContinuous(true);
    else
       param.setContinuous(false);
  }

  public void setMotionTypeForPrim(LabeledPrimitive lp, boolean isCont) {
    if (!(lp instanceof PrimInputMeasure)) return;
    PrimInputMeasure param = (PrimInputMeasure) lp;
    param.setContinuous(isCont);
  }

  //-- Sets  the minimum value of the parameter range
  public void setParamMinForPrim(LabeledPrimitive lp, String minStr) {        
    if (!(lp instanceof PrimInputMeasure)) return;
    PrimInputMeasure param = (PrimInputMeasure) lp;
    double s;    
    Evaluator e = gp.getEvaluator();
    s = SimpleMath.realVal(e.evaluate(minStr));
    if (!Double.isNaN(s)) param.setRangeMin(s);
  }
    //-- Sets  the maximum value of the parameter range
    public void setParamMaxForPrim(LabeledPrimitive lp, String maxStr) {        
      if (!(lp instanceof PrimInputMeasure)) return;
      PrimInputMeasure param = (PrimInputMeasure) lp;
      double s;
      Evaluator e = gp.getEvaluator();
      s = SimpleMath.realVal(e.evaluate(maxStr));
      if (!Double.isNaN(s)) param.setRangeMax(s);
    }
//-- Animate the speed of the parameter
    public void setParamSpeedForPrim(LabeledPrimitive lp, String speedStr) {                    
        Evaluator e = gp.getEvaluator();
        double s = SimpleMath.realVal(e.evaluate(speedStr));
            if (lp instanceof PrimInputMeasure && !Double.isNaN(s)) {
              ((PrimInputMeasure) lp).setSpeed(s); 
            }
            AnimPrimData data = (AnimPrimData) dataVals.get(lp);
            if (data == null) return;
            if (!Double.isNaN(s)) data.setSpeed(s);
    }

    public void setParamStepForPrim(LabeledPrimitive lp, String stepStr) {                
        // lp must be a PrimInputMeasure here; unlike the other setters the cast is unguarded and
        // throws otherwise.
        PrimInputMeasure param = (PrimInputMeasure) lp;
        double s;
        Evaluator e = gp.getEvaluator();
        s = SimpleMath.realVal(e.evaluate(stepStr));
        if (!Double.isNaN(s)) param.setStepSize(s);
    }

  // -- Like a ControlButton, when pressed calls the animation routines
  //    in the AnimationDialog
  public void doAction(){
    Evaluator e = gp.getEvaluator();
    AnimationDialog ad = (AnimationDialog)DialogManager.getDialog(142);
    ad.gp = gp;
    ad.animMaster = gp.animMaster;
    // first flips on each press: true starts the animation, false stops it; error display is off
    // while animating.
    if (first) {
      first = false; 
      gp.animMaster.setAnimatingPrimsFromVector(prims);
      gp.animMaster.registerButton(this);
      // Speeds are copied only after the prims are handed to the animation master, since synchData
      // reads the master's entry for each prim.
      synchData();
      e.showErrors = false;
      ad.doPlayAction();
       setPushed(true);
    }
    else {
      first = true;
      ad.doStopAction(prims);
      gp.animMaster.deRegisterButton(this);
      e.showErrors = true;
      setPushed(false);
    }
  }

  public void stopAction() {
     // Forcing first to false makes doAction take its stop branch, which then sets first back to
     // true.
     first = false;
     doAction();	// stop
  }

  // -- This is needed because the settings are stored in the AnimateButton
  //--    rather than in the animation master which needs them, so set them when starting
  //--    the animation
  public void synchData() {
    for (int i  = 0; i<prims.size(); i++) {
      LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
      AnimPrimData animMasterData = gp.animMaster.getPrimDataFor(lp);
      AnimPrimData storedData = getStoredDataFor(lp);
      // Needs an entry for every prim in both the master and this button; a missing entry throws
      // here.
      animMasterData.setSpeed(storedData.getSpeed());
    }
  }

  public AnimPrimData getStoredDataFor(LabeledPrimitive lp) { // if saved then
    return (AnimPrimData) dataVals.get(lp);
  }

  public void drawIcon(Graphics2D g2)
    {
      g2.drawOval(getX()+2,getY()+2,iconDim.width+2,iconDim.height+2);
      int startX = getX()+5+iconDim.width;
      int startY = getY()+3+iconDim.height/2;
      int delta = 5;
      Polygon poly = new Polygon();
      poly.addPoint(startX,startY);
      poly.addPoint(startX-4*delta/3,startY-2*delta/3);
      poly.addPoint(startX+3*delta/4,startY-delta);
      g2.fillPolygon(poly);
    }
  

  public void updatePushedStateFromMouseUp() {} // irrelevant
  
//------------------ methods needed for the PropertyDataPanel ---------------------------
  
  public PropertyData getPropertyData()
    {
      PropertyData pData = new PropertyAnimateButtonData(this);
      return pData;
    }

  //--used in NameOfClass
  public static String getClassName()
  {  return classObject.getClass().getName(); }
  
  public Stack getClassExprNames()
  { 
    Stack names = super.getClassExprNames();
    names.push(name);  // "animatecontrol"
    return names;
  } 
   
  /** used by Evaluator for animatecontrol(x,y,[prims])
   *  @param varSeq position coordinates and the list of primitives to animate
   *  @throws EvalException if the number of arguments is incorrect
   *  @return the AnimateButton made from the arguments, or null
   */    
  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    
    GeomPanel evalGP =   getGPfromNodeData(varSeq);           //get panel from data.          
    SimpleNode varValue = varSeq.eval();
    AnimateButton result = null;
    Vector v = new Vector();
    if (!(varValue instanceof ASTExprSeqNode))
       throw new EvalException(getLocaleErrorStr("NumArgs")+
                               " animatecontrol");
    // Accepts three or four arguments; with four, the prim list is the fourth and the third is
    // never read.
    if (!(varValue.jjtGetNumChildren() == 3 || varValue.jjtGetNumChildren() == 4))
       throw new EvalException(getLocaleErrorStr("NumArgs")+
                               " animatecontrol");
            
    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval(); 
    SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();  //xvalue then yvalue
    SimpleNode prims;

    if (varValue.jjtGetNumChildren() == 4) {
      prims = ((SimpleNode) varValue.jjtGetChild(3)).eval();
    } else {
      prims = ((SimpleNode) varValue.jjtGetChild(2)).eval();
    }

    // A non-list argument, or any element that is not a LabeledPrimitive, yields null instead of
    // an error.
    if (!(prims instanceof ASTListNode))
      return null;

    for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
      SimpleNode op = ((SimpleNode) prims.jjtGetChild(i)).eval();
      if (!(op instanceof LabeledPrimitive))
	return null;
    }

    // Integer coordinates go to the int constructor, other numbers to the double one, and anything
    // else yields null.
    if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2))
      result = new AnimateButton
	       (evalGP, SimpleMath.integerVal(op1),SimpleMath.integerVal(op2),
		PrimPolygonInterior.convertToVector((ASTListNode) prims));
    else if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
        result = new AnimateButton
	       (evalGP,SimpleMath.realVal(op1),SimpleMath.realVal(op2),
		PrimPolygonInterior.convertToVector((ASTListNode) prims));      
    else result = null;
    
    // Only a button that was actually built is added to undo.
    if (result != null)
       ConstructManager.addUndoPrimitive(result,evalGP);
    return result;
  } 
   
  public static boolean validBasis(GeomPanel gp, Vector prims){
    Enumeration e = prims.elements(); 
    LabeledPrimitive p1;
    // Returns true only when the vector has at least one element.
    boolean ok = false;
    while (e.hasMoreElements()){
      p1 = (LabeledPrimitive)e.nextElement();
      if (!(p1 instanceof LabeledPrimitive ))
        return false;
      ok = true;
    }
    return ok;
  }
  
  public static AnimateButton construct(GeomPanel gp, Vector selected) {    
    Enumeration e = selected.elements();
    LabeledPrimitive p1;
    Vector animPrims = new Vector();
    while (e.hasMoreElements()){
      p1 = (LabeledPrimitive)e.nextElement();
      animPrims.addElement(p1);
    }
    AnimateButton animate = null;
    // An empty selection gives null rather than a button.
    if (animPrims.size() > 0) {
      animate = new AnimateButton(gp, animPrims);
     }
    return animate;
  }
  
  public void addSelfToUndo()
  {
    ConstructManager.addUndoPrimitive(this,gp);
  }
}
