/*
 * Plots y = f(x) for a function given as an expression string over an x-range, as a geometry
 * primitive on a GeomPanel. Construction parses the expression into a SimpleFunction whose
 * variable is renamed to be local to the function, builds a derivative function, and registers the
 * graph in the panel's function table. drawSelf calls update before drawing; findCoordVals samples
 * the function one virtual pixel at a time across the visible range, sorts each sample into valid,
 * invalid or infinite, and compares evaluation cases to find branch changes, which discontinuity
 * and domainEndpoint then refine by bisection. Points on the graph are snapped vertically via
 * evaluateVirtX, falling back to the last valid position kept in oldVirt_x/oldVirt_y. The static
 * evaluate builds instances from four- or five-argument calls, and construct builds a derivative
 * graph from a selected one.
 */
package primitives;

import display.ConstructManager;
import display.Evaluator;
import display.GeomPanel;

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

public class PrimGraphXYFunction extends PrimGraphFunction implements MathParserTreeConstants
{
  // type of primitive construction
  public static PrimGraphXYFunction classObject = new PrimGraphXYFunction();
  /**
   * Keyword written as the call name by toBaseString and pushed onto the stack by
   * getClassExprNames.
   */
  public static String name = "functiongraph";

  // for point on object
  public double oldVirt_x, oldVirt_y;  // virtual coords of last known valid position for pt on obj

  // recursion depth limit for discontinuity search (domain endpoint search uses twice this)
  private static final int MAX_DEPTH = 10;

  public PrimGraphXYFunction() {} // default constructor; used for class info only

  public PrimGraphXYFunction(GeomPanel gp) {
    super(gp);
  }

  /**
   * parentMeasures is not assigned here, and hasMeasures stays at its inherited value. The
   * GraphData snapshot is taken before parsing so that findCoordVals can detect later range or
   * expression changes.
   */
  public PrimGraphXYFunction(GeomPanel gp,
                    String fNameStr, String fExprStr,
                    double axesxmin, double axesxmax) {
    super(gp);
    this.fNameStr = fNameStr; this.fExprStr = fExprStr;
    this.varmin = axesxmin; this.varmax = axesxmax;
    gdata = new GraphData(varmin, varmax, numSubdiv, fExprStr);
    evaluateFunctionDefinition();
    gp.functionMaster.addToTable(this);
    initLabelString(fNameStr);
    setParents();
  }

  /**
   * The expression is rewritten before it is parsed. hasMeasures is set before
   * evaluateFunctionDefinition so that both the function and its derivative get
   * setCheckConstNodes(true).
   */
  public PrimGraphXYFunction(GeomPanel gp, String fNameStr, String fExprStr,
                double axesxmin, double axesxmax, Vector parentMeasures) {
    super(gp);
    this.fNameStr = fNameStr; this.fExprStr = fExprStr;
    this.varmin = axesxmin; this.varmax = axesxmax;
    gdata = new GraphData(varmin, varmax, numSubdiv, fExprStr);
    if (fExprStr.contains("uneval")) {
       needsUneval = true;
       changeExprToUneval();
    }
    this.parentMeasures = parentMeasures;
    hasMeasures = true;
    evaluateFunctionDefinition();
    gp.functionMaster.addToTable(this);
    initLabelString(fNameStr);
    setParents();
  }

  /**
   * Each element of parentMeasures must be a LabeledPrimitive, or the cast fails; a null vector
   * registers nothing.
   */
  public void setParents() {
    if (parentMeasures != null) {
       for (int i=0; i < parentMeasures.size(); i++) {  // take care of parents
   	LabeledPrimitive lp = (LabeledPrimitive)parentMeasures.elementAt(i);
	setOneParent(lp);
       }
    }
  }

  /* Finds vertical distance of pixel (x,y) from the function graph
     at that pixel's x-coord.  ASSUMES EUCLIDEAN */
  public int distanceFrom(int x, int y)    // in Panel Coords
  {
     ASTRealNode yNode=null;
     // Linear pixel-to-virtual map: with panel_size 400, xmin -10 and xmax 10, pixel 100 gives -10
     // + 0.25*20 = -5.
     double virtX = gp.xmin + ((double)x)/(double)gp.panel_size*(gp.xmax-gp.xmin);
     double axesX = convertVirtXToAxesCoordSystem(virtX);
     // An undefined or failed evaluation returns 1000 so the graph is treated as far from the
     // pixel.
     if ((yNode = evaluateX(axesX)) == null) {
	return 1000;
     }
     double funcY = yNode.val;
     double virtY = convertAxesYToVirtCoords(funcY);
     // Panel y grows downward, so virtY = ymax maps to pixel 0 and virtY = ymin maps to
     // panel_size.
     int funcPanelY = (int)((1.0 - (virtY - gp.ymin)/(gp.ymax-gp.ymin))*gp.panel_size);
     return Math.abs(funcPanelY - y);
  }

  // ASSUMES EUCLIDEAN; never reports the graph as inside the rectangle
  public boolean isInRect(int x, int y, int w, int h)  // Panel Coords
  {
    boolean segintersection = false;
     for (int i=0; i<w; i++) {
     }
     return segintersection;
  }

  public void drawSelf() {
    // have to evaluate to determine which points to draw
    update();
    if (isVisibleOnCanvas()) {
      // Without a parsed function, neither the label nor the curve is drawn.
      if (simpleFunc == null) return;
      if (isLabelVisible())
     	 drawLabel();
      if (isSelected()) EuclGraphics.drawSelectedGraphFunction(this);
     	else EuclGraphics.drawGraphFunction(this);
    }
  }

  /**
   * The transformed copy is a PrimPolygonalObjectTransform built from this graph and carrying its
   * non-label attributes.
   */
  public LabeledPrimitive transformClone(PrimTransform transf) {
	PrimPolygonalObjectTransform po =
		new PrimPolygonalObjectTransform(gp, this, transf);
	po.setNonLabelAttributesFrom(this);
	return po;
  }

  public LabeledPrimitive copyClone(PrimTransform transf) {
    return null;
  }


  public String getPopupMenuString() {
    return fNameStr+"(x)= "+fExprStr;
  }

  public String userFriendlyString() {
    return getLocaleStr("PrimGraphXYFcn1")+" "+fNameStr+"(x)= "+fExprStr+
      ", "+getLocaleStr("PrimGraphXYFcnFrom")+" "+varmin+" "+getLocaleStr("PrimGraphXYFcnTo")+" "+varmax +"\n";
  }



  // if has parents, need to write it out as string
  public String toBaseString() {
    // With parents the expression is wrapped in string(...) and the parent list is appended,
    // matching the five-argument form of evaluate; otherwise the output is four arguments, e.g.
    // functiongraph("f", "x^2", -5.0, 5.0).
    if (parentMeasures != null)
      return name+"(\""+fNameStr+"\", "+"string("+fExprStr+"), "+varmin+", "+varmax+", "+
        PrimHelper.stringValueOfPrimVector(parentMeasures, this)+")";
    else return name+"(\""+fNameStr+"\", \""+fExprStr+"\", "+varmin+", "+varmax+")";
  }


  public String name() {
    return name;
  }

  /**
   * Seeds the fallback position used when the function cannot be evaluated at a point's x.
   */
  public void initPtOnPosition(double ptx, double pty) {
    oldVirt_x = ptx; oldVirt_y = pty;
  }


  public synchronized void updatePtOnSelf(PrimPtOnObject pt) {
    // Animating points are left untouched.
    if (pt.isAnimating()) return;
    updateBdyCurve();    // need to do this since curve gets erased elsewhere
    double Qx = pt.getX(), Qy = pt.getY();
    ASTRealNode yNode;
    VirtPoint nearest = null;

    // Projection is vertical: the point keeps its x and takes f(x), so Qx = 2 with f = x^2 (in
    // matching axes) gives (2, 4). Infinite or NaN values count as failures.
    if ((yNode = evaluateVirtX(Qx)) != null &&
        !yNode.val.isInfinite() &&
        !yNode.val.isNaN()) {
       nearest = new VirtPoint(Qx, yNode.val.doubleValue()); // x value is old Qx
       oldVirt_x = Qx; oldVirt_y = yNode.val;
    }
    else {
       // Undefined x keeps the point at its last valid location instead of moving it.
       nearest = new VirtPoint(oldVirt_x, oldVirt_y);  // fall back to last valid position
    }

    // Only the Euclidean case repositions the point; the path index and parameter are recomputed
    // from bdyCurve in every case.
    if (isEucl()) {
        VirtPoint vnear = nearest;
        pt.setFromParams(vnear.x, vnear.y);
    }
    pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt));
    pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
  }


  public void evaluateFunctionDefinition()   // called during construction
  {
    SimpleNode rhs;
    Evaluator evaluator = gp.getEvaluator();
    // The parsed tree is evaluated once here so that constant subexpressions are resolved before
    // the variable is renamed.
    rhs = evaluator.parse(fExprStr, null);
    rhs = evaluator.evaluate(rhs);

    ASTNameNode functionNameNode = ASTNameNode.getNameNodeForString(fNameStr);
    ASTNameNode varNode = ASTNameNode.getNameNodeForString("x");

    // Renames x inside the tree to fName___x, e.g. f___x for f, so this function's variable does
    // not collide with a global x.
    rhs.localizeVariableToName(varNode.val, functionNameNode.val);
    ASTNameNode localVarNode = ASTNameNode.getNameNodeForString(functionNameNode.val + "___" + varNode.val);

    if (functionNameNode != null) {
       simpleFunc = new SimpleFunction(functionNameNode, localVarNode, rhs);
       // Clears any value bound to the localized variable name in the shared kernel.
       SimpleFunction.kernel.clearName(localVarNode);
       if (hasMeasures) simpleFunc.setCheckConstNodes(true);  // force check as to whether parents really changed
    }
    else simpleFunc = null;

    // The derivative is rebuilt whenever the definition is re-evaluated.
    computeDerivFunction();
  }


  //  fExprStr already defined
  public void computeDerivFunction() {
    SimpleNode exprNode;
    Evaluator evaluator = gp.getEvaluator();
    exprNode = evaluator.evaluate(fExprStr);
    ASTNameNode derivName = ASTNameNode.getNameNodeForString("derivOf__"+fNameStr);
    ASTNameNode varNode = ASTNameNode.getNameNodeForString("x");
    SimpleNode nodeForDeriv = null;
    // Builds the tree for uneval("measurevalue", expr) by hand, so the derivative is taken of the
    // wrapped expression.
    if (needsUneval) {
        // wrap expression as uneval("measurevalue", expr)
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
    }
    else {
        nodeForDeriv = exprNode;
    }
    SimpleNode derivExprNode = evaluator.deriv(nodeForDeriv, varNode);
    // With no derivative available, derivFunc becomes null and evaluateDerivForVirtXY returns
    // null.
    if (derivExprNode != null) {
      derivExprNode.localizeVariableToName(varNode.val, derivName.val);
      ASTNameNode localDerivVarNode = ASTNameNode.getNameNodeForString(derivName.val + "___" + varNode.val);
      derivFunc = new SimpleFunction(derivName, localDerivVarNode, derivExprNode);
      if (hasMeasures) derivFunc.setCheckConstNodes(true);
    }
    else derivFunc = null;
  }


  /**
   * Evaluation errors are shown to the user and yield null, as do non-numeric results, so callers
   * only need to test for null.
   */
  public ASTRealNode evaluateX(double xval) {
    ASTRealNode xNode = SimpleMath.makeReal(xval);
    SimpleNode resultNode = null;
    try {
      Cases c = new Cases();
      if (simpleFunc == null) return null;
      resultNode = simpleFunc.evaluate(xNode, c);
    }
    catch (EvalException e) {
      ConstructManager.showError(getLocaleErrorStr("FuncEval")+e.getMessage());
      return null;
    }
    if (!SimpleMath.isNumber(resultNode)) return null;
    return SimpleMath.realNode(resultNode);
  }

  // returns YNODE with virtual coordinates
  public ASTRealNode evaluateVirtX(double virtx) {
    // The returned node is changed in place: its value is converted from axes y to virtual y.
    ASTRealNode yNode = evaluateX(convertVirtXToAxesCoordSystem(virtx));

    if (yNode == null) return null;
    else {
       double axesY = yNode.val;
       yNode.val = new Double(convertAxesYToVirtCoords(axesY));
       return yNode;
    }
  }


  /** Note that virtx, virty are in screen/VIRTUAL coordinates */

  public ASTRealNode evaluateDerivForVirtXY(double virtx, double virty) {
    if (derivFunc == null) return null;
    ASTRealNode xNode = SimpleMath.makeReal(convertVirtXToAxesCoordSystem(virtx));
    SimpleNode resultNode = null;
    try {
      Cases c = new Cases();
      resultNode = derivFunc.evaluate(xNode, c);
    }
    catch (EvalException e) {
      ConstructManager.showError(getLocaleErrorStr("FuncEval")+e.getMessage());
      return null;
    }
    if (!SimpleMath.isNumber(resultNode)) return null;
    ASTRealNode yNode = SimpleMath.realNode(resultNode);
    return yNode;
  }

  /**
   * Returns a list of the points in axes coordinates
   * that make up the graph of this function.
   * A point with NaN x-coordinate marks a break in the graph.
   * Status codes from getStatus: 3 = valid, 0 = invalid,
   * 1 and 2 = positive/negative infinity.
   */
  synchronized protected Vector findCoordVals()
  {
    // The cached list is reused only if range, subdivision count and expression are unchanged and
    // no parent measure has changed.
    GraphData gd = new GraphData(varmin, varmax, numSubdiv, fExprStr);
    // recompute only if necessary
    if (curPoints != null && gdata.equals(gd) &&
          !measuresHaveChanged())
		return curPoints;
    gdata = gd;
    evalExprStr = new String(fExprStr);

    double curX, curY=0.0, prevX, prevY;
    double xHoldOffscreen=Double.NaN, yHoldOffscreen=0.0;  // used to save first x point off canvas;
    int status = 3, statusHoldOffscreen=0, prevstatus = 0;
    ASTRealNode prevYNode = null, yNode = null;
    ASTRealNode xNode = new ASTRealNode(45);
    ASTRealNode xVirtNode = new ASTRealNode(45);
    SimpleNode result = null;

    Vector points = new Vector();
    // curPoints is set before filling, so an evaluation error part way through leaves the partial
    // list as the cache.
    curPoints = points;
    double axesxmax = varmax;
    double axesxmin = varmin;

    // Virtual width of one axis unit.
    double unitVirtLength = (gp.graph.unitPt.getX() - gp.graph.origin.getX());
    // must have a minimum length of axis unit, otherwise the step becomes unusable
    double axesXDelta;  // x-axes coords
    // A near-zero unit length would make the pixel step huge or infinite, so a tenth of the range
    // is used instead.
    if (unitVirtLength < .0000001) {
      axesXDelta = (axesxmax-axesxmin) / 10;
    } else {
       // step of one virtual pixel width
       double virtPixelWidth = gp.getCanvasVirtPixelWidth();
       // Example: a virtual pixel width of 0.05 and a unit length of 2 give a step of 0.025 axes
       // units.
       axesXDelta = (virtPixelWidth) / unitVirtLength;
    }
    // Caps the step at ten times the range.
    if (axesXDelta > 10*(axesxmax-axesxmin)) {
      axesXDelta = (axesxmax-axesxmin) / 10;
    }

    // bounds of the visible x range, extended by half a screen on each side
    double axesScreenXMin, axesScreenXMax, axesScreenDelta;

    // The visible range is widened by half a screen on each side and clamped to [varmin, varmax]:
    // screen -4..4 within range -10..10 becomes -8..8. A NaN bound falls back to the range limit.
    axesScreenXMin = convertVirtXToAxesCoordSystem(gp.getXmin());
    axesScreenXMax = convertVirtXToAxesCoordSystem(gp.getXmax());
    axesScreenDelta = axesScreenXMax - axesScreenXMin;

    if (Double.isNaN(axesScreenXMax) ||
        axesScreenXMax > axesxmax) axesScreenXMax = axesxmax;
    else axesScreenXMax = axesScreenXMax + .5*axesScreenDelta;
    if (axesScreenXMax > axesxmax) axesScreenXMax = axesxmax;
    if (Double.isNaN(axesScreenXMin) ||
        axesScreenXMin < axesxmin) axesScreenXMin = axesxmin;
    else axesScreenXMin = axesScreenXMin - .5*axesScreenDelta;
    if (axesScreenXMin < axesxmin) axesScreenXMin = axesxmin;

    // absolute bounds for computation
    absoluteYmax = convertVirtYToAxesCoordSystem(gp.getYmax() + (5000* gp.getCanvasVirtPixelWidth()));
    absoluteYmin = convertVirtYToAxesCoordSystem(gp.getYmin() - (5000* gp.getCanvasVirtPixelWidth()));

    // bounds slightly beyond the visible window
    onscreenymax = convertVirtYToAxesCoordSystem(gp.getYmax() + (100* gp.getCanvasVirtPixelWidth()));
    onscreenymin = convertVirtYToAxesCoordSystem(gp.getYmin() - (100* gp.getCanvasVirtPixelWidth()));
    curX = axesScreenXMin;
    try {  // prime initial values
       // The first sample goes into case1 and loop samples into case2; comparing the two after
       // each step shows whether the function switched branch between samples.
       curY = eval(curX, case1);
       status = getStatus(curY);
       // A valid start is plotted; an infinite start is held rather than drawn; an invalid start
       // adds nothing.
       if (status == 3)
       	  points.addElement(new FunctionPoint(curX,curY));
       else if (status != 0) {
          // such as positive or negative infinity
          xHoldOffscreen = curX;
	  yHoldOffscreen = curY;
          statusHoldOffscreen = status;
       }
    }
    catch (EvalException e) {
       // An evaluation error yields the points collected so far.
       return points;
    }

    while (curX < axesScreenXMax) {

      prevX = curX;
      prevY = curY;
      prevstatus = status;
      curX += axesXDelta;

      try {
         curY = eval(curX, case2);
         status = getStatus(curY);

         // Leaving the domain: locate the endpoint if the previous sample was valid, otherwise
         // flush any held infinite point, then add a NaN break.
         if (status == 0) {
           if (prevstatus != 0) {
             if (prevstatus == 3) {
                domainEndpoint(points, prevX, curX, prevY, curY, prevstatus, status, 1);
             }
             else { // prevstatus is infinite
                if (!Double.isNaN(xHoldOffscreen))
                   points.addElement(new FunctionPoint(xHoldOffscreen, yHoldOffscreen));
             }
             xHoldOffscreen = Double.NaN;
             points.addElement(new FunctionPoint(Double.NaN, 0));
           }
         }
         else if (prevstatus == 0) { // curstatus != invalid
            if (status == 3) {  // prev was invalid
               domainEndpoint(points, prevX, curX, prevY, curY, prevstatus, status, 1);
               points.addElement(new FunctionPoint(curX,curY));
               xHoldOffscreen = Double.NaN;
            }
            else { // hold the infinite point rather than drawing lines out of canvas
               xHoldOffscreen = curX;
               yHoldOffscreen = curY;
               statusHoldOffscreen = status;
            }
         }  // implied: prevstatus != invalid
         else if (case1.equals(case2)) {  // same case of the function at both points
            if (status == 3) {
              if (!Double.isNaN(xHoldOffscreen)) {
                 points.addElement(new FunctionPoint(xHoldOffscreen, yHoldOffscreen));
                 xHoldOffscreen = Double.NaN;
               }
              points.addElement(new FunctionPoint(curX, curY));
            }
            else {
               if (!Double.isNaN(xHoldOffscreen)) {
                  // Same infinite direction as the held point adds nothing; the held point is
                  // replaced by the current one below.
                  if (status == statusHoldOffscreen) ;
                  else {
                      points.addElement(new FunctionPoint(xHoldOffscreen, yHoldOffscreen));
                      points.addElement(new FunctionPoint(curX, curY));
                      points.addElement(new FunctionPoint(Double.NaN, 0));
                  }
               }
               else points.addElement(new FunctionPoint(curX, curY));
               xHoldOffscreen = curX;
               yHoldOffscreen = curY;
               statusHoldOffscreen = status;
            }
         }
         else { // cases differ, prevstatus != invalid
            // Branch changed after an infinite sample.
            if (prevstatus == 1 || prevstatus == 2) {
              // Same infinite direction on a new branch: close the held point with a break and
              // hold the new one.
              if (status == prevstatus) {
                 if (!Double.isNaN(xHoldOffscreen))  {
                    points.addElement(new FunctionPoint(xHoldOffscreen, yHoldOffscreen));
                    points.addElement(new FunctionPoint(Double.NaN, 0));
                 }
                 xHoldOffscreen = curX;
                 yHoldOffscreen = curY;
                 statusHoldOffscreen = status;
              }
              else {  // statuses differ
                 if (status == 3) {
                    if (!Double.isNaN(xHoldOffscreen))
                    	points.addElement(new FunctionPoint(xHoldOffscreen, yHoldOffscreen));
                       xHoldOffscreen = Double.NaN;
                    // Infinite to valid across a branch change: bisection adds the points around
                    // the jump.
                    discontinuity(points, prevX, curX, prevY, curY, prevstatus, status, 1);

                    // Bisection overwrote case2 with midpoint cases, so re-evaluating at curX
                    // makes case2 describe curX again before the swap.
                    curY = eval(curX, case2);
                    points.addElement(new FunctionPoint(curX,curY));
                 }
                 else {
                   if (!Double.isNaN(xHoldOffscreen))
                     points.addElement(new FunctionPoint(xHoldOffscreen, yHoldOffscreen));
                   points.addElement(new FunctionPoint(Double.NaN, 0));
                   xHoldOffscreen = curX;
                    yHoldOffscreen = curY;
                    statusHoldOffscreen = status;
                 }
              }
           }
           else { // prevstatus is valid
              // Valid to valid or infinite across a branch change: bisect to place the break.
              discontinuity(points, prevX, curX, prevY, curY, prevstatus, status, 1);

              curY = eval(curX, case2);
              if (status == 3) {
                points.addElement(new FunctionPoint(curX,curY));
                xHoldOffscreen = Double.NaN;
              }
              else {
                xHoldOffscreen = curX;
                yHoldOffscreen = curY;
                statusHoldOffscreen = status;
              }
           }
        }
        // swap cases so the current one becomes the previous one
        Cases temp = case2;
        case2 = case1;
        case1 = temp;
      }
      catch (EvalException e) {
        return points;
      }
    }

    return points;
  }

  /**
   * Bisects [x1, x2], whose ends lie on different branches, recursing into each half whose ends
   * still differ in case, until depth MAX_DEPTH.
   */
  private void discontinuity(Vector points, double x1, double x2, double y1, double y2,
       int status1, int status2, int depth)
  {
    // At the depth limit the jump lies within the remaining interval: emit its ends with a break
    // between them.
    if (depth == MAX_DEPTH) {
      points.addElement(new FunctionPoint(x1, y1));
      points.addElement(new FunctionPoint(Double.NaN, 0));
      points.addElement(new FunctionPoint(x2, y2));
    }
    else {
      try {
        // bisect interval until find discontinuity
        double xmid = (x1 + x2) / 2.0, ymid;
        // Evaluation order matters: case1 gets x1 and case2 gets xmid; then x2 is evaluated into
        // case1, so the second comparison is between x2 and xmid.
        y1 = eval(x1, case1);
        ymid = eval(xmid, case2);
        boolean cases1 =  case1.equals(case2);
        y2 = eval(x2, case1);
        boolean cases2 = case1.equals(case2);
        int statusmid = getStatus(ymid);
        // An undefined midpoint splits the interval into two domain boundaries, each located from
        // its valid side, with a break between them.
        if (statusmid == 0) {
          if (status1 == 3)
            domainEndpoint(points, x1, xmid, y1, ymid, status1, statusmid, 1);
          points.addElement(new FunctionPoint(Double.NaN, 0));
          if (status2 == 3)  // find side of domain endpoint
             domainEndpoint(points, xmid, x2, ymid, y2, statusmid, status2, 1);
        }
        else if (!cases1) {
          discontinuity(points, x1, xmid, y1, ymid, status1, statusmid, depth+1);
          if (!cases2)
            discontinuity(points, xmid, x2, ymid, y2, statusmid,
              status2, depth+1);
        }
        else if (!cases2) {
          discontinuity(points, xmid, x2, ymid, y2, statusmid, status2, depth+1);
        }
      }
      catch (EvalException e) { }
    }
  }

  /**
   * Bisects between a valid and an invalid end to place the domain boundary, evaluating without
   * case tracking.
   */
  private void domainEndpoint(Vector points, double x1, double x2, double y1, double y2,
       int status1, int status2, int depth)
  {
    // Past the depth limit, whichever end is valid is emitted.
    if (depth == MAX_DEPTH*2) {
      if (status1 == 3) points.addElement(new FunctionPoint(x1, y1));
      else points.addElement(new FunctionPoint(x2, y2));
    }
    else {
      try {
        double xmid = (x1 + x2) / 2.0, ymid;
        ymid = eval(xmid, null);
        int statusmid = getStatus(ymid);
        // An infinite midpoint is recorded as the boundary point and the search stops.
        if (statusmid == 1 || statusmid == 2)
           points.addElement(new FunctionPoint(xmid, ymid));
        else if (statusmid == status1)
          domainEndpoint(points, xmid, x2, ymid, y2, statusmid, status2, depth+1);
        else
          domainEndpoint(points, x1, xmid, y1, ymid, status1, statusmid, depth+1);
      }
      catch (EvalException e) { }
    }
  }



  public static String getClassName() {
    return classObject.getClass().getName();
  }

  public Stack getClassExprNames() {
    // Adds this class's keyword to the names collected by the superclass.
    Stack names = super.getClassExprNames();
    names.push(name);
    return names;
  }


  public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException
  {
    PrimGraphXYFunction result = null;
    GeomPanel evalGP = getGPfromNodeData(varSeq);
    varSeq.stringRep();
    SimpleNode varValue = varSeq.eval();

    // Four arguments build a plain graph; a fifth, list argument supplies the parent measures.
    if (varValue.jjtGetNumChildren() != 0 &&
         varValue.jjtGetNumChildren() != 4 && varValue.jjtGetNumChildren() != 5)  // number of args passed in
      throw new EvalException(getLocaleErrorStr("NumArgs")+" functiongraph");

    SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval();
    SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval();
    SimpleNode op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval();
    SimpleNode op4 = ((SimpleNode)varValue.jjtGetChild(3)).eval();
    SimpleNode op5 = null;
    if (varValue.jjtGetNumChildren()== 5)
        op5 = ((SimpleNode)varValue.jjtGetChild(4)).eval();

    // Arguments of the wrong types match neither form, so null is returned and nothing is recorded
    // for undo.
    if (op5 == null && op1 instanceof ASTStringNode && op2 instanceof ASTStringNode
      	  && SimpleMath.isNumber(op3) && SimpleMath.isNumber(op4))
       result = new PrimGraphXYFunction(evalGP, ((ASTStringNode)op1).unquotedVal(),
       			((ASTStringNode)op2).unquotedVal(), SimpleMath.realVal(op3), SimpleMath.realVal(op4));
    else
    if (op5 != null && op1 instanceof ASTStringNode && op2 instanceof ASTStringNode &&
    	SimpleMath.isNumber(op3) && SimpleMath.isNumber(op4)
    	&& op5 instanceof ASTListNode)  // listrep of parent measures
       {
          result = new PrimGraphXYFunction(evalGP,
 			   ((ASTStringNode) op1).unquotedVal(),
			   ((ASTStringNode) op2).unquotedVal(),
			   SimpleMath.realNode(op3).val.doubleValue(),
			   SimpleMath.realNode(op4).val.doubleValue(),
			   PrimPolygonInterior.convertToVector((ASTListNode) op5));
       }
    if (result != null) {
       // Only successfully built graphs are recorded for undo.
       ConstructManager.addUndoPrimitive(result, evalGP);
    }
    return result;
  }

    /**
     * Accepts exactly one selected primitive, and only if it is a function graph.
     */
    public static boolean validBasis(GeomPanel gp, Vector prims)
    {
      if (prims.size() != 1)
         return false;
      Enumeration e = prims.elements();
      LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
      if (p1 instanceof PrimGraphXYFunction) return true;
      return false;
    }

    /**
     * Builds the derivative graph of the selected function; the selection is cleared first and
     * evaluation errors go to handleError.
     */
    public static void construct(GeomPanel gp, Vector selected)
    {
      Enumeration e = selected.elements();
      LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
      p1.setNodeVisitData(gp);
      gp.clearSelectedPrimitives();
      try {
        PrimGraphDerivXYFunction.evaluate((PrimGraphXYFunction)p1);
      }
      catch (EvalException exc) {
         LabeledPrimitive.handleError(gp, exc);
      }
    }


  public static void drawSimpleSelectedGraphFunction(PrimGraphXYFunction gf)
  {
     // Draws only on a Euclidean panel.
     if (!gf.gp.isEucl()) return;
     EuclGraphics.auxDrawGraphFunction(gf,BasicGraphics.SELECTED);
  }


 }
