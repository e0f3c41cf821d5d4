/*
 * Models a circle in a panel whose geometry may be Euclidean, hyperbolic or elliptic. The center
 * is kept in polar form and the radius in the panel's own metric. Drawing, hit testing, bounding
 * boxes, point-on-curve tests and animation steps are each sent to the helper class for the
 * panel's geometry. The static part turns a parsed argument sequence into a concrete circle
 * subclass, reusing a matching circle already on the canvas or recording the new one for undo;
 * construct feeds user selections through that same path. A static stack of type names, filled as
 * the class loads, backs sameType.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.propertyPanels.PropertyCurveData;
import display.propertyPanels.PropertyData;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import measure.PrimCircumference;
import measure.PrimRadius;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;
import transform.ComplexTriple;
import transform.CompoundTransform;
import transform.EllipRotate;
import transform.HyperComplex;
import transform.HyperRotate;
import transform.HyperTranslateToOrigin;
import transform.Rotate;
import transform.Transform;

/**
 *  Class <CODE>PrimCircle</CODE> stores the center of a circle in polar form
 *  (<CODE>centerR</CODE>, and <CODE>centerTheta</CODE> in degrees) together with
 *  a <CODE>radius</CODE> measured in the geometry of the panel.
 *  The Euclidean center and radius used for drawing are derived from these
 *  by <CODE>getEuclCenter()</CODE> and <CODE>getEuclRadius()</CODE>.
 */

public class PrimCircle 
    extends LabeledPrimitive
{
    /**
     * Converted to radians on every call as PI * centerTheta / 180, so 90 becomes PI/2.
     */
    public double centerTheta;
    /**
     * In elliptic geometry this may be POSITIVE_INFINITY, which getCenter, getEuclCenter and
     * getFirst treat as the point at infinity.
     */
    public double centerR;
    /**
     * Measured in the panel's geometry; getEuclRadius converts it for drawing, and
     * getMeasureRadius folds elliptic values above PI/2.
     */
    public double radius;
    
    // fields for organizing class
    public static PrimCircle classObject = new PrimCircle();
    public static String name = "circle";
    /**
     * Must be initialized before addName below, because static fields initialize in textual order
     * and addNameToTypeStack pushes onto this stack.
     */
    public static Stack typeStack = new Stack();
    /**
     * Assigned only so that loading the class registers name on typeStack; the stored value is
     * always 0.
     */
    public static int addName = addNameToTypeStack(name);
    
    public PrimCircle() {
    }
    
    public PrimCircle(GeomPanel gp) {
	super(gp);
    }
    
    /**
     * Maps the pixel to a virtual point, measures in the geometry's metric, then rescales to
     * pixels by panel_size / (xmax - xmin); with 400 and a span of 4, a distance of 0.05 gives 5.
     * An unknown geometry yields Double.MAX_VALUE, which overflows to infinity and narrows to
     * Integer.MAX_VALUE.
     */
    public int distanceFrom(int x, int y) {
        VirtPoint vp = VirtPoint.makeFromPanel(gp,x,y);
        double dist;
        if (isEucl()) {
          dist = EuclGraphics.distanceToCircle(vp,this);
        } else if (isHyper()) {
          dist = HyperGraphics.distanceToCircle(vp,this);
        } else if (isEllip()) {
           dist = EllipGraphics.distanceToCircle(vp,this);
        } else {
          dist = Double.MAX_VALUE;
        }
        return (int) (dist * gp.panel_size / (gp.xmax - gp.xmin));
    }
    
      /**
       * The rectangle's origin comes from pixel corner (x, y+h) and its height from vh.y - v.y, so
       * virtual y is treated as rising where pixel y falls.
       */
      public boolean isInRect(int x, int y, int w, int h) {
          VirtPoint v = VirtPoint.makeFromPanel(gp,x,y + h);
          VirtPoint vw = VirtPoint.makeFromPanel(gp,x + w,y);
          VirtPoint vh = VirtPoint.makeFromPanel(gp,x,y);
          Rectangle2D.Double rect = 
           new Rectangle2D.Double(v.x,v.y,vw.x - v.x,vh.y - v.y);
         if (isEucl()) {
          return EuclGraphics.circleIsInRect(rect,this);
        } else if (isHyper()) {
          return HyperGraphics.circleIsInRect(rect,this);
        } else if (isEllip()) {
           return EllipGraphics.circleIsInRect(rect,this);
        } else {
          return false;
        }
    }
    
    /**
     * update() runs before the visibility test so the derived position is current; a geometry that
     * is neither hyperbolic nor elliptic draws as Euclidean.
     */
    public void drawSelf() {
        update();
        if (!isVisibleOnCanvas()) {
            return;
        }
        if (isLabelVisible()) {
            drawLabel(); 
        }
        if (isHyper()) {
            if (isSelected()) {
                HyperGraphics.drawSelectedCircle(this);
            } else {
                HyperGraphics.drawCircle(this);   
            }
        } else if (isEllip()) {
            if (isSelected()) {
                EllipGraphics.drawSelectedCircle(this);
            } else {
                EllipGraphics.drawCircle(this);  
            }
        } else {
            if (isSelected()) {
                EuclGraphics.drawSelectedCircle(this);
            } else {
                EuclGraphics.drawCircle(this);
            }
        }
    }
     
    /**
     * p1 must match the geometry (HyperComplex, Vector3D or Complex) and p2 a boxed radius, as
     * getParams produces; a mismatch throws ClassCastException.
     */
    public void drawFromStoredParamSet(ParamSet params) {
      if (isHyper()) {
        HyperGraphics.auxDrawCircleFromParams((HyperComplex)params.p1,((Double)params.p2).doubleValue(),gp);
      } else if (isEllip()) {
        EllipGraphics.auxDrawCircleFromParams((Vector3D)params.p1,((Double)params.p2).doubleValue(),gp);
      } else {
        EuclGraphics.auxDrawCircleFromParams((Complex)params.p1,((Double)params.p2).doubleValue(),gp);
      }
    }
    
    /**
     * Without an explicit label, circles take names from the label master's line sequence at
     * labelIndex.
     */
    public String getLabelString() {
       if (label != null) {
           return label.getString();
       } else {
           return gp.labelMaster.line_label(labelIndex);
       }
   }
 
    public void setLabelIndex() {
       labelIndex = gp.labelMaster.line_index();
   }
    
    public int getLabelValueIndex() {
     // Throws ClassCastException if the attached label is not a PrimLabelCircle.
     PrimLabelCircle label = (PrimLabelCircle)getLabel();
     return label.getValueType();
    }
  
    public void setLabelValue(int valueType) {
      PrimLabelCircle label = (PrimLabelCircle)getLabel();
      label.setValueType(valueType);
    }
   
    public boolean hasLabelMeasure() {
      PrimLabelCircle label = (PrimLabelCircle)getLabel();
      // 4: radius value, 3: circumference value
      if ((label.valueType == 4) || (label.valueType == 3)) {
        return true;
      } else {
        return false;
      }
    }
    
    /**
     * Any value type other than 4 falls through to circumference, so callers should test
     * hasLabelMeasure first.
     */
    public double getLabelMeasureVal() {
      PrimLabelCircle label = (PrimLabelCircle)getLabel();
      if (label.valueType == 4) {
        return PrimRadius.measureVal(this);
      } else {
        return PrimCircumference.measureVal(this);
      }
    }
    
    
    
    public String name() {
        return name;
    }  
    
    public Rectangle2D getBoundingBox() {
        if (isEucl()) {
          return EuclGraphics.getBoundingBox(this);
        } else if (isHyper()) {
          return HyperGraphics.getBoundingBox(this);
        } else if (isEllip()) {
           return EllipGraphics.getBoundingBox(this);
        } else { 
           // Callers must handle null for an unrecognized geometry.
           return null;
        }
    }
    
     /**
      * Animating points are skipped so updatePtToAnimatingBdy alone moves them. The nearest
      * position's type depends on geometry; if it is null the point and its path data stay
      * unchanged. Path index and parameter are recomputed only after the point moves, since both
      * are derived from its new position.
      */
     public synchronized void updatePtOnSelf(PrimPtOnObject pt) {
         if (pt.isAnimating()) {
           return;
         }
         CurviLinear bdyCurve = getBdyCurve();
         Object nearest = bdyCurve.getNearestPositionToCurveFromPt(pt);
         if (nearest == null) return;
         if (isEucl()) {
            VirtPoint vnear = (VirtPoint)nearest;
            pt.setFromParams(vnear.x,vnear.y);
         } else if (isEllip()) {
            Vector3D spnear = (Vector3D)nearest;
            pt.setFromVector3D(spnear);
         } else if (isHyper()) {
            HyperComplex hznear = (HyperComplex)nearest;
            pt.setFromComplex(hznear);
         }
         pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt));
         pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
     }
    
    /**
     * Refreshes only the stored path parameter; the point itself is not moved.
     */
    public void updatePtParameterOnBdy(PrimPtOnObject pt) {
      CurviLinear bdyCurve = getBdyCurve();
      pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
    }
    
      public void updatePtToAnimatingBdy(PrimPtOnObject pt) {
         CurviLinear bdyCurve = getBdyCurve();
         pt.updateToBdy(bdyCurve);
    } 
     
     /**
      * A new curve is built on each call from the current center and radius. The elliptic form
      * uses the sphere center and a sphere point on the circle instead of Euclidean values, and
      * this method tests gp's geometry rather than the primitive's.
      */
     public CurviLinear getBdyCurve() {
        CurviLinear bdyCurve = null;
        // curve geometry: 0 Euclidean, 1 hyperbolic, 2 elliptic
        if (gp.isEucl()) {
          bdyCurve = new CurviLinear(0);
          bdyCurve.addCircle(getCenter(),getEuclCenter(),getRadius(),getEuclRadius());
        } else if (gp.isHyper()) {
          bdyCurve = new CurviLinear(1);
          bdyCurve.addCircle(getCenter(),getEuclCenter(),getRadius(),getEuclRadius()); 
        } else if (gp.isEllip()) {
          bdyCurve = new CurviLinear(2);
          bdyCurve.addCircle(getSphereCenter(),getSphereFirstPoint(),getRadius());
        } else {
          bdyCurve = new CurviLinear(0);
          bdyCurve.addCircle(getCenter(),getEuclCenter(),getRadius(),getEuclRadius());
        }
        return bdyCurve;
     }
    
    /**
     * Direction 0 steps forward (+1), any other value backward (-1); the hyperbolic case is given
     * a point on the circle instead of a radius.
     */
    public synchronized Transform getAnimationTransform(AnimPrimData data,LabeledPrimitive obj) {
          double switchVal;
          if (data.getDirection() == 0) {
            switchVal = 1.0;
          } else {
            switchVal = -1.0;
          }
          double speedVal = data.getSpeed();
          if (isEucl()) {
            return getEuclCircleAnimRotation(switchVal,speedVal,getCenter(),getRadius());
          } else if (isHyper()) {
             return getHyperCircleAnimRotation(switchVal,speedVal,getCenter(),getFirst());
          } else {
             return getEllipCircleAnimRotation(switchVal,speedVal,getSphereCenter(),getSphereFirstPoint());
          }
      }
      
      public Transform getEuclCircleAnimRotation(double switchVal,double speedFactor,Complex center,double radius) {
             // Angle equals arc step over radius: step 0.1, speed 2 and radius 4 give 0.05
             // radians; a zero radius gives an infinite angle.
             double delAngle = switchVal * speedFactor * getArcLengthDelta() / radius;
             return new Rotate(center,delAngle);
      }
      
      /**
       * Builds translate-to-origin, rotate, translate-back, in that order, so the rotation turns
       * about the circle's center rather than the origin.
       */
      public Transform getHyperCircleAnimRotation(double switchVal,double speedFactor,Complex center,Complex radiusPoint) {
           HyperComplex zcenter = (HyperComplex)center;
           HyperComplex zradius = (HyperComplex)radiusPoint;
           HyperTranslateToOrigin centerToOrigin = new HyperTranslateToOrigin(zcenter);
           centerToOrigin.apply(zradius);
           // The radius point's modulus after the translation is its Euclidean distance from the
           // origin.
           double norm = HyperComplex.abs(zradius);
           // Scales the arc step to an angle; a modulus of 0.5 gives (1 - 0.25) / 1 = 0.75.
           double ctheta = (1.0 - norm*norm)/(2.0 * norm);
           double delAngle = switchVal * speedFactor * getArcLengthDelta() * ctheta;
           HyperRotate crot = new HyperRotate(delAngle);
           HyperTranslateToOrigin originToCenter = (HyperTranslateToOrigin)centerToOrigin.invertSelf();
           Vector transforms = new Vector();
           transforms.addElement(centerToOrigin);
           transforms.addElement(crot);
           transforms.addElement(originToCenter);
           return new CompoundTransform(transforms);
      }
      
      public Transform getEllipCircleAnimRotation(double switchVal,double speedFactor,Vector3D spc, Vector3D spr) {
           // The spherical distance from center to circle point serves as the radius, and the
           // angle is then arc step over radius as in the Euclidean case.
           double radius = SphericalMath.distance(spc,spr);
           double delAngle = switchVal * speedFactor * getArcLengthDelta() / radius;
           return new EllipRotate(spc,delAngle);
      }
      
  
    public double getRadius() {
        return radius;
    }
    
    public double getMeasureRadius() {
        // Return angle of complex distance from center
        // to one of the antipodal complex points which
        // determine the measure radius
        // This smaller complex distance is the 
        // "visual radius" of the circle on the sphere
        // When the sphere is viewed as the extended plane
        // using stereographic projection.
        if (isEllip() && (radius > Math.PI/2.0)) {
            // For example a radius of 2.5 reports PI - 2.5, about 0.64.
            return Math.PI - radius;
        } else {
            return radius;
        }
    }
    
    public double getEuclRadius() {
        // Hyperbolic and elliptic circles still draw as Euclidean circles of a different radius;
        // in Euclidean geometry the radius is returned unchanged.
        if (isHyper()) {
         return HyperMath.getEuclRadiusOfPoincareCircle((HyperComplex)getCenter(),radius);
        } else if (isEllip()) {
         return GeomMath.getEuclRadiusOfEllipCircle(getCenter(),radius);
        } else {
         return radius;
        }
    }
   
    public Complex getCenter() {
        // Euclidean and finite elliptic centers are (r cos theta, r sin theta); centerR 2 at 90
        // degrees gives about (0, 2).
        double theta = Math.PI *centerTheta / 180.0;
        if (isHyper()) {
          return new HyperComplex(centerR,theta,true) ;
        } else if (isEllip()) {
           if (centerR == Double.POSITIVE_INFINITY) {
              return Complex.makePointAtInfty(Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY);
           } else {
             return new Complex(centerR*Math.cos(theta),centerR*Math.sin(theta));
           }
        } else {
           return new Complex(centerR*Math.cos(theta),centerR*Math.sin(theta));
        }
    }
    
      public Complex getEuclCenter() {
        double theta = Math.PI *centerTheta / 180.0;
        // The Euclidean center of a non-Euclidean circle is not its geometric center, so three
        // points on the circle are sampled and the center of the circle through them is used.
        if (isHyper()) {
          ComplexTriple pts = HyperMath.getThreePointsOnPoincareCircle((HyperComplex)getCenter(),getRadius());
          return GeomMath.getArcCenterfrom3Points(pts);
        } else if (isEllip()) {
           if (centerR == Double.POSITIVE_INFINITY) {
              return Complex.makePointAtInfty(Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY);
           } else {
             ComplexTriple pts = GeomMath.getThreePointsOnEllipCircle(getCenter(),getRadius());
             return GeomMath.getArcCenterfrom3Points(pts);
           }
        } else {
           return new Complex(centerR*Math.cos(theta),centerR*Math.sin(theta));
        }
    }
    
    
    public Complex getFirst() {
        // The point at infinity has no usable polar center, so this case is built directly from
        // the radius rather than from arc points.
        if (isEllip() && (centerR == Double.POSITIVE_INFINITY)) {
           Vector3D vf = new Vector3D(radius,0.0);
           return vf.toComplex();
        } else {
        // The point returned is z1 of the triple computed from angles 0 and 180.
        ComplexTriple cPts = GeomMath.getAnglePointsOnArc(gp,getCenter(),getRadius(),0.0,180.0);
        return cPts.z1;
        }
     } 
     public Vector3D getSphereCenter() {
        Complex zc = getCenter();
        // Projects the plane center onto the sphere for elliptic computations.
        return Vector3D.toSphere(zc);
    }
    
    public Vector3D getSphereFirstPoint() {
        Complex zf = getFirst();
        return Vector3D.toSphere(zf);
    }
  
   /**
    * Rotates by 2*PI / numSamples about the center, so numSamples steps make one full turn: 8
    * samples give PI/4 each; zero samples give an infinite angle.
    */
   public Transform getLocusTransform(int numSamples) {
   
     if (isHyper()) {
      return (new HyperRotate((HyperComplex)getCenter(),2.0*Math.PI / ((double)numSamples)));
     } else if (isEllip()) {
      return (new EllipRotate(getSphereCenter(),2.0*Math.PI / ((double)numSamples)));
     } else {
      return(new Rotate(getCenter(),2.0*Math.PI / ((double)numSamples)));
     }
  }
  
     public ParamSet getParams() {
        getCenter();
        ParamSet pset;
        // The elliptic center is stored on the sphere, otherwise as a complex number, matching
        // what drawFromStoredParamSet casts p1 to.
        if (isEllip()) {
          pset = new ParamSet(getSphereCenter(),new Double(getRadius()));
        } else {
          pset = new ParamSet(getCenter(),new Double(getRadius()));
        }
        // Links the parameter set back to this circle.
        pset.lp = this;
        return pset;
     }
    
    public boolean isLine() {
         return false;
    }
    
    public boolean isPoint() {
         return false;
    }
    
    public boolean pointIsOnMe(Vector3D spt) {
     // A sphere point can only be tested in elliptic geometry; any other geometry reports false.
     if (!isEllip()) {
        return false;
     } else {
     Vector3D vc = getSphereCenter();
     double r = getRadius();
     return SphericalMath.ptIsOnEllipCircleHighPrec(spt,vc,r);
     }
    }
     
     
    public boolean pointIsOnMe(PrimPoint pt) {
  if (isEllip()) {
      return pointIsOnMe(pt.spherePoint());
    } else {
      return pointIsOnMe(pt.virtVal());
    }
    }


    /**
     * Outside elliptic geometry the test is Euclidean: the distance to the Euclidean center must
     * be within 1e-7 of the Euclidean radius, so radius 1 and distance 1.00000005 counts as on the
     * circle.
     */
    public boolean pointIsOnMe(Complex zpt) {
    if (isEllip()) {
      return pointIsOnMe(Vector3D.toSphere(zpt));
    } else {
    double newDist = GeomMath.euclDistance(getEuclCenter(),zpt);
    double diff = Math.abs(getEuclRadius() - newDist);
    return (diff < .0000001);
    }
  }

    /**
     * Same 1e-7 Euclidean test as the Complex overload, for virtual points.
     */
    public boolean pointIsOnMe(VirtPoint pt) {
   if (isEllip()) {
      return pointIsOnMe(Vector3D.toSphere(new Complex(pt)));
    } else {
    double newDist = GeomMath.euclDistance(new VirtPoint(getEuclCenter()),pt);
    double diff = Math.abs(getEuclRadius() - newDist);
    return (diff < .0000001);
    }
    }
     
    
    public boolean defineByThreePoints() {
        return false;
    }
    
     public PropertyData getPropertyData() {
         return new PropertyCurveData(this);
    }
     
     public static String getClassName() {
         return classObject.getClass().getName();
    }
    
    public Stack getClassExprNames() {
         // Appends this class's name to the superclass names.
         Stack names =  super.getClassExprNames();
         names.push(name);
         return names;
    }
    
   /**
    * Returns 0 so it can serve as a static field initializer.
    */
   public static int addNameToTypeStack(String addname) {
         typeStack.push(addname);
         return 0;
    }
    
    /**
     * Checks the class's own name first, then a clone of typeStack, so popping leaves the shared
     * stack intact.
     */
    public static boolean sameType(String primName) {
       if (primName.equals(name)) {return true;}
       Stack compareStack = (Stack) typeStack.clone();
       while(!compareStack.empty()) {
          String compareName = (String)compareStack.pop();
          if (compareName.equals(primName)) {return true;}
       }
       return false;
    }
    
     /**
      * Requires an ASTExprSeqNode with two or three children, else throws EvalException. Each
      * child is evaluated, then the combination of argument types picks the subclass. An unmatched
      * combination returns null, and a reused circle is returned before any undo record is made.
      */
     public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
        GeomPanel evalGP = getGPfromNodeData(varSeq);
        varSeq.stringRep();
        SimpleNode varValue = varSeq.eval();
       
         PrimCircle result = null;
        if (!(varValue instanceof ASTExprSeqNode)) {
            throw new EvalException(getLocaleErrorStr("NumArgs") + " circle");
        }    
        if (!((varValue.jjtGetNumChildren() == 2) || (varValue.jjtGetNumChildren() == 3))) {
            throw new EvalException(getLocaleErrorStr("NumArgs") + " circle");
        }
        if (varValue.jjtGetNumChildren() == 2) {
           SimpleNode op1 = ((SimpleNode)(varValue.jjtGetChild(0))).eval();
           SimpleNode op2 = ((SimpleNode)(varValue.jjtGetChild(1))).eval();
        if ((op1 instanceof PrimPoint) && (op2 instanceof PrimPoint))
        {
                  Vector parents = new Vector();
                  parents.addElement(op1);
                  parents.addElement(op2);
                  // A circle already built from these parents is reused only when its center point
                  // is the same object as op1; otherwise the points swap roles and a new circle is
                  // made. The found circle is cast to PrimCircle2Points.
                  LabeledPrimitive existing = ((PrimPoint)op1).gp.canvas.primCheckFor(parents,getClassName());
                  if (existing != null)
                  {
                    if (((PrimCircle2Points)existing).centerPoint == op1) {
                      return existing;
                    } else {
                      result = new PrimCircle2Points(evalGP,(PrimPoint)op1, (PrimPoint)op2);
                    }
                  } else {
                    result = new PrimCircle2Points(evalGP,(PrimPoint)op1, (PrimPoint)op2);
                  }
                                  
          } else if ((op1 instanceof PrimPoint) && (SimpleMath.isNumber(op2))) {
            // A numeric radius has no duplicate check, so each evaluation creates a new circle.
            result = new PrimCircleRadius(evalGP,(PrimPoint)op1,SimpleMath.realVal(op2));
          } else if ((op1 instanceof PrimPoint) && (op2 instanceof PrimSegment)) {
                 Vector parents = new Vector();
                 parents.addElement(op1); 
                 parents.addElement(op2);
                 LabeledPrimitive existing = ((PrimPoint)op1).gp.canvas.primCheckFor(parents,getClassName());
                 // Any existing circle on this point and segment is reused without checking which
                 // parent plays which role.
                 if (existing != null) return existing;
                 result = new PrimCircleSegment(evalGP,(PrimPoint)op1,(PrimSegment)op2);
          } else if ((op1 instanceof PrimCircle) && (op2 instanceof PrimTransform)) {
              PrimCircle circle = (PrimCircle)op1;
              PrimTransform transf = (PrimTransform)op2;
              result = new PrimCircleTransform(evalGP,circle,transf);
           } else {
             return null;
           }
        } else if (varValue.jjtGetNumChildren() == 3) {
           SimpleNode op1 = ((SimpleNode)(varValue.jjtGetChild(0))).eval();
           SimpleNode op2 = ((SimpleNode)(varValue.jjtGetChild(1))).eval();
           SimpleNode op3 = ((SimpleNode)(varValue.jjtGetChild(2))).eval();
           if ((op1 instanceof PrimPoint) && (op2 instanceof PrimPoint) && (op3 instanceof PrimPoint))
            {
                   // Three-point circles are allowed only when op1's panel is Euclidean.
                   if (((PrimPoint)op1).gp.isHyper()) {
                     throw new EvalException(getLocaleErrorStr("NonEuclCircle3Pts"));
                   } else if (((PrimPoint)op1).gp.isEllip()) {
                     throw new EvalException(getLocaleErrorStr("NonEuclCircle3Pts"));
                   } else {
                  Vector parents = new Vector();
                  parents.addElement(op1);
                  parents.addElement(op2);
                  parents.addElement(op3);
                  LabeledPrimitive existing = ((PrimPoint)op1).gp.canvas.primCheckFor(parents,getClassName());
             
                  if (existing != null) return existing;
                  result = new PrimCircle3Points(evalGP,(PrimPoint)op1, (PrimPoint)op2, (PrimPoint)op3);
                  }
              } else if ((op1 instanceof PrimPoint)  &&  (op2 instanceof PrimPoint) &&
                  (op3 instanceof ASTBoolConstNode)) {
                  Vector parents = new Vector();
                  parents.addElement(op1);
                  parents.addElement(op2);
                  GeomPanel gp = ((PrimPoint)op1).gp;
                  boolean switchEllCtr = ((ASTBoolConstNode)op3).val;
                  // Reuse needs the same center object, and in elliptic geometry the same
                  // center-switch flag as op3; otherwise a new circle is created.
                  LabeledPrimitive existing = gp.canvas.primCheckFor(parents,PrimCircle2Points.getClassName());
                  if (existing != null) {
                  // Test for equality in less complex fashion
                  if (((PrimCircle2Points)existing).centerPoint == op1) {
                    if (gp.isEllip()) {
                     if (((PrimCircle2Points)existing).switchEllipCenter == switchEllCtr)
                       return existing;
                    } else {
                      return existing; 
                    }
                  }
                }
                result = new PrimCircle2Points(evalGP,(PrimPoint)op1, (PrimPoint)op2,((ASTBoolConstNode)op3).val);
               }
            }
        if (result != null) {
               // Only newly created circles are recorded for undo.
               ConstructManager.addUndoPrimitive(result,evalGP);
          }
           return result; 
         }
   
    /**
     * With two primitives the type of the second picks the validator; three go to the three-point
     * check, and any other count is rejected.
     */
    public static boolean validBasis(GeomPanel gp, Vector prims) {
     boolean ok = false;
     Enumeration e = prims.elements();
     if (prims.size() == 2) { 
           LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
           LabeledPrimitive p2 = (LabeledPrimitive) e.nextElement();
           if (p2 instanceof PrimPoint) {
             return PrimCircle2Points.validBasis(gp,prims);
           } else if (p2 instanceof PrimSegment) {
              return PrimCircleSegment.validBasis(gp,prims);
           } else {
             return false;
           }
        } else if (prims.size() == 3) {
           return PrimCircle3Points.validBasis(gp,prims);
        } else {
           return false;
        } 
   }   
     
   /**
    * Clears the selection before reading the chosen primitives, which must number at least two or
    * nextElement throws. The result is cast to PrimCircle, selected, and evaluation errors go to
    * handleError.
    */
   public static void construct(GeomPanel gp, Vector selected) {
        Enumeration e = selected.elements();
        Vector parents = new Vector();
        gp.clearSelectedPrimitives();
        LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
        LabeledPrimitive p2 = (LabeledPrimitive) e.nextElement();
        parents.addElement(p1);
        parents.addElement(p2);
        if (selected.size() == 3) {
          LabeledPrimitive p3 = (LabeledPrimitive) e.nextElement();
          parents.addElement(p3);
        }
        ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
        varSeq.setNodeVisitData(gp);
        try {
               LabeledPrimitive result = (PrimCircle)evaluate(varSeq);
               if (result != null) {
                     gp.addToSelectedPrimitives(result);
               }
          } catch(EvalException exc) {
                 handleError(gp,exc);
           }
    }
        
    /**
     * Does nothing unless exactly two points are given; the new circle is added to primsForUndo
     * before the whole group is recorded.
     */
    public static void constructSimple(GeomPanel gp, Vector pts, Vector primsForUndo) {
           Enumeration e = pts.elements();
           if (pts.size() != 2) return;
           PrimPoint p1 = (PrimPoint)e.nextElement();
           PrimPoint p2 = (PrimPoint)e.nextElement();
           PrimCircle c = new PrimCircle2Points(gp,p1,p2);
           gp.addToSelectedPrimitives(c);
           primsForUndo.addElement(c);
           ConstructManager.addUndoPrimitiveBasicGroup(primsForUndo,gp);
   }
    
  /**
   * The radius is the distance between zc and zr in the panel's own metric, and the circle is
   * drawn with the selected style.
   */
  public static void drawSimpleSelectedCircle(GeomPanel gp, Complex zc, Complex zr) {
                if (gp.isHyper()) {
                  HyperGraphics.auxDrawCircleFromParams((HyperComplex)zc,GeomMath.hyperDistance((HyperComplex)zc,(HyperComplex)zr),gp,BasicGraphics.SELECTED);
                } else if (gp.isEllip()) {
                  EllipGraphics.auxDrawCircleFromParams(Vector3D.toSphere(zc),GeomMath.ellipDistance(zc,zr),gp,BasicGraphics.SELECTED);
                } else {
                  EuclGraphics.auxDrawCircleFromParams(zc,GeomMath.euclDistance(zc,zr),gp,BasicGraphics.SELECTED);
                }
   }
  
  /**
   * Draws from the circle's stored center and radius without recomputing them.
   */
  public static void drawSimpleSelectedCircle(PrimCircle c) {
                if (c.gp.isHyper()) {
                  HyperGraphics.auxDrawCircleFromParams((HyperComplex)c.getCenter(),c.getRadius(),c.gp,BasicGraphics.SELECTED);
                } else if (c.gp.isEllip()) {
                  EllipGraphics.auxDrawCircleFromParams(c.getSphereCenter(),c.getRadius(),c.gp,BasicGraphics.SELECTED);
                } else {
                  EuclGraphics.auxDrawCircleFromParams(c.getCenter(),c.getRadius(),c.gp,BasicGraphics.SELECTED);
                }
   }
}
