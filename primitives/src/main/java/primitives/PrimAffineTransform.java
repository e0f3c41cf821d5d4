/*
 * Primitive wrapping a named affine transform with six coefficients, a to f. It is created either
 * from a parsed expression affinetransform("name", a, b, c, d, e, f) through evaluate, or
 * interactively through construct. Each instance built with a panel registers itself in that
 * panel's transformMaster table. toBaseString writes the same seven-argument form that evaluate
 * reads, and the static name is the keyword pushed by getClassExprNames.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Stack;

import parser.ASTExprSeqNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.AffineTransform;

/** A PrimTransform that has more params -
 * args: ("name", a, b, c, d, e, f)
 *  
 * see transform.AffineTransform class
 */

public class PrimAffineTransform extends PrimTransform {

	 /**
	  * Instance made with the no-argument constructor, which registers nothing; getClassName reads
	  * its class.
	  */
	 public static PrimAffineTransform classObject = new PrimAffineTransform();
	 public static String name = "affinetransform";
	 
	 public PrimAffineTransform () {
			
	 }
	 public PrimAffineTransform (GeomPanel gp, AffineTransform at) {
		  super(gp, at);
          // Registration runs on every construction with a panel, so each call of this constructor
          // adds one table entry.
          gp.transformMaster.addToTable(this);
	 }
	 
	 public void update() {
		 ((AffineTransform)transform).updateSelf();
	 }
	public String userFriendlyString() {
		   	AffineTransform at = (AffineTransform) transform;
		   	
			// A missing or empty name is replaced on the transform itself with the locale prefix
			// plus the primitive ID, so later toBaseString and getTransformNameString also see the
			// generated name.
			if (at.nameStr == null || at.nameStr.equals(""))
				at.nameStr = getLocaleStr("UnamedXfrm")+getPrimID();
			String str = at.nameStr+" "+ getLocaleStr("PrimAffineXfrmUser")+"("+
									 at.a+", "+at.b+", "+at.c+", "+at.d+", "+at.e+", "+at.f+")\n";
			return str;
	}
	 public String toBaseString () {
   	AffineTransform at = (AffineTransform) transform;
     // The output has exactly the seven arguments that evaluate requires, with the quoted name
     // first; for a name T it reads affinetransform("T", a, b, c, d, e, f), with each coefficient
     // in its string form.
     return "affinetransform(\""+at.nameStr+"\", "+
                              at.a+", "+at.b+", "+at.c+", "+
                              at.d+", "+at.e+", "+at.f+")";
    }
     
   	public String getTransformNameString () {
   	 	AffineTransform at = (AffineTransform) transform;
   	 	return at.nameStr;
   	}
   	public String name() {
   		return name;
   	}

   	public boolean matches (PrimTransform transf) {
   		// A transform of a different subclass never matches; two affine transforms are compared by
   		// AffineTransform.matches.
   		if (!(transf instanceof PrimAffineTransform)) return false;
   		PrimAffineTransform pat = (PrimAffineTransform) transf;
   		return (((AffineTransform)transform).matches ((AffineTransform)pat.transform));
   }

	 public static String getClassName () {
	 	return classObject.getClass().getName();
	 }
	 
	 public Stack getClassExprNames() {
		// The superclass names are pushed first and this class's keyword last, so it sits on top
		// of the stack.
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	 }
	 public static  SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
	
		    GeomPanel evalGP = getGPfromNodeData(varSeq);
			 // eval and return throws EvalException
			 SimpleNode varValue = varSeq.eval();
			 SimpleNode op = null;
		
			 // Anything other than an expression sequence of exactly seven items raises the
			 // argument-count error. For example, affinetransform("r", 1, 2) has three children
			 // and throws.
			 if (!(varValue instanceof ASTExprSeqNode)) {
			 	 throw new EvalException(getLocaleErrorStr("NumArgs")+" affinetransform");
			 }
			 else if (varValue.jjtGetNumChildren()!=7) {
			 	 throw new EvalException(getLocaleErrorStr("NumArgs")+" affinetransform");
			 }
			 
			 SimpleNode nameStr  = ((SimpleNode) varValue.jjtGetChild(0)).eval();
			 SimpleNode aNode = ((SimpleNode) varValue.jjtGetChild(1)).eval();
			 SimpleNode bNode = ((SimpleNode) varValue.jjtGetChild(2)).eval();
			 SimpleNode cNode = ((SimpleNode) varValue.jjtGetChild(3)).eval();
			 SimpleNode dNode = ((SimpleNode) varValue.jjtGetChild(4)).eval();
			 SimpleNode eNode = ((SimpleNode) varValue.jjtGetChild(5)).eval();
			 SimpleNode fNode = ((SimpleNode) varValue.jjtGetChild(6)).eval();
			 
			 // A correct count with wrong types does not throw. A number in the name slot, or any
			 // non-number coefficient, makes evaluate return null.
			 if (nameStr instanceof ASTStringNode
			 && SimpleMath.isNumber(aNode)	
			 && SimpleMath.isNumber(bNode)
			 && SimpleMath.isNumber(cNode)
			 && SimpleMath.isNumber(dNode)
			 && SimpleMath.isNumber(eNode)
			 && SimpleMath.isNumber(fNode)
			) {
				PrimAffineTransform result = new PrimAffineTransform (evalGP,
															   new AffineTransform(
															   					((ASTStringNode)nameStr).unquotedVal(), 
															                   SimpleMath.realVal(aNode),
															                   SimpleMath.realVal(bNode), 
															                   SimpleMath.realVal(cNode),
															                   SimpleMath.realVal(dNode),
															                   SimpleMath.realVal(eNode),
															                   SimpleMath.realVal(fNode)
															   					));
				if (result != null) { // add my place in the order of creation
					 	// Places the new transform in the construction order so that it can be
					 	// undone.
					 	ConstructManager.addUndoTransform(result, evalGP);
				}
				return result;
			 }
			 return null;
	 }
	/** Static method for interactive construction of an AffineTransform
	 */
	public static void construct (GeomPanel gp, AffineTransform at) {
		
		PrimTransform result = null;

		/* chk which apply mode is selected */
		if (gp.xformApplyLink_mode == 41) {
			// In mode 41, getMatchFor reuses an existing transform equal to at, so only a new one
			// is created and given an undo entry. Either way, the transformed primitives are then
			// built from the resulting transform.
			if ((result = gp.transformMaster.getMatchFor(at)) == null) {
				// no match, add to our array
				result = new PrimAffineTransform(gp, at);
				/* add this transform to the bottom of the construction order */
				ConstructManager.addUndoTransform(result, gp); 
			}
			PrimTransform.constructTransformedPrims(gp, result);
		}
		/* otherwise transform the selected primitives directly */
		else if (gp.xformApplyLink_mode == 40) {
			// In mode 40, no PrimAffineTransform is made and the selected primitives are
			// transformed by at directly; any other mode does nothing.
			ConstructManager.transformSelectedPrimitives(gp, at);
		}
	}
}
