package primitives;

import display.AppletApplicationCoordinator;
import display.ConstructManager;
import display.Evaluator;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import parser.ASTStringNode;
import parser.ASTTupleNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;
import transform.Transform;

/**
 * A point with no parents whose location comes from evaluating a stored expression that should
 * yield a two-number tuple (x, y).
 */
public class PrimExpressionPoint extends PrimPoint
	{
	public static PrimExpressionPoint classObject = new PrimExpressionPoint();
	public static String name = "exprpoint";
	/**
	 * Initialising this field registers "exprpoint" on the type stack when the class loads.
	 */
	public static int addName = addNameToTypeStack(name);

	public String exprStr;
	private SimpleNode parsedExpr = null;
	
	private SimpleNode tupleNode = null;
		
	// -------------------- Constructors

	public PrimExpressionPoint() {}
	
	public PrimExpressionPoint(GeomPanel gp, String exprStr)
			{
			// Starts at the origin; update sets the real location.
			super(gp, 0.0, 0.0);
			this.exprStr = exprStr;
			System.out.println("creating expr pt from - " + exprStr);
			
			// Parsed once here. Every update re-evaluates this tree, so the location follows
			// whatever the expression refers to.
			parsedExpr = parseExpr(exprStr);
			setParents();
			}
		
	// pass in the geom node (ASTTupleNode?)
	public PrimExpressionPoint(GeomPanel gp, ASTTupleNode tuple)
			{
			super(gp, 0.0, 0.0);
			this.exprStr = tuple.stringRep();
			// The tuple node serves directly as the parsed expression. exprStr is kept for display
			// and toBaseString.
			this.parsedExpr = tuple;
			setParents();
			}

	
	// -------------------- Prim abstract methods
			
	public void setParents() { }

	
	public void transform(Transform t)
		{
		// Coordinates are not moved here; update recomputes them from the expression.
		if (isTransformed()) return;
		
		setTransformed(true);
		
		if (group != null)
			{group.transform(t); return;}
		}
	
	public void startAnimation()
		{
		super.startAnimation();
		}

	public void endAnimation()
		{
		super.endAnimation();
		}

    // get the parents that you're going to animate along
	public Vector getAnimParents()
        {
		Vector v = new Vector();
		return(v);
        }

	public void update()
		{
		// evaluate the expression
		SimpleNode evalNode = evaluateExpr();
		
		// see if this tuple is a pair of numbers
		Complex z = getNumberPair(evalNode);
		// A result that is not a numeric pair leaves the point where it was.
		if (z == null) return;
		
		// set our location from the pair
		if (isEucl())
			{setFromComplex(z);}
		else if(isHyper())
			{setFromComplex(z);}
		else if (isEllip())
			{setFromComplex(z);}
		
		}

	public LabeledPrimitive transformClone(PrimTransform transf)
		{
		return(super.transformClone(transf));
		}

	public LabeledPrimitive transformCloneVer10(PrimTransform transf)
		{
		LabeledPrimitive p = super.transformCloneVer10(transf);
		p.setNonLabelAttributesFrom(this);

		return(p);
		}

	public LabeledPrimitive copyClone()
		{
		return(super.copyClone());
		}
	

	public String userFriendlyString()
		{
		String str = 
				getLocaleStr("PrimExprPtUser") + " " + exprStr + "\n";
		return str;
		}


	public String toBaseString()
		{
		// For an exprStr of (a, 2), this gives exprpoint("(a, 2)").
		return(name + "(\"" + exprStr + "\")" );
		}
		

	public String name() { return(name);}

	
	// -------------------- Protocol handling
	
	public SimpleNode parseExpr(String exprStr)
		{
		Evaluator evaluator = gp.getEvaluator();
		return(evaluator.parse(exprStr, null));
		}
	
	public SimpleNode evaluateExpr()
		{
		Evaluator evaluator = gp.getEvaluator();
		return(evaluator.evaluate(parsedExpr));
		}
	
	public Complex getNumberPair(SimpleNode node)
		{
		// should be a tuple...
		// make sure the node is a 2-element tuple
		
		if (!(node instanceof ASTTupleNode)) return(null);
		
		ASTTupleNode pairNode = (ASTTupleNode)node;
		
		// Exactly two numeric elements are required. They become the real and imaginary parts, so
		// (3, -1.5) gives 3 - 1.5i.
		if (pairNode.getNumElements() != 2) return(null);
		
		try
			{
			// get the 2 values as AST nodes
			SimpleNode op1 = pairNode.getElementAt(0).eval();
			SimpleNode op2 = pairNode.getElementAt(1).eval();
			
			// make sure they're both numeric
			if (!SimpleMath.isNumber(op1) || !SimpleMath.isNumber(op2)) 
				return(null);
		
			return (new Complex(SimpleMath.realVal(op1), SimpleMath.realVal(op2)));
			}
		catch(EvalException e)
			{ AppletApplicationCoordinator.showError(e.toString());  return(null); }
		}
		
		
	// -------------------- Class protocol methods
	
		public static String getClassName()
			{ return(classObject.getClass().getName()); }
	
		
		// the expression names this class answers to
		public Stack getClassExprNames()
			{
			Stack names = super.getClassExprNames();
			names.push(name);
			return names;
			}
		
		public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException
			{
			
			// get the GeomPanel we're working in
			GeomPanel evalGP = getGPfromNodeData(varSeq);
	
			// build the string form of the arguments
			varSeq.stringRep();
	
			// do the math and construct the thing
			SimpleNode varValue = varSeq.eval();
			// Only a string argument builds a point. Any other value returns null and adds nothing
			// to undo.
			if (varValue instanceof ASTStringNode)
				{
				ASTStringNode exprStrNode = (ASTStringNode)varValue;
				PrimExpressionPoint result = 
						new PrimExpressionPoint(evalGP, exprStrNode.unquotedVal());
							

				// add it to undo list
				if (result != null) ConstructManager.addUndoPrimitive(result, evalGP);

				return(result);
				}

			return(null);
			}

		public static boolean validBasis(GeomPanel gp, Vector prims)
			{ return(true); }

		public static SimpleNode construct(GeomPanel gp, String exprStr, SimpleNode n )
			{ 
			// n is the already evaluated expression and serves only to check for a two-element
			// tuple. The new point parses exprStr itself.
			if (n instanceof ASTTupleNode)
				{
				ASTTupleNode tuple = (ASTTupleNode)n;
				if (tuple.getNumElements() == 2)
					{
					PrimExpressionPoint pt = new PrimExpressionPoint(gp, exprStr);
					gp.addToSelectedPrimitives(pt);
					ConstructManager.addUndoPrimitive(pt, gp) ;
					return(pt);
					}
					else
						return(null);
				}
			else 
				return(null);
			}
		

	} /* end class */
