/*
 * A segment between two points, where each operation picks its math by the panel's current
 * geometry: Euclidean, hyperbolic or elliptic. Anything that is not hyperbolic or elliptic is
 * drawn as Euclidean. The static evaluate method builds a segment from a parsed argument sequence:
 * two points with an optional boolean, or a segment plus a transform. It returns an already
 * existing matching primitive when there is one. construct wraps selected points into such a
 * sequence and calls evaluate. The static typeStack gathers type names that this class and
 * subclasses register during class initialization, and sameType searches it.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import measure.PrimLength;
import measure.PrimSlope;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.HyperComplex;

public class PrimSegment extends PrimGenericLinear {

  public static PrimSegment classObject = new PrimSegment();
  public static String name = "segment";
  /**
   * Declared before addName so the stack already exists when addName's initializer pushes onto it.
   */
  public static Stack typeStack = new Stack();
  /**
   * Runs at class load purely to register name on typeStack; the returned 0 has no other use.
   */
  public static int addName = addNameToTypeStack(name);
  
  public PrimSegment() {
  }
  
  public PrimSegment(GeomPanel gp) {
    super(gp);
  }
  
  public PrimSegment(GeomPanel gp, PrimPoint p1, PrimPoint p2) {
    // Passes false to the superclass and then calls setParents itself, so this constructor always
    // registers both endpoints as parents.
    super(gp,p1,p2,false);
    setParents();
  }

  public PrimSegment(GeomPanel gp, PrimPoint p1, PrimPoint p2, 
    					boolean shouldSetParents) {
    super(gp,p1,p2,shouldSetParents);
    // When shouldSetParents is false, no parents are set here and the caller must call setParents.
    if (shouldSetParents) setParents();
  }
  
  public PrimSegment(GeomPanel gp, PrimPoint p1, PrimPoint p2, 
    					boolean shouldSetParents, boolean switchEllipEnd1) {
    super(gp,p1,p2,shouldSetParents);
    if (shouldSetParents) setParents();
    // Assigned after construction; toBaseString writes this flag only for elliptic segments where
    // it is true.
    this.switchEllipEnd1 = switchEllipEnd1;
  }
   
  public void update() {
    super.update();
    }
					
  public int distanceFrom(int  x, int  y) {
    // The click is converted to virtual coordinates, the distance is measured there, and then it
    // is scaled back to pixels.
    VirtPoint vp=VirtPoint.makeFromPanel(gp, x, y);
    double dist;
    if (isEucl()) {
	dist=EuclGraphics.distanceToLinear(vp,this,BasicGraphics.SEGMENT);
	}
    else if (isHyper()) {
	dist=HyperGraphics.distanceToLinear(vp,this,BasicGraphics.SEGMENT);
	}
    else if (isEllip()) {
	dist=EllipGraphics.distanceToLinear(vp,this,BasicGraphics.SEGMENT);
	}
    else dist=Double.MAX_VALUE;
    // The factor is pixels per virtual unit: panel_size 400 over xmax 2 minus xmin -2 gives 100,
    // so a virtual distance of 0.05 becomes 5 pixels. For an unknown geometry, MAX_VALUE times the
    // factor casts to Integer.MAX_VALUE.
    return (int)(dist*gp.panel_size/(gp.xmax-gp.xmin));
    }

  public void drawSelf() {
    // Refreshes the endpoints before the visibility test so both the test and the drawing use
    // current positions.
    update();
    if (!isVisibleOnCanvas()) return;
    if (isLabelVisible()) drawLabel();
    if(isHyper()) {
      if (isSelected()) HyperGraphics.drawSelectedSegment(this);
      else HyperGraphics.drawSegment(this);
      }
    else if(isEllip()) {
      if (isSelected()) EllipGraphics.drawSelectedSegment(this);
      else EllipGraphics.drawSegment(this);
      }
    else { // euclidean geometry
      if (isSelected()) EuclGraphics.drawSelectedSegment(this);
      else EuclGraphics.drawSegment(this);
      }
    }
  
  public void drawFromStoredParamSet(ParamSet params) {
    if (isHyper()) {
      // In hyperbolic geometry both stored params must be HyperComplex or the cast fails.
      HyperGraphics.auxDrawLinearFromParams((HyperComplex)params.p1,
	(HyperComplex)params.p2, gp,BasicGraphics.SEGMENT);
      }
    else if (isEllip()) {
      EllipGraphics.auxDrawLinearFromParams((Complex)params.p1,
	(Complex)params.p2, gp,BasicGraphics.SEGMENT);
      }
    else {
      EuclGraphics.auxDrawLinearFromParams((Complex)params.p1,
	(Complex)params.p2, gp,BasicGraphics.SEGMENT);
      }
  }
    
  public LabeledPrimitive transformClone(PrimTransform transf) {	
    // The result recomputes its endpoints from this segment through the transform on each update.
    return new PrimSegmentTransform(gp,this, transf);		
    }	
		
  public LabeledPrimitive transformCloneVer10(PrimTransform transf) {	
    PrimPoint newp1,newp2;
    // Unlike transformClone, this version also clones both endpoints through the transform and
    // stores them on the result.
    newp1=(PrimPoint)getCloneTransformPrimFor(p1, transf);
    newp2=(PrimPoint)getCloneTransformPrimFor(p2, transf);
    PrimSegmentTransform ps=new PrimSegmentTransform(gp,this, transf);
    ps.p1=newp1;
    ps.p2=newp2;
    return ps;		
    }
		
  public LabeledPrimitive copyClone() {
    PrimPoint newp1, newp2;
    // Endpoints are cloned first so the copy hangs off the cloned points and not the originals.
    newp1=(PrimPoint)getClonePrimFor(p1);
    newp2=(PrimPoint)getClonePrimFor(p2);
    PrimSegment s=new PrimSegment(gp,newp1,newp2);
    s.setNonLabelAttributesFrom(this);
    return s;
    }

// value type 4 is a slope measure, 5 a length measure
public boolean hasLabelMeasure() {
	// Assumes the label is a PrimLabelLine; any other label type fails the cast.
	PrimLabelLine label=(PrimLabelLine)getLabel();
	if(((label.valueType == 5))
		|| (label.valueType == 4))
		return true;
	return false;
	}


public double getLabelMeasureVal() {
	PrimLabelLine label=(PrimLabelLine)getLabel();
	// Every value type other than 4 yields a length, even types for which hasLabelMeasure is
	// false.
	if (label.valueType == 4)
		return PrimSlope.measureVal(this);
	return PrimLength.measureVal(this);
	}

	
public String userFriendlyString() {
      String str="";
      str+=getLocaleStr("PrimSegmentUser1")+" "
      	+p1.getLabelString()+" "+getLocaleStr("PrimSegmentAnd")+" "
      	+p2.getLabelString()+"\n";
      return str;
      }

public String animString() {
      return  getLocaleStr("PrimSegmentAnim")+" "+getLabelString()
      		+" "+getLocaleStr("PrimSegmentOn")+" "+p1.getLabelString()
      		+" "+getLocaleStr("PrimSegmentAnd")+" "+p2.getLabelString()+"\n";
      }

  public String toBaseString() {
    // Produces name(T(id1) ,T(id2)), where T is primtype(). A true elliptic flag adds ",true"
    // before the closing paren. A false flag is left out, so re-parsing sees two arguments and the
    // flag defaults to false.
    String str = name + "(" + primtype() + "(" + p1.getPrimID() + ") ,"
	      + primtype() +"("+p2.getPrimID()+")";
	if (isEllip() && switchEllipEnd1) str = str + ","+switchEllipEnd1;
    str = str +")";
    return str;
    }
 
  public String name(){return name;}			

public CurviLinear getBdyCurve() {
	CurviLinear bdyCurve = null;
	if (isEucl()) {
		// The CurviLinear argument follows the branch: 0 for Euclidean and the fallback, 1 for
		// hyperbolic, 2 for elliptic, which uses sphere endpoints.
		bdyCurve = new CurviLinear(0);
		Complex z1 = getEnd1();
		Complex z2 = getEnd2();
		bdyCurve.addSegment(z1, z2);
		}
	else if (isHyper()){
		bdyCurve = new CurviLinear(1);
		HyperComplex hz1 = (HyperComplex)getEnd1();
		HyperComplex hz2 = (HyperComplex)getEnd2();
		bdyCurve.addSegment(hz1, hz2);
		}
	else if (isEllip()) {
		bdyCurve = new CurviLinear(2);
		Vector3D sp1 = getSphereEnd1();
		Vector3D sp2 = getSphereEnd2();
		bdyCurve.addSegment(sp1, sp2);
		}
	else {
		bdyCurve = new CurviLinear(0);
		Complex z1 = getEnd1();
		Complex z2 = getEnd2();
		bdyCurve.addSegment(z1, z2);
		}
    return bdyCurve;
	}

// RETURNS RANGE OF PARAMETER USED TO ANIMATE THIS PRIM.
public double[] getAnimationParameterRange() {
	// A new array each call, so callers may change it freely.
	double[] paramRange = new double[2];
	paramRange[0] = 0.0;
	paramRange[1] = 1.0;
	return paramRange;
	}

public boolean pointIsOnMe(PrimPoint pt) {
	if (isEucl()) {
		// Euclidean goes through the VirtPoint overload. The other branches hand the point to
		// their own geometry's test in its native form.
		return pointIsOnMe(pt.virtVal());
		}
	else if (isHyper()) {
		return HyperMath.pointIsOnHyperSegment(pt.hyperComplex(), (HyperComplex)getEnd1(), (HyperComplex)getEnd2());
		}
	else if (isEllip()) {
		return 
			SphericalMath.ptIsOnSegment(
				pt.spherePoint(), getSphereEnd1(), getSphereEnd2());
		}
	else return false;
	}

public boolean pointIsOnMe(Vector3D vp) {
	if (isEucl()) {
		// Euclidean and hyperbolic both project the sphere point to the plane and reuse the
		// VirtPoint test. Only the elliptic branch tests on the sphere directly.
		return pointIsOnMe(new VirtPoint(vp.toComplex()));
	}
	else if (isHyper()) {
		return pointIsOnMe(new VirtPoint(vp.toComplex()));		
	}
	else if (isEllip()) {
		return SphericalMath.ptIsOnSegment(vp, getSphereEnd1(), getSphereEnd2());
	}
	else return false;
	}

public boolean pointIsOnMe(VirtPoint pt) {
	Complex zpt = new Complex(pt.x, pt.y);
	// Both forms are built from the same coordinates; each branch uses only the one it needs.
	HyperComplex hzpt = new HyperComplex(pt.x, pt.y);
	if (isEucl()) {
		return GeomMath.pointIsOnEuclSegment(zpt, getEnd1(), getEnd2());
		}
	else if (isHyper()) 
		return HyperMath.pointIsOnHyperSegment(hzpt, (HyperComplex)getEnd1(), (HyperComplex)getEnd2());
	else if (isEllip()) {
		// This elliptic test works on the planar point, unlike the Vector3D overload, which tests
		// on the sphere.
		return GeomMath.pointIsOnEllipSegment(zpt, getEnd1(), getEnd2());
		}
	else return false;
	}


public boolean pointIsWithinTParam(PrimPoint pt) {
	if (isEucl()) {
		return pointIsWithinTParam(pt.virtVal());
		}
	else if (isHyper()) {
		// CHECK_T_ONLY limits the check to the segment's parameter range. The elliptic branch
		// below runs the same test as pointIsOnMe.
		return 
			HyperMath.pointIsOnHyperSegment(
				pt.hyperComplex(), (HyperComplex)getEnd1(), (HyperComplex)getEnd2(),
				GeomMath.CHECK_T_ONLY);
		}
	else if (isEllip()) {
		return 
			GeomMath.pointIsOnEllipSegment(
				pt.complex(), getEnd1(), getEnd2());
		}
	else return false;
	}

public boolean pointIsWithinTParam(VirtPoint pt) {
	Complex zpt = new Complex(pt.x, pt.y);
	HyperComplex hzpt = new HyperComplex(pt.x, pt.y);
	if (isEucl()) {
		return GeomMath.pointIsOnEuclSegment(pt, new VirtPoint(getEnd1()), 
			new VirtPoint(getEnd2()), GeomMath.CHECK_T_ONLY);
		}
	else if (isHyper()) 
		return HyperMath.pointIsOnHyperSegment(hzpt, (HyperComplex)getEnd1(), 
			(HyperComplex)getEnd2(), GeomMath.CHECK_T_ONLY);
	else if (isEllip()) {
		return GeomMath.pointIsOnEllipSegment(zpt, getEnd1(), getEnd2());
		}
	else return false;
	}

public static String getClassName() {
  return classObject.getClass().getName();
  }

public Stack getClassExprNames() {
  // Adds this class's name on top of whatever the superclass returns.
  Stack names = super.getClassExprNames();
  names.push(name);
  return names;
  }

public static int addNameToTypeStack(String addname) {
  typeStack.push(addname);
  return 0;
  }

public static boolean sameType(String primName) {
    if(primName.equals(name)) return true;
    // Searches a clone so popping does not remove registered names. A null primName throws at
    // equals.
    Stack compareStack=(Stack)typeStack.clone();
    while(!compareStack.empty()) {
      String compareName=(String)compareStack.pop();
      if (compareName.equals(primName))
        return true;
      }
    return false;
  }

public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
    GeomPanel evalGP=getGPfromNodeData(varSeq);
    varSeq.stringRep();
    SimpleNode varValue = varSeq.eval();
    PrimSegment result = null;
    boolean hasEllipCheck = false;
    boolean switchEllipEnd1 = false;

// Needs an argument sequence with 2 or 3 children; anything else raises the NumArgs error.
if(! (varValue instanceof ASTExprSeqNode)) {
	throw new EvalException(getLocaleErrorStr("NumArgs")+" "+name);
}
else 
    if (!((varValue.jjtGetNumChildren() == 2) || (varValue.jjtGetNumChildren() == 3))){
		throw new EvalException(getLocaleErrorStr("NumArgs")+" "+name);
    }
    else {
    // SEE IF AST HAS OPTIONAL ELLIPTIC CONSTRUCTION BRANCH CUT SPECIFIER
	    if (varValue.jjtGetNumChildren() == 3){
	    	// A third argument counts only if it evaluates to a boolean constant; otherwise it is
	    	// ignored and the flag stays false.
	    	SimpleNode op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval();
	    	if (op3 instanceof ASTBoolConstNode){
	    		hasEllipCheck = true;
	    		switchEllipEnd1 = ((ASTBoolConstNode)op3).val;
	    	}
		}
    
   SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval();
   SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval();    
   Vector parents=new Vector();
   parents.addElement(op1);
   parents.addElement(op2);

   if (op1 instanceof PrimPoint && op2 instanceof PrimPoint){
       // Looks for a segment already built on the same two points so it is not duplicated.
       LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
   	   if (existing != null) {
   	    	// An existing segment is reused unless a flag was given and differs from its own. For
   	    	// example, an existing false flag with a request for true builds a new segment.
   	    	if (hasEllipCheck && (((PrimSegment)existing).switchEllipEnd1 == switchEllipEnd1)) return existing;
   	    	else if (!hasEllipCheck) return existing;
   	   }
   		if (hasEllipCheck)
	   	 	{ result = new PrimSegment(evalGP, (PrimPoint)op1, (PrimPoint)op2, false, switchEllipEnd1);
	   	 	// Parents are set after construction because false was passed, matching the two-point
	   	 	// constructor.
	   	 	result.setParents(); }
   			else result = new PrimSegment(evalGP, (PrimPoint)op1, (PrimPoint)op2);
   }
    else if(op1 instanceof PrimSegment &&
               op2 instanceof PrimTransform) {
    result = new PrimSegmentTransform(evalGP, (PrimSegment)op1, (PrimTransform)op2);}
   else return null;
   // Only newly built primitives reach here, so reused ones are not added to undo again.
   if (result != null) ConstructManager.addUndoPrimitive(result, evalGP);
   return result;
	   }
  }

public static boolean validBasis(GeomPanel gp, Vector prims) {
  boolean ok= false;
  // Takes elements two at a time, and each must be a point. Three points fail because the third
  // has no partner, while four points pass.
  if (prims.size() < 2)
    return false;
  for (Enumeration e=prims.elements(); e.hasMoreElements(); ) {
    LabeledPrimitive p1= (LabeledPrimitive)e.nextElement();
    if (!(p1 instanceof PrimPoint))
      return false;
    if (!e.hasMoreElements()) 
      return false;
    LabeledPrimitive p2= (LabeledPrimitive)e.nextElement();
    if (!(p2 instanceof PrimPoint))
      return false;
    else ok=true;
  }
  return ok;	
}

public static void construct(GeomPanel gp, Vector selected) {
  Enumeration e=selected.elements();
  Vector parents= new Vector();
  // The selection is cleared first, so only the resulting segment ends up selected.
  gp.clearSelectedPrimitives();
  // Assumes at least two selected elements; only the first two are used, and fewer throws
  // NoSuchElementException.
  LabeledPrimitive p1= (LabeledPrimitive)e.nextElement();
  LabeledPrimitive p2= (LabeledPrimitive)e.nextElement();
  parents.addElement(p1);
  parents.addElement(p2);
  ASTExprSeqNode varSeq=ASTExprSeqNode.makeFromVector(parents);
  varSeq.setNodeVisitData(gp);
  try { 
    // Evaluation errors go to handleError instead of propagating to the caller.
    LabeledPrimitive result=(PrimSegment)evaluate(varSeq);
    if(result!=null)
      gp.addToSelectedPrimitives(result);
    }
  catch (EvalException exc) {
    LabeledPrimitive.handleError(gp, exc);
  }
}

public static void constructSimple(GeomPanel gp, Vector pts, Vector primsForUndo) {
  Enumeration e=pts.elements();
  // Does nothing unless there are exactly two points. It skips evaluate, so no existing segment is
  // reused.
  if (pts.size()!=2)
    return;
  PrimPoint p1= (PrimPoint)e.nextElement();
  PrimPoint p2= (PrimPoint)e.nextElement();
  PrimSegment s= new PrimSegment(gp,p1,p2);
  gp.addToSelectedPrimitives(s);
  // The new segment joins the caller's undo list, and the whole group is registered as one undo
  // step.
  primsForUndo.addElement(s);
  ConstructManager.addUndoPrimitiveBasicGroup(primsForUndo, gp);
}


public static void drawSimpleSelectedSegment(GeomPanel gp, Complex z1, Complex z2) {
    // Draws a segment in selected style from raw endpoints. In hyperbolic geometry both must be
    // HyperComplex.
    if (gp.isHyper()) {
    	HyperComplex hz1 = (HyperComplex)z1;
    	HyperComplex hz2 = (HyperComplex)z2;
    	HyperGraphics.auxDrawLinearFromParams(hz1, hz2, gp, BasicGraphics.SELECTED, BasicGraphics.SEGMENT);
    	}
    else if (gp.isEllip()){
      EllipGraphics.auxDrawLinearFromParams(z1, z2, gp, BasicGraphics.SELECTED, BasicGraphics.SEGMENT);
      }
    else {
      EuclGraphics.auxDrawLinearFromParams(z1, z2, gp, BasicGraphics.SELECTED, BasicGraphics.SEGMENT);
      }
    }
  
  
public static void drawSimpleSelectedSegment(PrimSegment s) {
    // Same drawing as the other overload, but it uses the segment's own panel and current
    // endpoints.
    if (s.gp.isHyper()) {
    	HyperGraphics.auxDrawLinearFromParams((HyperComplex)s.getEnd1(),
    		(HyperComplex)s.getEnd2(), s.gp, BasicGraphics.SELECTED, BasicGraphics.SEGMENT);
    	}
    else if (s.gp.isEllip()){
      EllipGraphics.auxDrawLinearFromParams(s.getEnd1(), s.getEnd2(), s.gp, BasicGraphics.SELECTED, BasicGraphics.SEGMENT);
      }
    else {
      EuclGraphics.auxDrawLinearFromParams(s.getEnd1(), s.getEnd2(), s.gp, BasicGraphics.SELECTED, BasicGraphics.SEGMENT);
      }
    }

}
