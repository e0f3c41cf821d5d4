/*
 * Hands out and formats display labels for geometric primitives, keeping one counter per category
 * (points, lines, areas, sliders, measures, turtle actions, generic). A caller takes the next
 * index from a counter method such as point_index() and turns it into text with the matching
 * *_label method, so a counter value becomes a label like "A", "B", …, "Z", "A1". Undo and redo
 * move the counters to match a primitive's stored labelIndex, so labels are reissued or skipped in
 * step with the object list. pushLabelState and popLabelState save and restore part of the counter
 * set on a stack, so a nested construction can start over with fresh labels and later resume the
 * outer sequence.
 */
package display;

import java.util.Stack;
import java.util.Vector;

import measure.PrimSlider;

import primitives.LabeledPrimitive;
import primitives.PrimArc;
import primitives.PrimCircle;
import primitives.PrimGenericLinear;
import primitives.PrimPoint;
import primitives.TurtleMove;
import primitives.TurtleTurn;

/** Objects of this class will be intended to serve as members in other classes.
 * An object of this class would provide the services of incrementing a 
 * label index.
 *
 */

public class LabelMaster {
	/**
	 * Prefix that marks a label as hidden; isVisiblePrimLabel rejects any label starting with it.
	 */
	public static final String nonVisiblePrimLabel = "###@@@";
   String  point_chars;
   String  line_chars;
   String  measure_chars;
   String  slider_chars;
   String  area_chars;
   String  turtle_chars;
   /**
    * Holds Vector snapshots written by pushLabelState and read back by popLabelState.
    */
   Stack   labelStack;
  int point_index;
  int line_index;
  int area_index;
  int slider_index;
  int turtle_index;
  int generic_index;
  int measure_index;
  /**
   * Radix for every label category; it is set from point_chars, and all the character strings have
   * 26 letters, so the same wrap point applies to each.
   */
  double base;


   public LabelMaster() {
      point_chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
      line_chars  = "abcdefghijklmnopqrstuvwxyz";
      measure_chars  = "abcdefghijklmnopqrstuvwxyz";
      slider_chars  = "abcdefghijklmnopqrstuvwxyz";
      area_chars  = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
      turtle_chars  = "abcdefghijklmnopqrstuvwxyz";
      labelStack  = new Stack ();
      
      point_index = 0;
      line_index = 0;
      area_index = 0;
      turtle_index = 0;
      generic_index = 0;
      measure_index = 0;
      base = point_chars.length();
   }

   /** Given an index return the point label string. */
   public  String point_label(int index) {
      String rtn = "";
	// The letter is index modulo 26 and the suffix is floor(index / 26.0), left off when zero: 25
	// gives "Z", 26 gives "A1", 27 gives "B1". A negative index makes charAt throw, so indices
	// must be non-negative.
	rtn += "" + point_chars.charAt(index % ((int) base));
      int num = (int) Math.floor(index / base);
      if (num == 0) return rtn;
      else return(rtn + num);
    } 
   /**
    * Post-increment allocator: returns the current value, then advances, so the first call returns
    * 0 (label "A").
    */
   public int point_index () {
      int index = point_index;
      point_index = point_index + 1;
      return index;
      }
      
   /**
    * Same formatting as point_label(point_index), but it previews the label the next point_index()
    * call would hand out without advancing the counter.
    */
   public String current_point_label() {
      String rtn = "";
	rtn += "" + point_chars.charAt(point_index % ((int) base));
      int num = (int) Math.floor(point_index / base);
      if (num == 0) return rtn;
      else return(rtn + num);
    }
    
   /**
    * Gives the last allocated point index back; it is floored at 0, so calling it on a fresh
    * counter does nothing.
    */
   public void backupPointLabelIndex () {
   	if (point_index > 0) point_index--;
   }
   
   /**
    * Unlike the backup methods, this has no bound check.
    */
   public void moveupPointLabelIndex () { point_index++;
   }
   
   public String line_label(int index) {
      String rtn = "";
	  rtn += "" + line_chars.charAt(index % ((int) base));
      int num = (int)Math.floor(index / base);
      if (num == 0) return rtn;
      else return(rtn + num);
   }
    
   public int line_index () {
      int index = line_index;
      line_index = line_index + 1;
      return index;
   }
   
   public void backupLineLabelIndex () {
   	if (line_index > 0) line_index--;
   }
   
   public String slider_label(int index) {
      String rtn = "";
	rtn += "" + slider_chars.charAt(index % ((int) base));
      int num = (int)Math.floor(index / base);
      if (num == 0) return rtn;
      else return(rtn + num);
   }
    
   public int slider_index () {
      int index = slider_index;
      slider_index = slider_index + 1;
      return index;
   }
   
   public void backupSliderLabelIndex () {
   	if (slider_index > 0) slider_index--;
   }
   
   public String measure_label(int index) {
      String rtn = "";
	rtn += "" + measure_chars.charAt(index % ((int) base));
      int num = (int)Math.floor(index / base);
      if (num == 0) return rtn;
      else return(rtn + num);
   }
    
   public int measure_index () {
      int index = measure_index;
      measure_index = measure_index + 1;
      return index;
   }
   
   public void backupMeasureLabelIndex () {
   	if (measure_index > 0) measure_index--;
   }
   
   
   /** Area labels always begin with an asterisk */
   public String area_label(int index) {
      String rtn = "";
	// Same scheme as points with a leading asterisk: index 0 gives "*A" and index 27 gives "*B1".
	rtn += "*" + area_chars.charAt(index % ((int) base));
      int num = (int)Math.floor(index / base);
      if (num == 0) return rtn;
      else return(rtn + num);
   }
    
   public int area_index () {
      int index = area_index;
      area_index = area_index + 1;
      return index;
   }
   
   public void backupAreaLabelIndex () {
   	if (area_index > 0) area_index--;
   }
   
   
   /** Turtle labels always begin with an asterisk */
   public String turtle_label(int index) {
      String rtn = "";
	// Lowercase letters with a leading asterisk: index 1 gives "*b" and index 26 gives "*a1".
	rtn += "*" + turtle_chars.charAt(index % ((int) base));
      int num = (int)Math.floor(index / base);
      if (num == 0) return rtn;
      else return(rtn + num);
   }
    
   public int turtle_index () {
      int index = turtle_index;
      turtle_index = turtle_index + 1;
      return index;
   }
   
   public void backupTurtleLabelIndex () {
   	if (turtle_index > 0) turtle_index--;
   }
   
   
   /** Generic labels are a single underscore followed by an integer. */
   public String generic_label(int index) {
      // The number written is one less than the argument: generic_label(5) gives "_4".
      return (new String("_") + String.valueOf(index - 1));
   }
    
   public int generic_index () {
      int index = generic_index;
      generic_index = generic_index + 1;
      return index;
   }
   
   /**
    * Instance form of the static isGeneric test; both only check for a leading underscore.
    */
   public boolean isGenericLabel (String label) {
      if (label.startsWith("_")) return true;
      else return false;
   }
      
   public static boolean isGeneric (String label) {
      if (label.startsWith("_")) return true;
      else return false;
   }
   
   public static boolean isVisiblePrimLabel (String label) {
   	// A label counts as visible when it is not the empty literal and does not begin with the
   	// hidden-label marker.
   	if ((label != "") && (!label.startsWith(nonVisiblePrimLabel)))
   		return true;
   	else return false;
   }
          
   public static boolean isRegularLabel (String label) {
      // Regular means visible and not generic, so "A1" qualifies while "_3" does not.
      if (isVisiblePrimLabel(label) && !isGeneric(label)) return true;
      else return false;
   }
   
   /**
    * After a redo, this sets the counter for the primitive's category to one past its labelIndex,
    * so the next allocation follows the restored object (labelIndex 4 sets point_index to 5).
    * Lines, circles and arcs share the line counter, and both turtle move and turtle turn use the
    * turtle counter. A negative labelIndex, or a type not listed here, leaves every counter
    * unchanged.
    */
   public void synchRedoObjectToLabels (LabeledPrimitive lp) {
   	  int pointLabelIndex;
   	  int lineLabelIndex;
   	  int turtleActionLabelIndex;
   	  int sliderActionLabelIndex;
   	  
   	  if (lp instanceof PrimPoint) {
	     pointLabelIndex = lp.labelIndex;
    	 if (pointLabelIndex > -1)
    	 		point_index = pointLabelIndex + 1;
		}
		else if ((lp instanceof PrimGenericLinear) || (lp instanceof PrimCircle) || (lp instanceof PrimArc)) {
	      lineLabelIndex = lp.labelIndex;
    	 if (lineLabelIndex > -1)
    	 		line_index = lineLabelIndex + 1;
		}
		else if ((lp instanceof TurtleMove) || (lp instanceof TurtleTurn)) {
		  turtleActionLabelIndex = lp.labelIndex;
    	  if (turtleActionLabelIndex > -1)
    	 		turtle_index = turtleActionLabelIndex + 1;
		}
		else if (lp instanceof PrimSlider) {
		  sliderActionLabelIndex = lp.labelIndex;
    	  if (sliderActionLabelIndex > -1)
    	 		slider_index = sliderActionLabelIndex + 1;
		}
	}
	
   /**
    * After an undo, this rewinds the category counter to the primitive's own labelIndex, so its
    * label is handed out again by the next allocation (labelIndex 4 sets point_index to 4).
    * Negative indices and unlisted types are ignored, as in the redo case.
    */
   public void synchUndoObjectToLabels (LabeledPrimitive lp) {
   	  int pointLabelIndex;
   	  int lineLabelIndex;
   	  int turtleActionLabelIndex;
   	  int sliderActionLabelIndex;
   	  
   	  if (lp instanceof PrimPoint) {
	     pointLabelIndex = lp.labelIndex;
    	 if (pointLabelIndex > -1)
    	 		point_index = pointLabelIndex;
		}
		else if ((lp instanceof PrimGenericLinear) || (lp instanceof PrimCircle) || (lp instanceof PrimArc)) {
	      lineLabelIndex = lp.labelIndex;
    	 if (lineLabelIndex > -1)
    	 		line_index = lineLabelIndex;
		}
		else if ((lp instanceof TurtleMove) || (lp instanceof TurtleTurn)) {
		  turtleActionLabelIndex = lp.labelIndex;
    	  if (turtleActionLabelIndex > -1)
    	 		turtle_index = turtleActionLabelIndex;
		}
		else if (lp instanceof PrimSlider) {
		  sliderActionLabelIndex = lp.labelIndex;
    	  if (sliderActionLabelIndex > -1)
    	 		slider_index = sliderActionLabelIndex;
		}
	}
	
   public void clear(){
   	  // Only the point, line, area and generic counters go back to zero; the turtle, slider and
   	  // measure counters keep their values.
   	  point_index = 0;
      line_index = 0;
      area_index = 0;
      generic_index = 0;
	}

   public void pushLabelState () {
      Vector state = new Vector ();
     Integer pointInt = new Integer(point_index);
     Integer lineInt = new Integer(line_index);
     Integer areaInt = new Integer(area_index);
     Integer turtleInt = new Integer(turtle_index);
     Integer genericInt = new Integer(generic_index);
     // The order point, line, area, turtle, generic here must match the element positions
     // popLabelState reads back.
     state.addElement(pointInt);
     state.addElement(lineInt);
     state.addElement(areaInt);
     state.addElement(turtleInt);
     state.addElement(genericInt);
     labelStack.push(state);
	 // The snapshot is taken before clear() so that the nested state starts from zero while the
	 // outer values wait on the stack.
	 clear(); // Switch into a state using completely new labels, and then return to the original label state.
	 	// One pushLabelState call must be followed eventually by one and only one popLabelState call.
	}
	
   public void popLabelState () {
   	  Integer pointInt;
   	  Integer lineInt;
   	  Integer areaInt;
   	  Integer turtleInt;
   	  Integer genericInt;

      // A pop with no matching push returns quietly and leaves the counters as they are.
      if (labelStack.empty()) return;
      Vector storedState = (Vector) labelStack.pop();
      // A snapshot of the wrong size is still removed from the stack, but no counter is restored
      // from it.
      if (storedState.size() != 5) return;
     pointInt = (Integer) storedState.elementAt(0);
     lineInt = (Integer) storedState.elementAt(1);
     areaInt = (Integer) storedState.elementAt(2);
     turtleInt = (Integer) storedState.elementAt(3);
     genericInt = (Integer) storedState.elementAt(4);
     point_index = pointInt.intValue();
     line_index = lineInt.intValue();
     area_index = areaInt.intValue();
     turtle_index = turtleInt.intValue();
     generic_index = genericInt.intValue();
	}
	
}
