/*
 * Turns translate(...) expressions and panel settings into translation primitives, and moves
 * primitives by dragged screen vectors. evaluate picks a subclass from the number and kinds of its
 * arguments and records the result for undo. construct reads the panel's transform settings
 * (transformVector, transformAngle, transformMeasureVector, translateType, transformDef,
 * translateMag, translateDir). In mode 40 it builds a one-time Transform and applies it to the
 * selection. In mode 41 it packs the same settings into an argument sequence and runs it through
 * evaluate. Every path asks gp.isHyper and gp.isEllip to choose the hyperbolic, elliptic or
 * Euclidean transform.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import measure.PrimMeasure;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;
import transform.EllipTranslate;
import transform.HyperComplex;
import transform.HyperTranslate;
import transform.HyperTranslateToOrigin;
import transform.Transform;
import transform.Translate;

/**
* Corresponds to the translate(x,y) function. <P>
* This class also contains a function to translate a group of primitives along a selected path. <P>
* 
*/

public class PrimTranslate extends PrimTransform implements MathParserTreeConstants {
	/**
	 * Used by getClassName to report the runtime class name without a real panel.
	 */
	static public PrimTranslate classObject = new PrimTranslate();
	static public String name = "translate";
	
	/**
	 * RECTANGULAR and POLAR are compared against gp.translateType in validBasis and construct;
	 * subclasses set the type field, e.g. PrimVectorTranslate sets RECTANGULAR.
	 */
	public 	static final int RECTANGULAR = 0;
	public 	static final int POLAR = 1;
	public 	static final int ONETIME = 2;
	public 	int type;
	
	public PrimTranslate() {
		// for class object
	}
	
	public PrimTranslate(GeomPanel gp, Transform t) {
		super(gp, t);
	}
	public String name() {
		return name;
	}
	
	/**
	 * The base class never matches anything; subclasses override this to compare their own
	 * parents.
	 */
	public boolean matches(PrimTransform transf) {
		return false;
	}
	public static String getClassName() {
		return classObject.getClass().getName();
	}
	/**
	 * Each level of the hierarchy pushes its name onto the superclass's stack, so the stack lists
	 * names from base to subclass.
	 */
	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}
	
	/**
	 * One shared zero point, passed as both ends to build a zero-length translation.
	 */
	static public Complex origin = new Complex(0., 0.); 
	
	/**
	*	Update a translation in progress by the vector from tail to head (screen points).
	*	Returns an identity translate if there is no previous translate,
	*	and null if the hyperbolic points are not usable.
	*/
	static public Transform updateSelectTranslate(GeomPanel gp, Transform prevTranslate, 
							Point tail, Point head) {
		
		// Starts a drag: with no earlier translate, a zero translation of the current geometry is
		// returned so the next call has something to compose onto.
		if (prevTranslate == null) {
			if (gp.isHyper())
				return new HyperTranslate(origin, origin);
			else if (gp.isEllip())
				return new EllipTranslate(origin, origin);
			else
				return new transform.Translate( origin, origin );
		}
		// In the hyperbolic model the tail must lie inside the Poincaré disk and the head must be
		// a usable drag point; otherwise null is returned and nothing is built.
		if (gp.isHyper()) {
			if (!gp.okInPoincareDisk(tail.x, tail.y)) return null;
			else if (!gp.okDragPoincareBdy(head.x, head.y)) return null;
		}
				
		Transform newTranslate = PrimVectorTranslate.makeTranslateFromVector( gp, tail, head );	
		// Composing with the previous translate makes the result cover the whole drag so far, not
		// just the latest mouse step.
		return newTranslate.compose( prevTranslate );
	}
	
	/**
	*	Translate the given prims step by step along the screen point path defined by pts,
	*	updating the canvas after each step.
	*/
	static public void translatePrimsAlongPath(GeomPanel gp, Vector prims, Vector pts) {
				
		// With fewer than two points there is no segment to move along.
		if (pts.size() < 2) return;
		// Each consecutive pair is one step, e.g. 3 points give 2 steps: pts[0] to pts[1], then
		// pts[1] to pts[2].
		for (int i=0; i<pts.size()-1; i++) {
			Point a = (Point)pts.elementAt(i);
			Point b = (Point)pts.elementAt(i+1);
			Transform t = PrimVectorTranslate.makeTranslateFromVector( gp, a, b );
			Enumeration e = prims.elements();
			while(e.hasMoreElements()) {
				LabeledPrimitive p = (LabeledPrimitive)e.nextElement();
				p.transform(t); 
			}
			gp.canvas.updateSelf();
			// Done after every step because transform methods such as PrimXFunctionPt.transform
			// return early once a primitive is marked transformed, which would block the next
			// step.
			ConstructManager.resetPrimsTransformState(gp);
		}
	}  

	/**
	*	1 func: measure translate
	*	2 numbers: scalar translate; 2 points: vector translate; 2 funcs: rectangular measure translate
	*	3 params: polar translate (2 numbers or 2 funcs)
	*	5 points: angle translate
	*/
	static public SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		
		// The panel comes from data attached to the sequence node; construct attaches it with
		// setNodeVisitData before calling here.
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		SimpleNode varValue = varSeq.eval();
		GeomPanel gp = evalGP;
		PrimTranslate result;

		if (evalGP.notebook.isVersion10()) return PrimTransformVer10.evaluate(4, varSeq);

		// A result that is not an argument sequence is reported as a wrong argument count.
		if (( varValue instanceof ASTExprSeqNode) == false)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " translate");
		
		// Unmatched argument kinds return null before the undo step, so nothing is recorded for
		// them.
		if (varValue.jjtGetNumChildren() == 1) {											// 1 param
			SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
			if (op1 instanceof PrimMeasure)
				result = new PrimMeasureTranslate(gp, (PrimMeasure)op1);	// 1 func
			else
				return null;
		}
		else if (varValue.jjtGetNumChildren() == 2) {										// 2 params
			SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
			SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
			
			// Checked in order: two numbers, then two points, then two measures; a mixed pair such
			// as a number and a point returns null.
			if ((SimpleMath.isNumber(op1)) && (SimpleMath.isNumber(op2) ))		// 2 numbers
				result = new PrimScalarTranslate(gp, SimpleMath.realVal(op1), SimpleMath.realVal(op2));
			else if ((op1 instanceof PrimPoint) && (op2 instanceof PrimPoint) )	// 2 points (vector translate)
				result = new PrimVectorTranslate(gp, (PrimPoint)op1, (PrimPoint)op2);
			else if ((op1 instanceof PrimMeasure) && (op2 instanceof PrimMeasure))	// 2 funcs (rectangular)
				result = new PrimMeasureTranslate(gp, (PrimMeasure)op1, (PrimMeasure)op2);		
			else
				return null;
		}
		else if (varValue.jjtGetNumChildren() == 3) {								// 3 params	
			SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
			SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
			// The third argument selects the polar form; construct supplies it as a boolean
			// constant node.
			SimpleNode isPolar = ((SimpleNode) varValue.jjtGetChild(2)).eval();
		
			if ((SimpleMath.isNumber(op1)) && (SimpleMath.isNumber(op2) ))	{	// 2 numbers - > POLAR PT
				// op1 is the distance and op2 the direction, e.g. the hyperbolic case of construct
				// with translateDir 90 passes del and π/2.
				double dir = SimpleMath.realVal(op2);
				result = new PrimScalarTranslate(gp, new HyperComplex(SimpleMath.realVal(op1), dir, true));
			}
			else if ((op1 instanceof PrimMeasure) && (op2 instanceof PrimMeasure))	// 2 funcs (polar)
				result = new PrimMeasurePolarTranslate(gp, (PrimMeasure)op1, (PrimMeasure)op2);	
			else
				return null;
		}
		else if (varValue.jjtGetNumChildren() == 5) {								// 5 params (ANGLE PT)
			// Five points give an angle translate; construct passes the two vector points first
			// and then the three angle points.
			SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
			SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
			SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
			SimpleNode op4 = ((SimpleNode) varValue.jjtGetChild(3)).eval();
			SimpleNode op5 = ((SimpleNode) varValue.jjtGetChild(4)).eval();
			
			if ((op1 instanceof PrimPoint) && (op2 instanceof PrimPoint) &&
					(op3 instanceof PrimPoint) && (op4 instanceof PrimPoint) && 
									(op5 instanceof PrimPoint))	// 5 pts
				result = new PrimAnglePolarTranslate(gp, (PrimPoint)op1, (PrimPoint)op2, (PrimPoint)op3, 
												(PrimPoint)op4, (PrimPoint)op5);
			else 
				return null;
		}
		else {
			// Any other count, such as 0, 4 or 6, is an error.
			throw new EvalException(getLocaleErrorStr("NumArgs") + " translate");
		}
		// Only built results are recorded for undo.
		if (result != null) ConstructManager.addUndoTransform(result, gp);
		return result;
	}
	
	/**
	*	Is the basis of the Translate set up in the panel an ok one for the supplied primitives?
	*/
	static public boolean validBasis(GeomPanel gp, Vector prims) {
		// An empty selection is never valid. transformDef 3 needs point settings, 2 needs measure
		// settings and 4 needs magnitude and direction; polar with measures also needs a second
		// measure, while rectangular accepts one.
		if (prims.size() < 1) return false;
		else if ((gp.transformVector != null) && (gp.translateType == RECTANGULAR) &&
							(gp.transformDef == 3)) 
			return true;				// both points needed here!
			
		else if ((gp.transformVector != null) && (gp.transformAngle != null) && 
				(gp.translateType == POLAR) && (gp.transformDef == 3)) return true;
			
		else if ((gp.transformMeasureVector != null) && 
				(gp.translateType == RECTANGULAR) && (gp.transformDef == 2)) return true;
		else if ((gp.transformMeasureVector != null) &&  (gp.transformMeasureVector[1] != null) &&
				(gp.translateType == POLAR) && (gp.transformDef == 2)) return true;
		else if ((gp.translateMag != null) && 
				(gp.translateDir != null) && (gp.transformDef == 4)) return true;
		else
			return false;									
	}
	
	/**
	*	Builds the translate from the panel's transform settings and applies it to the selection,
	*	either as a function (mode 41) or as a one-time transformation (mode 40).
	*/
	static public void construct(GeomPanel gp, Vector selected) {
		
		// t is built only in mode 40, so in mode 41 it stays null.
		Transform t = null;
		
		// Collects argument nodes in the order evaluate expects for the matching translate(...)
		// form.
		Vector parents = new Vector();
		boolean okToBuild = true;
		
		// rectangular vector translate from two points
		if (gp.transformVector != null && gp.translateType == RECTANGULAR && 
											gp.transformDef == 3) { 
			
			parents.addElement(gp.transformVector[0]);
			parents.addElement(gp.transformVector[1]);
			if (gp.xformApplyLink_mode == 40)
				t = PrimVectorTranslate.makeTranslateFromVector(gp, gp.transformVector[0], gp.transformVector[1]);
				
		} // angle translate
		else if (gp.transformVector != null && gp.transformAngle != null &&
				gp.translateType == POLAR  && gp.transformDef == 3) { 
			parents.addElement(gp.transformVector[0]);
			parents.addElement(gp.transformVector[1]);
			parents.addElement(gp.transformAngle[0]);
			parents.addElement(gp.transformAngle[1]);
			parents.addElement(gp.transformAngle[2]);
			
			if (gp.xformApplyLink_mode == 40)
				t = PrimAnglePolarTranslate.makePolarTranslateFromAngle(gp, 
					gp.transformVector[0],	gp.transformVector[1],
					gp.transformAngle[0],	gp.transformAngle[1],
					gp.transformAngle[2]);
		}	// 1 func, rectangular = "horz" translate, 
		else if (gp.transformMeasureVector != null && gp.transformMeasureVector[1] == null
			&& gp.translateType == RECTANGULAR  && gp.transformDef == 2) {
			// Checked before the two-measure branch, so a null second measure gives the
			// single-measure translate.
			parents.addElement(gp.transformMeasureVector[0]);
			if (gp.xformApplyLink_mode == 40)
				t = PrimMeasureTranslate.makeTranslateFromMeasures(gp,  
								gp.transformMeasureVector[0], null);
		} // 2 funcs, rectangular; delV = rectangle.
		else if (gp.transformMeasureVector != null && gp.translateType == RECTANGULAR &&
														 gp.transformDef == 2) {
			parents.addElement(gp.transformMeasureVector[0]);
			parents.addElement(gp.transformMeasureVector[1]);
			if (gp.xformApplyLink_mode == 40)
				t = PrimMeasureTranslate.makeTranslateFromMeasures(gp,  
								gp.transformMeasureVector[0], gp.transformMeasureVector[1]);
		} // 2 funcs polar
		else if (gp.transformMeasureVector != null && gp.transformMeasureVector[1] != null &&
					gp.translateType == POLAR  && gp.transformDef == 2) { 
			parents.addElement(gp.transformMeasureVector[0]);
			parents.addElement(gp.transformMeasureVector[1]);
			// A third argument sends evaluate to its three-parameter polar branch.
			parents.addElement(new ASTBoolConstNode(47));
			if (gp.xformApplyLink_mode == 40)
				t = PrimMeasurePolarTranslate.makePolarTranslateFromMeasures(gp, 
					gp.transformMeasureVector[0], gp.transformMeasureVector[1]);
		} // translate by distance and direction (degrees)
		else if (gp.transformDef == 4) {
			double del;
			// Degrees to radians, e.g. 90 becomes π/2.
			double theta = Math.PI *gp.translateDir/180.;
			Complex z;
			
			if (gp.isHyper()) {
				// The hyperbolic case passes distance, angle and a flag: three arguments, which
				// evaluate treats as a polar number pair.
				del =  gp.translateMag; // hyp distance - don't need to convert it !!!
				parents.addElement(SimpleMath.makeReal(del));
				parents.addElement(SimpleMath.makeReal(theta));
				parents.addElement(new ASTBoolConstNode(47));
				z = new HyperComplex( del, theta, true);
			}
			else {
				del = gp.translateMag;
				if  (gp.isEllip()) 
					del = GeomMath.convertEllipDistanceToEuclid(del);
				
				// E.g. distance 2 at 90 degrees gives delX about 0 and delY 2; two reals go to
				// evaluate's two-number branch.
				double delX = del*Math.cos(theta);
				double delY = del*Math.sin(theta);
				parents.addElement(SimpleMath.makeReal(delX));
				parents.addElement(SimpleMath.makeReal(delY));
				z = new Complex(delX, delY);
			}
			
			if (gp.xformApplyLink_mode  == 40)
				t = PrimScalarTranslate.makeTranslateFromScalars(gp, z.real(), z.imag());
		}
		else
			okToBuild = false;  // none of the cases above
			
		// Mode 41 builds a lasting transform primitive from the collected parents instead of
		// moving the selection once.
		if (gp.xformApplyLink_mode == 41 && okToBuild) { 
			ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
			varSeq.setNodeVisitData(gp);
			PrimTransform result = null;
			// A matching transform already held by transformMaster is reused; only when none is
			// found is a new one evaluated.
			if (( (result = gp.transformMaster.getMatchFor(t)) ) == null) {
				try {
					result =  (PrimTranslate)evaluate(varSeq);
				} catch (EvalException exc) {
					LabeledPrimitive.handleError(gp, exc);
				}
			}
			PrimTransform.constructTransformedPrims(gp, result);
		}
		else if (gp.xformApplyLink_mode == 40 && t != null) 
			ConstructManager.transformSelectedPrimitives(gp, t);
		else if (gp.isHyper() && t != null) {
			ConstructManager.transformSelectedPrimitives(gp, new HyperTranslateToOrigin(new HyperComplex(0., 0.)));
		}
		else if (gp.isEllip() && t != null) {
			ConstructManager.transformSelectedPrimitives(gp, new EllipTranslate( new Complex(0.,0.), new Complex(0.,0.) ));	
		}
		else {
			// Every remaining case applies a zero Euclidean translation to the selection.
			ConstructManager.transformSelectedPrimitives(gp, new Translate(0., 0.));
		}
	}

}
