/*
 * Makes a named primitive that keeps copies of a list of built primitives and a list of givens,
 * and registers the givens as its parents. The static evaluate method is the parser entry point.
 * It checks that the argument sequence has exactly two items, throwing an EvalException with the
 * localized argument-count message otherwise, and then evaluates both items. The resulting
 * primitive, when one exists, is recorded with the undo manager of the panel found in the node
 * data. Drawing only calls update, and both string forms are empty.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

/**
 * Class for defining user-defined constructions based on basis
 */

public class CustomConstructor extends LabeledPrimitive
    implements MathParserTreeConstants {

  /**
   * A shared instance used for reflection; getClassName reads the class name through it.
   */
  public static CustomConstructor classObject = new CustomConstructor();  // (for reflection)
  public static String name = "customconstructor";

  public Vector constructedPrims;
  public Vector givens;

// ===================================================
  public CustomConstructor() { }

  public CustomConstructor(GeomPanel gp) {
    super(gp);
  }

  public CustomConstructor(GeomPanel gp, Vector constructedPrims, Vector givens) {
    super(gp);
    // Both lists are cloned, so the caller can change its own vectors later without altering this
    // primitive's list contents; the elements themselves are shared.
    this.constructedPrims = (Vector) constructedPrims.clone();
    this.givens = (Vector) givens.clone();
    // Runs after givens is set, so parent setup can see the copied list.
    setParents();
  }

  public void update() {
  }

// ===================================================
  public void drawSelf() {
    update();
  }

// ===================================================
  public String userFriendlyString() {
    return ("");
  }

// ===================================================
  public String toBaseString() {
    return ("");
  }

// ===================================================
  public String name() {
    return name;
  }

// ===================================================
  public static String getClassName() {
    return classObject.getClass().getName();
  }

// ===================================================
  public Stack getClassExprNames() {
    // Adds this class's expression name on top of the names gathered by the superclass.
    Stack names = super.getClassExprNames();
    names.push(name);
    return names;
  }

  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    GeomPanel evalGP = getGPfromNodeData(varSeq);
    // The string form is built before eval, and its result is not kept.
    varSeq.stringRep();
    SimpleNode varValue = varSeq.eval();
    CustomConstructor result = null;
    if (!(varValue instanceof ASTExprSeqNode))
      throw new EvalException(getLocaleErrorStr("NumArgs") + " customconstructor");
    // Exactly two items are required; any other count raises the same argument-count error as a
    // non-sequence value.
    if(varValue.jjtGetNumChildren() != 2)
      throw new EvalException(getLocaleErrorStr("NumArgs") + " customconstructor");

    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
    SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
    if(op1 instanceof ASTListNode && op2 instanceof ASTListNode) {
    }

    // The undo record is only made when a primitive was produced.
    if (result != null){
      ConstructManager.addUndoPrimitive(result, evalGP);
    }
    return result;
  }

  // TODO: implement
  public static boolean validBasis(GeomPanel gp, Vector prims) {
      return false;
  }

  // TODO: implement
  public static void construct(GeomPanel gp, Vector selected) {
      new Vector();
  }
}
