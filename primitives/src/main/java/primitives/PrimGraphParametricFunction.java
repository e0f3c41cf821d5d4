/*
 * Plots a parametric curve (x(t), y(t)) from an expression string over the range varmin to varmax.
 * The expression is parsed into a SimpleFunction whose variable t is renamed to a name local to
 * the curve, and a derivative function is built alongside it. findCoordVals samples t in even
 * steps, classifies each (x, y) with getStatus, and fills a vector of FunctionPoints in which a
 * point with NaN x marks a break in the drawn curve. discontinuity and domainEndpoint bisect a
 * step to place breaks where the curve leaves its domain or its evaluation cases change. The case1
 * and case2 fields are shared by all three methods: each evalParam call clears and refills the
 * Cases it is given.
 */
package primitives;

import display.ConstructManager;
import display.Evaluator;
import display.GeomPanel;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTRealNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import garveNo.SimpleMath;

public class PrimGraphParametricFunction extends PrimGraphFunction implements MathParserTreeConstants
{
 	/**
 	 * Shared instance used by getClassName to report the class name.
 	 */
 	public static PrimGraphParametricFunction classObject = new PrimGraphParametricFunction();
  /**
   * Script function name; toBaseString writes it, and getClassExprNames and name() report it.
   */
  public static String name = "functionparametricgraph";

  protected int numPts = 100;
  /**
   * Depth cap for discontinuity: recursion starts at 1 and halves the interval per level, so the
   * last level spans a step divided by 512.
   */
  private final static int MAX_DEPTH = 10;

  /**
   * Used to build classObject without a panel.
   */
  public PrimGraphParametricFunction()
  {
  }

  public PrimGraphParametricFunction(GeomPanel gp)
  {
  	super(gp);
  }

  /**
   * Builds a curve with no measure parents: the expression is parsed and its derivative built
   * before the curve is added to the panel's function table and labelled.
   */
  public PrimGraphParametricFunction(GeomPanel gp, String fNameStr,
	 String fExprStr, double tmin, double tmax)
  {
  	super(gp);
  	this.fNameStr = fNameStr;
  	this.fExprStr = fExprStr;
    this.varmin = tmin;
    this.varmax = tmax;
    this.gdata = new GraphData(varmin, varmax, numSubdiv, fExprStr);
	  evaluateFunctionDefinition();
    gp.functionMaster.addToTable(this);
	  initLabelString(fNameStr);
   	setParents();
  }

  /**
   * Both flags are set before evaluateFunctionDefinition because it reads them: needsUneval
   * decides whether computeDerivFunction wraps the expression, and hasMeasures turns on
   * constant-node checking in simpleFunc and derivFunc.
   */
  public PrimGraphParametricFunction(GeomPanel gp, String fNameStr,
         String fExprStr, double tmin, double tmax, Vector parentMeasures)
  {
    super(gp);
    this.fNameStr = fNameStr;
    this.fExprStr = fExprStr;
    this.varmin = tmin;
    this.varmax = tmax;
    this.gdata = new GraphData(varmin, varmax, numSubdiv, fExprStr);
    if( fExprStr.contains("uneval") ) {
       needsUneval = true;
       changeExprToUneval();
     }
    this.parentMeasures = parentMeasures;
    this.hasMeasures = true;
    evaluateFunctionDefinition();
    gp.functionMaster.addToTable(this);
    initLabelString(fNameStr);
   	setParents();
  }

  /**
   * Each element of parentMeasures is cast to LabeledPrimitive and registered as a parent; a null
   * vector registers nothing, and a non-LabeledPrimitive element throws ClassCastException.
   */
  public void setParents()
  {
    if( parentMeasures != null ) {
     for( int i=0; i < parentMeasures.size(); i++ ) {
       LabeledPrimitive lp = (LabeledPrimitive)parentMeasures.elementAt(i);
       setOneParent(lp);
     }
    }
  }

  /**
   * Result is the smallest distance over all polyline pieces; with no pieces the 10000 start value
   * is returned, and with no expression a fixed 1000.
   */
  public int distanceFrom(int x, int y)
  {
    if( fExprStr == null ) return 1000;
	  Vector pieces = getPolyPieces();
    int oldDist = 10000;
    for( Enumeration e = pieces.elements(); e.hasMoreElements(); ) {
      PolyPiece piece = (PolyPiece)e.nextElement();
      int curDist;
      if( (curDist = piece.distanceFrom(x,y)) < oldDist )
	oldDist = curDist;
    }
    return oldDist;
  }

  public boolean isInRect(int x, int y, int w, int h)
  {
  	for( int i=0; i < w; i++ ) {
  	}
  	return false;
  }

  /**
   * update runs first so the drawn state is current; nothing is drawn while hidden or when the
   * definition did not produce a function, and the label is drawn before the curve.
   */
  public void drawSelf()
  {
 		update();
 		if( isVisibleOnCanvas() && simpleFunc != null ) {
   		if( isLabelVisible() ) drawLabel();
   		if( isSelected() ) {
 				  EuclGraphics.drawSelectedGraphFunction(this);
			} else {
    			EuclGraphics.drawGraphFunction(this);
  		}
 		}
  }

  /**
   * The clone is a PrimPolygonalObjectTransform that holds this curve and the transform, with this
   * curve's non-label attributes copied onto it.
   */
  public LabeledPrimitive transformClone(PrimTransform transf)
  {
	  PrimPolygonalObjectTransform po = new PrimPolygonalObjectTransform(
	    					   gp,this,transf);
	  po.setNonLabelAttributesFrom(this);
    return po;
  }

  public LabeledPrimitive copyClone(PrimTransform transf)
  {
  	return null;
  }

  /**
   * For name f and expression (t, t^2) this gives "f(t)= (t, t^2)".
   */
  public String getPopupMenuString()
  {
	return fNameStr+"(t)= "+fExprStr;
  }

  @Override
public String userFriendlyString()
  {
  	// Localized text around the name, expression and t range, ending in a newline.
  	return getLocaleStr("PrimGraphParamFcn1")+" "+fNameStr +
  			"(t)= "+fExprStr+", "+getLocaleStr("PrimGraphParamFcnFrom")+" "+varmin+
  			" "+getLocaleStr("PrimGraphParamFcnTo")+" "+varmax+"\n";
  }

 	/**
 	 * The form with measures writes the expression unquoted inside string(...) and appends the
 	 * measure list, giving five arguments; otherwise the expression is quoted, giving four. Both
 	 * match the argument counts evaluate accepts, e.g. functionparametricgraph("f", "(t, t^2)",
 	 * 0.0, 1.0).
 	 */
 	public String toBaseString()
 	{
 		if( parentMeasures != null )
 	    return name+"(\""+fNameStr+"\", "
 	     + "string("+fExprStr+"), "+
 	     varmin+", "+varmax+", "+
 	      PrimHelper.stringValueOfPrimVector(parentMeasures, this)+")";
 		return name+"(\""+fNameStr+"\", "+
 	    "\""+fExprStr+"\", "+varmin+", "+varmax+")";
 	}

	public String name()
	{
		return name;
	}

  /**
   * A point being animated is left alone. Otherwise the boundary curve is refreshed, the point is
   * moved to the nearest curve position in Euclidean mode, and its piece index and in-piece
   * parameter are recorded; if no nearest position is found the point is unchanged.
   */
  public synchronized void updatePtOnSelf(PrimPtOnObject pt)
  {
    if( pt.isAnimating() ) return;
    updateBdyCurve();
    Object nearest = bdyCurve.getNearestPositionToCurveFromPt(pt);
    if( nearest == null ) return;
    if( isEucl() ) {
	  VirtPoint vnear = (VirtPoint)nearest;
	  pt.setFromParams(vnear.x, vnear.y);
    }
    pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt));
    pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
  }

  /**
   * The parsed right side has t renamed to "<name>___t" (for f, "f___t"), so the function's
   * variable is kept apart from any t used elsewhere. The SimpleFunction is built over that local
   * name and the kernel's entry for it is cleared. The derivative is rebuilt each time so it
   * always matches the current definition.
   */
  public void evaluateFunctionDefinition()
  {
  	Evaluator evaluator = gp.getEvaluator();
  	SimpleNode rhs = evaluator.parse(fExprStr, null);
    rhs = evaluator.evaluate(rhs);
    ASTNameNode functionNameNode =
    		ASTNameNode.getNameNodeForString(fNameStr);
    ASTNameNode varNode =
    		ASTNameNode.getNameNodeForString("t");
    rhs.localizeVariableToName(varNode.val, functionNameNode.val);
    ASTNameNode localVarNode =
    		ASTNameNode.getNameNodeForString(functionNameNode.val+"___"+varNode.val);
    if( functionNameNode != null ) {
      simpleFunc = new SimpleFunction(functionNameNode, localVarNode, rhs);
      SimpleFunction.kernel.clearName(localVarNode);
      if( hasMeasures )
    		  simpleFunc.setCheckConstNodes(true);
    } else {
      simpleFunc = null;
    }
    computeDerivFunction();
  }

  /**
   * The derivative gets its own name "derivOf__<name>" and local variable "derivOf__<name>___t",
   * kept apart from the function's own local variable.
   */
  public void computeDerivFunction()
  {
  	Evaluator evaluator = gp.getEvaluator();
  	SimpleNode exprNode = evaluator.evaluate(fExprStr);
    ASTNameNode derivName =
    		ASTNameNode.getNameNodeForString("derivOf__"+fNameStr);
    ASTNameNode varNode =
    		ASTNameNode.getNameNodeForString("t");
    SimpleNode nodeForDeriv;
    // With needsUneval the expression is wrapped by hand in a call uneval("measurevalue", expr)
    // before differentiation.
    if( needsUneval ) {
  		ASTNameNode unevalName = new ASTNameNode(50);
    	unevalName.val = new String("uneval");
      nodeForDeriv = new ASTFuncCallNode(38);
      nodeForDeriv.jjtAddChild(unevalName);
      ASTExprSeqNode varsNode = new ASTExprSeqNode(16);
      ASTStringNode strNode = new ASTStringNode(46);
      strNode.val = "\"measurevalue\"";
      varsNode.jjtAddChild(strNode);
      varsNode.jjtAddChild(exprNode);
      nodeForDeriv.jjtAddChild(varsNode);
  	} else {
    	nodeForDeriv = exprNode;
  	}
    // deriv may return null; derivFunc is then null and evaluateDerivForVirtXY returns null.
    SimpleNode derivExprNode = evaluator.deriv(nodeForDeriv, varNode);
    if( derivExprNode != null ) {
      derivExprNode.localizeVariableToName(varNode.val, derivName.val);
      ASTNameNode localDerivVarNode = ASTNameNode.getNameNodeForString(
       		derivName.val+"___"+varNode.val);
      derivFunc = new SimpleFunction(derivName, localDerivVarNode, derivExprNode);
      if( hasMeasures )
     		  derivFunc.setCheckConstNodes(true);
    } else {
      derivFunc = null;
    }
  }

  // evaluates the function at the given value of t;
  // returns null unless the result is a number
  public SimpleNode evaluateT(double tval)
  {
  	// A fresh Cases is used per call, so this evaluation does not touch the case1 and case2
  	// fields.
  	ASTRealNode tNode = new ASTRealNode(45);
  	tNode.val = new Double(tval);
    SimpleNode resultNode = null;
    try {
    	Cases c = new Cases();
    	if( simpleFunc == null )  return null;
    	resultNode = simpleFunc.evaluate(tNode, c);
    } catch( EvalException e ) {
    	// Evaluation errors are reported to the user and give null rather than propagating.
    	ConstructManager.showError(getLocaleErrorStr("FuncEval")+e.getMessage());
 			return null;
    }
 		if( ! SimpleMath.isNumber(resultNode) ) return null;
 		return SimpleMath.realNode(resultNode);
  }

  public SimpleNode evaluateVirtXY(double virtx, double virty)
  {
 		return null;
  }


  /**
   * derivFunc only gates the call; the slope is the secant through the curve points at the two t
   * bounds of the nearest piece. For points (1, 2) and (3, 6) the slope is (2-6)/(1-3) = 2. Equal
   * x values give an infinite or NaN slope by double division.
   */
  public ASTRealNode evaluateDerivForVirtXY(double virtx, double virty)
  {
    if( derivFunc == null ) return null;
    VirtPoint tBounds = getParamDomainForPoint(virtx, virty);
    FunctionPoint fp1, fp2;
    try {
    	fp1 = evalParam(tBounds.getX(), null);
      fp2 = evalParam(tBounds.getY(), null);
    } catch( EvalException e ) {
    	ConstructManager.showError(getLocaleErrorStr("FuncEval")+e.getMessage());
 			return null;
    }
    double slope = (fp1.getY() - fp2.getY()) /
    			 (fp1.getX() - fp2.getX());
    ASTRealNode slopeNode = new ASTRealNode(45);
    slopeNode.val = new Double(slope);
    return slopeNode;
	}

  /**
   * The piece whose nearest point is closest to (x, y) is chosen, and its t bounds come back as
   * the two coordinates of a VirtPoint. If no piece comes within 10000 the first piece is used; an
   * empty piece list makes elementAt(0) throw.
   */
  public VirtPoint getParamDomainForPoint(double x, double y)
  {
  	int nearSegIndex = 0;
  	double oldDist = 10000.0;
    double curDist = oldDist;
  	VirtPoint pt = new VirtPoint(x, y);
  	Vector pieces = getPolyPieces();
    for( int i=0; i < pieces.size(); i++ ) {
      PolyPiece piece = (PolyPiece)pieces.elementAt(i);
      VirtPoint nearest = piece.nearestPtFrom(pt);
      if( nearest != null &&
      	  (curDist = GeomMath.euclDistance(pt, nearest)) < oldDist ) {
        nearSegIndex = i;
        oldDist = curDist;
      }
    }
    PolyPiece nearestPiece = (PolyPiece)pieces.elementAt(nearSegIndex);
    return nearestPiece.getTBoundsOfNearestPtFrom(pt);
	}


  // status codes: 0 means undefined, 3 means within bounds;
  // 1 and 2 in y, 4 and 5 in x mark points beyond the bounds
  protected synchronized Vector findCoordVals()
  {
    // The cached points are reused only when range, subdivision count and expression all match and
    // no measure has changed.
    GraphData gd = new GraphData(varmin, varmax, numSubdiv, fExprStr);
    if( curPoints != null && gdata.equals(gd) &&
    	! measuresHaveChanged() ) {
		  return curPoints;
    }
    gdata = gd;
    evalExprStr = new String(fExprStr);
	  double curT = 0.0;
    FunctionPoint prevPair = null;
    FunctionPoint curPair = null;
    double xHoldOffscreen = Double.NaN;
    double yHoldOffscreen = Double.NaN;
    // Step size in t; for range 0 to 10 at resolution 100 it is 0.1.
    double tDel = (varmax - varmin) / (double)getResolution();
    java.awt.Point statusHoldOffscreen = new java.awt.Point(0,0);
    ASTRealNode holdNode = new ASTRealNode(45);
    ASTRealNode holdNode1 = new ASTRealNode(45);
    ASTRealNode holdNode2 = new ASTRealNode(45);
    ASTRealNode holdNode3 = new ASTRealNode(45);
    ASTRealNode holdNode4 = new ASTRealNode(45);
    ASTRealNode holdNode5 = new ASTRealNode(45);
    SimpleNode result = null;
  	Vector points = new Vector();
  	// curPoints is pointed at the new vector before filling, so an early return on an evaluation
  	// error leaves the partial result cached.
  	curPoints = points;
    double curX, curY;
    Point status;

 		// set the clipping bounds for the graph
    absoluteYmax = convertVirtYToAxesCoordSystem(gp.getYmax()
        + 5000.0 * gp.getCanvasVirtPixelWidth());
    absoluteYmin = convertVirtYToAxesCoordSystem(gp.getYmin()
        - 5000.0 * gp.getCanvasVirtPixelWidth());
    onscreenymax = convertVirtYToAxesCoordSystem(gp.getYmax()
        + 100.0 * gp.getCanvasVirtPixelWidth());
    onscreenymin = convertVirtYToAxesCoordSystem(gp.getYmin()
        - 100.0 * gp.getCanvasVirtPixelWidth());

    absoluteXmax = convertVirtXToAxesCoordSystem(gp.getXmax()
        + 5000.0 * gp.getCanvasVirtPixelWidth());
    absoluteXmin = convertVirtXToAxesCoordSystem(gp.getXmin()
        - 5000.0 * gp.getCanvasVirtPixelWidth());
    onscreenxmax = convertVirtXToAxesCoordSystem(gp.getXmax()
        + 100.0 * gp.getCanvasVirtPixelWidth());
    onscreenxmin = convertVirtXToAxesCoordSystem(gp.getXmin()
        - 100.0 * gp.getCanvasVirtPixelWidth());

    // set the first one
    curT = varmin;
    try {
    	// The first sample fills case1. An in-bounds point is added, an out-of-bounds point is
    	// held for a later segment, and an undefined point (x status 0) is neither added nor held.
    	curPair = evalParam(curT, case1);
    	curX = curPair.getX();
    	curY = curPair.getY();
      status = getStatus(curX, curY);
      if( (int)status.getX() == 3 &&
      	 (int)status.getY() == 3 ) {
    	   points.addElement(new FunctionPoint(curT, curX, curY));
      } else if( (int)status.getX() != 0 ) {
    		xHoldOffscreen = curX;
    		yHoldOffscreen = curY;
    		statusHoldOffscreen = status;
  	  }
    } catch( EvalException e ) {
     	// An error at the first sample gives an empty result.
     	return points;
    }

    // now do the rest
    while( curT < varmax - tDel / 2.0 ) {
    	double prevT = curT;
    	double prevX = curX;
    	double prevY = curY;
    	Point prevstatus = status;
    	curT += tDel;
 	    try {
        curPair = evalParam(curT, case2);
    	  curX = curPair.getX();
    	  curY = curPair.getY();
      	status = getStatus(curX, curY);
      	// The curve has just become undefined. If the previous point was in bounds, bisection
      	// finds where the domain ends; otherwise any held offscreen point is emitted. A break
      	// marker then follows in either case.
      	if( (int)status.getX() == 0 ) {
        	if( (int)prevstatus.getX() != 0 ) {
						if( (int)prevstatus.getX() == 3 &&
		    		(int)prevstatus.getY() == 3 ) {
					domainEndpoint(points,
		      prevT, curT, prevX, curX,
		      prevY, curY, prevstatus, status, 1);
				} else if( ! Double.isNaN(xHoldOffscreen) ) {
	   		 	points.addElement(new FunctionPoint(curT, xHoldOffscreen,
              		yHoldOffscreen));
	    	}
	    	xHoldOffscreen = Double.NaN;
	    	points.addElement(new FunctionPoint(curT, Double.NaN, 0.0));
	  	}
  	} else if( (int)prevstatus.getX() == 0 ) {
 	  	// status is okay or offscreen
   		if( (int)status.getX() == 3 &&
	    	(int)status.getY() == 3 ) {
   		 // Coming back into the domain in bounds, bisection first finds where the domain begins,
   		 // then the current point is added.
   		 domainEndpoint(points,
		  	prevT, curT, prevX, curX,
		  	prevY, curY, prevstatus, status, 1);
    	 points.addElement(new FunctionPoint(curT, curX, curY));
   	   xHoldOffscreen = Double.NaN;
   	 } else {
    		xHoldOffscreen = curX;
    		yHoldOffscreen = curY;
    		statusHoldOffscreen = status;
  	 }

  	} else if(case1.equals(case2)) {
  			// here there is no discontinuity
			  if( (int)status.getX() == 3 &&
    		  (int)status.getY() == 3 ) {
    	 // previous, this are all okay
    	 if( ! Double.isNaN(xHoldOffscreen) ) {
    	   // The held offscreen point is emitted first so the segment from offscreen into view is
    	   // drawn.
    	   points.addElement(new FunctionPoint(curT, xHoldOffscreen,
              yHoldOffscreen));
	  xHoldOffscreen = Double.NaN;
    	 }
   	  points.addElement(new FunctionPoint(curT, curX, curY));
   	} else {
   	 	// status is offscreen
   	 	if( ! Double.isNaN(xHoldOffscreen) ) {
        // A point beyond the same edge as the held one adds nothing, so a run of points beyond one
        // edge collapses into the held point; crossing to a different edge emits both points and a
        // break.
        if( ! status.equals(statusHoldOffscreen) ) {
    	   // draw a segment to previous, then one to this
    	   points.addElement(new FunctionPoint(curT, xHoldOffscreen,
              yHoldOffscreen));
    	   points.addElement(new FunctionPoint(curT, curX, curY));
    	   // now draw a break to indicate we went offscreen
 	   	   points.addElement(new FunctionPoint(curT, Double.NaN, 0.0));
        }
     } else {
        // With no held point the previous point was drawn, so adding this one draws the segment
        // leading offscreen.
        points.addElement(new FunctionPoint(curT, curX, curY));
     }
     // store this one to try to draw a segment later
     xHoldOffscreen = curX;
     yHoldOffscreen = curY;
     statusHoldOffscreen = status;
   }
  } else {
   	// the cases are different for the current point and
   	// the previous point, so there may be a discontinuity

    // first check whether the earlier point lies beyond the
    // y bounds; if so then draw the earlier points appropriately
    if( (int)prevstatus.getY() == 1 ||
    	  (int)prevstatus.getY() == 2 ) {
  		// The previous point was beyond a y bound and the cases changed between the two samples.
  		if( status.equals(prevstatus) ) {
  		  // both beyond the same bound; draw a segment
  		  if( ! Double.isNaN(xHoldOffscreen) ) {
  		    points.addElement(new FunctionPoint(curT,
  		             xHoldOffscreen, yHoldOffscreen));
         	 points.addElement(new FunctionPoint(curT,
           	   Double.NaN,0.0));
  		  }
  		 	xHoldOffscreen = curX;
     	 	yHoldOffscreen = curY;
     	 	statusHoldOffscreen = status;
  	   } else if( (int)status.getX() == 3 &&
   		  (int)status.getY() == 3 ) {
   		  // now within bounds, so report a discontinuity
   		  if( ! Double.isNaN(xHoldOffscreen) ) {
    	 	  points.addElement(new FunctionPoint(curT,
       		 xHoldOffscreen, yHoldOffscreen));

    	      xHoldOffscreen = Double.NaN;

    	  }
  	      // discontinuity refills case1 and case2 during its bisection, so curT is evaluated again
  	      // with case2 to restore the current point's cases before the swap below; this also
  	      // refreshes curX and curY.
  	      discontinuity(points, prevT, curT, prevX, curX,
  			prevY, curY, prevstatus, status, 1);
  	      curPair = evalParam(curT, case2);
    		  curX = curPair.getX();
    		  curY = curPair.getY();
    	 	  points.addElement(new FunctionPoint(curT, curX, curY));
   	  } else {
   	      if( ! Double.isNaN(xHoldOffscreen) ) {
    	 	    points.addElement(new FunctionPoint(curT,
  	      xHoldOffscreen, yHoldOffscreen));
    	  	}
    	  	points.addElement(new FunctionPoint(curT, Double.NaN, 0.0));
    	  	xHoldOffscreen = curX;
    	  	yHoldOffscreen = curY;
    	  	statusHoldOffscreen = status;
    	}
  	}

  	// This test is separate from the y-bound test above, so a previous point beyond a y bound
  	// whose x status is not 4 or 5 also reaches the final else branch.
  	if( (int)prevstatus.getX() == 4 ||
   				(int)prevstatus.getX() == 5 ) {
  	 	// the earlier point lies beyond the x bounds
  	 	if( status.equals(prevstatus) ) {
  	  	// both beyond the same bound; draw a segment
  	  	if( ! Double.isNaN(xHoldOffscreen) ) {
  	    	points.addElement(new FunctionPoint(curT,
  	             xHoldOffscreen, yHoldOffscreen));
         		points.addElement(new FunctionPoint(curT,
           			Double.NaN,0.0));
  	  	}
  	 	xHoldOffscreen = curX;
     	yHoldOffscreen = curY;
     	statusHoldOffscreen = status;

  	  } else if( (int)status.getX() == 3 &&
   		  (int)status.getY() == 3 ) {
   		  // now within bounds, so report a discontinuity
   		  if( ! Double.isNaN(xHoldOffscreen) ) {
    	 	  points.addElement(new FunctionPoint(curT,
       		 xHoldOffscreen, yHoldOffscreen));

    	      xHoldOffscreen = Double.NaN;

    	  }
  	      discontinuity(points, prevT, curT, prevX, curX,
  			prevY, curY, prevstatus, status, 1);
  	      // Re-evaluated for the same reason as in the y-bound branch: bisection overwrote case2.
  	      curPair = evalParam(curT, case2);
    		  curX = curPair.getX();
    		  curY = curPair.getY();
         	points.addElement(new FunctionPoint(curT, curX, curY));
    	} else {

    	  	if( ! Double.isNaN(xHoldOffscreen) ) {
    	 	  points.addElement(new FunctionPoint(curT,
  	      xHoldOffscreen, yHoldOffscreen));
    	  	}
    	  	points.addElement(new FunctionPoint(curT, Double.NaN, 0.0));
    	  	xHoldOffscreen = curX;
    	  	yHoldOffscreen = curY;
    	  	statusHoldOffscreen = status;
    	}
  	} else {
  	 	// there could be a discontinuity between the two
  	 	// (and recursively check within it)
  	 	discontinuity(points, prevT, curT, prevX, curX,
  			prevY, curY, prevstatus, status, 1);
  	 	// Re-evaluation restores case2 to the current point's cases after bisection changed it.
  	 	curPair = evalParam(curT, case2);
    	curX = curPair.getX();
    	curY = curPair.getY();
  	 	if( (int)status.getX() == 3 &&
	   		(int)status.getY() == 3 ) {
      	 // current is okay, so draw it
    	 points.addElement(new FunctionPoint(curT, curX, curY));
    	 xHoldOffscreen = Double.NaN;
  	 	} else {
     	 	// now it's offscreen
     	 	xHoldOffscreen = curX;
     	 	yHoldOffscreen = curY;
     	 	statusHoldOffscreen = status;
  	 	}
  	 }
  }
     // switch the cases so that next time case2 is the new case1;
     // we also change the older case1 in our if-else evaluations
     Cases temp = this.case2;
     this.case2 = this.case1;
     this.case1 = temp;
    } catch( EvalException e ) {
  	  // An error mid-range ends sampling and returns the points gathered so far.
  	  return points;
    }

  }
  return points;
}


 /*
  * recursively evaluate the discontinuity, dividing up the interval
  * <code>depth</code> times, until we figure out at what t value
  * we hit the discontinuity (from that we generate the new points)
  */
 private void discontinuity(Vector points,
   double t1, double t2,
   double x1, double x2, double y1, double y2,
   Point status1, Point status2, int depth)
 {

		// At the cap the jump is drawn as a gap: the t1 point, a break marker, then the t2 point.
		if( depth == MAX_DEPTH ) {
  		// we are close enough; just draw it
  		points.addElement(new FunctionPoint(t1,x1,y1));
  		points.addElement(new FunctionPoint(0,Double.NaN,0));
  		points.addElement(new FunctionPoint(t2,x2,y2));
 		} else {														// not at maximum recursion; recurse
		  try {
		    double tmid = (t1 + t2) / 2.0;
        // Both ends are re-evaluated so that the comparisons below are current. case2 holds the
        // midpoint's cases; case1 first holds t1's cases, and then, after the second end is
        // evaluated, t2's. cases1 therefore tests t1 against the midpoint and cases2 tests t2
        // against the midpoint. These calls change the shared fields, which is why callers
        // re-evaluate afterwards.
        FunctionPoint t1Pair = evalParam(t1, case1);
 	      x1 = t1Pair.getX();
 	      y1 = t1Pair.getY();
 	      FunctionPoint pairMid = evalParam(tmid, case2);
    	  double xmid = pairMid.getX();
    	  double ymid = pairMid.getY();

    	  boolean cases1 = this.case1.equals(this.case2);
	      FunctionPoint t2Pair = evalParam(t2,case1);
 	      x2 = t2Pair.getX();
 	      y2 = t2Pair.getY();
    	  boolean cases2 = this.case1.equals(this.case2);
    	  Point statusmid = getStatus(xmid, ymid);
        // An undefined midpoint splits the interval: each end that is in bounds gets its domain
        // end located, with a break marker between.
        if( (int)statusmid.getX() == 0 ) {
        	// insert the 'discontinuity point'
        	if( (int)status1.getX() == 3 &&
        		(int)status1.getY() == 3 ) {
				  domainEndpoint(points,
				     t1, tmid, x1, xmid,
				     y1, ymid, status1, statusmid, 1);
			  }
			  points.addElement(new FunctionPoint(0,Double.NaN,0));
			  if( (int)status2.getX() == 3 &&
        		(int)status2.getY() == 3 ) {
				  domainEndpoint(points,
				     tmid, t2, xmid, x2,
				     ymid, y2, statusmid,status2, 1);
			  }
		    } else {
			  // within a discontinuous piece
			  if( ! cases1 ) {
				  // Only halves whose two ends differ in cases are searched further, so a half
				  // with matching cases adds no points.
				  discontinuity(points, t1, tmid,
  		      x1, xmid, y1, ymid, status1, statusmid, depth+1);
  		    if( ! cases2 ) {
			      discontinuity(points,tmid,t2,xmid,x2,
			        ymid, y2, statusmid, status2,depth+1);
    			}
		    } else {
			    if( ! cases2 ) {
			      discontinuity(points,tmid,t2,xmid,x2,
			        ymid, y2, statusmid, status2,depth+1);
			    }
		    }
		    }
		  } catch( EvalException e ) {
		  }
		}
 }

	 // in here we check for whether or not this is an
	 // endpoint or not of a set of non-infinite points;
	 // note that it might instead be a 'discontinuity point'
	 private void domainEndpoint(Vector points,
	   double t1, double t2,
   	 double x1, double x2, double y1, double y2,
   	 Point status1, Point status2, int depth)
   {
		// Depth cap of 20, giving 19 halvings. At the cap the end that is in bounds is emitted, or
		// the t2 end if the t1 end is not.
		if( depth == 20 ) {
  		 	// we are at maximum recursion; just draw it
  		 	if( (int)status1.getX() == 3 &&
        		(int)status1.getY() == 3 ) {
        		points.addElement(new FunctionPoint(t1, x1, y1));
        	} else {
        		points.addElement(new FunctionPoint(t2, x2, y2));
        	}
  		 } else {
		  try {
		    double tmid = (t1 + t2) / 2.0;
 	      // A null Cases leaves case1 and case2 untouched during this search.
 	      FunctionPoint pairMid = evalParam(tmid, null);
    	  double xmid = pairMid.getX();
    	  double ymid = pairMid.getY();
    	  Point statusmid = getStatus(xmid, ymid);
        // A midpoint beyond any bound is emitted as the endpoint and the search stops.
        if( (int)statusmid.getY() == 1 ||
	    		  (int)statusmid.getY() == 2 ) {
        	points.addElement(new FunctionPoint(tmid, xmid, ymid));
        } else if( (int)statusmid.getX() == 4 ||
        	       (int)statusmid.getX() == 5 ) {
            points.addElement(new FunctionPoint(tmid, xmid, ymid));
        } else {
        		// recurse on the correct side
          if( statusmid.equals(status1) ) { 					// recurse on t2 side
        		domainEndpoint(points,
            				 tmid,t2,xmid,x2,
						 	 ymid,y2,statusmid,status2,depth+1);
			    } else {																// recurse on t1 side
			      domainEndpoint(points,
			    		  t1,tmid,x1,xmid,
						  y1,ymid,status1,statusmid,depth+1);

		    }
		}
		} catch( EvalException e ) {
		}
		}
	 }

  // evaluate the parametric function at the given value of t;
  // passing a null for the Cases object c means to ignore it
  protected FunctionPoint evalParam(double tVal, Cases c) throws EvalException
  {
  	// Cases are cleared first so they reflect only this evaluation.
  	if( c != null ) c.clear();
    ASTRealNode varNode = SimpleMath.makeReal(tVal);
    SimpleNode result = this.simpleFunc.evaluate(varNode, c);
   	// Only a two-element sequence (x, y) is a usable result; anything else becomes (NaN, NaN).
   	if( result instanceof ASTExprSeqNode && result.jjtGetNumChildren() == 2 ) {
   		SimpleNode xNode = (SimpleNode)result.jjtGetChild(0);
   		SimpleNode yNode = (SimpleNode)result.jjtGetChild(1);
  		if( ! notOkayNodeVal(xNode) && ! notOkayNodeVal(yNode) ) {
          	double x = SimpleMath.realVal(xNode);
	  	    double y = SimpleMath.realVal(yNode);
  					// Infinite and NaN coordinates become NaN. Finite ones are clamped to the
  					// absolute bounds, so with absoluteYmax 50 a y of 1e9 becomes 50.
  					if( Double.isInfinite(y) || Double.isNaN(y) ) {
    							y = Double.NaN;
  					} else {
  				  		if( y > this.absoluteYmax ) {
	  				     	y = absoluteYmax;
  					    } else if( y < this.absoluteYmin ) {
	  	 				y = absoluteYmin;
  				 		}
  					}
 		 		if( Double.isInfinite(x) || Double.isNaN(x) ) {
    			 	 x = Double.NaN;
  			  	} else {
    		    	if( x > this.absoluteXmax ) {
      			  	x = absoluteXmax;
    		    	} else if( x < this.absoluteXmin ) {
      			  	x = absoluteXmin;
    				}
  				}
  			return new FunctionPoint(x, y);
  		} else {
  			return new FunctionPoint(Double.NaN, Double.NaN);
  		}
 		} else {
 			return new FunctionPoint(Double.NaN, Double.NaN);
 		}
	}

  public static String getClassName()
  {
  	return classObject.getClass().getName();
  }

  /**
   * Adds this class's script name on top of the superclass's names.
   */
  @Override
public Stack getClassExprNames()
  {
  	Stack names = super.getClassExprNames();
  	names.push(name);
  	return names;
  }

  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException
  {
  	GeomPanel evalGP = getGPfromNodeData(varSeq);
  	varSeq.stringRep();
  	SimpleNode varValue = varSeq.eval();
  	PrimGraphParametricFunction result = null;
  	if( varValue.jjtGetNumChildren() != 0 &&
            varValue.jjtGetNumChildren() != 4 && varValue.jjtGetNumChildren() != 5 )
    		throw new EvalException(getLocaleErrorStr("NumArgs")+"functionparametricgraph");
  	// Arguments are evaluated in order: name, expression, t start, t end, and an optional list of
  	// measures.
  	SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval();
  	SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval();
  	SimpleNode op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval();
  	SimpleNode op4 = ((SimpleNode)varValue.jjtGetChild(3)).eval();
  	SimpleNode op5 = null;
        if( varValue.jjtGetNumChildren()==5 ) {
  	 op5 = ((SimpleNode)varValue.jjtGetChild(4)).eval();
        }
  	// Four arguments need two strings and two numbers. Five also need a list, which is turned into
  	// the parent measure vector. Any other argument types leave result null, so no undo entry is
  	// made and null is returned.
  	if( op5==null && op1 instanceof ASTStringNode &&
                op2 instanceof ASTStringNode &&
   			        SimpleMath.isNumber(op3) && SimpleMath.isNumber(op4) ) {
   			  result = new PrimGraphParametricFunction (evalGP,
 							          ((ASTStringNode)op1).unquotedVal(),
									  ((ASTStringNode)op2).unquotedVal(),
									  SimpleMath.realVal(op3),
									  SimpleMath.realVal(op4));
  	} else if( op5!=null && op1 instanceof ASTStringNode &&
                op2 instanceof ASTStringNode &&
   			        SimpleMath.isNumber(op3) && SimpleMath.isNumber(op4) && op5 instanceof ASTListNode) {
   			  result = new PrimGraphParametricFunction (evalGP,
 							          ((ASTStringNode)op1).unquotedVal(),
									  ((ASTStringNode)op2).unquotedVal(),
									  SimpleMath.realNode(op3).val.doubleValue(),
         SimpleMath.realNode(op4).val.doubleValue(), PrimPolygonInterior.convertToVector( (ASTListNode)op5 ));
  	}
  	// Only a curve that was actually built is recorded for undo.
  	if( result != null ) ConstructManager.addUndoPrimitive(result, evalGP);
  	return result;
  }

  /**
   * Valid only when exactly one primitive is selected and it is a parametric curve.
   */
  public static boolean validBasis(GeomPanel gp, Vector prims)
  {
  	if( prims.size() != 1 ) return false;
  	Enumeration e = prims.elements();
  	LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
  	if( p1 instanceof PrimGraphParametricFunction ) {
  		return true;
  	}
  	return false;
  }

  /**
   * Clears the selection, then builds the derivative curve of the selected one; evaluation errors
   * go to handleError.
   */
  public static void construct(GeomPanel gp, Vector selected)
  {
  	Enumeration e = selected.elements();
  	LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
        p1.setNodeVisitData(gp);
    gp.clearSelectedPrimitives();
  	try {
  		PrimGraphDerivParametricFunction.evaluate((PrimGraphParametricFunction)p1);
  	} catch( EvalException exc ) {
   		handleError(gp, exc);
  	}
  }

	public static void drawSimpleSelectedGraphFunction(PrimGraphParametricFunction gf)
  {
    // Does nothing outside Euclidean mode; otherwise draws with the selected style.
    if( ! gf.gp.isEucl() ) return;
  	EuclGraphics.auxDrawGraphFunction(gf, BasicGraphics.SELECTED);
  }

}
