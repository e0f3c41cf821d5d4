package midaTor;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/**
 * uneval(expr) returns expr unevaluated. uneval("f", expr) evaluates expr
 * but leaves the calls of the function f in it unevaluated (their arguments
 * are evaluated), as the graphs do with uneval("prim", ...) so that the
 * measures they depend on are looked up anew each time.
 */
public class UnEval extends SimpleFunction
	implements MathParserTreeConstants 
{

	public UnEval()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "uneval" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		// Any other argument, uneval(expr) included, is returned as given; evaluateArgs leaves it
		// unevaluated.
		if ( !isNamedForm( varSeq ) )
			return varSeq;

		// unevalName is static and shared. It is saved and restored in finally, so nested uneval
		// calls and exceptions leave the outer name in place.
		String saved = ASTFuncCallNode.unevalName;
		ASTFuncCallNode.unevalName = ( (ASTStringNode) varSeq.jjtGetChild( 0 ) ).unquotedVal();
		try {
			return ( (SimpleNode) varSeq.jjtGetChild( 1 ) ).eval( c );
		}
		finally {
			ASTFuncCallNode.unevalName = saved;
		}
	}

	//	the args are not evaluated
	public SimpleNode evaluateArgs( SimpleNode varSeq ) throws EvalException {
		return evaluateArgs( varSeq, null );
	}

	public SimpleNode evaluateArgs( SimpleNode varSeq, Cases c ) throws EvalException {
		// Arguments are passed through raw, so evaluate decides what gets evaluated.
		return varSeq;
	}

	// the derivative of uneval("f", expr) is that of expr, calls of f left unevaluated
	public SimpleNode getDerivative( SimpleNode fNode, ASTNameNode varNode ) throws EvalException {
		// With fewer than two children, the node itself is returned.
		if ( fNode.jjtGetNumChildren() < 2 )
			return fNode;
		SimpleNode args = (SimpleNode) fNode.jjtGetChild( 1 );
		// The derivative of a plain uneval(expr) is that of expr.
		if ( !isNamedForm( args ) )
			return args.deriv( varNode );

		String saved = ASTFuncCallNode.unevalName;
		ASTFuncCallNode.unevalName = ( (ASTStringNode) args.jjtGetChild( 0 ) ).unquotedVal();
		try {
			return ( (SimpleNode) args.jjtGetChild( 1 ) ).deriv( varNode );
		}
		finally {
			ASTFuncCallNode.unevalName = saved;
		}
	}

	// true for the arguments ("f", expr)
	private static boolean isNamedForm( SimpleNode varSeq ) {
		// The first of the two arguments must be a string node, the function name.
		return varSeq instanceof ASTExprSeqNode && varSeq.jjtGetNumChildren() == 2
			&& varSeq.jjtGetChild( 0 ) instanceof ASTStringNode;
	}
}
