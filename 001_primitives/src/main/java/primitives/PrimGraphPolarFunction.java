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
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * The graph of a polar function r = f(t) on the graph axes: the points
 * (f(t) cos t, f(t) sin t) for t from varmin to varmax (radians), sampled at
 * the graph's resolution.  Values where f is undefined break the curve.
 */
public class PrimGraphPolarFunction extends PrimGraphFunction implements MathParserTreeConstants {

	public static PrimGraphPolarFunction classObject = new PrimGraphPolarFunction();
	public static String name = "functionpolargraph";

	public PrimGraphPolarFunction() {
	}

	public PrimGraphPolarFunction(GeomPanel gp) {
		super(gp);
	}

	public PrimGraphPolarFunction(GeomPanel gp, String fNameStr, String fExprStr, double tmin, double tmax) {
		super(gp);
		this.fNameStr = fNameStr;
		this.fExprStr = fExprStr;
		this.varmin = tmin;
		this.varmax = tmax;
		gdata = new GraphData(varmin, varmax, numSubdiv, fExprStr);
		evaluateFunctionDefinition();
		gp.functionMaster.addToTable(this);
		initLabelString(fNameStr);
		setParents();
	}

	public PrimGraphPolarFunction(GeomPanel gp, String fNameStr, String fExprStr, double tmin, double tmax,
			Vector parentMeasures) {
		super(gp);
		this.fNameStr = fNameStr;
		this.fExprStr = fExprStr;
		this.varmin = tmin;
		this.varmax = tmax;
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

	public void setParents() {
		if (parentMeasures != null) {
			for (int i = 0; i < parentMeasures.size(); i++)
				setOneParent((LabeledPrimitive) parentMeasures.elementAt(i));
		}
	}

	public int distanceFrom(int x, int y) {
		if (fExprStr == null)
			return 1000;
		int dist = 10000;
		for (Enumeration e = getPolyPieces().elements(); e.hasMoreElements();)
			dist = Math.min(dist, ((PolyPiece) e.nextElement()).distanceFrom(x, y));
		return dist;
	}

	public boolean isInRect(int x, int y, int w, int h) {
		return false;
	}

	public void drawSelf() {
		update();
		if (isVisibleOnCanvas() && simpleFunc != null) {
			if (isLabelVisible())
				drawLabel();
			if (isSelected())
				EuclGraphics.drawSelectedGraphFunction(this);
			else
				EuclGraphics.drawGraphFunction(this);
		}
	}

	public String getPopupMenuString() {
		return fNameStr + "(t)= " + fExprStr;
	}

	public String getInfoString() {
		return getName() + "(t) = " + getExprStr();
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimGraphPolarFcn1") + " " + fNameStr + "(t)= " + fExprStr + ", "
				+ getLocaleStr("PrimGraphPolarFcnFrom") + " " + varmin + " " + getLocaleStr("PrimGraphPolarFcnTo")
				+ " " + varmax + "\n";
	}

	public String toBaseString() {
		if (parentMeasures != null)
			return name + "(\"" + fNameStr + "\", " + "string(" + fExprStr + "), " + varmin + ", " + varmax + ", "
					+ PrimHelper.stringValueOfPrimVector(parentMeasures, this) + ")";
		return name + "(\"" + fNameStr + "\", \"" + fExprStr + "\", " + varmin + ", " + varmax + ")";
	}

	public String name() {
		return name;
	}

	public synchronized void updatePtOnSelf(PrimPtOnObject pt) {
		if (pt.isAnimating())
			return;
		updateBdyCurve();
		Object nearest = bdyCurve.getNearestPositionToCurveFromPt(pt);
		if (nearest == null)
			return;
		if (isEucl()) {
			VirtPoint vnear = (VirtPoint) nearest;
			pt.setFromParams(vnear.x, vnear.y);
		}
		pt.setObjPathIndex(bdyCurve.getNearestPieceIndexToPt(pt));
		pt.setObjPathParam(bdyCurve.getPieceParamForPt(pt));
	}

	/** Parses the expression into the function r(t) of this graph. */
	public void evaluateFunctionDefinition() {
		Evaluator evaluator = gp.getEvaluator();
		SimpleNode rhs = evaluator.parse(fExprStr, null);
		rhs = evaluator.evaluate(rhs);
		ASTNameNode functionNameNode = ASTNameNode.getNameNodeForString(fNameStr);
		ASTNameNode varNode = ASTNameNode.getNameNodeForString("t");
		rhs.localizeVariableToName(varNode.val, functionNameNode.val);
		ASTNameNode localVarNode = ASTNameNode.getNameNodeForString(functionNameNode.val + "___" + varNode.val);
		simpleFunc = new SimpleFunction(functionNameNode, localVarNode, rhs);
		SimpleFunction.kernel.clearName(localVarNode);
		if (hasMeasures)
			simpleFunc.setCheckConstNodes(true);
		computeDerivFunction();
	}

	/** The derivative dr/dt. */
	public void computeDerivFunction() {
		Evaluator evaluator = gp.getEvaluator();
		SimpleNode exprNode = evaluator.evaluate(fExprStr);
		ASTNameNode derivName = ASTNameNode.getNameNodeForString("derivOf__" + fNameStr);
		ASTNameNode varNode = ASTNameNode.getNameNodeForString("t");
		SimpleNode nodeForDeriv;
		if (needsUneval) {
			// wrap the expression as uneval("measurevalue", expr)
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
		else
			nodeForDeriv = exprNode;
		SimpleNode derivExprNode = evaluator.deriv(nodeForDeriv, varNode);
		if (derivExprNode != null) {
			derivExprNode.localizeVariableToName(varNode.val, derivName.val);
			ASTNameNode localDerivVarNode = ASTNameNode.getNameNodeForString(derivName.val + "___" + varNode.val);
			derivFunc = new SimpleFunction(derivName, localDerivVarNode, derivExprNode);
			if (hasMeasures)
				derivFunc.setCheckConstNodes(true);
		}
		else
			derivFunc = null;
	}

	/**
	 * The slope dy/dx of the curve at the sampled point nearest to (virtx, virty):
	 * (r' sin t + r cos t) / (r' cos t - r sin t).
	 */
	public ASTRealNode evaluateDerivForVirtXY(double virtx, double virty) {
		if (derivFunc == null || simpleFunc == null)
			return null;
		VirtPoint tBounds = getParamDomainForPoint(virtx, virty);
		double t = (tBounds.getX() + tBounds.getY()) / 2.0;
		try {
			SimpleNode rNode = simpleFunc.evaluate(SimpleMath.makeReal(t), null);
			SimpleNode drNode = derivFunc.evaluate(SimpleMath.makeReal(t), null);
			if (notOkayNodeVal(rNode) || notOkayNodeVal(drNode))
				return null;
			double r = SimpleMath.realVal(rNode);
			double dr = SimpleMath.realVal(drNode);
			return SimpleMath.makeReal((dr * Math.sin(t) + r * Math.cos(t)) / (dr * Math.cos(t) - r * Math.sin(t)));
		}
		catch (EvalException e) {
			ConstructManager.showError(getLocaleErrorStr("FuncEval") + e.getMessage());
			return null;
		}
	}

	/** The t range of the poly piece segment nearest to (x,y). */
	public VirtPoint getParamDomainForPoint(double x, double y) {
		VirtPoint pt = new VirtPoint(x, y);
		Vector pieces = getPolyPieces();
		if (pieces.size() == 0)
			return new VirtPoint(varmin, varmin);
		int nearIndex = 0;
		double oldDist = Double.MAX_VALUE;
		for (int i = 0; i < pieces.size(); i++) {
			VirtPoint nearest = ((PolyPiece) pieces.elementAt(i)).nearestPtFrom(pt);
			double curDist;
			if (nearest != null && (curDist = GeomMath.euclDistance(pt, nearest)) < oldDist) {
				nearIndex = i;
				oldDist = curDist;
			}
		}
		return ((PolyPiece) pieces.elementAt(nearIndex)).getTBoundsOfNearestPtFrom(pt);
	}

	/**
	 * The points (t, x, y) of the curve in axes coordinates, with a point of NaN
	 * x-coordinate where the function is undefined.
	 */
	protected synchronized Vector findCoordVals() {
		GraphData gd = new GraphData(varmin, varmax, numSubdiv, fExprStr);
		if (curPoints != null && gdata.equals(gd) && !measuresHaveChanged())
			return curPoints;
		gdata = gd;
		evalExprStr = new String(fExprStr);
		Vector points = new Vector();
		curPoints = points;
		if (simpleFunc == null)
			return points;

		// values of r beyond these bounds are far off the canvas
		absoluteYmax = convertVirtYToAxesCoordSystem(gp.getYmax() + 5000.0 * gp.getCanvasVirtPixelWidth());
		absoluteYmin = convertVirtYToAxesCoordSystem(gp.getYmin() - 5000.0 * gp.getCanvasVirtPixelWidth());

		double tDel = (varmax - varmin) / (double) getResolution();
		boolean prevDefined = false;
		for (int i = 0; i <= getResolution(); i++) {
			double t = varmin + i * tDel;
			double r;
			try {
				r = eval(t, case1);
			}
			catch (EvalException e) {
				return points;
			}
			if (Double.isNaN(r)) {
				if (prevDefined)
					points.addElement(new FunctionPoint(t, Double.NaN, 0.0));
				prevDefined = false;
			}
			else {
				points.addElement(new FunctionPoint(t, r * Math.cos(t), r * Math.sin(t)));
				prevDefined = true;
			}
		}
		return points;
	}

	public static String getClassName() {
		return classObject.getClass().getName();
	}

	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}

	/** functionpolargraph(name, expr, tmin, tmax [, parent measures]). */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		if (varValue.jjtGetNumChildren() != 4 && varValue.jjtGetNumChildren() != 5)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
		SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
		SimpleNode op4 = ((SimpleNode) varValue.jjtGetChild(3)).eval();
		SimpleNode op5 = null;
		if (varValue.jjtGetNumChildren() == 5)
			op5 = ((SimpleNode) varValue.jjtGetChild(4)).eval();
		if (!(op1 instanceof ASTStringNode) || !(op2 instanceof ASTStringNode) || !SimpleMath.isNumber(op3)
				|| !SimpleMath.isNumber(op4))
			return null;
		String fName = ((ASTStringNode) op1).unquotedVal();
		String fExpr = ((ASTStringNode) op2).unquotedVal();
		PrimGraphPolarFunction result;
		if (op5 == null)
			result = new PrimGraphPolarFunction(evalGP, fName, fExpr, SimpleMath.realVal(op3),
					SimpleMath.realVal(op4));
		else if (op5 instanceof ASTListNode)
			result = new PrimGraphPolarFunction(evalGP, fName, fExpr, SimpleMath.realVal(op3),
					SimpleMath.realVal(op4), PrimPolygonInterior.convertToVector((ASTListNode) op5));
		else
			return null;
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** One polar graph (for its derivative). */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		return prims.size() == 1 && prims.elementAt(0) instanceof PrimGraphPolarFunction;
	}

	/** Graphs the derivative of the selected polar graph. */
	public static void construct(GeomPanel gp, Vector selected) {
		LabeledPrimitive p1 = (LabeledPrimitive) selected.elementAt(0);
		p1.setNodeVisitData(gp);
		gp.clearSelectedPrimitives();
		try {
			PrimGraphDerivPolarFunction.evaluate(p1);
		}
		catch (EvalException exc) {
			handleError(gp, exc);
		}
	}

	public static void drawSimpleSelectedGraphFunction(PrimGraphPolarFunction gf) {
		if (!gf.gp.isEucl())
			return;
		EuclGraphics.auxDrawGraphFunction(gf, BasicGraphics.SELECTED);
	}
}
