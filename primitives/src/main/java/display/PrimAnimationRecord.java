package display;

import java.util.Stack;
import java.util.Vector;

import primitives.LabeledPrimitive;
import primitives.ParamSet;

/** A record for an animation of primitives.  The
  * toString() method is intended to be a
  * valid user command that can replay the animation.
  */

public  class PrimAnimationRecord extends LabeledPrimitive {

  public static PrimAnimationRecord classObject = new PrimAnimationRecord();
  public static String name = "primanimationrecord";

  // a vector of Vectors [p1,p2,...], where the pi are ParamSet-s
  public Vector beforeAfterParams;


  public PrimAnimationRecord() {
    super();
  }
  public PrimAnimationRecord(GeomPanel gp, Vector bfParams) {
    super(gp);
    // Vector.clone is shallow: the inner Vectors and their ParamSets stay shared with the caller.
    beforeAfterParams = (Vector)bfParams.clone();
  }



  /* for viewing in the macro recorder (The "objects" window). */
  public String userFriendlyString() {
   String str = "";
   str += DialogManager.getMiscString("AnimateObjects") + ": { ";
   // beforeAfterParams must hold at least one entry, since index 0 is read unconditionally.
   LabeledPrimitive lp = getLPfromParamsAtIndex(0);
   str += lp.getLabelString();
   if (beforeAfterParams.size()>1) {
     for (int i=1; i < beforeAfterParams.size(); i++) {
       lp = getLPfromParamsAtIndex(i);
       str += ", "+lp.getLabelString();
     }
   }
   return str+" }\n";
  }


  /*  Command string that replays the animation. */
  public String toString() {
    String str = "";
    int i;
    Vector validParamSet = new Vector(); // not all beforeAfterParam may be valid (e.g. prims might
    // have been deleted
    for (i=0; i<beforeAfterParams.size(); i++) {
      LabeledPrimitive lp = getLPfromParamsAtIndex(i);
      if (gp.canvas.hasPrim(lp)) {
        validParamSet.addElement(beforeAfterParams.elementAt(i));
      }
    }
    // With nothing left to replay the command is the empty string, not an empty animationrun call.
    if (validParamSet.size()==0) {
      return str;
    }
    str += "animationrun([";
    for (int j=0; j<validParamSet.size(); j++) {
      str += getStringForParamSet((Vector)validParamSet.elementAt(j)); // does not have a convenient toString()
      // Entries are separated by commas; the closing "])" follows only the last one.
      if (j < (validParamSet.size()-1)) {
        str +=",";
      }
      else {
        str += "])";
      }
    }
    return str;
  }

  public LabeledPrimitive getLPfromParamsAtIndex(int i) {
    Vector beforeAfterParamSet = (Vector)beforeAfterParams.elementAt(i);
    // Element 0 of each entry is the "before" ParamSet; its primitive identifies the animated
    // object.
    ParamSet beforePset = (ParamSet)beforeAfterParamSet.elementAt(0);
    return beforePset.lp;
  }

  public String getStringForParamSet(Vector paramSet) {
    return "";
  }

  public static String	getClassName() {
    return classObject.getClass().getName();
  }

  public Stack getClassExprNames() {
    // This class's name goes on top of the superclass names.
    Stack names = super.getClassExprNames();
    names.push(name);
    return names;
  }
}
