/*
 * Plain carrier for up to five constructor arguments plus an optional LabeledPrimitive, all read
 * through public fields. Each constructor fills the arguments in order starting from p1 and leaves
 * the rest null.
 */
package primitives;

/**
 * ParamSet just stores prim constructor parameters and an optional LabeledPrimitive.
 */
public class ParamSet {
  /**
   * Every constructor sets p1; the other fields stay null unless the chosen constructor or a
   * caller assigns them, and no constructor here fills p6.
   */
  public Object p1;
  public Object p2   = null;
  public Object p3   = null;
  public Object p4   = null;
  public Object p5   = null;
  public Object p6   = null;
  public LabeledPrimitive lp = null;

  
  public ParamSet (Object p1) {
	  this.p1 = p1;
  }
  public ParamSet (Object p1, Object p2) {
	  this.p1 = p1;
	  this.p2 = p2;
  }

  public ParamSet (Object p1, Object p2, Object p3) {
	  this.p1 = p1;
	  this.p2 = p2;
	  this.p3 = p3;
  }

  public ParamSet (Object p1, Object p2, Object p3, Object p4) {
	  this.p1 = p1;
	  this.p2 = p2;
	  this.p3 = p3;
	  this.p4 = p4;
  }

  public ParamSet (Object p1, Object p2, Object p3, Object p4, Object p5) {
	  this.p1 = p1;
	  this.p2 = p2;
	  this.p3 = p3;
	  this.p4 = p4;
	  this.p5 = p5;
  }
  /**
   * The overloads ending in a LabeledPrimitive mirror the plain ones. For example, passing two
   * objects and a label sets p1, p2 and lp, and leaves p3 to p6 null.
   */
  public ParamSet (Object p1, LabeledPrimitive lp) {
	  this.p1 = p1;
	  this.lp = lp;
  }
  
  public ParamSet (Object p1, Object p2, LabeledPrimitive lp) {
	  this.p1 = p1;
	  this.p2 = p2;
	  this.lp = lp;
  }

  public ParamSet (Object p1, Object p2, Object p3, LabeledPrimitive lp) {
	  this.p1 = p1;
	  this.p2 = p2;
	  this.p3 = p3;
	  this.lp = lp;
  }

  public ParamSet (Object p1, Object p2, Object p3, Object p4, LabeledPrimitive lp) {
	  this.p1 = p1;
	  this.p2 = p2;
	  this.p3 = p3;
	  this.p4 = p4;
	  this.lp = lp;
  }

  public ParamSet (Object p1, Object p2, Object p3, Object p4, Object p5, LabeledPrimitive lp) {
	  this.p1 = p1;
	  this.p2 = p2;
	  this.p3 = p3;
	  this.p4 = p4;
	  this.p5 = p5;
	  this.lp = lp;
  }
}
