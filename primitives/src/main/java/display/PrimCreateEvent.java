package display;

import java.util.EventObject;

import primitives.LabeledPrimitive;

/**
 * The event object for notifying listeners
 * that a new object has been made.
 */

public class PrimCreateEvent extends EventObject {

  LabeledPrimitive lp;
  
  /**
   * The event carries the primitive that was just created.
   */
  public PrimCreateEvent(Object source, LabeledPrimitive lp) {
    super(source);
    this.lp = lp;
  }
  
  public LabeledPrimitive getLP() {
    return lp;
  }
}
