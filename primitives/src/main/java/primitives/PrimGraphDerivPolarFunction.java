package primitives;

import display.ConstructManager;
import display.Evaluator;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleFunction;
import parser.SimpleNode;

/**
 * This is the primitive class for a graph of the derivative of a polar
 * function.
 */
public class PrimGraphDerivPolarFunction extends PrimGraphPolarFunction {
	static public PrimGraphDerivPolarFunction classObject = new PrimGraphDerivPolarFunction();
	static public String name = "derivativepolargraph";

	public static final int SEL_DELTA = 5;

	private PrimGraphPolarFunction gf;
	private String functionExpr; // used to see if gf.expr has changed, thus
	// requiring a re-evaluate
	public int order =1; 

	public PrimGraphDerivPolarFunction() {
	}

	public PrimGraphDerivPolarFunction(GeomPanel gp, PrimGraphPolarFunction gf) {
		super(gp);
		this.gf = gf;
		// order counts derivative depth: 1 for the derivative of a plain polar graph, and one more
		// than the parent's for a derivative of a derivative, so f'' has order 2.
		if (gf instanceof PrimGraphDerivPolarFunction)
			order = ((PrimGraphDerivPolarFunction) gf).order + 1;
		else
			order = 1;

		// This runs before needsUneval, parentMeasures and the range are copied from gf, so the
		// first derivative is built with this object's own needsUneval value.
		this.evaluateFunctionDefinition(); // create functionDef, evaluating
		// from main table
		functionExpr = gf.fExprStr;

		if (gf.needsUneval) {
			needsUneval = true;
			changeExprToUneval();
		}
		parentMeasures = gf.parentMeasures;
		if (gf.parentMeasures != null)
			hasMeasures = true;

		varmin = gf.varmin;
		varmax = gf.varmax;

		// varmin, varmax and fExprStr must already be set here; the graph uses the same range as
		// gf.
		gdata = new GraphData(varmin, varmax, numSubdiv, fExprStr); // create a
		// graph data
		// object to
		// hold our
		// currently
		// valid
		// function
		// data
		gp.functionMaster.addToTable(this); // add the function to function
		// master
		findCoordVals();

		setParents();

		initLabelString(fNameStr);


	} // end constructor()


	public void setParents(){
		// gf is the only parent, so changes to it reach this graph through update.
		setOneParent(gf);
	}

	public void startAnimation() {
		super.startAnimation();
		// Starting this graph's animation also starts the parent's, since the derivative is
		// derived from it.
		gf.startAnimation();
	}

	public void endAnimation() {
		super.endAnimation();
		gf.endAnimation();
	}

	public Vector getAnimParents() {
		Vector v = new Vector();
		v.add(gf);
		return v;
	}

	/**
	 * Update at the top level of this function needs to evaluate the function
	 * before being updated
	 */
	public void update() {		
		// sync expr
		if (!functionExpr.equalsIgnoreCase(gf.fExprStr)) {
			// Reached only when the parent expression differs, ignoring case, from the one
			// recorded at construction; the derivative and its label are then rebuilt.
			evaluateFunctionDefinition();
			setLabelString(fNameStr);
		}


		// Coordinates are recomputed after any rebuild so they sample the new derivative.
		findCoordVals();
		super.update(); // call ancestor

	} // END update()



	public String toBaseString() {
		// With a parent whose ID is 7, this gives derivativepolargraph(<primtype>(7)).
		return name + "(" + primtype() + "(" + gf.getPrimID() + "))";
	}

	public String name() {
		return name;
	}
	
	public String getDerivNameString(){
		return gf.fNameStr+ "'";
	}
	

	public void evaluateFunctionDefinition()
	/**
	 * evaluateFunctionDefinition -> parser AST stored.
	 * 
	 * Two cases arise. If our parent has measures, we create uneval statement.
	 * Otherwise we don't. If our parent has measures, thenour constant parents
	 * must be set apropriately to a NumericValue which does no monitor
	 * children.
	 * 
	 * Note that we also assign our simpleFunc here.
	 */ {
		Evaluator evaluator = gp.getEvaluator();
		String fStr;
		if (gf.isVersion2MeasureType())
			fStr = "uneval(\"prim\"," + gf.fExprStr + ")"; // measures!
		else
			fStr = gf.fExprStr;

		// evaluate parent function expression
		SimpleNode exprNode = evaluator.evaluate(fStr);

		// Polar graphs are differentiated with respect to t.
		ASTNameNode varNode = ASTNameNode.getNameNodeForString("t");
		ASTNameNode derivName = ASTNameNode.getNameNodeForString(getDerivNameString());
		// Each derivative adds one prime to the parent's name, so f gives f' and f' gives f''.
		fNameStr = derivName.val; // set our name
		
		// return function is either derivative or deriv:uneval(...)
		SimpleNode nodeForDeriv;
		// Builds the tree for uneval("measurevalue", <parent expr>) by hand, so the derivative is
		// taken of the wrapped expression.
		if (needsUneval) {

			// wrap any uneval functions from above if they exist
			// create uneval astfunc node
			ASTNameNode unevalName = new ASTNameNode(50);
			unevalName.val = new String("uneval");
			nodeForDeriv = new ASTFuncCallNode(38);
			nodeForDeriv.jjtAddChild(unevalName); // add name
			// create expr sequence and add to func call node
			ASTExprSeqNode varsNode = new ASTExprSeqNode(16);
			ASTStringNode strNode = new ASTStringNode(46);
			strNode.val = "\"measurevalue\"";
			varsNode.jjtAddChild(strNode);
			// add expr node to exprseq
			varsNode.jjtAddChild(exprNode);
			// add exprseq to func call
			nodeForDeriv.jjtAddChild(varsNode);

		}
		else
			nodeForDeriv = exprNode; // functionExpression takes measures defaultly

		// A null result means a zero derivative, handled in the else branch.
		SimpleNode derivExprNode = evaluator.deriv(nodeForDeriv, varNode);

		// assign functions
		if (derivExprNode != null) {  // Derivative
			fExprStr = derivExprNode.stringRep();
			
			// For version-2 measure types the derivative text is parsed and evaluated again;
			// fExprStr keeps the text from before that step.
			if ( gf.isVersion2MeasureType()){ 
                String derivStr = derivExprNode.stringRep();
                derivExprNode = evaluator.parse(derivStr,null); // must add in measures
                derivExprNode = evaluator.evaluate(derivExprNode); // must add in measures
              // TODO uneval measures and their derivatives
			}

			derivExprNode.localizeVariableToName(varNode.val, derivName.val); // localize
			// The parameter name joins the two names passed to localizeVariableToName, e.g. f' and
			// t give f'___t.
			ASTNameNode localDerivVarNode = ASTNameNode.getNameNodeForString(derivName.val + "___" + varNode.val); // new
			simpleFunc = new SimpleFunction(derivName, localDerivVarNode, derivExprNode);
		}
		else { // catch ZERO derivative condition
			// With a zero derivative the expression string is empty and there is no function, so
			// setCheckConstNodes below is skipped.
			fExprStr = "";
			simpleFunc = null; // effectively null function
		}

		// set if appropriate
		if (gf.hasMeasures && simpleFunc != null)
			simpleFunc.setCheckConstNodes(true);

		// Runs on both branches, including when simpleFunc is null.
		computeDerivFunction();
	} // END evaluateFunctionDefinition

	/**
	 * Does nothing: the expression always comes from gf through evaluateFunctionDefinition.
	 */
	public void setExpr(String exprStr) {
	}

	/***************************************************************************
	 * These methods exist to provid a method to query the javascript interface
	 * for the class name. This is useful because it allows one to make
	 * appriopriate calls to static methods for a construction. (The invoker of
	 * the method getClassName does not need to know what kind of primitive it's
	 * dealing with, allowing the use of a string command, "classHandle." +
	 * primitiveObj.getClassName() + ".[methodName]" getClassName()
	 */
	// return the object
	public static String getClassName() {
		return classObject.getClass().getName();
	}

	/**
	 * Adds the expression name's(aka command). Called initially from
	 * Evaluator.javaFunctionTable's constructor.
	 * 
	 * @return Stack The expression names associated with this primitive.
	 */
	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}

	/**
	 **************************************************************************
	 * evaluate function and constructor called by eval()
	 * 
	 * @return a newly allocated PrimGraphDerivPolarFunction
	 * @param varSeq
	 *            argument list of expression
	 * @throws EvalException
	 */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);

		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();

		PrimGraphDerivPolarFunction result = null;

		// Anything other than a polar graph is rejected with the localized ArgType message
		// followed by this command's name.
		if (!(varValue instanceof PrimGraphPolarFunction))
			throw new EvalException(getLocaleErrorStr("ArgType") + " " + name);

		if (varValue instanceof PrimGraphPolarFunction)
			result = new PrimGraphDerivPolarFunction(evalGP, (PrimGraphPolarFunction) varValue);

		// The new primitive is registered for undo on the panel it was evaluated on.
		if (result != null)
			ConstructManager.addUndoPrimitive(result, evalGP);

		return result;

	} // END evaluate()

} // END CLASS
