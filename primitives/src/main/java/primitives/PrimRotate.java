/*
 * Wraps a rotation about a center point as a transform primitive, defined in one of three ways: by
 * three angle points, by a measure, or by a fixed number of degrees. Each constructor gets a
 * transform for the panel's geometry (hyperbolic, elliptic or Euclidean) from the static
 * factories, records its inputs, registers them as parents and adds itself to the panel's
 * transform table. evaluate turns a parsed sequence of two or four arguments into a PrimRotate and
 * records it for undo. construct gathers the panel's current choices and then builds a linked
 * primitive, applies a one-off transform, or falls back to a zero-angle rotation.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;
import transform.EllipRotate;
import transform.HyperComplex;
import transform.HyperRotate;
import transform.Rotate;
import transform.Transform;

public class PrimRotate extends PrimTransform {
    public static PrimRotate classObject = new PrimRotate();
    public static String name = "rotate";
    public PrimPoint center;

    /**
     * Set only by the three-point constructor, together with angleB and angleC; other methods test
     * angleA alone to detect this form.
     */
    public PrimPoint angleA = null;
    public PrimPoint angleB = null;
    public PrimPoint angleC = null;
    /**
     * Set only by the measure constructor; the measure form is recognised by this being non-null
     * while angleA is null.
     */
    public PrimMeasure measureAngle = null;
    /**
     * Double.MAX_VALUE means no scalar angle was given; the scalar constructor stores degrees
     * here, and the factory converts them to radians.
     */
    public double angle = Double.MAX_VALUE;

  public PrimRotate() {
  }
    public PrimRotate(GeomPanel gp, PrimPoint c, PrimPoint a, PrimPoint b, PrimPoint cs) {
	// The transform must exist before the superclass constructor runs, so it is built from the
	// arguments before any field is assigned.
	super(gp, makeRotateFromAngle(gp, c, a, b, cs) );
	center = c;
	angleA = a;
	angleB = b;
	angleC = cs;
	// setParents reads the fields, so it must come after they are assigned.
	setParents();
	gp.transformMaster.addToTable(this);
    }
    
    public PrimRotate(GeomPanel gp, PrimPoint c, PrimMeasure m) {
	super(gp, makeRotateFromMeasure(gp, c, m) );
	center = c;
	measureAngle = m;
	setParents();
	gp.transformMaster.addToTable(this);
    }

    public PrimRotate(GeomPanel gp, PrimPoint c, double theta) {
	super(gp, makeRotateFromScalar(gp, c, theta) );
	center = c;
	angle = theta;
	setParents();
	gp.transformMaster.addToTable(this);
    }
    
    /**
     * The center is registered in every form; angleB and angleC are registered only under the
     * angleA check because all three are set together.
     */
    public void setParents() {
	setOneParent(center);
	if (angleA != null) {
	    setOneParent(angleA);
	    setOneParent(angleB);
	    setOneParent(angleC);
	}
	if (measureAngle != null) {
	    setOneParent(measureAngle);
	}

    }

    public String userFriendlyString() {
	String str = (getLocaleStr("PrimRotate1") + 
		      " " + center.getLabelString() + " ");
	if (angleA != null) 
	    {
	    // The labels are printed in the order angleB, angleA, angleC, which differs from their
	    // order in toBaseString.
	    str = (str + getLocaleStr("PrimRotate2") + 
		   " " + angleB.getLabelString() +", " + 
		    getLocaleStr("PrimRotate3") + 
		   " " + angleA.getLabelString() + " " + 
		    getLocaleStr("PrimRotateTo") + " " + angleC.getLabelString());
	    }
	       
	else if (measureAngle != null) 
	    str = str + getLocaleStr("PrimRotate4") + 
		" " + measureAngle.measureExprString();
	else
	    str = str + getLocaleStr("PrimRotate5") +
		" " + PrimMeasure.precisionFormOf(angle) + ' ' +
		getLocaleStr("PrimRotateDegrees");
	return str + "\n";
    }

   
    /**
     * Emits the expression text that evaluate parses back: four point arguments, center plus
     * measure, or center plus the numeric angle in degrees.
     */
    public String toBaseString() {
	if (angleA != null) 
	    return (name + "(" + primtype() + "(" + center.getPrimID() + ") ," +
		    primtype() + "(" + angleA.getPrimID() + ") ," +
		    primtype() + "(" + angleB.getPrimID() + ") ," +
		    primtype() + "(" + angleC.getPrimID() +  
		    "))" );	
	else if (measureAngle != null) 
	    return (name + "(" + primtype() + "(" + center.getPrimID() + ")," +
		    primtype() + "(" + measureAngle.getPrimID() + "))" );	
	else
	    return (name + "(" + primtype() + "(" + center.getPrimID() + ")," +
		    PrimHelper.stringForNum(angle) + ")");
	
    }

    public String name() {
    	return name;
    }
    
    /**
     * Points and measures are compared by identity; scalar angles match within 1e-7 degrees. A
     * measure rotation compared against a scalar one fails because the scalar one's angle is
     * finite while MAX_VALUE minus it stays huge.
     */
    public boolean matches(PrimTransform transf) {
    	if (!(transf instanceof PrimRotate)) return false;
    	PrimRotate r = (PrimRotate) transf;
    	if (center != r.center) return false;
    	if (angleA != null) {
    		if (r.angleA == null) return false;
    		return (angleA == r.angleA && angleB == r.angleB && angleC == r.angleC);
    	} else if (measureAngle != null) {
    		if (r.measureAngle == null) return false;
    		return measureAngle == r.measureAngle;
    	} else {
    		return (Math.abs(angle - r.angle) < 1.0e-7);
    	}
    	
    }
    
    /**
     * Compares the stored primitives with the sequence's child nodes by identity. Four children
     * mean the three-point form; with two, a numeric second child is compared with angle, and
     * anything else is compared with measureAngle.
     */
    public boolean matches(ASTExprSeqNode varSeq) {
        if (varSeq.jjtGetNumChildren() != 4 && varSeq.jjtGetNumChildren() != 2) return false;
        
        if (varSeq.jjtGetNumChildren() == 4) {
            SimpleNode centerVar = (SimpleNode) varSeq.jjtGetChild(0);
            SimpleNode angleAVar = (SimpleNode) varSeq.jjtGetChild(1);
            SimpleNode angleBVar = (SimpleNode) varSeq.jjtGetChild(2);
            SimpleNode angleCVar = (SimpleNode) varSeq.jjtGetChild(3);
            return (center == centerVar && angleA == angleAVar && angleB == angleBVar &&
                angleC == angleCVar);
        } else {
        	SimpleNode centerVar = (SimpleNode) varSeq.jjtGetChild(0);
        	SimpleNode angleNodeVar = (SimpleNode)varSeq.jjtGetChild(1);
        	if (SimpleMath.isNumber(angleNodeVar)) {
        		return (center == centerVar && Math.abs(angle - SimpleMath.realVal(angleNodeVar)) < 1.0e-7);
        	} else { 
        		return (center == centerVar && measureAngle == angleNodeVar);
        	}
        }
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
     * Geometry is tested in a fixed order: hyperbolic first, then elliptic, otherwise Euclidean.
     * The same order is used in every factory below.
     */
    public static Transform makeRotateFromAngle(GeomPanel gp, PrimPoint center, PrimPoint ca, PrimPoint cb, PrimPoint cc) {
        if (gp.isHyper()) {
            return new HyperRotate(center, ca, cb, cc);
        } else if (gp.isEllip()) {
            return new EllipRotate(center, ca, cb, cc);
        } else {
            return new Rotate(center, ca, cb, cc);
        }
    }

    public static Transform makeRotateFromMeasure(GeomPanel gp, PrimPoint center,
            PrimMeasure m) {
        if (gp.isHyper()) {
            return new HyperRotate(center, m);
        } else if (gp.isEllip()) {
            return new EllipRotate(center, m);
        } else {
            return new Rotate(center, m);
        }
    }

    public static Transform makeRotateFromScalar(GeomPanel gp, PrimPoint center, double theta) {
        // Converts degrees to radians before delegating, e.g. 90 becomes 90·π/180 ≈ 1.5708.
        return makeRotateFromRadianScalar(gp, center, theta * Math.PI / 180.0);
    }

    public static Transform makeRotateFromRadianScalar(GeomPanel gp, PrimPoint center,
            double theta) {
        if (gp.isHyper()) {
            return new HyperRotate(center, theta);
        } else if (gp.isEllip()) {
            return new EllipRotate(center, theta);
        } else {
            return new Rotate(center, theta);
        }
    }
    
    /**
     * In a hyperbolic panel zc is cast to HyperComplex, so the caller must pass one there.
     */
    public static Transform makeRotateFromRadianScalar(GeomPanel gp, Complex zc, double theta)
    {
        if (gp.isHyper()) {
            return new HyperRotate((HyperComplex)zc, theta);
        } else if (gp.isEllip()) {
            return new EllipRotate(zc, theta);
        } else {
            return new Rotate(zc, theta);
        }
    }

    /**
     * The hyperbolic and Euclidean branches flatten the vector with toComplex; only the elliptic
     * branch uses the vector itself.
     */
    public static Transform makeRotateFromRadianScalar(GeomPanel gp, Vector3D vc, double theta)
    {
        if (gp.isHyper()) {
            return new HyperRotate(new HyperComplex(vc.toComplex()), theta);
        } else if (gp.isEllip()) {
            return new EllipRotate(vc, theta);
        } else {
            return new Rotate(vc.toComplex(), theta);
        }
    }

    
    /**
     * Takes the turtle point's coordinates in the panel's geometry and delegates to the matching
     * overload, so the same branch test is repeated there.
     */
    public static Transform makeRotateFromRadianScalar(GeomPanel gp, TurtlePoint tc, double theta)
    {
        if (gp.isHyper()) {
            HyperComplex h = tc.getHyperValue();
            return PrimRotate.makeRotateFromRadianScalar(gp, h, theta);
        } else if (gp.isEllip()) {
            Vector3D v = tc.getEllipValue();
            return PrimRotate.makeRotateFromRadianScalar(gp, v, theta);
        } else {
            Complex z = tc.getEuclValue();
            return PrimRotate.makeRotateFromRadianScalar(gp, z, theta);
        }
    }
    
    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
	PrimRotate result;
	GeomPanel evalGP =  getGPfromNodeData(varSeq);
	SimpleNode varValue = varSeq.eval();


        // Construction files flagged as version 1.0 are evaluated entirely by PrimTransformVer10,
        // bypassing the argument checks below.
        if ( evalGP.notebook.isVersion10() ) {//run old code for version 1.0 construction file
            return PrimTransformVer10.evaluate(3, varSeq);
        }    	
        
        
    	// Argument-count errors throw an EvalException, while wrong argument types further down
    	// return null instead.
    	if (!(varValue instanceof ASTExprSeqNode) ) throw new EvalException (getLocaleErrorStr("NumArgs")+" rotate"); 
    	if (varValue.jjtGetNumChildren() != 4 && varValue.jjtGetNumChildren() != 2) 
            throw new EvalException (getLocaleErrorStr("NumArgs")+" rotate");
    	if (varValue.jjtGetNumChildren() == 4) {
    		SimpleNode center = (SimpleNode)((SimpleNode) varValue.jjtGetChild(0)).eval(); 		
    		SimpleNode angleA = ((SimpleNode) varValue.jjtGetChild(1)).eval();
    		SimpleNode angleB = ((SimpleNode) varValue.jjtGetChild(2)).eval();
    		SimpleNode angleC = ((SimpleNode) varValue.jjtGetChild(3)).eval();
    		// All four evaluated arguments must be points; for example, a measure in any slot
    		// makes this return null.
    		if (!(center instanceof PrimPoint) || !(angleA instanceof PrimPoint) ||
                    !(angleB instanceof PrimPoint) || !(angleC instanceof PrimPoint)) return null;
    		
    	    result = new PrimRotate(evalGP, (PrimPoint)center, (PrimPoint)angleA, (PrimPoint)angleB, (PrimPoint)angleC);
    	} else {
    	        SimpleNode center = (SimpleNode)((SimpleNode) varValue.jjtGetChild(0)).eval();
    	        SimpleNode angleNode = (SimpleNode)((SimpleNode)varValue.jjtGetChild(1)).eval();
    		// A numeric second argument is tested before a measure and is read as degrees, since
    		// the scalar constructor converts it later.
    		if (center instanceof PrimPoint && SimpleMath.isNumber(angleNode)) {
    			result = new PrimRotate(evalGP, (PrimPoint)center, SimpleMath.realVal(angleNode));
    		} else if (center instanceof PrimPoint && angleNode instanceof PrimMeasure) {
    			result = new PrimRotate(evalGP, (PrimPoint)center, (PrimMeasure)angleNode);
    		} else {
    			return null;
    		}
    	}
    	// Only a rotation that was actually built is registered with the undo manager.
    	if (result != null) ConstructManager.addUndoTransform(result, evalGP);
	return result;
    }

    /**
     * Requires at least one selected primitive and a center. transformDef 3 needs the angle
     * points, 2 a measure, 4 a numeric rotateAngle.
     */
    public static boolean validBasis(GeomPanel gp, Vector prims) {
     	if (prims.size() < 1) return false;
     	if (gp.transformAngle != null &&  gp.transformCenter != null &&
     			gp.transformDef == 3) {
     		return true; } 
     	else if (gp.transformMeasureAngle != null &&  gp.transformCenter != null &&
     			gp.transformDef == 2) {
     		return true;}
        else if (gp.rotateAngle != null &&  gp.transformCenter != null &&
                        gp.transformDef == 4) { 
                return true;}
     	else return false;
     }
    
    /**
     * Builds parents in the order evaluate expects: center, then the angle inputs. Mode 41 creates
     * a linked PrimRotate, reusing a matching one from the table. Mode 40 applies the bare
     * transform t to the selection. Any other case applies a zero-angle rotation.
     */
    public static void construct(GeomPanel gp, Vector selected) {
    	Transform t = null; 
	Vector parents = new Vector();
	boolean okToBuild = true;
	parents.addElement(gp.transformCenter);
	if (gp.transformAngle != null &&  
                gp.transformDef == 3) {
    	    parents.addElement(gp.transformAngle[0]);
    	    parents.addElement(gp.transformAngle[1]);
            parents.addElement(gp.transformAngle[2]);
            if (gp.xformApplyLink_mode == 40) {
		t = makeRotateFromAngle(gp, gp.transformCenter, 
                        gp.transformAngle[0], gp.transformAngle[1],gp.transformAngle[2]);
            }
	} else if (gp.transformMeasureAngle != null &&  
                gp.transformDef == 2) {
	    parents.addElement(gp.transformMeasureAngle);
	    if (gp.xformApplyLink_mode == 40) {
		t = makeRotateFromMeasure(gp, gp.transformCenter, 
					  gp.transformMeasureAngle);
	}
    } else if (gp.rotateAngle != null &&  
        gp.transformDef == 4) {
        // The numeric angle is wrapped as a real node so that the sequence has two children and
        // evaluate takes its numeric branch.
        parents.addElement(SimpleMath.makeReal(gp.rotateAngle));
        if (gp.xformApplyLink_mode == 40) {
            t = makeRotateFromScalar(gp, gp.transformCenter, gp.rotateAngle);
        }
    } else {
	    okToBuild = false;
	}

	if ((gp.xformApplyLink_mode == 41) && okToBuild) {
	    ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
	    varSeq.setNodeVisitData(gp);
            PrimTransform result = null;
            // An existing rotation with identical inputs is reused instead of registering a second
            // one.
            if ((result = gp.transformMaster.getMatchFor(varSeq)) == null) {
                try {
                    result = (PrimRotate) PrimRotate.evaluate(varSeq);
                } catch (EvalException exc) {
                    LabeledPrimitive.handleError(gp, exc);
                }
            }
            PrimTransform.constructTransformedPrims(gp, result);
        } else if (gp.xformApplyLink_mode == 40 &&
                t != null) {
            ConstructManager.transformSelectedPrimitives(gp, t);
        } else {  // we have no valid user input to construct a transform
            // The hyperbolic and elliptic zero-angle rotations are chosen only when t was built;
            // every other case uses the Euclidean Rotate.
            if (gp.isHyper() && t != null) {
                t = new HyperRotate(gp.transformCenter, 0.0);
            } else if (gp.isEllip() && t != null) {
                t = new EllipRotate(gp.transformCenter, 0.0);
            } else {
                t = new Rotate(gp.transformCenter, 0.0);
            }
            ConstructManager.transformSelectedPrimitives(gp, t);
        }
    }  
}
